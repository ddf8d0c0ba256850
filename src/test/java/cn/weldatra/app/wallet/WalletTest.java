/*
 * Drives the wallet screens end to end with Robolectric against the local server's Store. Before
 * each test a fixed mobile is signed in, and the test seeds the store directly: records through
 * WalletApi.record and accounts through insert, each under the store's lock. Screens are opened
 * with setup(), followed through started intents with Screens.next, and checked by polling
 * Screens.waitFor for on-screen text or toasts. SMS codes are read back with WalletApi.lastCode,
 * and balances are checked on the user's JSON object held by the store. The server is stopped
 * after each test.
 */
package cn.weldatra.app.wallet;

import static cn.weldatra.app.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityAccountAdd;
import cn.weldatra.app.activity.ActivityAccountCode;
import cn.weldatra.app.activity.ActivityAccountDetail;
import cn.weldatra.app.activity.ActivityAccountDetailManager;
import cn.weldatra.app.activity.ActivityAccountManager;
import cn.weldatra.app.activity.ActivityAccountWithdrawals;
import cn.weldatra.app.activity.ActivityAccountWithdrawalsExplain;
import cn.weldatra.app.activity.ActivityMore;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.mine.ActivityLishixiangqing;
import cn.weldatra.app.activity.mine.ActivityTianjiayinhangka;
import cn.weldatra.app.activity.mine.CaiwuguanliActivity;
import cn.weldatra.app.activity.mine.ActivityTianjiayinhangka3;
import cn.weldatra.app.model.ChaxunHistoryItem;
import cn.weldatra.app.model.Report;
import cn.weldatra.app.util.PreferencesSaver;
import server.Store;
import server.WalletApi;

/**
 * The wallet through the finance screens (财务管理) against the server replacement: records by month, withdrawing
 * after the agreement with an SMS code, withdrawal accounts, the payment password, calling customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private static final String MOBILE = "13812345678";
	private Store store;
	/**
	 * The store's object for the signed-in user; later asserts read its wallet fields straight
	 * after server actions.
	 */
	private JSONObject user;

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		Screens.login(MOBILE);
		store = Screens.server.store();
		user = store.userByMobile(MOBILE);
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	/**
	 * setup() takes the screen through create, start and resume, so its first requests are already
	 * sent when this returns.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Gathers every text under the window's decor view, so a check can look for a number anywhere
	 * on the screen.
	 */
	private static String shown(Activity screen) {
		return Screens.texts(screen.getWindow().getDecorView());
	}

	/**
	 * The sign picks the kind and is kept in the amount: earn(300, …) records income of 300, while
	 * earn(-80, …) and also earn(0, …) record spending.
	 */
	private void earn(int amount, String description, String category) {
		synchronized (store) {
			WalletApi.record(store, user, amount > 0 ? "income" : "spending", amount, description, category, null);
		}
	}

	/**
	 * Gives the user one withdrawal account (type_id 1), which the withdrawal screens need before
	 * they accept a submit.
	 */
	private void addAlipay() {
		JSONObject account = new JSONObject();
		account.put("user_id", user.getIntValue("id"));
		account.put("type_id", 1);
		account.put("name", "张三");
		account.put("number", "zhangsan@example.com");
		synchronized (store) {
			store.insert("wallet_accounts", account);
		}
	}

	/** Once the screen tells the code is sent, types the code the server sent (to the log) and presses the button. */
	private void enterCode(EditText field, TextView button) {
		// String.valueOf turns a missing toast into "null", so the check stays false instead of
		// throwing.
		assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送")));
		field.setText(WalletApi.lastCode(store, user.getIntValue("id")));
		button.performClick();
	}

	@Test
	public void financeRecordsShowTheMonthsIncomeAndSpending() {
		earn(300, "订单收入", "保洁");
		earn(-80, "订单支付", "英语");
		ActivityAccountManager manager = open(ActivityAccountManager.class, new Intent());
		// 300 earned minus 80 spent leaves a shown balance of 220.
		assertTrue(Screens.waitFor(() -> shown(manager).contains("220")));

		manager.findViewById(R.id.ll_account_detail).performClick();
		ActivityAccountDetail detail = next(manager, ActivityAccountDetail.class);
		// The amounts are filled only after the reply, so the exact values are read once the
		// income field is non-empty.
		assertTrue(Screens.waitFor(() -> detail.tv_income_amount.getText().length() > 0));
		assertEquals("300", detail.tv_income_amount.getText().toString());
		assertEquals("-80", detail.tv_pay_amount.getText().toString());
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < detail.lv.getAdapter().getCount(); i++) {
			// The adapter can hold entries other than Report, which are skipped here.
			if (detail.lv.getAdapter().getItem(i) instanceof Report) {
				Report row = (Report) detail.lv.getAdapter().getItem(i);
				rows.append(row.getDescription()).append(row.getAmount()).append(';');
			}
		}
		// The later record comes first: the spending of -80, then the income of 300.
		assertEquals("订单支付-80;订单收入300;", rows.toString());
	}

	@Test
	public void withdrawAfterAcceptingTheAgreementWithTheSmsCode() {
		earn(300, "订单收入", "保洁");
		addAlipay();
		ActivityAccountManager manager = open(ActivityAccountManager.class, new Intent());
		assertTrue(Screens.waitFor(() -> shown(manager).contains("300")));

		// Not accepted yet: the agreement comes first, and accepting it opens the withdrawal.
		manager.findViewById(R.id.ll_withdrawals).performClick();
		ActivityAccountWithdrawalsExplain explain = next(manager, ActivityAccountWithdrawalsExplain.class);
		explain.findViewById(R.id.btn_accept).performClick();
		ActivityAccountWithdrawals withdrawals = next(explain, ActivityAccountWithdrawals.class);
		assertTrue(Screens.waitFor(() -> "300".equals(withdrawals.tv_money.getText().toString())));

		withdrawals.edt_money.setText("120");
		withdrawals.btn_submit.performClick();
		// Submitting starts the code screen for a result; Robolectric does not launch it, so the
		// test builds it from that intent.
		ShadowActivity.IntentForResult toCode = shadowOf(withdrawals).getNextStartedActivityForResult();
		ActivityAccountCode code = open(ActivityAccountCode.class, toCode.intent);
		enterCode(code.edt_code, code.btn_submit);
		assertTrue(Screens.waitFor(code::isFinishing));
		// A confirmed withdrawal of 120 moves it from available to frozen: 300 − 120 = 180 and
		// 120.
		assertEquals(180, user.getIntValue("wallet_available"));
		assertEquals(120, user.getIntValue("wallet_frozen"));

		// Handing the code screen's result back to the withdrawal screen by hand is what brings up
		// the success dialog.
		shadowOf(withdrawals).receiveResult(toCode.intent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(done.getWindow().getDecorView()).contains("提现申请成功"));

		// Accepted now: the withdrawal opens directly, and tells how long until the next one.
		ActivityAccountManager again = open(ActivityAccountManager.class, new Intent());
		assertTrue(Screens.waitFor(() -> shown(again).contains("180")));
		again.findViewById(R.id.ll_withdrawals).performClick();
		ActivityAccountWithdrawals later = next(again, ActivityAccountWithdrawals.class);
		// After a withdrawal the button shows the wait until the next one, and the amount field is
		// disabled.
		assertTrue(Screens.waitFor(() -> later.btn_submit.getText().toString().equals("距离下次提现还剩7天")));
		assertFalse(later.edt_money.isEnabled());
	}

	@Test
	public void withdrawalRefusesAmountsOutOfRangeOrBalanceAndAWrongCode() {
		earn(300, "订单收入", "保洁");
		addAlipay();
		ActivityAccountWithdrawals withdrawals = open(ActivityAccountWithdrawals.class, new Intent());
		assertTrue(Screens.waitFor(() -> "300".equals(withdrawals.tv_money.getText().toString())));
		// Each row holds the typed amount, the expected toast and the field's text afterwards: 0
		// is cleared, 60000 and 99999999999 are capped to 50000, 12.5 is left with a prompt, and
		// 301 is lowered to the 300 balance.
		String[][] refused = { { "0", "提现金额不能为0哟~", "" }, { "60000", "提现金额最大为5万元哟~", "50000" },
				{ "99999999999", "提现金额最大为5万元哟~", "50000" }, { "12.5", "请输入提现金额!", "12.5" },
				{ "301", "提现金额不能大于可用余额哟~", "300" } };
		for (String[] amount : refused) {
			withdrawals.edt_money.setText(amount[0]);
			withdrawals.btn_submit.performClick();
			assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
			assertEquals(amount[2], withdrawals.edt_money.getText().toString());
			// None of the refused amounts may start the code screen.
			assertNull(shadowOf(withdrawals).getNextStartedActivity());
		}

		withdrawals.edt_money.setText("300");
		withdrawals.btn_submit.performClick();
		ActivityAccountCode code = open(ActivityAccountCode.class, shadowOf(withdrawals).getNextStartedActivity());
		assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送")));
		// A code typed by hand: the server answers with the wrong-code toast, the screen stays
		// open and the balance stays at 300.
		code.edt_code.setText("0000");
		code.btn_submit.performClick();
		assertTrue(Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(code.isFinishing());
		assertEquals(300, user.getIntValue("wallet_available"));
	}

	@Test
	public void addABankAccountFoundByItsNumberThenRemoveIt() {
		ActivityAccountDetailManager manager = open(ActivityAccountDetailManager.class, new Intent());
		manager.ll_add_bank.performClick();
		ActivityAccountAdd add = next(manager, ActivityAccountAdd.class);

		// A number with no known bank is refused as soon as it is typed; the valid one below fills
		// in the bank name from the number.
		add.edt_account.setText("9999990000000000");
		assertTrue(Screens.waitFor(() -> "暂不支持该银行的卡".equals(ShadowToast.getTextOfLatestToast())));
		add.edt_account.setText("6222020000000000001");
		add.edt_account_2.setText("6222020000000000001");
		add.edt_name.setText("张三");
		assertTrue(Screens.waitFor(() -> "中国工商银行".equals(add.tv_bank.getText().toString())));
		add.btn_submit.performClick();
		// the started-for-result list is the whole app's: the manager's start of this screen may still head it
		ShadowActivity.IntentForResult[] toCode = new ShadowActivity.IntentForResult[1];
		// A one-element array carries the match out of the lambda. Entries are pulled until the
		// one for the code screen comes up.
		assertTrue(Screens.waitFor(() -> (toCode[0] = shadowOf(add).getNextStartedActivityForResult()) != null
				&& ActivityAccountCode.class.getName().equals(toCode[0].intent.getComponent().getClassName())));
		ActivityAccountCode code = open(ActivityAccountCode.class, toCode[0].intent);
		enterCode(code.edt_code, code.btn_submit);
		assertTrue(Screens.waitFor(code::isFinishing));
		// Reads back the stored account to check that the number and the looked-up bank were
		// saved.
		JSONObject account = store.find("wallet_accounts", "user_id", user.getIntValue("id"));
		assertEquals("6222020000000000001", account.getString("number"));
		assertEquals("中国工商银行", account.getString("bank"));

		ActivityAccountDetailManager again = open(ActivityAccountDetailManager.class, new Intent());
		assertTrue(Screens.waitFor(() -> again.lv.getAdapter().getCount() == 1));
		// With an account bound, the add-bank row is hidden.
		assertEquals(android.view.View.GONE, again.ll_add_bank.getVisibility());
		// Builds the first row through the adapter so its delete button can be clicked without a
		// layout pass.
		again.lv.getAdapter().getView(0, null, again.lv).findViewById(R.id.tv_del).performClick();
		assertTrue(Screens.waitFor(() -> "解绑成功!".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(store.find("wallet_accounts", "user_id", user.getIntValue("id")));
	}

	@Test
	public void thePaymentPasswordTheAppCannotSignIsRefused() {
		ActivityAccountManager manager = open(ActivityAccountManager.class, new Intent());
		assertTrue(Screens.waitFor(() -> shown(manager).contains("设置支付密码")));
		manager.findViewById(R.id.ll_set_pwd).performClick();
		ActivityTianjiayinhangka phone = next(manager, ActivityTianjiayinhangka.class);
		// The phone screen forwards straight to the code-and-password screen, so both are followed
		// in turn.
		ActivityTianjiayinhangka3 screen = next(phone, ActivityTianjiayinhangka3.class);

		assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送")));
		String code = WalletApi.lastCode(store, user.getIntValue("id"));
		// the reply holds no code: the server checks the typed one, and a wrong one leaves the code unused
		setPassword(screen, "1234".equals(code) ? "4321" : "1234");
		assertEquals(code, WalletApi.lastCode(store, user.getIntValue("id")));
		// no signing key: no password is sent, and the server refuses after using up the right code
		setPassword(screen, code);
		assertNull(WalletApi.lastCode(store, user.getIntValue("id")));
		assertFalse(screen.isFinishing());
		// After both attempts no password has been stored on the user.
		assertFalse(user.containsKey("wallet_password"));
	}

	/** Types the SMS code, then the new password in its dialog twice (each with its keyboard); waits for the refusal. */
	private static void setPassword(ActivityTianjiayinhangka3 screen, String code) {
		// Clears earlier toasts, so the wait below sees this attempt's refusal and not the one
		// before.
		ShadowToast.reset();
		screen.et_auth_code.setText(code);
		screen.bt_xyb.performClick();
		for (int i = 0; i < 2; i++) {
			// Runs 50 ms of the main looper's clock so the password dialog for this pass is
			// showing before its field is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.edt_pwd)).setText("123456");
			// 150 ms more lets the six digits be taken and the next dialog open; the second pass
			// is the confirmation.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		}
		assertTrue(Screens.waitFor(() -> "密码设置失败!".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void spendingChartOfTheMonthAndItsHistoryOverTheLegacyChannel() {
		// The order gives the record a shop and a code; the history list below shows the shop name
		// taken from it.
		JSONObject order = new JSONObject();
		order.put("code", "A0001");
		order.put("arrive_date", "2026-01-02");
		JSONObject shop = new JSONObject();
		shop.put("name", "王师傅家政");
		order.put("shop", shop);
		synchronized (store) {
			WalletApi.record(store, user, "spending", -80, "订单支付", "保洁", order);
		}
		// Set before the chart is built; the texts asserted below hold with it false.
		ActivityUserInfo.isFwz = false;
		CaiwuguanliActivity chart = open(CaiwuguanliActivity.class, new Intent());
		TextView sum = (TextView) chart.findViewById(R.id.tv_sum);
		// The spending of -80 is shown as its absolute value, ¥80.
		assertTrue(Screens.waitFor(() -> "支出: ¥80".equals(sum.getText().toString())));
		assertEquals("今天(1单)\n¥80", ((TextView) chart.findViewById(R.id.tv_date_0)).getText().toString());

		chart.findViewById(R.id.ll_lsxq).performClick();
		ActivityLishixiangqing history = next(chart, ActivityLishixiangqing.class);
		ListView list = (ListView) history.findViewById(R.id.listview);
		// The history is filled after a reply, so the test polls until the first item exists.
		assertTrue(Screens.waitFor(() -> item(list) != null));
		assertEquals("王师傅家政", item(list).getShopname());
		assertEquals("80", item(list).getAmount());
		assertEquals("保洁", item(list).getName());
	}

	/**
	 * Returns the first ChaxunHistoryItem in the adapter, or null while none is loaded; it is
	 * polled and then reread for each field.
	 */
	private static ChaxunHistoryItem item(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ChaxunHistoryItem) {
				return (ChaxunHistoryItem) list.getAdapter().getItem(i);
			}
		}
		return null;
	}

	@Test
	public void callCustomerServiceAtTheNumberTheVersionCheckGives() {
		ActivityMore more = open(ActivityMore.class, new Intent());
		more.findViewById(R.id.ll_update).performClick();
		// The expected number comes from the server's catalog, the same source the version check
		// saves from.
		String tel = store.catalog.object("app").getString("service_tel");
		assertTrue(Screens.waitFor(() -> tel.equals(PreferencesSaver.getStringAttr(more, "service_tel"))));

		ActivityUserInfo mine = open(ActivityUserInfo.class, new Intent());
		mine.findViewById(R.id.ll_call_phone).performClick();
		mine.getDialogRightBtn().performClick();
		Intent dial = shadowOf(mine).getNextStartedActivity();
		// Skips other intents the screen started until the dial intent comes up.
		while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) {
			dial = shadowOf(mine).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the number saved by the version check as a tel: URI.
		assertEquals("tel:" + tel, dial.getDataString());
	}
}
