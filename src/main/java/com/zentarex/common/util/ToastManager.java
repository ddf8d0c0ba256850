/*
 * Shows a toast with the given text in the given context, for the short or the long display time.
 */
package com.zentarex.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
