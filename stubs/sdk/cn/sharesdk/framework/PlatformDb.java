/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: what a platform stored about its
 * signed-in account. The stand-in never signs in, so it holds no user (getUserId() and
 * get(...) give null) and only knows its platform's name.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	private final String platformName;
	private final HashMap<String, String> values = new HashMap<String, String>();

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	/** The platform's name, as the SDK spells the method. */
	public String getPlatformNname() {
		return platformName;
	}

	public String getUserId() {
		return values.get("userID");
	}

	public String get(String key) {
		return values.get(key);
	}

	void removeAccount() {
		values.clear();
	}
}
