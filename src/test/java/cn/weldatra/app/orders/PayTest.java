/*
 * Pays the order booked in bookAnOrder from the pay screens, then checks the store. Each test
 * writes the wallet balance and payment password into me, the store's live user row, so the server
 * sees them at once and the asserts read results from the same rows. payScreen builds the bundle
 * the pay screen reads and waits until it shows the current balance. payWith clicks pay and types
 * the password, and no confirm is clicked after typing, so entering the password is what triggers
 * the payment.
 */
package cn.weldatra.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityOrderPay;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BetSuccessActivity;
import cn.weldatra.app.activity.mine.ActivityTianjiayinhangka;
import cn.weldatra.app.activity.mine.RechargeActivity;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.PayInfo;
import cn.weldatra.app.model.Price;

/**
 * Paying an order from the pay screen: the wallet pays when the payment password is right
 * and the balance covers the order; what it doesn't cover goes to Alipay on the older pay screen
 * (the stand-in answers unpaid); otherwise the screen says what is missing. The payment password
 * is stored by the tests: the app can't sign one (no key).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * me is the signed-in user's store row, and order is the order booked for them.
	 */
	private JSONObject me;
	private JSONObject order;

	@Before
	public void bookAnOrder() throws Exception {
		Screens.startServer();
		Orders.login("13800001202");
		me = Orders.user(Integer.parseInt(ActivityUserInfo.userId));
		JSONObject address = Orders.address(me.getIntValue("id"), 110105, "团结湖小区 5号楼2单元");
		// 精修证件照, 39 元
		order = Orders.book(5, address.getIntValue("id"), "10:00");
	}

	/** The pay screen as the order form opens it. */
	private ActivityOrderPay payScreen() {
		PayInfo payInfo = new PayInfo();
		payInfo.code = order.getString("code");
		// Both amounts are copied from the stored order, so the screen asks to pay what the server
		// holds.
		payInfo.total_amount = order.getIntValue("total_amount");
		payInfo.pay_amount = order.getIntValue("pay_amount");
		Price price = new Price();
		price.setId("5");
		price.setName("精修证件照");
		price.setPrice("39");
		price.setUnit("次");
		Address address = new Address();
		address.setFull(order.getString("address"));
		Bundle bundle = new Bundle();
		bundle.putSerializable("payInfo", payInfo);
		bundle.putSerializable("product_type", price);
		bundle.putInt("count", 1);
		bundle.putSerializable("address", address);
		bundle.putString("phone", "13800000000");
		bundle.putString("time_content_1", order.getString("arrive_date"));
		bundle.putString("time_content_2", order.getString("arrive_time"));
		bundle.putBoolean("isPay", true);
		ActivityOrderPay pay = Robolectric.buildActivity(ActivityOrderPay.class, new Intent().putExtra("bundle", bundle))
				.setup().get();
		// The balance is shown as ¥ followed by the integer, for example ¥100. Seeing it means the
		// screen has fetched the wallet.
		String balance = "¥" + me.getIntValue("wallet_available");
		assertTrue(Screens.waitFor(() -> balance.contentEquals(((TextView) pay.findViewById(R.id.order_pay_tv_balance)).getText())));
		return pay;
	}

	/** Clicks 立即支付 and types the password into the dialog. */
	private static void payWith(ActivityOrderPay pay, String password) {
		pay.findViewById(R.id.order_pay_btn_pay).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edt_pwd)).setText(password);
	}

	@Test
	public void theWalletPaysWithThePaymentPassword() {
		me.put("wallet_available", 100);
		me.put("wallet_password", "246810");
		ActivityOrderPay pay = payScreen();
		assertTrue(Screens.texts(pay.getWindow().getDecorView()).contains(order.getString("code")));

		payWith(pay, "246810");
		assertTrue(Screens.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
		assertEquals(BetSuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals("已经支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, order.getIntValue("state"));
		// The order's 39 comes out of the wallet: 100 − 39 = 61.
		assertEquals(61, me.getIntValue("wallet_available"));
		JSONObject log = Orders.store().find("wallet_logs", "user_id", me.getIntValue("id"));
		// The payment is logged as spending with a negative amount of −39.
		assertEquals(-39, log.getIntValue("amount"));
		assertEquals("spending", log.getString("type"));
	}

	@Test
	public void theOlderPayScreenPaysFromTheWalletToo() {
		me.put("wallet_available", 100);
		me.put("wallet_password", "246810");
		PayInfo payInfo = new PayInfo();
		payInfo.code = order.getString("code");
		// The older screen takes only the order code and the amount to pay.
		payInfo.pay_amount = order.getIntValue("pay_amount");
		RechargeActivity pay = Robolectric.buildActivity(RechargeActivity.class, new Intent().putExtra("payInfo", payInfo))
				.setup().get();
		// This screen shows the balance without the ¥ sign.
		assertTrue(Screens.waitFor(() -> "100".contentEquals(((TextView) pay.findViewById(R.id.tv_ye)).getText())));
		pay.findViewById(R.id.btn_zhifu).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edt_pwd)).setText("246810");
		assertTrue(Screens.waitFor(pay::isFinishing));
		assertEquals(BetSuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, order.getIntValue("state"));
		assertEquals(61, me.getIntValue("wallet_available"));
	}

	@Test
	public void whatIsMissingIsShownAndTheOrderStaysUnpaid() {
		// no payment password yet: the screen sends the user to set one
		ActivityOrderPay pay = payScreen();
		pay.findViewById(R.id.order_pay_btn_pay).performClick();
		// With no password stored, clicking pay shows this toast and opens the bank-card screen
		// instead of the password dialog.
		assertEquals("请设置安全支付密码", ShadowToast.getTextOfLatestToast());
		assertEquals(ActivityTianjiayinhangka.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

		me.put("wallet_password", "246810");
		me.put("wallet_available", 100);
		// A fresh pay screen is built, since the first one moved on to the bank-card screen.
		pay = payScreen();
		payWith(pay, "135790");
		// The wrong password gets the server's answer as a toast.
		assertTrue(Screens.waitFor(() -> "支付密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

		// no balance: the rest goes to Alipay on the older pay screen, and Alipay leaves it unpaid
		me.put("wallet_available", 0);
		ActivityOrderPay noBalance = payScreen();
		payWith(noBalance, "246810");
		assertTrue(Screens.waitFor(() -> shadowOf(noBalance).peekNextStartedActivity() != null));
		Intent rest = shadowOf(noBalance).getNextStartedActivity();
		// The intent carries the unpaid rest to the older screen, which the test builds from it.
		assertEquals(RechargeActivity.class.getName(), rest.getComponent().getClassName());
		RechargeActivity alipay = Robolectric.buildActivity(RechargeActivity.class, rest).setup().get();
		// A balance of 0 is shown as the plain digit.
		assertTrue(Screens.waitFor(() -> "0".contentEquals(((TextView) alipay.findViewById(R.id.tv_ye)).getText())));
		alipay.findViewById(R.id.btn_zhifu).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edt_pwd)).setText("246810");
		assertTrue(Screens.waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

		// The order stays in state 1 as booked, and the wallet is left at 0.
		assertEquals(1, order.getIntValue("state"));
		assertEquals(0, me.getIntValue("wallet_available"));
	}
}
