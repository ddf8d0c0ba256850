/*
 * Wraps the two school endpoints as static calls that post a request with the shared timeout and
 * report back through an ApiRequestDelegate. getData sends the stored latitude and longitude to
 * /schools, and doUpdate sends the chosen school id to /user/updateSchool. Each call wraps the
 * caller's delegate in one that logs the request and the response text, or a network note on
 * timeout. It then passes success, failure or timeout on unchanged. The caller's delegate may be
 * null; the request still goes out and is only logged.
 */
package cn.weldatra.app.school.api;

import android.util.Log;

import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

public class SchoolApi {

	/**
	 * Fetches schools near the last known location held in BaseInfo.
	 */
	public static void getData(final ApiRequestDelegate listener) {
		ApiRequest request = new ApiRequest("/schools");
		request.setTimeout(BaseKey.timeOut);
		request.setParam("lat", BaseInfo.location_lat);
		request.setParam("lng", BaseInfo.location_lng);
		// The inner delegate logs first, so every outcome is logged even when no listener was
		// given.
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success",
						"获取学校数据信息:" + response.getResponseString());
				if (listener != null) {
					listener.success(request, response);
				}

			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure",
						"获取学校数据信息:" + response.getResponseString());
				if (listener != null) {
					listener.failure(request, response);
				}
			}

			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "获取学校数据信息:"
						+ "please connect to networking");
				if (listener != null) {
					listener.timeout(request);
				}
			}
		});

	}

	/**
	 * Saves the chosen school for the current user; the response is passed to the listener unread.
	 */
	public static void doUpdate(String school_id,
			final ApiRequestDelegate listener) {
		ApiRequest request = new ApiRequest("/user/updateSchool");
		request.setTimeout(BaseKey.timeOut);
		request.setParam("school_id", school_id);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success", "更新学校信息:" + response.getResponseString());
				if (listener != null) {
					listener.success(request, response);
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "更新学校信息:" + response.getResponseString());
				if (listener != null) {
					listener.failure(request, response);
				}
			}

			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "更新学校信息:" + "please connect to networking");
				if (listener != null) {
					listener.timeout(request);
				}
			}
		});

	}

}
