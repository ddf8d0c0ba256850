/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is not served, and its
 * platforms need their client apps and servers). No client app is installed here and no sign-in
 * can happen: isClientValid() and isValid() are false, and authorize(), showUser() and share
 * answer the listener with onError (off the main thread, as the SDK does) instead of faking a
 * login.
 */
package cn.sharesdk.framework;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;
	private boolean sso = true;

	protected Platform(String name) {
		this.name = name;
		this.db = new PlatformDb(name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true disables single sign-on through the platform's client app. */
	public void SSOSetting(boolean disable) {
		sso = !disable;
	}

	/** Whether the platform's client app is installed: never here. */
	public boolean isClientValid() {
		return false;
	}

	/** Whether an authorized account is stored: never here. */
	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void removeAccount(boolean removeCookie) {
		db.removeAccount();
	}

	public void authorize() {
		fail(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		fail(ACTION_USER_INFOR);
	}

	/** Shares what OnekeyShare holds. */
	public void share() {
		fail(ACTION_SHARE);
	}

	private void fail(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, action, new IllegalStateException(name + " 不可用：本机没有该平台的客户端和服务"));
			}
		}).start();
	}
}
