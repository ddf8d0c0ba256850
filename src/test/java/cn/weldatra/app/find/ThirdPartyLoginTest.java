/*
 * Plays through a QQ sign-in on the login screen and then a booking that first demands a bound
 * phone number, checking the server's store at each step. Before each test a server starts and the
 * logged-in flags in both ActivityUserInfo and the application are cleared. signedInQQ writes the
 * open id and nickname straight into the QQ platform's database map by reflection. The test then
 * calls the screen's onComplete with a profile map, as the platform would after fetching user
 * info. The binding step first tries a number another account owns, then a free one whose code is
 * read from the store.
 */
package cn.weldatra.app.find;

import static cn.weldatra.app.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityBoundPhoneNumber;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.util.PreferencesSaver;
import server.Store;

/**
 * Signing in with QQ, then binding a phone before booking. The ShareSDK stand-in signs nobody in, so the test
 * plays the platform's part: it holds the QQ user and answers the screen's listener as the SDK does.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	/**
	 * The server's store, captured after start so the test can look up accounts, users and codes
	 * directly.
	 */
	private Store store;

	@Before
	public void start() throws Exception {
		Screens.startServer();
		store = Screens.server.store();
		// Both flags start false because the test later waits for getHasLogin to become true, and
		// a flag left set would pass that wait at once.
		ActivityUserInfo.setLogin(false);
		LotteryApplication.getInstance().setHasLogin(false);
	}

	@After
	public void stop() {
		Screens.server.stop();
	}

	/** The QQ user the platform signed in (what the real SDK keeps in its PlatformDb). */
	@SuppressWarnings("unchecked")
	private static Platform signedInQQ(String openId, String nickname) throws Exception {
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// The values field is private, so setAccessible is needed before the map can be read; if
		// the field is absent, getDeclaredField throws and the test fails.
		Field values = qq.getDb().getClass().getDeclaredField("values");
		values.setAccessible(true);
		Map<String, String> db = (Map<String, String>) values.get(qq.getDb());
		db.put("userID", openId);
		db.put("nickname", nickname);
		return qq;
	}

	@Test
	public void qqSignInThenBindPhoneBeforeBooking() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.mQQ.performClick();
		HashMap<String, Object> profile = new HashMap<>();
		profile.put("gender", "女");
		profile.put("figureurl_qq_1", "http://q.qlogo.example/qq/100.png");
		// The open id and nickname reach the screen through the platform database, while gender
		// and avatar come in the profile map; the female gender value is stored as gender 2 below.
		login.onComplete(signedInQQ("QQ-OPEN-1", "小雨"), Platform.ACTION_USER_INFOR, profile);
		assertTrue(Screens.waitFor(() -> LotteryApplication.getInstance().getHasLogin()));
		assertTrue(login.isFinishing());
		// The third-party account row links the QQ open id to the user record created for it,
		// whose id the next lookup uses.
		JSONObject account = store.find("accounts_3rd", "open_id", "QQ-OPEN-1");
		assertEquals("qq", account.getString("source"));
		JSONObject user = store.byId("users", account.getIntValue("user_id"));
		assertEquals("小雨", user.getString("name"));
		assertEquals(2, user.getIntValue("gender"));
		// The token the app now holds must resolve to that same user on the server.
		assertEquals(user, store.userByToken(ActivityUserInfo.token));

		// Booking asks for a phone first.
		ActivityServiceDetail detail = Robolectric.buildActivity(ActivityServiceDetail.class,
				new Intent().putExtra("id", 1)).setup().get();
		// The buy button is enabled only once the service has loaded, so the wait keeps the click
		// from racing the load.
		Screens.waitFor(() -> detail.findViewById(R.id.btn_buy).isEnabled());
		detail.findViewById(R.id.btn_buy).performClick();
		ActivityBoundPhoneNumber bind = next(detail, ActivityBoundPhoneNumber.class);
		// The mobile number goes in the view with id user_password and the code in the view with
		// id user_account.
		EditText mobile = (EditText) bind.findViewById(R.id.user_password);
		EditText code = (EditText) bind.findViewById(R.id.user_account);

		// A number another account has is refused.
		mobile.setText("13900000001");
		bind.findViewById(R.id.get_shoujicode).performClick();
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该手机号码已被注册")));
		// A refused number must leave no code behind.
		assertTrue(store.table("bind_codes").isEmpty());
		bind.getDialogLeftBtn().performClick();

		mobile.setText("13811110005");
		bind.findViewById(R.id.get_shoujicode).performClick();
		// the code is on its way when the button counts down
		TextView getCode = (TextView) bind.findViewById(R.id.get_shoujicode);
		// The countdown suffix on the button shows the code request was accepted, so a code row
		// now exists.
		assertTrue(Screens.waitFor(() -> getCode.getText().toString().endsWith("s重新获取")));
		// The first bind_codes row is this request's code, because the refused number stored none.
		code.setText(store.table("bind_codes").getJSONObject(0).getString("code"));
		bind.findViewById(R.id.btn_bound_phone).performClick();
		assertTrue(Screens.waitFor(bind::isFinishing));
		assertEquals("13811110005", user.getString("mobile"));
		// The bound number is also saved in preferences as the last login number.
		assertEquals("13811110005", PreferencesSaver.getStringAttr(bind, "last_login_mblno"));
		assertFalse(store.userByMobile("13811110005") == null);
	}
}
