package com.zentarex.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request for the HttpEngine: a GET when it has no body, a POST otherwise. Each request
 * gets its own id, which the callback gets back with the answer.
 */
public class HttpRequest {
	private static int sNextRequestId = 0;

	private final int mRequestID;
	private final String mUrl;
	private final byte[] mBody;
	private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
	private HttpCallBack mHttpCallBack;
	private volatile boolean mCancelled = false;

	public HttpRequest(String url) {
		this(url, null, null);
	}

	public HttpRequest(String url, byte[] body, String contentType) {
		synchronized (HttpRequest.class) {
			mRequestID = ++sNextRequestId;
		}
		mUrl = url;
		mBody = body;
		if (contentType != null) {
			mHeaders.put("Content-Type", contentType);
		}
	}

	public int getRequestID() {
		return mRequestID;
	}

	public String getUrl() {
		return mUrl;
	}

	public byte[] getBody() {
		return mBody;
	}

	public String getMethod() {
		return mBody == null ? "GET" : "POST";
	}

	public void setHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	public void setHttpCallBack(HttpCallBack callBack) {
		mHttpCallBack = callBack;
	}

	public HttpCallBack getHttpCallBack() {
		return mHttpCallBack;
	}

	/**
	 * A cancelled request is not sent if it is still waiting, and its answer is dropped if it is
	 * already under way: the callback hears nothing.
	 */
	public void doCancel() {
		mCancelled = true;
	}

	public boolean isCancelled() {
		return mCancelled;
	}
}
