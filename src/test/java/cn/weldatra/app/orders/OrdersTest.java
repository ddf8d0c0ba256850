/*
 * Tests the customer's and the shop's order lists and the order detail. bookAnOrder signs in a
 * user, adds an address and books service 5 through the server, so each test starts with one
 * unpaid order. order is the store's live row, so state changes made through the app show in it
 * directly. orders(shop) opens the list in either mode and waits for rows. The shop test pays
 * through the server, moves the booked date into the past, then signs in as the shop's owner.
 */
package cn.weldatra.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityOrderDetail;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.mine.BetRecordActivity;

/**
 * My orders (cancel an unpaid one) and the shop's orders (take a paid one, finish it in
 * the order detail once its time has come).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private JSONObject customer;
	private JSONObject order;

	@Before
	public void bookAnOrder() throws Exception {
		Screens.startServer();
		// Stores the service number the app expects to have been set at start.
		Orders.serviceTel();
		Orders.login("13800001203");
		customer = Orders.user(Integer.parseInt(ActivityUserInfo.userId));
		JSONObject address = Orders.address(customer.getIntValue("id"), 110108, "中关村小区 8号楼");
		// 精修证件照 of 陈光's 光影摄影工作室, 39 元
		order = Orders.book(5, address.getIntValue("id"), "15:00");
	}

	private static BetRecordActivity orders(boolean shop) {
		BetRecordActivity screen = Robolectric.buildActivity(BetRecordActivity.class,
				new Intent().putExtra("isShop", shop)).setup().get();
		// Waits until the list has at least one order row, so firstRow never renders a header or
		// footer.
		assertTrue(Screens.waitFor(() -> rows(screen) > 0));
		return screen;
	}

	/** The orders the list holds (without its header and footer). */
	private static int rows(BetRecordActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// For example, one order with one header and one footer gives 3 − 1 − 1 = 1.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row of the first order as the list shows it. */
	private static View firstRow(BetRecordActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void cancelAnUnpaidOrderFromMyOrders() {
		BetRecordActivity mine = orders(false);
		View row = firstRow(mine);
		String shown = Screens.texts(row);
		// shown is the assertion message, so a failure prints the row's text.
		assertTrue(shown, shown.contains("待支付") && shown.contains(order.getString("code")) && shown.contains("光影摄影工作室"));

		row.findViewById(R.id.tv_qxdd).performClick();
		// Cancelling asks for confirmation, and this confirms it.
		mine.getButtonRightOK().performClick();
		assertTrue(Screens.waitFor(() -> "该订单已取消！".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		// A cancelled order has state 0 and drops out of the list, which leaves it empty.
		assertEquals(0, order.getIntValue("state"));
		assertEquals(0, rows(mine));
	}

	@Test
	public void cancellingWithTheServerOutOfReachSaysSoAndClosesTheProgress() {
		BetRecordActivity mine = orders(false);
		View row = firstRow(mine);
		// With the server stopped, the cancel request can't connect. The test checks the progress
		// dialog still closes and the toast reports the failure.
		Screens.server.stop();
		row.findViewById(R.id.tv_qxdd).performClick();
		mine.getButtonRightOK().performClick();
		assertTrue("the progress dialog stays open", Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theShopTakesAndFinishesAPaidOrder() throws Exception {
		// A balance of 50 covers the 39 元 order. The password is written straight into the
		// customer's store row.
		customer.put("wallet_available", 50);
		customer.put("wallet_password", "112233");
		// Posts with the token of the customer, who is still signed in.
		assertEquals(200, Orders.post("/orders/pay", "code", order.getString("code"), "wallet_money", "39",
				"wallet_password", "112233").getIntValue("code"));
		// Moving the booked date into the past lets the shop finish the order.
		Orders.due(order);

		Orders.login("13900000003");
		// After the login above, user 3 is read as the owner whose payout is checked.
		JSONObject owner = Orders.user(3);
		// The balance before finishing, to compare with after the order is confirmed.
		int before = owner.getIntValue("wallet_available");
		BetRecordActivity shop = orders(true);
		View row = firstRow(shop);
		assertTrue(Screens.texts(row).contains(order.getString("code")));
		// For this paid order whose date has come, the shop row's button reads 完成服务.
		assertEquals("完成服务", ((TextView) row.findViewById(R.id.tv_jiedan)).getText().toString());
		row.findViewById(R.id.tv_jiedan).performClick();
		shop.getDialogRightBtn().performClick();
		// The shop's confirmation moves the order to state 3.
		assertTrue(Screens.waitFor(() -> order.getIntValue("state") == 3));

		ActivityOrderDetail detail = Robolectric.buildActivity(ActivityOrderDetail.class,
				new Intent().putExtra("code", order.getString("code"))).setup().get();
		// For state 3, the detail shows 已接单 and a 确认完成 button.
		assertTrue(Screens.waitFor(() -> "已接单".contentEquals(detail.tv_order_state.getText())));
		assertEquals("确认完成", detail.tv_wait_service03.getText().toString());
		assertEquals("订单号：" + order.getString("code"), detail.tv_order_code.getText().toString());
		detail.tv_wait_service03.performClick();
		detail.getDialogRightBtn().performClick();
		assertTrue(Screens.waitFor(() -> "确认成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		assertEquals(4, order.getIntValue("state"));
		// Confirming sets state 4 and adds the order's 39 to the owner's wallet.
		assertEquals(before + 39, owner.getIntValue("wallet_available"));
		// leaving the shop's orders clears their static shop flag
		shop.finish();
	}
}
