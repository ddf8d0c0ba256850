/*
 * Stand-in for RongCloud's IM client io.rong.imlib.RongIMClient (the RongIM SDK is not served).
 * There is no RongCloud server here and no network is used. connect() answers its callback on the
 * main thread, after the call returns, as the SDK does: an empty token is refused
 * (onTokenIncorrect), any other token gets onError(RC_NET_UNAVAILABLE), since the server can't be
 * reached.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public class RongIMClient {

	public enum ErrorCode {
		RC_NET_UNAVAILABLE(30002, "Network is unavailable.");

		private final int code;
		private final String message;

		ErrorCode(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int getValue() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}

	public static abstract class ConnectCallback {

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	private static final RongIMClient instance = new RongIMClient();

	private RongIMClient() {
	}

	public static RongIMClient getInstance() {
		return instance;
	}

	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (token == null || token.isEmpty()) {
						callback.onTokenIncorrect();
					} else {
						callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
					}
				}
			});
		}
		return instance;
	}

	public void disconnect() {
	}
}
