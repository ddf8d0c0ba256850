/*
 * Robolectric tests of the login flow and the settings screen, run against the local server, with
 * the application context kept in app. The login tests clear the static login fields and start a
 * splash so that it restores the saved login. This checks that the token, user id and provider
 * flag come back from storage, and that logging out clears both memory and preferences. Other
 * tests cover a wrong SMS code, clearing the cache, and the login screen's debug panel, whose
 * server choice is stored in REQUEST_SERVER and applied by the next splash.
 */
package cn.weldatra.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityMore;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.MainActivity;
import cn.weldatra.app.activity.SplashActivity;
import cn.weldatra.app.activity.mine.ActivityBianjifuwu;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.util.PreferencesSaver;

/**
 * Log in with a phone number and the SMS code (the server logs it), the login kept across a
 * restart, log out and clear the cache in the settings, and the login screen's debug panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		Screens.startServer();
		ActivityUserInfo.setLogin(false);
		ActivityUserInfo.token = "";
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void loginIsKeptAcrossRestartUntilLogoutInSettings() throws Exception {
		// Screens.login drives the login screen to success and returns that screen.
		LoginActivity login = Screens.login("13812345678");
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		JSONObject user = Screens.server.store().userByMobile("13812345678");
		assertNotNull(user);
		String token = ActivityUserInfo.token;
		// The token the app holds must map back, in the server store, to the very same user row.
		assertEquals(user, Screens.server.store().userByToken(token));
		assertEquals(String.valueOf(user.getIntValue("id")), ActivityUserInfo.userId);

		// a restart: the process state is gone, the splash reads the stored login
		ActivityUserInfo.setLogin(false);
		ActivityUserInfo.token = "";
		ActivityUserInfo.userId = null;
		// Marking the guide as seen keeps the splash on its normal path, where it restores the
		// login.
		PreferencesSaver.setBooleanAttr(app, "guideConfig", true);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(ActivityUserInfo.isLogin);
		assertEquals(token, ActivityUserInfo.token);
		assertEquals(String.valueOf(user.getIntValue("id")), ActivityUserInfo.userId);

		ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
		assertEquals(View.VISIBLE, more.btn_exit.getVisibility());
		more.btn_exit.performClick();
		// The exit button opens a confirmation dialog, and its right button confirms the logout.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.base_dialog_btn_right).performClick();
		assertFalse(ActivityUserInfo.isLogin);
		assertFalse(PreferencesSaver.getBooleanAttr(app, "isLogin"));
		assertTrue(more.isFinishing());
		// Reading the stored status back confirms that logout also cleared what a later start
		// would restore.
		ActivityUserInfo.readLoginStatus(app);
		assertFalse(ActivityUserInfo.isLogin);
	}

	@Test
	public void aProviderStaysOneAfterARestart() throws Exception {
		Screens.login("13900000001"); // the owner of a seeded shop
		// isFwz is the flag set for a user who owns a shop.
		assertTrue(ActivityUserInfo.isFwz);
		// a restart: the process state is gone, the splash reads the stored login
		ActivityUserInfo.setLogin(false);
		ActivityUserInfo.isFwz = false;
		PreferencesSaver.setBooleanAttr(app, "guideConfig", true);
		Robolectric.buildActivity(SplashActivity.class).setup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(2)).setChecked(true);
		assertEquals(ActivityBianjifuwu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongCodeIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.mUserAccount.setText("13812345679");
		login.mGetCode.performClick();
		// The code button turns disabled once the request has gone out, which is what the test
		// waits for.
		assertTrue(Screens.waitFor(() -> !login.mGetCode.isEnabled()));
		String code = Screens.server.store().loginCode("13812345679");
		login.mUserPassword.setText(code.equals("000000") ? "111111" : "000000");
		login.mLogin.performClick();
		assertTrue(Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(LotteryApplication.getInstance().getHasLogin());
		assertFalse(login.isFinishing());
		// A failed login creates no user for the number.
		assertEquals(null, Screens.server.store().userByMobile("13812345679"));
	}

	@Test
	public void clearCacheEmptiesTheCacheFolder() throws Exception {
		File cached = new File(app.getCacheDir(), "img.cache");
		// Writes a 1024-byte file so that the cache folder is not empty.
		Files.write(cached.toPath(), new byte[1024]);
		ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
		// When no one is logged in, the exit button is hidden.
		assertEquals(View.GONE, more.btn_exit.getVisibility());
		more.ll_clear.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_btn_right).performClick();
		// Right after the dialog is confirmed, the label shows the in-progress text and the file
		// is already gone. The final size and the toast come only after the main looper idles for
		// 2000 ms.
		assertEquals("正在清理中...", more.tv_clear_content.getText().toString());
		assertFalse(cached.exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals("0.00KB", more.tv_clear_content.getText().toString());
		assertEquals("后台清理完成~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void debugPanelSwitchesTheServer() {
		String[] servers = app.getResources().getStringArray(R.array.api_servers);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// This fixed account and code open the debug server panel instead of logging in.
		login.mUserAccount.setText("system");
		login.mUserPassword.setText("123456");
		assertTrue(login.mLogin.isEnabled());
		login.mLogin.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// the default server is checked
		assertTrue(((RadioButton) dialog.findViewById(R.id.rb_1)).isChecked());
		((RadioGroup) dialog.findViewById(R.id.rg_server)).check(R.id.rb_2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(servers[2], CaipiaoProtocal.url_yilanzhifu);
		assertEquals(2, PreferencesSaver.getIntAttr(app, "REQUEST_SERVER"));
		// Switching servers leaves the app logged out.
		assertFalse(LotteryApplication.getInstance().getHasLogin());

		// kept for the next start
		CaipiaoProtocal.setServerIndex(0);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(servers[2], CaipiaoProtocal.url_yilanzhifu);
	}
}
