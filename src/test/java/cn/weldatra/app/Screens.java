package cn.weldatra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.service.CaipiaoProtocal;
import server.ApiServer;

/** What the tests share: the server replacement on a free port, waiting on the main looper, what a screen shows. */
public final class Screens {
	private Screens() {
	}

	/** The server replacement the tests talk to. */
	public static ApiServer server;

	/** Starts the server replacement on a free port, its store in memory, and points the app's API base at it. */
	public static int startServer() throws java.io.IOException {
		server = ApiServer.open(0, null);
		pointAt(server.port());
		return server.port();
	}

	/** Signs in through the login screen with the SMS code that the server writes to its log; answers the screen. */
	public static LoginActivity login(String mobile) throws java.io.IOException {
		if (server == null) {
			startServer();
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.mUserAccount.setText(mobile);
		login.mGetCode.performClick();
		waitFor(() -> server.store().loginCode(mobile) != null && !login.mGetCode.isEnabled());
		login.mUserPassword.setText(server.store().loginCode(mobile));
		login.mLogin.performClick();
		// Someone may have been signed in before: wait until the app holds this user's token.
		waitFor(() -> {
			com.alibaba.fastjson.JSONObject user = server.store().userByToken(ActivityUserInfo.token);
			return LotteryApplication.getInstance().getHasLogin() && user != null && mobile.equals(user.getString("mobile"));
		});
		return login;
	}

	public static void pointAt(int port) {
		CaipiaoProtocal.url_yilanzhifu = "http://127.0.0.1:" + port;
	}

	/** The screen the activity started last, checked by class, opened with its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper, letting background requests finish, until the condition holds (10 s at most; 1 s when it never does). */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** The texts of the shown text views under the root, one a line. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Draws the root into a PNG file. */
	public static void png(View root, String file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
