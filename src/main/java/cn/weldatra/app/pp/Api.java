/*
 * Singleton entry point that ties app setup, listening and sending together. startApp posts a
 * signed request to the "/app" endpoint and copies the returned broker settings into AMQP, then
 * tells the delegate the API is ready. listen then reads the current user's routings, starts AMQP
 * receiving on them and sets push tags. send signs and JSON-encodes a Message and hands it to
 * AMQP. Incoming content is turned into Message objects through types registered by name. The
 * handler created in startApp carries every notification to its thread, so startApp must come
 * first, from a thread with a Looper.
 */
package cn.weldatra.app.pp;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.seldevan.app.util.Params;
import cn.seldevan.app.util.json.JSONObject;
import cn.seldevan.app.util.log.Logger;
import cn.seldevan.app.util.notification.NotificationCenter;
import cn.seldevan.app.util.notification.NotificationObserver;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Api {
    private static Api      _instance;
    private Delegate        _delegate;
    /**
     * Becomes true only after "/app" has returned the broker settings; listen refuses to run
     * before that.
     */
    private boolean         _isReady = false;
    private String          _host;
    private Context         _context;
    private Handler         _handler;
    private String          _userId;
    private int              _appId;
    /**
     * Delay in milliseconds used for every retry here and for the reconnect in AMQP.close.
     */
    private int              _heartbeat;
    private String          _appSecret;
    private String          _env;

    /**
     * Type name to class; each class needs an accessible no-argument constructor, since parse uses
     * newInstance.
     */
    private Map<String, Class<Message>> _messageTypes;

    /**
     * MESSAGE_REACHED and both MESSAGE_SENT_* notifications carry Params with the Message under
     * the key "message".
     */
    public static final String MESSAGE_REACHED            = "PP_MESSAGES_MESSAGE_REACHED";
    public static final String CONNECTED                  = "PP_MESSAGES_CONNECTED";
    public static final String DISCONNECTED               = "PP_MESSAGES_DISCONNECTED";
    public static final String MESSAGE_SENT_SUCCESS       = "PP_MESSAGES_MESSAGE_SENT_SUCCESS";
    public static final String MESSAGE_SENT_FAIL          = "PP_MESSAGES_MESSAGE_SENT_FAIL";

    private Api() {
        this._userId        = "";
        this._heartbeat     = 5000;
        this._appId         = 0;
        this._appSecret     = "";
        this._env           = "";
        _messageTypes       = new HashMap<String, Class<Message>>();
    }

    public static Api sharedApi() {
        if (_instance == null) {
            _instance = new Api();
        }

        return _instance;
    }

    public String host() {
        return _host;
    }

    public int appId() {
        return _appId;
    }

    public String appSecret() {
        return _appSecret;
    }

    public int heartbeat() {
        return _heartbeat;
    }

    public void setUserId(int userId) {
        setUserId(String.valueOf(userId));
    }

    /**
     * A null or empty id resets the user to "" and is logged, so the user id is never null.
     */
    public void setUserId(String userId) {
        if (userId == null || userId.length() == 0) {
            _userId = "";
            Logger.e("User id should not be 'null' or empty string");
            return;
        }

        _userId = userId;
    }

    public String userId() {
        return _userId;
    }

    /**
     * A null env is ignored and the previous value kept; the default is "".
     */
    public void setEnv(String env) {
        if (env == null) {
            return;
        }

        _env = env;
    }

    public void observe(String notification, NotificationObserver o) {
        if (notification == null) {
            return;
        }

        // "*" subscribes the observer to all five notifications defined above.
        if (notification.equals("*")) {
            NotificationCenter.defaultCenter().addObserver(MESSAGE_REACHED, o);
            NotificationCenter.defaultCenter().addObserver(CONNECTED, o);
            NotificationCenter.defaultCenter().addObserver(DISCONNECTED, o);
            NotificationCenter.defaultCenter().addObserver(MESSAGE_SENT_SUCCESS, o);
            NotificationCenter.defaultCenter().addObserver(MESSAGE_SENT_FAIL, o);
        } else {
            NotificationCenter.defaultCenter().addObserver(notification, o);
        }
    }

    public void removeObserver(NotificationObserver o) {
        NotificationCenter.defaultCenter().removeObserver(o);
    }

    public Context context() {
        return this._context;
    }

    public Handler handler() {
        return this._handler;
    }

    public void setDelegate(Delegate delegate) {
        this._delegate = delegate;
    }

    /**
     * The fields are overwritten on every call, but the "/app" request goes out only while not
     * ready. new Handler() binds to the calling thread's Looper.
     */
    public void startApp(final Context context, final String host, final int appId, final String secret) {
        this._handler   = new Handler();
        this._context   = context;
        this._host      = host;
        this._appId     = appId;
        this._appSecret = secret;

        if (!_isReady) {
            Request request = new Request("/app");
            // setUser also stores "0" as the pp_user default for Request objects created later.
            request.setUser("0");
            request.setRequestDelegate(new Request.Delegate() {
                @Override
                public void onSuccess(Response resp) {
                    JSONObject data = resp.data();
                    AMQP amqp = AMQP.sharedAMQP();
                    JSONObject jsonAMQP = data.getObject("amqp");
                    amqp.setHost(jsonAMQP.getString("host"));
                    amqp.setPort(jsonAMQP.getInt("port"));
                    amqp.setVHost(jsonAMQP.getString("vhost"));
                    amqp.setExchange(jsonAMQP.getString("exchange"));
                    amqp.setLogin(jsonAMQP.getString("login"));
                    amqp.setPass(jsonAMQP.getString("pass"));
                    _isReady = true;
                    // The delegate must have been set before this response arrives, since it is
                    // called without a null check.
                    _delegate.onMessageAPIReady();
                }

                @Override
                public void onFail(Response resp) {
                    Logger.e("[ERROR]" + resp.responseString());
                }

                @Override
                public void onError(Response resp) {
                    // A transport failure retries the whole call after the heartbeat delay with
                    // the same arguments.
                    _handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startApp(context, _host, appId, secret);
                        }
                    }, _heartbeat);
                }
            });
            request.post();
        }
    }

    /**
     * Any current receive task is stopped before the routings are read again. If reading the user
     * fails, listen retries after the heartbeat delay.
     */
    public void listen() {
        if (!_isReady) {
            Logger.e("APP not ready");
            return;
        }

        AMQP.sharedAMQP().stop();
        User.readUser(_userId, new User.Delegate() {
            @Override
            public void onSuccess(User user) {
                if (user.routings().size() > 0) {
                    AMQP.sharedAMQP().listen(user.routings());
                    final Set<String> _tags     = new HashSet<String>();
                    for (String routing : user.routings()) {
                        // Example: env "prod" and routing "talk.12" give the tag "prod_talk_12";
                        // with an empty env the tag is "_talk_12".
                        _tags.add(_env + '_' + routing.replace(".", "_"));
                    }

                    //set tags
                    JPushInterface.setTags(_context, _tags, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });
                } else {
                    Logger.e("No routings to listen");
                }
            }

            @Override
            public void onFail() {
                _handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listen();
                    }
                }, _heartbeat);
            }
        });
    }

    /**
     * The signature covers only pp_app, pp_time (seconds since the epoch) and pp_user. It is
     * computed before "message" is added, so the message content is not part of it.
     */
    public String encode(Message msg) {
        Map<String, Object> msgMap = new HashMap<>();
        msgMap.put("pp_app",  _appId);
        msgMap.put("pp_time", (int) (System.currentTimeMillis() / 1000));
        msgMap.put("pp_user", _userId);

        String sum = sum(msgMap);
        msgMap.put("pp_sum", sum);
        msgMap.put("message", msg.asMap());

        return JSON.toJSONString(msgMap);
    }

    /**
     * Keys are sorted, then appended after the secret as "&key=value". Example: secret "s" with
     * pp_user "7", pp_app 3 and pp_time 100 hashes "s&pp_app=3&pp_time=100&pp_user=7" to lowercase
     * hex MD5. Every value must be non-null because toString is called on it.
     */
    public String sum (Map<String, Object> map) {
        List<String> keys = new ArrayList<>();
        for (String key : map.keySet()) {
            keys.add(key);
        }

        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();
        sb.append(_appSecret);

        for (String key : keys) {
            String value = map.get(key).toString();
            sb.append("&").append(key).append("=").append(value);
        }

        return Md5.encode(sb);
    }

    public void send(final Message message) {
        // Set before encoding so the current user appears as "from" in the sent body.
        message.setFrom(_userId);
        String encodedMessage = encode(message);
        // The callbacks run on AMQP's background send thread, hence the posts to _handler.
        AMQP.sharedAMQP().send(encodedMessage, new Callback() {
            @Override
            public void success() {
                final Params params = new Params();
                params.setParam("message", message);

                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationCenter.defaultCenter().postNotification(MESSAGE_SENT_SUCCESS, params);
                    }
                });
            }

            @Override
            public void fail() {
                final Params params = new Params();
                params.setParam("message", message);

                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationCenter.defaultCenter().postNotification(MESSAGE_SENT_FAIL, params);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void register(String type, Class message) {
        _messageTypes.put(type, (Class<Message>) message);
    }

    /**
     * A missing or empty "type" yields a plain Message. An unregistered type returns null. An
     * instantiation failure is logged and also returns null.
     */
    public Message parse(JSONObject json) {
        Message message = null;
        String type = json.getString("type");
        if (type == null || type.length() == 0) {
            message = new Message();
            message.parse(json);
            return message;
        }

        Class<Message> messageCls = _messageTypes.get(type);
        if (messageCls == null) {
            Logger.e("message type '" + type + "' not found");
            return null;
        }

        try {
            message = messageCls.newInstance();
            message.parse(json);
        } catch (InstantiationException e) {
            Logger.e(e);
        } catch (IllegalAccessException e) {
            Logger.e(e);
        }

        return message;
    }

    public interface Delegate {
        void onMessageAPIReady();
    }
}
