/*
 * Holds a status code, a message and a data object, either set through setters or parsed from a
 * JSON string with top-level "code", "message" and "data" keys.
 */
package cn.seldevan.app.util.http.client;

import cn.seldevan.app.util.json.JSONObject;

/**
 * 标准风格的JSON响应对。
 *
 */
public class APIResponse {	
	/**
	 * A code of 0 and an empty message stand until they are set or parsed, and data stays null
	 * after the no-argument constructor.
	 */
	private int _code = 0;
	private String _message = "";
	private JSONObject _data;
	
	public APIResponse() {
	}
	
	public APIResponse(String jsonString) {
		JSONObject jobj = new JSONObject(jsonString);
		_code = jobj.getInt("code");
		_message = jobj.getString("message");
		_data = jobj.getObject("data");
	}
	
	/**
	 * 设置返回响应的状态代码。
	 * @param code
	 */
	public void setCode(int code) {
		this._code = code;
	}
	
	/**
	 * 获取返回响应的状态代码。
	 * @return
	 */
	public int getCode() {
		return _code;
	}
	
	/**
	 * 设置返回响应的消息
	 * @param message
	 */
	public void setMessage(String message) {
		this._message = message;
	}
	
	/**
	 * 获取返回响应的状态消息
	 * @return
	 */
	public String getMessage() {
		return _message;
	}
	
	/**
	 * 设置返回响应的数据。
	 * @param data
	 */
	public void setData(JSONObject data) {
		this._data = data;
	}
	
	/**
	 * 获取返回响应的数据对象。
	 * @return
	 */
	public JSONObject getData() {
		return this._data;
	}
}
