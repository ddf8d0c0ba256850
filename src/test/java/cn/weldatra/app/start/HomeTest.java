/*
 * Robolectric tests of the home screen, Shouye2, and of city choice, run against the local server.
 * Before each test, setUp clears the static login, city and progress fields so that every home
 * screen resolves its location afresh. The tests edit the server's catalog between loads to show
 * which data is re-fetched, kept, or cached. Examples are a broadcast that triggers a reload, and
 * ad cache files backdated past a day. items, categories and ads count what is actually shown in a
 * list, on the pager's attached pages, or among the ad dots.
 */
package cn.weldatra.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityChooseCity;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.Shouye2;
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.util.App;

/**
 * The home feed at this machine's location (the Baidu stand-in's setting: Beijing): contents,
 * events, nearby services first, the shop state; then choosing another city.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		Screens.startServer();
		ActivityUserInfo.setLogin(false);
		ActivityUserInfo.token = "";
		Constants.address_id = null;
		Constants.address_name = null;
		// This progress field is static, so it is nulled to make the located city and the progress
		// start fresh in every test.
		BaseInfo.application_progress = null;
	}

	/**
	 * Counts data rows only, and returns 0 while no adapter is set. For example, an adapter count
	 * of 8 with one header and one footer gives 6.
	 */
	private static int items(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void homeShowsTheFeedOfTheLocatedCity() throws Exception {
		Screens.login("13900000001"); // the owner of a seeded shop
		Shouye2 home = Robolectric.buildActivity(Shouye2.class).setup().get();
		ListView services = (ListView) home.findViewById(R.id.lv_service);
		// bt_01 is the open-a-shop button, and it is hidden for a user who already owns a shop.
		View startShop = home.findViewById(R.id.bt_01);
		// All three conditions are polled together, because location, the service list and the
		// shop state each arrive separately.
		assertTrue(Screens.waitFor(() -> "110100".equals(Constants.address_id) && items(services) == 6
				&& startShop.getVisibility() == View.GONE));
		assertEquals("北京市", Constants.address_name);
		assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
		// nearest first
		ServiceDetail first = (ServiceDetail) services.getItemAtPosition(services.getHeaderViewsCount());
		assertEquals("精修证件照", first.getName());
		// Every text on screen is joined into one string, which also serves as the failure
		// message.
		String shown = Screens.texts(home.getWindow().getDecorView());
		assertTrue(shown, shown.contains("保洁清洗") && shown.contains("一位保洁师傅的十年")
				&& shown.contains("春季大扫除") && shown.contains("发布了新服务"));
	}

	@Test
	public void homeWithoutCategoriesStillShowsTheRestOfTheIndex() {
		// Both category keys are removed, so the index response arrives without them.
		Screens.server.store().catalog.object("contents").remove("index_categories");
		Screens.server.store().catalog.object("contents").remove("more_category");
		Shouye2 home = Robolectric.buildActivity(Shouye2.class).setup().get();
		TextView story = (TextView) home.findViewById(R.id.tv_story_name);
		assertTrue(Screens.waitFor(() -> "一位保洁师傅的十年".equals(story.getText().toString())));
		// The pager is empty while the story, which comes from the same response, is still shown.
		assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	/** The categories on the pager's pages. */
	private static int categories(ViewPager pager) {
		// Only pages the pager currently has as children are counted, and the GridView sizes on
		// them are added up.
		int count = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			count += ((GridView) pager.getChildAt(i).findViewById(R.id.gv_type)).getAdapter().getCount();
		}
		return count;
	}

	@Test
	public void homeTicksItsEventsFromTheFirstOpen() {
		Shouye2 home = Robolectric.buildActivity(Shouye2.class).setup().get();
		ListView events = (ListView) home.findViewById(R.id.lv_events);
		assertTrue(Screens.waitFor(() -> events.getAdapter().getCount() == 2));
		// five seconds on, the ticker drops the event shown first
		assertTrue(Screens.waitFor(() -> events.getAdapter().getCount() == 1));
	}

	@Test
	public void homeShowsTheCategoriesAndTopicsOfItsLastLoad() {
		Shouye2 home = Robolectric.buildActivity(Shouye2.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		// Nine categories are spread across the pager's pages.
		assertTrue(Screens.waitFor(() -> categories(pager) == 9));
		GridView topics = (GridView) home.findViewById(R.id.topic_grid_view);
		assertEquals(3, topics.getAdapter().getCount());
		// The store is changed after the first load. The screen keeps its old data until it loads
		// again.
		Screens.server.store().catalog.object("contents").getJSONArray("index_categories").remove(0);
		Screens.server.store().catalog.object("contents").getJSONArray("topics").remove(0);
		// the network comes back, and the home loads anew
		home.sendBroadcast(new Intent(Shouye2.CONNECTIVITY_CHANGE_ACTION));
		// After the reload, each count has dropped by one, from 9 to 8 and from 3 to 2.
		assertTrue(Screens.waitFor(() -> categories(pager) == 8 && topics.getAdapter().getCount() == 2));
	}

	/** The ads' dots on the home screen, one an ad. */
	private static int ads(Shouye2 home) {
		// ovalLayout may be missing when no ads are shown, and that case counts as 0.
		View dots = home.findViewById(R.id.ovalLayout);
		return dots == null ? 0 : ((ViewGroup) dots).getChildCount();
	}

	@Test
	public void theAdsAreKeptADayThenFetchedAnew() {
		Constants.address_id = "110100"; // the city found before, which the ads are asked for
		Shouye2 home = Robolectric.buildActivity(Shouye2.class).setup().get();
		assertTrue(Screens.waitFor(() -> ads(home) == 4));
		// With one ad removed, a second home screen still shows 4, so the ads came from the local
		// cache and not from the server.
		Screens.server.store().catalog.object("contents").getJSONArray("ads").remove(3);
		Shouye2 again = Robolectric.buildActivity(Shouye2.class).setup().get();
		assertTrue(Screens.waitFor(() -> ads(again) == 4));

		// a day and a minute later
		for (File cached : new File(App.defaultApp().getDocumentPath("/Cache/Data/")).listFiles()) {
			// (86400 + 60) * 1000 = 86,460,000 ms is subtracted from each cache file's
			// modification time. This makes the files older than a day.
			cached.setLastModified(System.currentTimeMillis() - (86400 + 60) * 1000L);
		}
		Shouye2 dayLater = Robolectric.buildActivity(Shouye2.class).setup().get();
		// The wait's result is ignored. The assertion that follows reports the actual count if it
		// never reached 3.
		Screens.waitFor(() -> ads(dayLater) == 3);
		assertEquals(3, ads(dayLater));
	}

	@Test
	public void chooseCityFromTheOpenCities() {
		Shouye2 home = Robolectric.buildActivity(Shouye2.class).setup().get();
		// The left title button opens the city chooser for a result.
		home.getLeftButton().performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ActivityChooseCity.class.getName(), forResult.intent.getComponent().getClassName());

		ActivityChooseCity choose = Robolectric.buildActivity(ActivityChooseCity.class, forResult.intent).setup().get();
		ListView cities = (ListView) choose.findViewById(R.id.lv_city);
		// The 9 rows are 4 letter headings plus 5 open cities.
		assertTrue(Screens.waitFor(() -> items(cities) == 9));
		TextView located = (TextView) choose.findViewById(R.id.tv_city_gps);
		assertEquals("北京市", located.getText().toString());
		GridView hot = (GridView) choose.findViewById(R.id.gv_city);
		assertEquals(3, hot.getAdapter().getCount());
		// letters, then the open cities under them (宁波 is not open)
		StringBuilder list = new StringBuilder();
		for (int i = cities.getHeaderViewsCount(); i < cities.getHeaderViewsCount() + items(cities); i++) {
			Object item = cities.getItemAtPosition(i);
			// Letter rows are not Address objects, so they are appended through toString().
			list.append(item instanceof Address ? ((Address) item).getName() : item).append(' ');
		}
		assertEquals("B 北京市 G 广州市 H 杭州市 S 上海市 深圳市 ", list.toString());

		// The rows run B(0), 北京市(1), G(2), 广州市(3), H(4), 杭州市(5), S(6), 上海市(7), so offset 7 is 上海市.
		int shanghai = cities.getHeaderViewsCount() + 7;
		cities.performItemClick(null, shanghai, shanghai);
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		Intent result = shadowOf(choose).getResultIntent();
		assertEquals("310100", ((Address) result.getSerializableExtra("address")).getId());

		// The result is delivered back to the home screen, which then updates its city label and
		// Constants.address_id.
		shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, result);
		assertEquals("上海市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("310100", Constants.address_id);
	}
}
