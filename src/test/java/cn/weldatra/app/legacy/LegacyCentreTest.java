/*
 * Exercises the legacy user centre over its own login channel. Before each test a server starts
 * and a user signs in. The legacy session is then built by hand from a fresh store token, the
 * ZCLOGIN cookie and Yonghuzhongxin's static user fields. Because the centre keeps its state in
 * static fields, each test sets the fields its screens read before opening them. The first test
 * credits 500 to the wallet and binds a real name and a bank card. It then withdraws 200 after a
 * refused 501 and checks the balance split and the account details. The second test confirms the
 * registered number with its code, then binds a new number, rejecting a wrong code first;
 * registerCode supplies the codes the server issued.
 */
package cn.weldatra.app.legacy;

import static cn.weldatra.app.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.activity.mine.ShoujibangdingActivity;
import cn.weldatra.app.activity.mine.ShoujibangdingConfirmActivity;
import cn.weldatra.app.activity.mine.TiXianResult;
import cn.weldatra.app.activity.mine.Tixian;
import cn.weldatra.app.activity.mine.UserInfoActivity;
import cn.weldatra.app.activity.mine.YinhangkaBangding;
import cn.weldatra.app.activity.mine.ZijinxiangqingActivity;
import cn.weldatra.app.app.LotteryApplication;
import server.Store;
import server.WalletApi;

/**
 * The legacy user centre (Yonghuzhongxin, which nothing opens) over the legacy channel's busiCodes: real name
 * (101004 type 2), bank card (101004 type 3), account and withdrawal (103005, 103004), the balance refresh and
 * the account details, and a new phone number after the registered one's code (user/randomCode, 101007, 101004 type 4).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCentreTest {

	/**
	 * The signed-in user's number; the phone-change test's first screen accepts only this exact
	 * number.
	 */
	private static final String MOBILE = "13812340001";
	private Store store;
	/**
	 * The user's row in the store, checked after each flow for real name, wallet amounts and
	 * mobile.
	 */
	private JSONObject user;

	@Before
	public void signInOverTheLegacyChannel() throws Exception {
		Screens.startServer();
		Screens.login(MOBILE);
		store = Screens.server.store();
		user = store.userByMobile(MOBILE);
		// What the legacy registration (ShiZhiMiMaActivity, 101001) leaves: the ZCLOGIN cookie, the user id and the
		// centre's login.
		String token;
		// Store changes made here hold the store's monitor, the same lock that registerCode and
		// the wallet credit take.
		synchronized (store) {
			token = store.newToken(user.getIntValue("id"));
		}
		// The new token travels in the ZCLOGIN cookie that the application holds for legacy
		// requests.
		LotteryApplication.getInstance().setCookie("ZCLOGIN=" + token + "; Path=/");
		Yonghuzhongxin.userIdTouzhu = String.valueOf(user.getIntValue("id"));
		Yonghuzhongxin.setUserInfo(MOBILE, "0.00", "", "");
		// With no card number set, the centre's withdraw button leads to card binding first, as
		// the first test expects.
		Yonghuzhongxin.valueYhkh = null;
		Yonghuzhongxin.setLogin(true);
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	@Test
	public void bindRealNameAndBankCardThenWithdrawToTheCard() {
		synchronized (store) {
			// An income entry of 500 gives the wallet a balance to withdraw from.
			WalletApi.record(store, user, "income", 500, "订单收入", "保洁", null);
		}
		Yonghuzhongxin centre = Robolectric.buildActivity(Yonghuzhongxin.class).setup().get();

		centre.findViewById(R.id.tv_sfzbd).performClick();
		UserInfoActivity realName = next(centre, UserInfoActivity.class);
		realName.editText1.setText("张三");
		realName.editText2.setText("11010519491231002X");
		realName.btn_ok.performClick();
		assertTrue(Screens.waitFor(() -> "实名信息保存成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("张三", user.getString("real_name"));

		centre.findViewById(R.id.bt_tixian).performClick();
		YinhangkaBangding card = next(centre, YinhangkaBangding.class);
		card.etYhkh.setText("6222020000000000001");
		card.findViewById(R.id.btn_ok).performClick();
		// The bind screen asks for confirmation in an alert, and its positive button sends the
		// request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "银行卡绑定成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		// The wallet account row is keyed by user id and carries the card number and the real name
		// bound just before.
		JSONObject account = store.find("wallet_accounts", "user_id", user.getIntValue("id"));
		assertEquals("6222020000000000001", account.getString("number"));
		assertEquals("张三", account.getString("name"));

		// The centre knows the card from here on (what its user-info check would fill in).
		Yonghuzhongxin.setStringYhkh(account.getString("number"));
		Yonghuzhongxin.strYinhangName = account.getString("bank");
		Yonghuzhongxin.strRealName = "张三";
		centre.findViewById(R.id.bt_tixian).performClick();
		Tixian tixian = next(centre, Tixian.class);
		TextView balance = (TextView) tixian.findViewById(R.id.tv_zhye);
		// The balance is fetched, so the screen is polled until it reads 500.
		assertTrue(Screens.waitFor(() -> "500".equals(balance.getText().toString())));
		EditText amount = (EditText) tixian.findViewById(R.id.et_txje);
		// 501 exceeds the 500 balance and is refused on the screen, so the toast is checked
		// without waiting.
		amount.setText("501");
		tixian.findViewById(R.id.btn_ok).performClick();
		assertEquals("金额不足！", ShadowToast.getTextOfLatestToast());
		amount.setText("200");
		tixian.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.waitFor(tixian::isFinishing));
		next(tixian, TiXianResult.class);
		// Withdrawing 200 from 500 leaves 300 available and 200 frozen.
		assertEquals(300, user.getIntValue("wallet_available"));
		assertEquals(200, user.getIntValue("wallet_frozen"));

		centre.findViewById(R.id.bt_shuaxin).performClick();
		// The refresh updates the static strYe balance to the 300 now available.
		assertTrue(Screens.waitFor(() -> "300".equals(Yonghuzhongxin.strYe)));
		ZijinxiangqingActivity money = Robolectric.buildActivity(ZijinxiangqingActivity.class).setup().get();
		TextView total = (TextView) money.findViewById(R.id.tv_zje);
		// The total of 500.0 matches the 500 credited, and the frozen amount shows as 200 with no
		// decimals.
		assertTrue(Screens.waitFor(() -> "500.0元".equals(total.getText().toString())));
		assertEquals("200元", ((TextView) money.findViewById(R.id.tv_djje)).getText().toString());
	}

	/**
	 * Returns the code of the last register_codes row for the mobile, or null if there is none;
	 * later matches overwrite earlier ones, so a resent code wins.
	 */
	private String registerCode(String mobile) {
		synchronized (store) {
			String code = null;
			for (Object row : store.table("register_codes")) {
				if (mobile.equals(((JSONObject) row).getString("mobile"))) {
					code = ((JSONObject) row).getString("code");
				}
			}
			return code;
		}
	}

	@Test
	public void changeThePhoneToANewNumberWithItsCode() {
		// step 1: the registered number (what the centre's user-info check would fill in) gets a code
		Yonghuzhongxin.setStringSjh(MOBILE);
		ShoujibangdingActivity old = Robolectric.buildActivity(ShoujibangdingActivity.class).setup().get();
		EditText number = (EditText) old.findViewById(R.id.user_phone_number);
		assertEquals(MOBILE, number.getText().toString());
		number.setText("13812340002");
		old.findViewById(R.id.get_code).performClick();
		// A number other than the registered one is refused on the screen before any request, so
		// the toast is read at once.
		assertEquals("请输入的与注册手机号一致", ShadowToast.getTextOfLatestToast());
		number.setText(MOBILE);
		old.findViewById(R.id.get_code).performClick();
		assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送")));
		((EditText) old.findViewById(R.id.et_auth_code)).setText(registerCode(MOBILE));
		old.findViewById(R.id.btn_ok).performClick();
		// Confirming the registered number finishes this screen and starts the new-number screen
		// read next.
		assertTrue(Screens.waitFor(old::isFinishing));

		// step 2: the new number with its own code
		String mobile = "13812349999";
		ShoujibangdingConfirmActivity phone = next(old, ShoujibangdingConfirmActivity.class);
		phone.user_phone_number.setText(mobile);
		phone.get_code.performClick();
		assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送")));
		phone.et_auth_code.setText("000");
		phone.findViewById(R.id.btn_ok).performClick();
		// A wrong code is rejected only after the request returns, so the toast is awaited.
		assertTrue(Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

		phone.et_auth_code.setText(registerCode(mobile));
		phone.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.waitFor(() -> "手机号绑定成功".equals(ShadowToast.getTextOfLatestToast())));
		// The user row now carries the new mobile.
		assertEquals(mobile, user.getString("mobile"));
	}
}
