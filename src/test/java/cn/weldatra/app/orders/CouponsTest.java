/*
 * Opens the coupon list in the mode that qiaobaoType 1 selects, for a seeded user, and checks that
 * its text holds a rule, a validity range, the unused and expired states and a discount label.
 * Screens.texts gathers the text of the whole window, so the checks don't depend on which row
 * shows what.
 */
package cn.weldatra.app.orders;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.mine.ActivityQianbao2;

/** My coupons, as the Mine tab's 优惠券 row opens them: each with its rule, dates and state. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		// 陈光 has the seeded coupons
		Orders.login("13900000003");
	}

	@Test
	public void myCouponsShowTheirRulesAndStates() {
		ActivityQianbao2 coupons = Robolectric.buildActivity(ActivityQianbao2.class,
				new Intent().putExtra("qiaobaoType", 1)).setup().get();
		// The list loads from the server, so waiting for one known title means the rows are
		// rendered before the text is read.
		assertTrue(Screens.waitFor(() -> Screens.texts(coupons.getWindow().getDecorView()).contains("全场服务8折")));
		String shown = Screens.texts(coupons.getWindow().getDecorView());
		// shown is passed as the assertion message, so a failure prints all of the screen's text.
		assertTrue(shown, shown.contains("消费满 30 元可用") && shown.contains("有效期：2026-01-01至2030-12-31"));
		assertTrue(shown, shown.contains("未使用") && shown.contains("已过期") && shown.contains("8折"));
	}
}
