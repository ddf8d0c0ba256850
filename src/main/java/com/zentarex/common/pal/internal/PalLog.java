package com.zentarex.common.pal.internal;

import android.util.Log;

/**
 * Log output of the platform layer. A null message is logged as "null".
 */
public class PalLog {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
