/*
 * Runs the settings screen's update check with Robolectric against the local server started before
 * each test. A catalog version newer than the app's brings up a dialog whose right button opens
 * the download page, while the same version gives only a toast. The automatic-check switch flips a
 * static flag on BaseActivity and writes it to preferences. Each test builds ActivityMore fresh
 * and polls with Screens.waitFor, because the server's reply arrives after the click returns.
 */
package cn.weldatra.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityMore;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.util.PreferencesSaver;

/** The update check in the settings: /app/version through UpdateHelper, then the Umeng stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Before
	public void setUp() throws Exception {
		Screens.startServer();
	}

	@Test
	public void newerVersionIsOfferedForDownload() {
		// Raising the catalog's app version above the running app's makes the check find a newer
		// one; the message below expects V 1.4.1 as current and V 1.5.0 as latest.
		Screens.server.store().catalog.object("app").put("version", "1.5.0");
		ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
		more.ll_update.performClick();
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.base_dialog_title)).getText().toString());
		String message = ((TextView) dialog.findViewById(R.id.base_dialog_message)).getText().toString();
		assertTrue(message, message.contains("当前版本：V 1.4.1") && message.contains("最新版本：V 1.5.0"));
		// The service number is saved from the same version reply, so it is already stored once
		// the dialog shows.
		assertEquals("400-000-8360", PreferencesSaver.getStringAttr(more, "service_tel"));
		dialog.findViewById(R.id.base_dialog_btn_right).performClick();
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download link is built on the local server's own port, so it changes with each
		// server start.
		assertEquals("http://127.0.0.1:" + Screens.server.port() + "/@m/download", download.getDataString());
	}

	@Test
	public void sameVersionIsUpToDate() {
		ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
		more.ll_update.performClick();
		// With the catalog left as it is, the server reports the app's own version, and the check
		// ends in a toast instead of a dialog.
		assertTrue(Screens.waitFor(() -> "当前已经是最新版本了喔~".equals(ShadowToast.getTextOfLatestToast())));
		// Polled on its own, since the number may be saved after the toast is shown.
		assertTrue(Screens.waitFor(() -> PreferencesSaver.getStringAttr(more, "service_tel") != null));
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theAutomaticCheckIsSwitchedAndKept() {
		ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
		// Reads whatever the static flag holds instead of assuming a state, so the test asserts a
		// flip from either starting value.
		boolean before = BaseActivity.isUpdateAuto;
		assertEquals(before, more.btn_update_auto.isChecked());
		more.btn_update_auto.performClick();
		assertEquals(!before, more.btn_update_auto.isChecked());
		assertEquals(!before, BaseActivity.isUpdateAuto);
		// The default passed is the old value, so this passes only if the switch really wrote the
		// new value to preferences.
		assertEquals(!before, PreferencesSaver.getBooleanAttr(more, "is_update_auto", before));
	}
}
