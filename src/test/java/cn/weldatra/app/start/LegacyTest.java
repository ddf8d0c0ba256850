/*
 * Robolectric tests of the legacy request channel, run against the local server. registerCode
 * reads the SMS code the server stored for a mobile number, so a test can type the real code, or
 * one sure to differ from it. One test registers with the code, sets a password, changes it using
 * the login cookie, and finds that the number can no longer ask for a code. Another enters a wrong
 * code and stays on the screen. The last calls the splash-logo check directly with a
 * TransactionHandler.
 */
package cn.weldatra.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ShiZhiMiMaActivity;
import cn.weldatra.app.activity.mine.ModifyPwdActivity;
import cn.weldatra.app.activity.mine.RegisterActivity;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.bitmapcache.Utils;

/**
 * The legacy channel (CaipiaoService > /legacy/..): registering with an SMS code (busiCodes 101009,
 * 101007, 101001), changing the password, and the splash logo check.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyTest {

	/**
	 * The same number is used in both registration tests.
	 */
	private static final String MOBILE = "13812340000";

	@Before
	public void setUp() throws Exception {
		Screens.startServer();
		// The legacy channel's login lives in the cookie, so it is blanked before every test.
		LotteryApplication.getInstance().setCookie("");
	}

	/**
	 * Holds the store's monitor while scanning register_codes. When several rows match, the last
	 * one wins, and null means no code has been stored yet.
	 */
	private String registerCode(String mobile) {
		synchronized (Screens.server.store()) {
			String code = null;
			for (Object row : Screens.server.store().table("register_codes")) {
				if (mobile.equals(((JSONObject) row).getString("mobile"))) {
					code = ((JSONObject) row).getString("code");
				}
			}
			return code;
		}
	}

	@Test
	public void registerSetPasswordAndChangeIt() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.user_phone_number.setText(MOBILE);
		register.get_code.performClick();
		assertTrue(Screens.waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
		// The code is read from the server's store, because it never reaches the test any other
		// way.
		String code = registerCode(MOBILE);
		assertNotNull(code);
		register.et_auth_code.setText(code);
		register.btn_ok.performClick();
		assertTrue(Screens.waitFor(register::isFinishing));
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		// A successful check finishes the register screen and opens the set-password screen.
		assertEquals(ShiZhiMiMaActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		ShiZhiMiMaActivity password = Robolectric.buildActivity(ShiZhiMiMaActivity.class).setup().get();
		password.mPassWord_et1.setText("abc123");
		password.pass_ok.performClick();
		assertTrue(Screens.waitFor(password::isFinishing));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		JSONObject user = Screens.server.store().userByMobile(MOBILE);
		// The server stores the MD5 of the password, computed with the same Utils.getMD5Str the
		// app uses.
		assertEquals(Utils.getMD5Str("abc123"), user.getString("password"));
		// After registration the cookie starts with "ZCLOGIN=", and it is this cookie that later
		// identifies the user for the password change.
		assertTrue(LotteryApplication.getInstance().getCookie().startsWith("ZCLOGIN="));

		// the login cookie names the user for the password change
		ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		modify.passwordOld.setText("wrong1");
		modify.passwordNew.setText("xyz789");
		modify.passwordConfirm.setText("xyz789");
		modify.btn_ok.performClick();
		assertTrue(Screens.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
		modify.passwordOld.setText("abc123");
		modify.btn_ok.performClick();
		assertTrue(Screens.waitFor(modify::isFinishing));
		// user is the row object taken from the store earlier. It shows the new hash, so the row
		// was updated in place.
		assertEquals(Utils.getMD5Str("xyz789"), user.getString("password"));

		// the number now has an account: no new code
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		again.user_phone_number.setText(MOBILE);
		again.get_code.performClick();
		assertTrue(Screens.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void wrongRegistrationCodeStaysOnTheScreen() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.user_phone_number.setText(MOBILE);
		register.get_code.performClick();
		assertTrue(Screens.waitFor(() -> registerCode(MOBILE) != null));
		// Whichever of "000000" and "111111" differs from the real code is entered, so the code is
		// always wrong.
		register.et_auth_code.setText(registerCode(MOBILE).equals("000000") ? "111111" : "000000");
		register.btn_ok.performClick();
		assertTrue(Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!register.isFinishing());
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void splashLogoCheckAnswersForTheChannel() {
		AtomicReference<Object> answer = new AtomicReference<>();
		// The check is called on the service directly. Either callback fills answer, as
		// "state:obj" on success or "error obj" on failure.
		LotteryApplication.getInstance().getCaipiaoService().doCheckIsShowSplashAboveLogo(new TransactionHandler() {
			@Override
			public void handleMessage(int msgCode, int taskId, int state, Object obj) {
				answer.set(state + ":" + obj);
			}

			@Override
			public void handleError(int errCode, int taskId, int state, Object obj) {
				answer.set("error " + obj);
			}
		});
		// The callback arrives asynchronously, so the test polls until it has fired.
		assertTrue(Screens.waitFor(() -> answer.get() != null));
		// this build's channel (100) is not one of those that show the logo
		assertEquals("0:0", answer.get());
	}
}
