/*
 * Drives the search screen under Robolectric against a local test server that is started before
 * and stopped after each test. The first test follows one query from the hot keywords through
 * typed suggestions and the results grid to a detail screen launch. It then runs a second query
 * for a shop name and opens a new screen instance to check that both queries were remembered,
 * newest first. The second test signs a user in and searches for something with no match. It
 * follows the error button to the feedback screen and checks the stored feedback row and the
 * confirmation dialog.
 */
package cn.weldatra.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivitySearch;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityServiceListMore;

/**
 * Searching services and shops: hot keywords, suggestions while typing, the results, the history kept in the
 * app's file, and telling what was not found.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void start() throws Exception {
		Screens.startServer();
	}

	@After
	public void stop() {
		Screens.server.stop();
	}

	@Test
	public void searchSuggestsFindsAndRemembers() {
		ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
		// Hot keywords load asynchronously, so the grid is polled until all six arrive before its
		// texts are read.
		Screens.waitFor(() -> search.gv_tuijian.getAdapter().getCount() == 6);
		assertTrue(Screens.texts(search.gv_tuijian).contains("保洁"));

		// The user taps the field and types (Robolectric's activity keeps its own current focus).
		shadowOf(search).setCurrentFocus(search.etInput);
		search.etInput.setText("保洁");
		// The suggestion list has no adapter until the typed text produces one, so the wait checks
		// for the adapter rather than a count.
		assertTrue(Screens.waitFor(() -> search.lv_search_about.getAdapter() != null));
		assertTrue(Screens.texts(search.lv_search_about).contains("日常保洁 2小时起"));

		search.tv_search.performClick();
		Screens.waitFor(() -> search.gv_service.getAdapter().getCount() > 0);
		// Exactly one service matches the keyword, and it is the same entry that was offered as a
		// suggestion.
		assertEquals(1, search.gv_service.getAdapter().getCount());
		assertTrue(Screens.texts(search.gv_service).contains("日常保洁 2小时起"));
		search.gv_service.performItemClick(search.gv_service, 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(ActivityServiceDetail.class.getName(), detail.getComponent().getClassName());
		// The detail screen must receive the matched service's id, which is 1 in the server's
		// data.
		assertEquals(1, detail.getIntExtra("id", -1));

		// A shop found by its name; the next visit lists both searches, the latest first.
		search.iv_clean.performClick();
		// The field was cleared first, so the second query is only the shop name.
		search.etInput.setText("光影");
		search.tv_search.performClick();
		Screens.waitFor(() -> search.lv_shop_search.getAdapter().getCount() > 0);
		assertTrue(Screens.texts(search.lv_shop_search).contains("光影摄影工作室"));
		// A second activity instance has to load the history itself rather than reuse the first
		// instance's list.
		ActivitySearch again = Robolectric.buildActivity(ActivitySearch.class).setup().get();
		assertEquals(2, again.lv_search_history.getAdapter().getCount());
		assertEquals("光影", again.lv_search_history.getAdapter().getItem(0));
		assertEquals("保洁", again.lv_search_history.getAdapter().getItem(1));
	}

	@Test
	public void nothingFoundIsToldToUs() throws Exception {
		Screens.login("13811110001");
		ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
		shadowOf(search).setCurrentFocus(search.etInput);
		search.etInput.setText("月球旅行");
		search.tv_search.performClick();
		// The recommendation panel being hidden marks the end of the search; only after that is
		// the empty result count meaningful.
		Screens.waitFor(() -> search.rl_searchtuijian.getVisibility() == View.GONE);
		assertEquals(0, search.gv_service.getAdapter().getCount());

		search.btn_search_error.performClick();
		Intent more = shadowOf(search).getNextStartedActivity();
		assertEquals(ActivityServiceListMore.class.getName(), more.getComponent().getClassName());
		ActivityServiceListMore tell = Robolectric.buildActivity(ActivityServiceListMore.class, more).setup().get();
		// Submit is disabled before anything is typed.
		assertFalse(tell.btn_submit.isEnabled());
		tell.edt_feedback.setText("想找陪练月球旅行的向导");
		tell.edt_contact.setText("13811110001");
		tell.btn_submit.performClick();
		assertTrue(Screens.waitFor(() -> !Screens.server.store().table("feedback").isEmpty()));
		JSONObject row = Screens.server.store().table("feedback").getJSONObject(0);
		// The stored content is the feedback text and the contact number joined by a newline.
		assertEquals("想找陪练月球旅行的向导\n13811110001", row.getString("content"));
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的宝贵意见我们已经收到")));
	}
}
