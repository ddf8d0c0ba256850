/*
 * Wraps each topic operation in its own static method: publish, list, detail, own list, reply,
 * like, unlike, delete and delete reply. Every method builds an ApiRequest for its path, sets the
 * shared BaseKey.timeOut and its parameters, then calls post. Each post gets an anonymous
 * ApiRequestDelegate that logs the request and the success, failure or timeout outcome under a
 * label naming the operation. It then passes that outcome on to the caller's listener if one was
 * given. No method returns data; results arrive only through the listener.
 */
package cn.weldatra.app.topic.api;

import android.text.TextUtils;
import android.util.Log;

import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.topic.data.Topic;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import java.util.List;

/**
 * 说说相关接口
 */

public class TopicApi {

    /************************************** Post 请求 **************************************************/

    /**
     * 发布说说请求
     */
    public static void doPublish(Topic topic, final ApiRequestDelegate listener) {

        // Sent as is_anonymous when the topic is not anonymous; an anonymous topic sends 1
        // instead.
        int anonymousOff = 0;
        // Collects the file ids of the topic's photos into one comma-separated string. A null
        // photo list, or photos without ids, leave it empty.
        String photo_file_ids = "";
        String place = topic.getPlace();

        List<MFile> photos = topic.getPhotos();
        if (photos != null) {
            for (MFile file : photos) {
                String file_id = file.getFile_id();
                // Photos with a null or empty file id are skipped, so they add neither an id nor a
                // comma.
                if (!TextUtils.isEmpty(file_id)) {
                    photo_file_ids = photo_file_ids + file_id + ",";
                }
            }
        }
        // Drops the comma the loop adds after the last id. For ids "a", none and "b", the loop
        // builds "a,b," and this trims it to "a,b". The length check keeps substring from running
        // when nothing was collected.
        if (photo_file_ids.length() > 0) {
            photo_file_ids = photo_file_ids.substring(0, photo_file_ids.length() - 1);
        }
        ApiRequest request = new ApiRequest("/shuo/publish");
        request.setTimeout(BaseKey.timeOut);
        // body is sent as the topic holds it, with no empty check, and photo_file_ids is sent even
        // when empty.
        request.setParam("body", topic.getBody());
        request.setParam("photo_file_ids", photo_file_ids);
        request.addParam("is_anonymous", topic.isIs_anonymous() ? 1 : anonymousOff);
        // The location fields travel together: place, map_lat and map_lng are sent only when a
        // place name is set, so coordinates without a place are left out.
        if (!TextUtils.isEmpty(place)) {
            request.setParam("place", place);
            request.setParam("map_lat", topic.getMap_lat());
            request.setParam("map_lng", topic.getMap_lng());
        }
        // The delegate logs and forwards each outcome unchanged, so the caller receives the same
        // request and response objects.
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "发布说说信息:" + response.getResponseString());
                // A null listener is allowed; the outcome is then only logged.
                if (listener != null) {
                    listener.success(request, response);
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "发布说说信息:" + response.getResponseString());
                if (listener != null) {
                    listener.failure(request, response);
                }
            }

            @Override
            public void timeout(ApiRequest request) {
                // A timeout carries no response, so only the request is logged and passed on.
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "发布说说信息:please connect to networking");
                if (listener != null) {
                    listener.timeout(request);
                }
            }
        });
    }

    /**
     * 获取说说列表数据请求
     */
    public static void getListData(int page, final ApiRequestDelegate listener) {
        // Fetches one page of the topic list. page is sent as given, and size is fixed at
        // BaseInfo.pageAmount, so each page request asks for the same number of items.
        ApiRequest request = new ApiRequest("/shuo/list");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("page", page);
        request.setParam("size", BaseInfo.pageAmount);
        request.post(new ApiRequestDelegate() {

            // Same log-then-forward pattern as doPublish, under this operation's own log label.
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "获取说说列表数据信息:" + response.getResponseString());
                if (listener != null) {
                    listener.success(request, response);
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "获取说说列表数据信息:" + response.getResponseString());
                if (listener != null) {
                    listener.failure(request, response);
                }
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "获取说说列表数据信息:please connect to networking");
                if (listener != null) {
                    listener.timeout(request);
                }
            }
        });
    }

    /**
     * 获取说说详情请求
     */
    public static void getDetail(String feed_id, final ApiRequestDelegate listener) {
        // Requests a single topic by feed_id; the id is passed through with no empty check.
        ApiRequest request = new ApiRequest("/shuo/feed");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("feed_id", feed_id);
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "说说详情信息:" + response.getResponseString());
                if (listener != null) {
                    listener.success(request, response);
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "说说详情信息:" + response.getResponseString());
                if (listener != null) {
                    listener.failure(request, response);
                }
            }

            // Each delegate method logs first and forwards last, so the log entry is written
            // before the caller's handler runs.
            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "说说详情信息:please connect to networking");
                if (listener != null) {
                    listener.timeout(request);
                }
            }
        });
    }

    /**
     * 获取我的说说列表数据请求
     */
    public static void getMineData(int page, final ApiRequestDelegate listener) {
        // Same paging parameters as getListData, with page as given and size fixed at
        // BaseInfo.pageAmount, but posted to /shuo/mine.
        ApiRequest request = new ApiRequest("/shuo/mine");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("page", page);
        request.setParam("size", BaseInfo.pageAmount);
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "获取我的说说列表数据信息:" + response.getResponseString());
                if (listener != null) {
                    listener.success(request, response);
                }
            }

            // A failure still carries a response, whose raw string is logged before forwarding.
            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "获取我的说说列表数据信息:" + response.getResponseString());
                if (listener != null) {
                    listener.failure(request, response);
                }
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "获取我的说说列表数据信息:please connect to networking");
                if (listener != null) {
                    listener.timeout(request);
                }
            }
        });
    }

    /**
     * 回复说说请求
     */
    public static void doReply(String feed_id, String to_user_id, String body, final ApiRequestDelegate listener) {
        // Posts a reply to feed_id addressed to to_user_id with the given body. All three are sent
        // as given, with no empty checks.
        ApiRequest request = new ApiRequest("/shuo/reply");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("feed_id", feed_id);
        request.setParam("to_user_id", to_user_id);
        request.setParam("body", body);
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "说说回复信息:" + response.getResponseString());
                if (listener != null) {
                    listener.success(request, response);
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "说说回复信息:" + response.getResponseString());
                if (listener != null) {
                    listener.failure(request, response);
                }
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "说说回复信息:please connect to networking");
                if (listener != null) {
                    listener.timeout(request);
                }
            }
        });
    }

    /**
     * 点赞说说请求
     */
    public static void doPraise(String feed_id, final ApiRequestDelegate listener) {
        // Likes the topic with feed_id. doUnPraise sends the same single parameter to
        // /shuo/unlike, so the two differ only in path and log label.
        ApiRequest request = new ApiRequest("/shuo/like");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("feed_id", feed_id);
        // The anonymous delegate captures listener, which is why the parameter is final.
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "说说点赞信息:" + response.getResponseString());
                if (listener != null) {
                    listener.success(request, response);
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "说说点赞信息:" + response.getResponseString());
                if (listener != null) {
                    listener.failure(request, response);
                }
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "说说点赞信息:please connect to networking");
                if (listener != null) {
                    listener.timeout(request);
                }
            }
        });
    }

    /**
     * 取消说说点赞请求
     */
    public static void doUnPraise(String feed_id, final ApiRequestDelegate listener) {
        // Counterpart of doPraise. Nothing here tracks like state, so calling it twice posts
        // twice.
        ApiRequest request = new ApiRequest("/shuo/unlike");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("feed_id", feed_id);
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "说说取消赞信息:" + response.getResponseString());
                if (listener != null) {
                    listener.success(request, response);
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "说说取消赞信息:" + response.getResponseString());
                if (listener != null) {
                    listener.failure(request, response);
                }
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "说说取消赞信息:please connect to networking");
                if (listener != null) {
                    listener.timeout(request);
                }
            }
        });
    }

    /**
     * 删除说说请求
     */
    public static void doDeleteTopic(String feed_id, final ApiRequestDelegate listener) {
        // Deletes the topic identified by feed_id. Any list showing that topic, such as one behind
        // TopicMineListAdapter, is not changed here.
        ApiRequest request = new ApiRequest("/shuo/delete");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("feed_id", feed_id);
        // All three outcomes log through Log.i, so failures and timeouts appear at info level, not
        // as errors.
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "删除说说信息:" + response.getResponseString());
                if (listener != null) {
                    listener.success(request, response);
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "删除说说信息:" + response.getResponseString());
                if (listener != null) {
                    listener.failure(request, response);
                }
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "删除说说信息:please connect to networking");
                if (listener != null) {
                    listener.timeout(request);
                }
            }
        });
    }

    /**
     * 删除说说回复请求
     */
    public static void doDeleteReply(String reply_id, final ApiRequestDelegate listener) {
        // Deletes one reply by reply_id, not by feed_id, posting to /shuo/reply/delete.
        ApiRequest request = new ApiRequest("/shuo/reply/delete");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("reply_id", reply_id);
        // reply_id is the only parameter; the topic the reply belongs to is not sent.
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "删除回复信息:" + response.getResponseString());
                if (listener != null) {
                    listener.success(request, response);
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "删除回复信息:" + response.getResponseString());
                if (listener != null) {
                    listener.failure(request, response);
                }
            }

            // Timeout is reported separately from failure, so callers can tell a missing response
            // from an error response.
            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "删除回复信息:please connect to networking");
                if (listener != null) {
                    listener.timeout(request);
                }
            }
        });
    }
}
