/*
 * Robolectric tests of reporting a service and a shop, run against a server started by Screens
 * with a logged-in user and stopped after each test. open builds the report screen and waits until
 * its four reasons load; pick clicks a reason row; lastReport reads the newest row of the store's
 * reports table. Each report is checked in the store and by the success screen the report screen
 * starts.
 */
package cn.weldatra.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ReportActivity;
import cn.weldatra.app.activity.ReportSuccessActivity;

/** Reporting a service or a shop: a reason from the list, words where the reason needs them. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		Screens.login("13811110004");
	}

	@After
	public void stop() {
		Screens.server.stop();
	}

	private static ReportActivity open(Intent intent) {
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		// The reasons load after the screen opens; four rows are needed before pick can click row
		// 3.
		assertTrue(Screens.waitFor(() -> report.lv_reason.getAdapter().getCount() == 4));
		return report;
	}

	private static void pick(ReportActivity report, int row) {
		// The adapter builds a view for the row, so the click reaches the listener with a row view
		// and its position.
		report.lv_reason.performItemClick(report.lv_reason.getAdapter().getView(row, null, report.lv_reason), row, row);
	}

	private static JSONObject lastReport() {
		int n = Screens.server.store().table("reports").size();
		// Null on an empty table, otherwise the row at n - 1, the one added last.
		return n == 0 ? null : Screens.server.store().table("reports").getJSONObject(n - 1);
	}

	@Test
	public void reportAServiceThenAShopThatNeedsWords() {
		ReportActivity service = open(new Intent().putExtra("product_id", 1));
		pick(service, 0);
		service.et_reasondescription.setText("图片不是本人");
		service.getRightButtontwo().performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
		// still returns it.
		assertTrue(Screens.waitFor(() -> shadowOf(service).peekNextStartedActivity() != null));
		// Reason row 0 is stored as type_id 1, and the target joins the kind and id, as in
		// product:1.
		assertEquals("product:1", lastReport().getString("target"));
		assertEquals(1, lastReport().getIntValue("type_id"));
		assertEquals("图片不是本人", lastReport().getString("description"));
		Intent done = shadowOf(service).getNextStartedActivity();
		assertEquals(ReportSuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(1, done.getIntExtra("product_id", -1));

		// "其他" needs words.
		ReportActivity shop = open(new Intent().putExtra("shop_id", 2));
		pick(shop, 3);
		shop.getRightButtontwo().performClick();
		assertTrue(Screens.waitFor(() -> "请输入举报的内容".equals(ShadowToast.getTextOfLatestToast())));
		// The missing words stop the report before it is sent: the table still holds only the
		// first report.
		assertEquals(1, Screens.server.store().table("reports").size());
		shop.et_reasondescription.setText("店铺电话打不通");
		shop.getRightButtontwo().performClick();
		assertTrue(Screens.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null));
		assertEquals(2, Screens.server.store().table("reports").size());
		assertEquals("shop:2", lastReport().getString("target"));
		// The success screen gets the shop's id, as it got product_id for the service.
		assertEquals(2, shadowOf(shop).getNextStartedActivity().getIntExtra("shop_id", -1));
	}
}
