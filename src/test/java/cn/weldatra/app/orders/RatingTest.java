/*
 * Drives the rating flow end to end under Robolectric against the server started in the setup. The
 * setup logs in, adds an address, books an order and sets its state to 4 so the detail screen
 * offers a rating. The test follows the intent the detail screen starts to the rating screen and
 * picks four stars, a tag and words there. It then checks the order's new state, the last row of
 * the ratings table, and the count on the user's own ratings screen.
 */
package cn.weldatra.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityOrderDetail;
import cn.weldatra.app.activity.ActivityRating;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.mine.ActivityPingjiadingdan;

/**
 * The customer rates a finished order from its detail with stars, a hot tag and
 * words; the rating is then among "my ratings".
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

	/**
	 * The booked order as returned by Orders.book. Setting its state in the setup and reading it
	 * after submit both rely on this object being the row the server reads and updates.
	 */
	private JSONObject order;

	@Before
	public void aFinishedOrder() throws Exception {
		Screens.startServer();
		Orders.serviceTel();
		Orders.login("13800001204");
		// The id is read from ActivityUserInfo.userId, so this lookup has to come after the login
		// above.
		JSONObject me = Orders.user(Integer.parseInt(ActivityUserInfo.userId));
		JSONObject address = Orders.address(me.getIntValue("id"), 310101, "外滩花园 1号");
		// 李老师's 小学英语一对一辅导; the shop has done it (its part: OrdersTest)
		order = Orders.book(3, address.getIntValue("id"), "11:00");
		// With state 4 the detail screen shows the order as awaiting a rating, which the test
		// checks before tapping the rating entry.
		order.put("state", 4);
	}

	@Test
	public void rateAnOrderWithStarsAndATag() {
		ActivityOrderDetail detail = Robolectric.buildActivity(ActivityOrderDetail.class,
				new Intent().putExtra("code", order.getString("code"))).setup().get();
		// The detail loads asynchronously, so the state label is polled rather than read once.
		assertTrue(Screens.waitFor(() -> "待评价".contentEquals(detail.tv_order_state.getText())));
		detail.tv_order_rating.performClick();
		Intent rate = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityPingjiadingdan.class.getName(), rate.getComponent().getClassName());
		// The -1 default makes a missing money extra fail instead of passing as zero.
		assertEquals(order.getIntValue("total_amount"), rate.getIntExtra("money", -1));

		ActivityPingjiadingdan rating = Robolectric.buildActivity(ActivityPingjiadingdan.class, rate).setup().get();
		// The tags arrive from the server, so the test waits for at least six before reading the
		// first one.
		assertTrue(Screens.waitFor(() -> rating.fl.getChildCount() >= 6));
		rating.findViewById(R.id.img_star_4).performClick();
		// a star alone is not enough: a tag or words too
		assertFalse(rating.btn_submit.isEnabled());
		CheckBox tag = (CheckBox) rating.fl.getChildAt(0).findViewById(R.id.cb_choose);
		assertEquals("准时守约", tag.getText().toString());
		tag.setChecked(true);
		rating.etInput.setText("老师讲得很清楚");
		assertTrue(rating.btn_submit.isEnabled());
		rating.btn_submit.performClick();
		assertTrue(Screens.waitFor(() -> "评价成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

		// Submitting moves the order from 4 to 5.
		assertEquals(5, order.getIntValue("state"));
		JSONArray ratings = Orders.store().table("ratings");
		// The newest rating is taken as the last row of the table.
		JSONObject row = ratings.getJSONObject(ratings.size() - 1);
		assertEquals(4, row.getIntValue("star"));
		assertEquals("准时守约", row.getJSONArray("tags").getJSONObject(0).getString("name"));
		assertEquals(2, row.getIntValue("shop_id"));

		ActivityRating mine = Robolectric.buildActivity(ActivityRating.class).setup().get();
		assertTrue(Screens.waitFor(() -> Screens.texts(mine.getWindow().getDecorView()).contains("老师讲得很清楚")));
		// The all tab's label carries the count of the user's ratings, here the single one just
		// made.
		assertEquals("全部(1)", mine.rb_all.getText().toString());
	}
}
