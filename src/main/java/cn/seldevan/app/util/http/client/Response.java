/*
 * Carries the outcome of one HTTP request: the status code plus either a text body or a decoded
 * bitmap, filled in by the request task. The JSON getters parse the stored text again on each call
 * rather than caching a parsed object.
 */
package cn.seldevan.app.util.http.client;

import android.graphics.Bitmap;

import cn.seldevan.app.util.json.JSONArray;
import cn.seldevan.app.util.json.JSONObject;

/**
 * HTTP响应类
 *
 */
public class Response {

	/**
	 * Status defaults to 200 and text to an empty string, so an image response reports an empty
	 * body and the JSON getters parse that empty string.
	 */
	private int _statusCode = 200;
	private String _responseString = "";
	private Bitmap _responseBitmap;

	/**
	 * 设置HTTP返回响应的状态代码，如200表示成功，404表示页面不存在。
	 */
	public void setStatusCode(int statusCode) {
		_statusCode = statusCode;
	}

	/**
	 * 返回HTTP返回响应的状态代码。
	 * @return
	 */
	public int getStatusCode() {
		return _statusCode;
	}

	/**
	 * 设置HTTP响应返回字符串结果值。
	 * @param responseString
	 */
	public void setResponseString(String responseString) {
		_responseString = responseString;
	}

	/**
	 * 返回HTTP响应返回字符串结果值。
	 * @return
	 */
	public String getResponseString() {
		return _responseString;
	}

	/**
	 * 返回HTTP响应返回的JSONObject结果值
	 * @return
	 */
	public JSONObject getResponseObject() {
		return new JSONObject(_responseString);
	}

	/**
	 * 返回HTTP响应返回的JSONArray结果值。
	 * @return
	 */
	public JSONArray getResponseArray() {
		return new JSONArray(_responseString);
	}
	
	public void setResponseBitmap(Bitmap responseBitmap) {
		this._responseBitmap = responseBitmap;
	}

	/**
	 * 返回HTTP响应结果值的图片对象。
	 * @return
	 */
	public Bitmap getResponseBitmap() {
		return _responseBitmap;
	}
}
