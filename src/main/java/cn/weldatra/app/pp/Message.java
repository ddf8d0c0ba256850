/*
 * Represents one chat message for both directions. A new instance gets defaults and a random id,
 * asMap produces the map that Api.encode serialises, and parse fills fields from received JSON.
 * Body values can be read back as strings or ints whatever their stored type, and after parse
 * every body value is a string. Talk, server id, creation time and read state are set by the
 * receiver and are not part of asMap.
 */
package cn.weldatra.app.pp;

import cn.seldevan.app.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Message {
    private String _id;
    private String _from;
    private String _type;
    /**
     * Each entry is a two-element String array such as ["talk", "12"], added by addTo.
     */
    private List<Object> _to; // {"talk", id} arrays
    private Map<String, Object> _body;
    private String _lang;
    private String _version;
    private String _subject;
    private int _priority;
    private int _life;
    private int _serverId;

    private int _createdAt;
    private Talk _talk;
    private boolean _isRead;

    public Message() {
        this._from = "0";
        this._to = new ArrayList<>();
        this._body = new HashMap<>();
        this._lang = "zh";
        this._version = "1.0";
        this._subject = null;
        this._priority = 0;
        this._life = 0;
        this._serverId = 0;
        this._createdAt = 0;
        this._isRead = false;
        // Every new message gets a random hex id before it is sent; parse keeps it when the JSON
        // id is null.
        this._id = Md5.random32();
    }

    public Message setId(String id) {
        _id = id;
        return this;
    }

    public String id() {
        return this._id;
    }

    public Message setType(String type) {
        this._type = type;
        return this;
    }

    public String type() {
        return this._type;
    }

    public Message setFrom(String from) {
        this._from = from;
        return this;
    }

    public String from() {
        return this._from;
    }

    public boolean isFromMe() {
        // Compares against the user id currently set in Api; false if either side is null.
        if (_from == null || Api.sharedApi().userId() == null) {
            return false;
        }

        return Api.sharedApi().userId().equals(_from);
    }

    /**
     * Each call appends another target, but _talk is replaced, so after several calls it holds
     * only the last id.
     */
    public Message addTo(int talkId) {
        _talk = new Talk();
        _talk.setId(talkId);

        String[] to = new String[2];
        to[0] = "talk";
        to[1] = String.valueOf(talkId);
        this._to.add(to);

        return this;
    }

    public Message setBody(Map<String, Object> body) {
        this._body = body;
        return this;
    }

    public Map<String, Object> body() {
        return this._body;
    }

    /**
     * A missing key gives ""; a non-string value goes through String.valueOf, so 5 becomes "5".
     */
    public String getString(String key) {
        Object obj = _body.get(key);
        if (obj == null) {
            obj = "";
        } else if (!(obj instanceof String)) {
            obj = String.valueOf(obj);
        }

        return (String) obj;
    }

    /**
     * An empty or missing value gives 0; a non-numeric string makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getInt(String key) {
        String value = getString(key);
        if (value == null || value.length() == 0) {
            return 0;
        }

        return Integer.valueOf(value);
    }

    public Talk talk() {
        return _talk;
    }

    public void setTalk(Talk talk) {
        _talk = talk;
    }

    public int serverId() {
        return this._serverId;
    }

    public void setServerId(int serverId) {
        this._serverId = serverId;
    }

    public void setCreatedAt(int createdAt) {
        this._createdAt = createdAt;
    }

    public int createdAt() {
        return this._createdAt;
    }

    public void setIsRead(boolean isRead) {
        this._isRead = isRead;
    }

    public boolean isRead() {
        return this._isRead;
    }

    /**
     * Null string fields are left out; "to", "priority" and "life" are always present.
     */
    public Map<String, Object> asMap() {
        Map<String, Object> message = new HashMap<>();

        if (_id != null) {
            message.put("id", _id);
        }

        if (_from != null) {
            message.put("from", _from);
        }

        message.put("to", _to);

        if (_type != null) {
            message.put("type", _type);
        }

        if (_lang != null) {
            message.put("lang", _lang);
        }

        if (_version != null) {
            message.put("version", _version);
        }

        if (_subject != null) {
            message.put("subject", _subject);
        }

        message.put("priority", _priority);

        message.put("life", _life);

        if (_body != null) {
            message.put("body", _body);
        }

        return message;
    }

    /**
     * Every field except id is overwritten with whatever the JSON yields, and _to is left
     * unchanged. The body is rebuilt with each value read as a string.
     */
    public void parse(JSONObject json) {
        String id = json.getString("id");

        if (id != null) {
            this._id = id;
        }

        this._from = json.getString("from");
        this._type = json.getString("type");
        this._lang = json.getString("lang");
        this._version = json.getString("version");
        this._subject = json.getString("subject");
        this._priority = json.getInt("priority");
        this._life = json.getInt("life");

        this._body = new HashMap<>();
        JSONObject bodyJSON = json.getObject("body");
        Iterator<String> iterator = bodyJSON.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            this._body.put(key, bodyJSON.getString(key));
        }
    }

    public interface ListDelegate {
        void onSuccess(List<Message> messages);

        void onFail();
    }
}
