/*
 * Stand-in for Umeng's com.umeng.update.UmengUpdateAgent (Umeng update is discontinued and not
 * served). The app checks its own server for new versions itself (UpdateHelper, /app/version);
 * there is no Umeng server here. The agent keeps its settings and listeners, and each check
 * answers the update listener set at the time of the answer (on the main thread, after the call
 * returns, as the SDK does) with "no update" (1). It shows no dialog and downloads nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int NO_UPDATE = 1;

	private static boolean updateOnlyWifi = true;
	private static boolean deltaUpdate = true;
	private static boolean updateAutoPopup = true;
	private static boolean richNotification = true;
	private static int updateUIStyle;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static UmengDownloadListener downloadListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setDeltaUpdate(boolean delta) {
		deltaUpdate = delta;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setRichNotification(boolean rich) {
		richNotification = rich;
	}

	public static void setUpdateUIStyle(int style) {
		updateUIStyle = style;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	public static void update(Context context) {
		check();
	}

	public static void silentUpdate(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	/** Shows Umeng's update dialog for a found update; the stand-in never finds one. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengUpdateListener listener = updateListener;
				if (listener != null) {
					listener.onUpdateReturned(NO_UPDATE, new UpdateResponse());
				}
			}
		});
	}
}
