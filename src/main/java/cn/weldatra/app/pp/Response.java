/*
 * Wraps a client HTTP response and reads "code", "message" and "data" from its JSON. When there is
 * no response, each accessor returns a default instead.
 */
package cn.weldatra.app.pp;

import cn.seldevan.app.util.json.JSONArray;
import cn.seldevan.app.util.json.JSONObject;

public class Response {
    private JSONObject _json;
    private String _responseString;

    public Response(cn.seldevan.app.util.http.client.Response resp) {
        this._responseString = "";
        // A null response leaves _json null, so code() gives 0, message() gives "", and data() and
        // dataArray() give empty containers.
        if (resp != null) {
            this._responseString = resp.getResponseString();
            this._json = resp.getResponseObject();
        }
    }

    public int code() {
        return _json == null ? 0 : _json.getInt("code");
    }

    public String message() {
        return _json == null ? "" : _json.getString("message");
    }

    public JSONObject data() {
        return _json == null ? new JSONObject() : _json.getObject("data");
    }

    public JSONArray dataArray() {
        return _json == null ? new JSONArray() : _json.getArray("data");
    }

    public String responseString() {
        return _responseString;
    }

    /**
     * True only for code 200; a response without JSON gives code 0 and so counts as failure.
     */
    public boolean success() {
        return this.code() == 200;
    }
}
