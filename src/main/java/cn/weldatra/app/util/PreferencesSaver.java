/*
 * Reads and writes string, boolean and int values in one private SharedPreferences file; each call
 * fetches the preferences again, and each setter commits at once.
 */
package cn.weldatra.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置保存（SharedPreferences），所有界面共用同一个文件。
 * 未保存过的值：字符串为 null，布尔为 false，整数为 -1。
 */
public class PreferencesSaver {

	private static final String PREFERENCES_NAME = "lottery_preferences";

	private static SharedPreferences getPreferences(Context context) {
		// The application context lets any Context reach the same file without holding on to an
		// activity.
		return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	public static String getStringAttr(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void setStringAttr(Context context, String key, String value) {
		// commit writes to disk on the calling thread before returning; its success flag is
		// ignored.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void removeStringAttr(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}

	public static boolean getBooleanAttr(Context context, String key) {
		return getBooleanAttr(context, key, false);
	}

	public static boolean getBooleanAttr(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void setBooleanAttr(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getIntAttr(Context context, String key) {
		// A stored -1 can't be told apart from a key that was never saved.
		return getPreferences(context).getInt(key, -1);
	}

	public static void setIntAttr(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
