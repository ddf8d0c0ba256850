/*
 * Holds the broker connection settings and runs background AsyncTasks against that broker. A
 * long-lived ReceiveTask binds one server-named queue to every listened route and hands each
 * delivery to the main-thread handler, which posts it as a MESSAGE_REACHED notification. Each
 * outgoing message gets its own SendTask, which opens a connection, publishes on a fixed route and
 * reports through a Callback. The settings must be filled in before the first task of each kind
 * runs, because each task class builds its static ConnectionFactory once from the values it finds
 * then. When receiving fails, close() tears down, posts DISCONNECTED and schedules a reconnect
 * after the Api heartbeat delay.
 */
package cn.weldatra.app.pp;

import android.os.AsyncTask;
import android.os.Build;

import cn.seldevan.app.util.Params;
import cn.seldevan.app.util.json.JSONObject;
import cn.seldevan.app.util.log.Logger;
import cn.seldevan.app.util.notification.NotificationCenter;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AMQP {
    /**
     * Defaults only; Api.startApp replaces all six settings with the values the "/app" endpoint
     * returns.
     */
    private String _host 					= "127.0.0.1";
    private String _vhost					= "/";
    private String _exchange			= "amq.topic";
    private int    _port           = 6379;
    private String _login 			= "guest";
    private String _pass 				= "guest";
    /**
     * Routing keys the ReceiveTask binds its queue to; listen replaces the whole list.
     */
    private List<String>  _routes    = new ArrayList<>();

    /**
     * At most one receive task is held at a time; stop() clears it and _connect replaces it.
     */
    private ReceiveTask _receiveTask;

    private AMQP() {}

    private static AMQP _instance;

    /**
     * Created on first call and shared by Api and both task classes, which reach it via
     * sharedAMQP() or the task argument.
     */
    public static AMQP sharedAMQP() {
        if (_instance == null) {
            _instance = new AMQP();
        }

        return _instance;
    }

    public void setHost(String host) {
        _host = host;
    }

    public String host() {
        return _host;
    }

    public void setPort(int port) {
        _port = port;
    }

    public int port() {
        return _port;
    }

    public void setVHost(String vhost) {
        _vhost = vhost;
    }

    public String vhost() {
        return _vhost;
    }

    public void setLogin(String login) {
        _login = login;
    }

    public String login() {
        return _login;
    }

    public void setPass(String pass) {
        _pass = pass;
    }

    public String pass() {
        return _pass;
    }

    public void setExchange(String exchange) {
        _exchange = exchange;
    }

    public String exchange() {
        return _exchange;
    }

    /**
     * Returns the stored list itself, so a caller's changes affect the next bind.
     */
    public List<String> routes() {
        return _routes;
    }

    /**
     * Closing the channel and connection before cancelling ends the blocking wait in
     * ReceiveTask._receive. Nulling the field lets _connect start a fresh task.
     */
    public void stop() {
        if (_receiveTask != null) {
            _receiveTask.close();
            _receiveTask.cancel(true);
            _receiveTask = null;
        }
    }

    /**
     * Runs after a receive failure. If the next attempt also fails, ReceiveTask.connect calls this
     * again, so reconnects repeat every heartbeat milliseconds (5000 by default) until one
     * succeeds.
     */
    public void close() {
        Logger.e("MESSAGE_SERVER DID DISCONNECTED");

        stop();
        Api.sharedApi().handler().post(new Runnable() {
            @Override
            public void run() {
                NotificationCenter.defaultCenter().postNotification(Api.DISCONNECTED);
            }
        });

        // A new Timer per call; _connect then runs on that timer's thread rather than the main
        // thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _connect();
            }
        }, Api.sharedApi().heartbeat());
    }
    
    /**
     * Replaces any running receive task. execute(this) passes the singleton as args[0], which the
     * task reads its settings and routes from.
     */
    private void _connect() {
        if (_receiveTask != null) {
            stop();
        }

        _receiveTask = new ReceiveTask();
        _receiveTask.execute(this);
    }

    /**
     * start listening routings
     */
    public void listen(List<String> routes) {
        // The routes are stored even when empty. An empty list returns without connecting and
        // leaves any current receive task running.
        _routes = routes;
        if (_routes.size() == 0) {
            return;
        }

        _connect();
    }

    /**
     * send message
     */
    public void send(String message, Callback callback) {
        SendTask sendTask = new SendTask();
        sendTask.setMessage(message);
        // The same route is used to bind the task's temporary queue and as the routing key of the
        // publish.
        sendTask.setRoute("messages.send");
        sendTask.setCallback(callback);

        // Since Honeycomb, plain execute() runs tasks one at a time on a serial executor, where
        // the endless receive loop could hold up sends. The thread pool avoids that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        } else {
            sendTask.execute(this);
        }
    }

    /**
     * One-shot sender: each instance opens its own connection, publishes a single message and
     * closes.
     */
    private static class SendTask extends AsyncTask<AMQP, Integer, Integer> {
        private String      _message;
        private AMQP        _amqp;
        private String      _route;
        /**
         * Static, so every SendTask shares the factory built from the settings present at the
         * first send; later setter calls do not reach it.
         */
        private static ConnectionFactory _factory;
        private String      _queue;
        private Connection _connection;
        private Channel    _channel;
        private Callback _callback;

        public void setMessage(String message) {
            _message = message;
        }

        public void setRoute(String route) {
            _route = route;
        }

        public void setCallback(Callback callback) {
            _callback = callback;
        }

        /**
         * Always returns 0; the outcome reaches the caller only through the callback. With no
         * argument it returns before any callback runs.
         */
        protected Integer doInBackground(AMQP... args) {
            if (args.length == 0) {
                return 0;
            }

            _amqp = args[0];

            if (_factory == null) {
                _factory = new ConnectionFactory();
                _factory.setHost(_amqp.host());
                _factory.setPort(_amqp.port());
                _factory.setUsername(_amqp.login());
                _factory.setPassword(_amqp.pass());
                _factory.setVirtualHost(_amqp.vhost());
            }

            if (connect()) {
                _sendMessage(_message);
            } else {
                if (_callback != null) {
                    _callback.fail();
                }
            }

            return 0;
        }

        /**
         * queueDeclare() with no arguments asks the broker for a server-named, exclusive,
         * auto-delete queue, which is then bound to the exchange under _route. Returns false when
         * connecting, opening the channel or binding throws IOException.
         */
        public boolean connect() {
            try {
                _connection = _factory.newConnection();
                _channel    = _connection.createChannel();

                try {
                    _queue = _channel.queueDeclare().getQueue();
                } catch (IOException e) {
                    Logger.e(e);
                }

                _channel.queueBind(_queue, _amqp.exchange(), _route);

                return true;
            } catch (IOException e) {
                Logger.e(e);
            }

            return false;
        }

        /**
         * The body is encoded with the platform default charset and sent with no message
         * properties. Channel and connection are closed before success() runs. Callbacks run on
         * this background thread.
         */
        private boolean _sendMessage(String message) {
            try {
                _channel.basicPublish(_amqp.exchange(), _route, null, message.getBytes());

                _channel.close();
                _connection.close();

                if (_callback != null) {
                    _callback.success();
                }

                return true;
            } catch (IOException e) {
                Logger.e(e);
                if (_callback != null) {
                    _callback.fail();
                }
                return false;
            }
        }
    }

    /**
     * Keeps one connection open for as long as listening lasts; its doInBackground blocks inside
     * the receive loop.
     */
    private static class ReceiveTask extends AsyncTask<AMQP, Integer, Integer> {
        private AMQP        _amqp;
        /**
         * A separate static factory from SendTask's, likewise built once from the settings at the
         * first receive.
         */
        private static ConnectionFactory _factory;
        private Connection _connection;
        private Channel    _channel;

        protected Integer doInBackground(AMQP... args) {
            if (args.length == 0) {
                return 0;
            }

            _amqp = args[0];

            if (_factory == null) {
                _factory = new ConnectionFactory();
                _factory.setHost(_amqp.host());
                _factory.setPort(_amqp.port());
                _factory.setUsername(_amqp.login());
                _factory.setPassword(_amqp.pass());
                _factory.setVirtualHost(_amqp.vhost());
            }

            connect();

            return 0;
        }

        /**
         * Called from AMQP.stop on the caller's thread. RuntimeException is caught as well because
         * the RabbitMQ client signals an already shut channel or connection with runtime
         * exceptions.
         */
        public void close() {
            if (_connection != null) {
                try {
                    if (_channel != null) {
                        _channel.close();
                    }
                    _connection.close();
                } catch (IOException closeException) {
                    Logger.e(closeException);
                } catch (RuntimeException e) {
                    Logger.e(e);
                }
            }
        }

        /**
         * CONNECTED is posted to the main thread before the receive loop starts. A connection
         * failure goes to AMQP.close, which starts the timed reconnect.
         */
        public void connect() {
            try {
                _connection     = _factory.newConnection();
                _channel        = _connection.createChannel();
                Api.sharedApi().handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("MESSAGE_SERVER DID CONNECTED");
                        NotificationCenter.defaultCenter().postNotification(Api.CONNECTED);
                    }
                });

                _receive();
            } catch (IOException e) {
                AMQP.sharedAMQP().close();
            }
        }

        /**
         * A single server-named queue is bound once per route, so a message matching any route
         * arrives on it. With auto-acknowledge set to true, the broker counts each delivery as
         * done as soon as it is sent.
         */
        private void _receive() {
            try {
                String queueName = _channel.queueDeclare().getQueue();

                for (String route : _amqp.routes()) {
                    _channel.queueBind(queueName, _amqp.exchange(), route);
                }

                final QueueingConsumer consumer = new QueueingConsumer(_channel);
                _channel.basicConsume(queueName, true, consumer);

                // The loop ends only by an exception. IOException or InterruptedException triggers
                // close and a reconnect. A RuntimeException is only logged and ends the task
                // without reconnecting; QueueingConsumer raises one, for example, after stop
                // closes the connection.
                while (true) {
                    QueueingConsumer.Delivery delivery = consumer.nextDelivery();
                    // The bytes are decoded with the platform default charset.
                    final String messageString = new String(delivery.getBody());
                    // Parsing runs on the main thread. The payload is expected to hold "talk" and
                    // "message", where "message" has "id", "created_at" and "content". Api.parse
                    // returns null for an unregistered type, and such a message is dropped without
                    // a notification.
                    Api.sharedApi().handler().post(new Runnable() {
                        public void run() {
                            JSONObject messageJSON  = new JSONObject(messageString);
                            Talk talk               = new Talk();
                            talk.parse(messageJSON.getObject("talk"));
                            JSONObject receiveMessageJSON     = messageJSON.getObject("message");
                            int serverMessageId     = receiveMessageJSON.getInt("id");
                            int createdAt           = receiveMessageJSON.getInt("created_at");

                            Logger.e("receive:" + messageString);

                            Message message = Api.sharedApi().parse(receiveMessageJSON.getObject("content"));

                            if (message != null) {
                                message.setServerId(serverMessageId);
                                message.setTalk(talk);
                                message.setCreatedAt(createdAt);

                                Params params = new Params();
                                params.setParam("message", message);
                                NotificationCenter.defaultCenter().postNotification(Api.MESSAGE_REACHED, params);
                            }

                        }
                    });
                }
            } catch (IOException e) {
                _amqp.close();
            } catch (InterruptedException e) {
                _amqp.close();
            } catch (RuntimeException e) {
                Logger.e(e);
            }
        }
    }
}
