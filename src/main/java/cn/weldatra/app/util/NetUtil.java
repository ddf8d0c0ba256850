/*
 * Reports on the device's active network through ConnectivityManager; each check reads the active
 * NetworkInfo afresh and treats null as no network.
 */
package cn.weldatra.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetUtil {

	/**
	 * 当前活动网络的信息，没有网络时为 null
	 */
	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		// Null when there is no default network.
		return cm.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用网络（已连接）
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否连着 WIFI
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		// The connected check comes before the type, so a Wi-Fi network that is still connecting
		// counts as false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 当前是否在用手机数据网络
	 */
	public static boolean isMobile(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
