package cn.weldatra.app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;

import cn.weldatra.app.Screens;
import server.Store;

/** What the profile tests share: opening screens, the screen a screen started, a provider's application. */
final class Profiles {
	private Profiles() {
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent the activity started last, checked by its screen. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen the activity started, opened with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		return open(screen, started(from, screen));
	}

	/** Hands what a finished screen gave back to the screen that started it (with request) for a result. */
	static void deliver(Activity to, Intent request, Activity finished) {
		shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	static String shown(Activity screen) {
		return Screens.texts(screen.getWindow().getDecorView());
	}

	/**
	 * An application to open a shop of the type (1 机构, 2 个人) at the info step, as the settle-in
	 * flow leaves it once the identity has passed.
	 */
	static JSONObject applyForShop(Store store, JSONObject user, int type, String name) {
		JSONObject app = new JSONObject(true);
		app.put("user_id", user.getIntValue("id"));
		app.put("name", name);
		app.put("tel", user.getString("mobile"));
		app.put("state", 1);
		app.put("type", type);
		app.put("progress", "info");
		synchronized (store) {
			return store.insert("applications", app);
		}
	}
}
