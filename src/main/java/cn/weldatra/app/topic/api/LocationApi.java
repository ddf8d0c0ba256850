/*
 * Asks the server for places near a coordinate, one page at a time, optionally filtered by a
 * keyword. getNearbyData fills an ApiRequest for /map/poi and posts it. A wrapping delegate logs
 * each outcome and then passes it on to the caller's listener.
 */
package cn.weldatra.app.topic.api;

import android.text.TextUtils;
import android.util.Log;

import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

/**
 * 定位相关接口
 */

public class LocationApi {

    /************************************** Post 请求 **************************************************/

    /**
     * 获取附近位置请求
     */
    public static void getNearbyData(double lat, double lng, String keyword, int pageIndex, final ApiRequestDelegate listener) {
        ApiRequest request = new ApiRequest("/map/poi");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("lat", lat);
        request.setParam("lng", lng);
        // A null or empty keyword is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(keyword)) {
            request.setParam("keyword", keyword);
        }
        request.setParam("page", pageIndex);
        // Each of the three callbacks logs the request and its outcome, then forwards to the
        // listener only when one was given. A null listener still lets the request go out.
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "附近位置信息:" + response.getResponseString());
                if (listener != null) {
                    listener.success(request, response);
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "附近位置信息:" + response.getResponseString());
                if (listener != null) {
                    listener.failure(request, response);
                }
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "附近位置信息:please connect to networking");
                if (listener != null) {
                    listener.timeout(request);
                }
            }
        });
    }
}
