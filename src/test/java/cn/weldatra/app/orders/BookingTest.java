/*
 * Walks one booking from the service detail to the pay screen against the test server, then checks
 * a refused booking. signIn logs in a seeded user with coupons and adds a default address, which
 * the order form shows. Each screen is built from the intent the previous screen recorded, and
 * results go back through receiveResult, so the test does the platform's work of moving between
 * screens.
 */
package cn.weldatra.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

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
import cn.weldatra.app.activity.ActivityOrderSubmit;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.mine.ActivityQianbao2;
import cn.weldatra.app.model.CouponItem;

/**
 * Booking: the service detail's book button checks the service, the order form shows the
 * price, the default address and the coupons that fit; a time, a count and a coupon are chosen and
 * the order is submitted, which opens the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		// 陈光 (seeded, with coupons) books 李老师's 日语口语入门 (120 元, a 上门 service: type_id 1)
		Orders.login("13900000003");
		// User id 3 gets the address, so the order form has a default address to show.
		Orders.address(3, 110101, "和平里小区 2号楼301");
	}

	@Test
	public void bookAServiceWithACoupon() {
		ActivityServiceDetail detail = Robolectric.buildActivity(ActivityServiceDetail.class,
				new Intent().putExtra("id", 4)).setup().get();
		// The detail loads asynchronously. Waiting for the service name means the book button acts
		// on loaded data.
		Screens.waitFor(() -> Screens.texts(detail.getWindow().getDecorView()).contains("日语口语入门"));
		detail.findViewById(R.id.btn_buy).performClick();
		// The book check asks the server first, so the form's intent appears only later.
		Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent form = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityOrderSubmit.class.getName(), form.getComponent().getClassName());

		ActivityOrderSubmit submit = Robolectric.buildActivity(ActivityOrderSubmit.class, form).setup().get();
		// For a count of 1, the form shows the service's price of 120 once it has loaded.
		assertTrue(Screens.waitFor(() -> "¥120".contentEquals(submit.tv_price_sum.getText())));
		assertEquals("北京市东城区和平里小区 2号楼301", submit.tv_add_content.getText().toString());
		// 8折 (from 100) fits one unit; 满30减10 too; the expired one doesn't
		assertEquals("您有2张优惠券可用", submit.tv_coupons.getText().toString());

		submit.tv_coupons.performClick();
		Intent coupons = shadowOf(submit).getNextStartedActivity();
		assertEquals(ActivityQianbao2.class.getName(), coupons.getComponent().getClassName());
		ActivityQianbao2 picker = Robolectric.buildActivity(ActivityQianbao2.class, coupons).setup().get();
		Screens.waitFor(() -> Screens.texts(picker.getWindow().getDecorView()).contains("全场服务8折"));
		android.widget.ListView list = picker.mRefreshListView;
		int row = list.getHeaderViewsCount();
		// Rows are ItemQianbao2 items. The scan starts past the headers and stops at the first
		// coupon whose discount is 8.
		while (((cn.weldatra.app.model.user.ItemQianbao2) list.getAdapter().getItem(row)).getCoupontItem().getDiscount() != 8) {
			row++;
		}
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		CouponItem coupon = (CouponItem) shadowOf(picker).getResultIntent().getSerializableExtra("coupon");
		assertEquals(8, coupon.getDiscount());
		// Hands the picker's result to the form's onActivityResult, which then shows the coupon's
		// label.
		shadowOf(submit).receiveResult(coupons, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("8折", submit.tv_coupons.getText().toString());

		submit.img_add.performClick();
		// img_add raises the count to 2, so the total is 2 × 120 = 240.
		assertEquals("¥240", submit.tv_price_sum.getText().toString());
		submit.layout_time.performClick();
		AlertDialog times = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the time dialog without changing it accepts its preset time.
		times.findViewById(R.id.btn_submit).performClick();
		assertTrue(submit.tv_time_content.getText().length() > 0);

		submit.btn_submit.performClick();
		assertTrue(Screens.waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null));
		Intent pay = shadowOf(submit).getNextStartedActivity();
		assertEquals(ActivityOrderPay.class.getName(), pay.getComponent().getClassName());

		JSONObject order = Orders.last();
		assertNotNull(order);
		assertEquals(4, order.getIntValue("product_id"));
		assertEquals(2, order.getIntValue("count"));
		assertEquals(240, order.getIntValue("total_amount"));
		// The 8折 coupon applies to the whole total: 240 × 0.8 = 192.
		assertEquals(192, order.getIntValue("pay_amount"));
		assertEquals(1, order.getIntValue("state"));
		// Submitting also changes the store's coupon 2, which must now have state 2.
		assertEquals(2, Screens.server.store().byId("coupons", 2).getIntValue("state"));
		// The pay intent carries a PayInfo inside its "bundle" extra, and its code must match the
		// stored order.
		assertEquals(order.getString("code"), ((cn.weldatra.app.model.PayInfo) pay.getBundleExtra("bundle")
				.getSerializable("payInfo")).code);
	}

	/** The check refuses one's own service; the toast shows the server's message. */
	@Test
	public void ownServiceCannotBeBooked() {
		ActivityServiceDetail detail = Robolectric.buildActivity(ActivityServiceDetail.class,
				new Intent().putExtra("id", 5)).setup().get();
		Screens.waitFor(() -> Screens.texts(detail.getWindow().getDecorView()).contains("精修证件照"));
		detail.findViewById(R.id.btn_buy).performClick();
		// The toast appears after the server answers the check. No started activity means the form
		// never opened.
		Screens.waitFor(() -> "不能预约自己的服务".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("不能预约自己的服务", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}
}
