/*
 * Seeds ratings straight into the server's store for the signed-in user, builds the older rating
 * screens, and checks each tab's count label and the rating texts shown. The rate helper takes the
 * shop, product, star count and words, and always writes the same created_at; tab checks a radio
 * button so that the screen loads that tab. Counts are read from the button labels, so each tab's
 * checks first wait on its label and then on the texts. After each wait, assertFalse checks that
 * the other tab's ratings are gone, so a tab's list has to replace the last one rather than add to
 * it.
 */
package cn.weldatra.app.legacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.GukepingjiaActivity;
import cn.weldatra.app.activity.WodepingjiaActivity;
import server.Store;

/**
 * The older rating lists, which nothing opens: the customer ratings of a shop (GukepingjiaActivity, as
 * ChaxunResultDetail opens it: /ratings/shop, /good, /bad) and the ratings the user gave
 * (WodepingjiaActivity: /ratings/fromMe, /good, /bad), each with its all / good / bad tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderRatingsTest {

	@Before
	public void start() throws Exception {
		Screens.startServer();
		Screens.login("13812340006");
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	private static String shown(Activity screen) {
		return Screens.texts(screen.getWindow().getDecorView());
	}

	/** A rating of the signed-in user on a service of the shop. */
	private static void rate(int shopId, int productId, int star, String words) {
		Store store = Screens.server.store();
		JSONObject rating = new JSONObject();
		// The signed-in id is read from ActivityUserInfo.userId at call time, so the helper is
		// called inside tests, after setup has signed in.
		rating.put("user_id", Integer.parseInt(ActivityUserInfo.userId));
		rating.put("product_id", productId);
		rating.put("shop_id", shopId);
		rating.put("star", star);
		rating.put("description", words);
		// Every rating gets this same created_at, so none of the checks depend on their order.
		rating.put("created_at", 1701000000);
		synchronized (store) {
			store.insert("ratings", rating);
		}
	}

	private static void tab(Activity screen, int id) {
		((RadioButton) screen.findViewById(id)).setChecked(true);
	}

	@Test
	public void theShopsCustomerRatingsSplitIntoGoodAndBad() {
		// A two-star rating of product 2 on shop 1; with shop 1's seeded ratings the all tab reads
		// 3, and this is the only one the bad tab counts.
		rate(1, 2, 2, "空调洗完还在滴水");
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("shop_id", "1");
		GukepingjiaActivity screen = Robolectric.buildActivity(GukepingjiaActivity.class, intent).setup().get();
		// contentEquals is used because getText returns a CharSequence, not a String.
		assertTrue(Screens.waitFor(() -> "全部(3)".contentEquals(screen.rb_all.getText())));
		assertTrue(Screens.waitFor(() -> shown(screen).contains("就是来得稍晚了一点")));
		assertTrue(shown(screen).contains("空调洗完还在滴水"));
		// Each rating shows the full category path of the rated service.
		assertTrue(shown(screen).contains("家政服务-家电维修-空调清洗-挂式空调深度清洗"));

		tab(screen, R.id.rb_bad);
		assertTrue(Screens.waitFor(() -> "不满意(1)".contentEquals(screen.rb_bad.getText())));
		assertTrue(Screens.waitFor(() -> shown(screen).contains("空调洗完还在滴水")));
		assertFalse(shown(screen).contains("就是来得稍晚了一点"));

		tab(screen, R.id.rb_good);
		assertTrue(Screens.waitFor(() -> "满意(2)".contentEquals(screen.rb_good.getText())));
		assertTrue(Screens.waitFor(() -> shown(screen).contains("就是来得稍晚了一点")));
		assertFalse(shown(screen).contains("空调洗完还在滴水"));
	}

	@Test
	public void myRatingsSplitIntoGoodAndBad() {
		// A five-star rating on shop 1 and a one-star rating on shop 2; these two are all the all
		// tab counts.
		rate(1, 1, 5, "擦得很干净");
		rate(2, 3, 1, "老师没有按时上课");
		WodepingjiaActivity screen = Robolectric.buildActivity(WodepingjiaActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> shown(screen).contains("全部(2)")));
		assertTrue(Screens.waitFor(() -> shown(screen).contains("擦得很干净") && shown(screen).contains("老师没有按时上课")));
		assertTrue(shown(screen).contains("李老师英语"));
		// The shop 2 rating brings that shop's name and its category line onto the screen.
		assertTrue(shown(screen).contains("教育培训、语言学习、英语家教 - 商家上门"));

		tab(screen, R.id.rb_bad);
		assertTrue(Screens.waitFor(() -> shown(screen).contains("不满意(1)")));
		assertTrue(Screens.waitFor(() -> shown(screen).contains("老师没有按时上课")));
		assertFalse(shown(screen).contains("擦得很干净"));
	}
}
