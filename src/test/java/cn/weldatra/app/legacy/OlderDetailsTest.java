/*
 * Each test starts the local server, signs in a seeded phone number, builds one of the older
 * detail activities with Robolectric around an intent carrying service id 1 (or shop_id "1"), and
 * waits for rendered text before asserting on it. The shown helper flattens all the text in an
 * activity's window, so checks match substrings anywhere on the screen. Rows written straight into
 * the server's store are inserted while holding the store's monitor, and before the screen that
 * reads them is built, so its first load can see them. The server is stopped after each test, and
 * the next test starts its own.
 */
package cn.weldatra.app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityServiceDetail2;
import cn.weldatra.app.activity.ActivityShopDetail;
import cn.weldatra.app.activity.ChaxunResultDetail;
import cn.weldatra.app.activity.ChaxunResultDetail2;
import cn.weldatra.app.activity.PhotoScaleActivity;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.model.Style;
import server.Store;

/**
 * The older service details (ActivityServiceDetail2 and ChaxunResultDetail2, v1 API) and the provider page
 * (ActivityShopDetail), which nothing opens: the seeded provider's service with its photos and orders, and the provider's work history.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderDetailsTest {

	@Before
	public void start() throws Exception {
		// The server is started before signing in, the same order every setup in these tests
		// keeps.
		Screens.startServer();
		Screens.login("13812340005");
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	/**
	 * Reads the whole window's view tree through Screens.texts, so an assertion matches text
	 * wherever it sits on the screen rather than in one named view.
	 */
	private static String shown(Activity screen) {
		return Screens.texts(screen.getWindow().getDecorView());
	}

	@Test
	public void theServiceAndItsProvidersPageShowWhatTheProviderHas() {
		Intent service = new Intent();
		service.putExtra("id", 1);
		ActivityServiceDetail2 detail = Robolectric.buildActivity(ActivityServiceDetail2.class, service).setup().get();
		// Waiting on the order count first means the later plain contains checks read a screen
		// that has already been filled.
		assertTrue(Screens.waitFor(() -> shown(detail).contains("订单数：42")));
		assertTrue(shown(detail).contains("王师傅"));
		assertTrue(shown(detail).contains("1/2"));
		// The same intent, with int id 1, drives the older booking screen, which shows the
		// service's price.
		ChaxunResultDetail2 booking = Robolectric.buildActivity(ChaxunResultDetail2.class, service).setup().get();
		assertTrue(Screens.waitFor(() -> shown(booking).contains("45.00")));
		assertTrue(shown(booking).contains("立即预约"));
		// a count typed before a package is chosen goes back to 1
		booking.findViewById(R.id.btn_yy).performClick();
		// The count field lives in the popup window that the booking button opened, so it is found
		// through the application's latest popup rather than the activity's own views.
		EditText count = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.edt_count);
		count.setText("3");
		// The field is read back with no wait, so the test expects it to be reset during setText
		// itself.
		assertEquals("1", count.getText().toString());
		// The provider page is built from the same id 1 intent and must show both the services
		// label and the provider's name.
		ChaxunResultDetail provider = Robolectric.buildActivity(ChaxunResultDetail.class, service).setup().get();
		assertTrue(Screens.waitFor(() -> shown(provider).contains("服务：") && shown(provider).contains("王师傅")));

		// A resume row for user 1 gives the shop page a work history to show; it is inserted
		// before the page is built.
		Store store = Screens.server.store();
		JSONObject resume = new JSONObject();
		resume.put("user_id", 1);
		resume.put("date_from", "2015-03");
		resume.put("date_to", "2020-12");
		resume.put("organization", "安心家政公司");
		resume.put("position", "保洁主管");
		synchronized (store) {
			store.insert("resumes", resume);
		}
		Intent shop = new Intent();
		// Unlike the int id used above, shop_id goes in as the String "1".
		shop.putExtra("shop_id", "1");
		ActivityShopDetail page = Robolectric.buildActivity(ActivityShopDetail.class, shop).setup().get();
		// The organization comes from the resume row just inserted, and the shop name from the
		// seeded data.
		assertTrue(Screens.waitFor(() -> shown(page).contains("安心家政公司")));
		assertTrue(shown(page).contains("王师傅家政"));
	}

	@Test
	public void aStylePhotoTappedOnTheServiceOpensTheProvidersPhotos() {
		Intent service = new Intent();
		service.putExtra("id", 1);
		ActivityServiceDetail2 detail = Robolectric.buildActivity(ActivityServiceDetail2.class, service).setup().get();
		assertTrue(Screens.waitFor(() -> shown(detail).contains("订单数：42")));
		ListView list = (ListView) detail.findViewById(R.id.lv_service);
		// Adapter position 1 is the row that holds the rb_style button; its view is built fresh
		// from the adapter and the button is clicked on it.
		list.getAdapter().getView(1, null, list).findViewById(R.id.rb_style).performClick();
		// The first data row sits right after the header views, so its index equals the header
		// count.
		int row = list.getHeaderViewsCount();
		// The wait ends only when that row holds a Style, which shows the list has switched to the
		// style items.
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() > row && list.getAdapter().getItem(row) instanceof Style));
		list.getAdapter().getView(row, null, list).findViewById(R.id.layout_1).performClick();
		Intent photos = shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoScaleActivity.class.getName(), photos.getComponent().getClassName());
		// Three photo URLs are handed over as a String array, with position 0 for the first photo
		// of the tapped row.
		assertEquals(3, photos.getStringArrayExtra("imgUrls").length);
		assertEquals(0, photos.getIntExtra("position", -1));
	}

	@Test
	public void theBadRatingsTabCountsOnlyBadRatings() {
		// A two-star rating by user 2 on product 1 of shop 1, inserted before the screen is built;
		// the test expects the bad tab to count exactly this one.
		JSONObject rating = new JSONObject();
		rating.put("user_id", 2);
		rating.put("product_id", 1);
		rating.put("shop_id", 1);
		rating.put("star", 2);
		rating.put("description", "地面还是有水渍");
		rating.put("created_at", 1701000000);
		Store store = Screens.server.store();
		synchronized (store) {
			store.insert("ratings", rating);
		}
		Intent service = new Intent();
		service.putExtra("id", 1);
		ActivityServiceDetail2 detail = Robolectric.buildActivity(ActivityServiceDetail2.class, service).setup().get();
		assertTrue(Screens.waitFor(() -> shown(detail).contains("订单数：42")));
		RadioButton bad = (RadioButton) detail.findViewById(R.id.rb_bad);
		// Checking the tab starts its load, and the count is carried by the label itself, so the
		// wait is on the label text.
		bad.setChecked(true);
		assertTrue(Screens.waitFor(() -> "不满意(1)".equals(bad.getText().toString())));
	}

	/** The first service the services tab lists, or null before it lists one. */
	private static String firstService(ListView list) {
		// Items past the header views are the data rows; when there are none, or the first one is
		// not a ServiceOther, the result is null and the caller's condition stays false.
		int row = list.getHeaderViewsCount();
		Object item = list.getAdapter().getCount() > row ? list.getAdapter().getItem(row) : null;
		return item instanceof ServiceOther ? ((ServiceOther) item).getDetail_1().getName() : null;
	}

	@Test
	public void aNewServiceOfAnotherShopListsThatShopsServices() {
		// The controller is kept so that a new intent can later be delivered to the same running
		// activity.
		ActivityController<ActivityServiceDetail2> controller = Robolectric.buildActivity(ActivityServiceDetail2.class,
				new Intent().putExtra("id", 1)).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.lv_service);
		// 王师傅家政's other service, then, for 日语口语入门 of 李老师英语, that shop's other one
		assertTrue(Screens.waitFor(() -> "挂式空调深度清洗".equals(firstService(list))));
		// newIntent gives id 4 to the activity already running, and the list found before is
		// reused, so the check shows that the screen reloads that same list for the new service's
		// shop.
		controller.newIntent(new Intent().putExtra("id", 4));
		assertTrue(Screens.waitFor(() -> "小学英语一对一辅导".equals(firstService(list))));
	}
}
