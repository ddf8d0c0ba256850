/*
 * Opens the app-sharing screen and a shop's detail page, each against a test server started and
 * stopped around the test, and taps a share target on each. Both times the test expects the
 * failure toast, since no platform app is present.
 */
package cn.weldatra.app.find;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.activity.ShareAppActivity;

/** Sharing the app and a shop: the ShareSDK stand-in has no platform app here, and the user is told so. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void start() throws Exception {
		Screens.startServer();
	}

	@After
	public void stop() {
		Screens.server.stop();
	}

	@Test
	public void shareTheAppAndAShop() {
		ShareAppActivity app = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
		app.btn_wechat.performClick();
		// The failure toast arrives asynchronously, so it is polled rather than read at once.
		assertTrue(Screens.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));

		ActivityStoreDetail2 shop = Robolectric.buildActivity(ActivityStoreDetail2.class,
				new Intent().putExtra("shop_id", 3)).setup().get();
		assertTrue(Screens.waitFor(() -> Screens.texts(shop.getWindow().getDecorView()).contains("光影摄影工作室")));
		// Clearing toasts here keeps the first share's failure toast from satisfying the second
		// wait.
		ShadowToast.reset();
		shop.getRightImageBtnMesage().performClick();
		// The share menu is a popup window tracked by the application, so the QQ friends button is
		// found through its content view.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_qqfriends).performClick();
		assertTrue(Screens.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
	}
}
