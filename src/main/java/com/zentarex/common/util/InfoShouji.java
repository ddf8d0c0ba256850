package com.zentarex.common.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息
 */
public class InfoShouji {

	/**
	 * 系统版本, e.g. "15".
	 */
	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 手机型号
	 */
	public static String getShoujixinghao() {
		return Build.MODEL;
	}

	/**
	 * The device id, or null when the system does not give it out (no READ_PHONE_STATE, or a
	 * system that keeps it from apps).
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}
}
