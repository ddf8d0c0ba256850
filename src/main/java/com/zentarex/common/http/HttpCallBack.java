package com.zentarex.common.http;

import com.zentarex.common.pal.IHttp;

import java.io.InputStream;

/**
 * Receives the outcome of a request from the HttpEngine, on the engine's thread. Error codes:
 * HttpEngine.ERR_REQUEST, ERR_CONNECT, ERR_READ, ERR_STATUS.
 */
public interface HttpCallBack {
	public void onReceived(int requestId, byte[] responseContent, IHttp http);

	public void onReceived(int requestId, InputStream responseContent, long length, IHttp http);

	/**
	 * resp is the error body if the server sent one, else null; http is null when no answer came.
	 */
	public void onError(int requestId, int errCode, byte[] resp, IHttp http);
}
