/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the JPush client SDK is not served;
 * the jiguang artifact that is served is the server-side REST SDK). There is no push service
 * here: it keeps the stopped/resumed state, and a tag or alias request is answered on the main
 * thread with the code the SDK gives when its server can't be reached (6002, timeout), or 6012
 * while push is stopped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	private static final int TIMEOUT = 6002;
	private static final int PUSH_STOPPED = 6012;

	private static boolean stopped;

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
		answer(callback, null, tags);
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		answer(callback, alias, null);
	}

	private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
		if (callback == null) {
			return;
		}
		final int code = stopped ? PUSH_STOPPED : TIMEOUT;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(code, alias, tags);
			}
		});
	}
}
