/*
 * Robolectric tests of hot picks (名人堂), featured reviews and recently viewed services against a
 * server started by Screens before each test and stopped after it. The hot picks test reads both
 * the screen and the page it loads: it fetches the loaded URL over java.net and checks the HTML
 * the server returns. The recently viewed test signs in, opens two service pages in turn, then
 * checks the order of the viewed list and a visit count in the store.
 */
package cn.weldatra.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityFame;
import cn.weldatra.app.activity.ActivityRatingRecommend;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityServiceRecommend;
import cn.weldatra.app.activity.ActivityStoreDetail2;

/** Hot picks (名人堂), featured reviews and the services recently viewed. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	@Before
	public void start() throws Exception {
		Screens.startServer();
	}

	@After
	public void stop() {
		Screens.server.stop();
	}

	@Test
	public void hotPicksShowTheMostVisitedShop() throws Exception {
		ActivityFame fame = Robolectric.buildActivity(ActivityFame.class).setup().get();
		// The title is set once the most visited shop is known, so the test waits for it.
		assertTrue(Screens.waitFor(() -> "王师傅家政".equals(fame.getCenterTextView().getText().toString())));
		String page = shadowOf(fame.webView).getLastLoadedUrl();
		assertTrue(page, page.endsWith("/@m/fame?shop_id=1"));
		// The page is fetched directly and read whole as UTF-8, to check the server renders the
		// shop's service on it.
		try (InputStream in = new URL(page).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("挂式空调深度清洗"));
		}

		// The issues: one a shop, the latest first; picking one shows its page.
		fame.btn_to_review.performClick();
		ListView issues = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.to_review_list);
		// Three issues, the latest first: row 0 is 第3期 and row 2 is 第1期; each row's texts end with
		// a newline.
		assertEquals(3, issues.getAdapter().getCount());
		assertEquals("第3期 王师傅家政\n", Screens.texts(issues.getAdapter().getView(0, null, issues)));
		assertEquals("第1期 光影摄影工作室\n", Screens.texts(issues.getAdapter().getView(2, null, issues)));
		// Picking row 1 changes both the title and the loaded page to shop 2.
		issues.performItemClick(issues.getChildAt(1), 1, 1);
		assertEquals("李老师英语", fame.getCenterTextView().getText().toString());
		assertTrue(shadowOf(fame.webView).getLastLoadedUrl().endsWith("/@m/fame?shop_id=2"));

		fame.btn_ok.performClick();
		// The confirm button opens the shop on the page shown, with shop_id 2.
		Intent shop = shadowOf(fame).getNextStartedActivity();
		assertEquals(ActivityStoreDetail2.class.getName(), shop.getComponent().getClassName());
		assertEquals(2, shop.getIntExtra("shop_id", 0));
	}

	@Test
	public void featuredReviewsAndRecentlyViewed() throws Exception {
		ActivityRatingRecommend reviews = Robolectric.buildActivity(ActivityRatingRecommend.class).setup().get();
		// the newest good review with words first
		View list = reviews.getWindow().getDecorView();
		assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("孩子很喜欢李老师")));

		// Viewing history belongs to a signed-in user, so a different mobile logs in before the
		// service pages open.
		Screens.login("13811110003");
		for (int id : new int[] { 3, 5 }) {
			ActivityServiceDetail detail = Robolectric.buildActivity(ActivityServiceDetail.class,
					new Intent().putExtra("id", id)).setup().get();
			// The wait's result is not asserted; it only lets each page finish loading before the
			// next one opens.
			Screens.waitFor(() -> detail.findViewById(R.id.btn_enter).isEnabled());
		}
		ActivityServiceRecommend viewed = Robolectric.buildActivity(ActivityServiceRecommend.class).setup().get();
		assertTrue(Screens.waitFor(() -> Screens.texts(viewed.lv_service).contains("小学英语一对一辅导")));
		String seen = Screens.texts(viewed.lv_service);
		// indexOf >= 0 first keeps a missing name, at -1, from passing the less-than check; 精修证件照
		// must come before 小学英语一对一辅导.
		assertTrue(seen, seen.indexOf("精修证件照") >= 0 && seen.indexOf("精修证件照") < seen.indexOf("小学英语一对一辅导"));
		// count_visits of product 3 must be 121 after this test's visit.
		assertEquals(121, Screens.server.store().byId("products", 3).getIntValue("count_visits"));
	}
}
