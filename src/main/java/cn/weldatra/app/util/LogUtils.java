/*
 * Writes debug, info and error messages to logcat under one tag; String.valueOf logs a null
 * message as "null".
 */
package cn.weldatra.app.util;

import android.util.Log;

/**
 * Log output under one tag.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
