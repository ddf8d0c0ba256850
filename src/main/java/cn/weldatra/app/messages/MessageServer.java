/*
 * Polls every 3 seconds on a java.util.Timer to keep the chat listener in step with the logged-in
 * token. Each tick reads ActivityUserInfo.token. A null or empty token stops AMQP and marks the
 * server not running. A new token, or a stopped server, posts "/chat/id", and a successful reply
 * passes the returned "id" to Api as its user id and starts Api listening. _isRequesting stops a
 * second request from starting while one is outstanding.
 */
package cn.weldatra.app.messages;

import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.pp.AMQP;
import cn.weldatra.app.pp.Api;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import java.util.Timer;
import java.util.TimerTask;

public class MessageServer
{
    private Timer _timer;
    private String _token;
    private boolean _isRunning = false;

    private boolean _isRequesting = false;

    public void listen()
    {
        // Cancels any earlier timer so that calling listen again does not leave two timers
        // ticking.
        if (_timer != null) _timer.cancel();

        _timer = new Timer();
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTimer();
            }
        }, 3000, 3000);
    }

    private void onTimer()
    {
        // Skips this tick while a "/chat/id" request is still outstanding; one of the three
        // callbacks clears the flag.
        if (_isRequesting) return;

        String currentToken = ActivityUserInfo.token;

        if (currentToken == null || currentToken.length() == 0) {
            AMQP.sharedAMQP().stop();
            _isRunning = false;
            return;
        }

        // _token is stored before the request is sent, so after a failure or timeout with the same
        // token the request is retried only because _isRunning is still false.
        if (_token == null || !currentToken.equals(_token) || _isRunning == false) {
            _token = currentToken;

            _isRequesting = true;
            ApiRequest request = new ApiRequest("/chat/id");
            request.post(new ApiRequestDelegate() {
                @Override
                public void success(ApiRequest req, ApiResponse res) {
                    _isRequesting = false;
                    _isRunning = true;

                    String chatId = res.getObjectData().getString("id");
                    Api api = Api.sharedApi();
                    api.setUserId(chatId);
                    api.listen();
                }

                @Override
                public void failure(ApiRequest req, ApiResponse res) {
                    _isRequesting = false;
                }

                @Override
                public void timeout(ApiRequest req) {
                    _isRequesting = false;
                }
            });
        }
    }
}
