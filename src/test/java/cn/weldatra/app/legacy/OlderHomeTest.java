/*
 * Builds the older home activity against the local server while signed in as a seeded user, then
 * waits for its story title, event list and service list to fill. One test removes the category
 * entries from the server's contents catalog before the screen is built. Another edits the topics
 * after the first load and sends the connectivity-change broadcast so that the screen loads again.
 * The server is stopped after each test.
 */
package cn.weldatra.app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.Shouye2_1;

/**
 * The older home (Shouye2_1, which nothing opens) on the live home's layout, whose hidden sv_content holds the head
 * it looks up: the story and events of /contents/index and the recommended services.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeTest {

	@Before
	public void start() throws Exception {
		Screens.startServer();
		Screens.login("13812340003");
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	@Test
	public void theOlderHomeFillsItsStoryEventsAndServices() {
		Shouye2_1 home = Robolectric.buildActivity(Shouye2_1.class).setup().get();
		TextView story = (TextView) home.findViewById(R.id.tv_story_name);
		ListView events = (ListView) home.findViewById(R.id.lv_events);
		ListView services = (ListView) home.findViewById(R.id.lv_service);
		// Story, events and services are checked in one condition, so the test waits until all
		// three have filled.
		assertTrue(Screens.waitFor(() -> "一位保洁师傅的十年".equals(story.getText().toString())
				&& events.getAdapter().getCount() > 0 && services.getAdapter().getCount() > 0));
		// The city label is read without a wait, after the loads above have finished.
		assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
	}

	@Test
	public void theOlderHomeWithoutCategoriesStillFillsItsStory() {
		// Both category keys are removed from the contents object before the screen exists, so its
		// first load finds no categories.
		Screens.server.store().catalog.object("contents").remove("index_categories");
		Screens.server.store().catalog.object("contents").remove("more_category");
		Shouye2_1 home = Robolectric.buildActivity(Shouye2_1.class).setup().get();
		TextView story = (TextView) home.findViewById(R.id.tv_story_name);
		ListView services = (ListView) home.findViewById(R.id.lv_service);
		// the services are asked for once the categories are applied
		assertTrue(Screens.waitFor(() -> "一位保洁师傅的十年".equals(story.getText().toString())
				&& services.getAdapter().getCount() > 0));
		// With no categories the pager has no pages, yet the story and services above still
		// filled.
		assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void theOlderHomeTicksItsEventsFromTheFirstOpen() {
		Shouye2_1 home = Robolectric.buildActivity(Shouye2_1.class).setup().get();
		ListView events = (ListView) home.findViewById(R.id.lv_events);
		// Both seeded events are listed first, before the ticker has run.
		assertTrue(Screens.waitFor(() -> events.getAdapter().getCount() == 2));
		// five seconds on, the ticker drops the event shown first
		assertTrue(Screens.waitFor(() -> events.getAdapter().getCount() == 1));
	}

	@Test
	public void theOlderHomeShowsTheTopicsOfItsLastLoad() {
		Shouye2_1 home = Robolectric.buildActivity(Shouye2_1.class).setup().get();
		GridView topics = (GridView) home.findViewById(R.id.topic_grid_view);
		// The grid's adapter can still be null before the first load sets it, so it is
		// null-checked before counting.
		assertTrue(Screens.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 3));
		// The first topic is dropped from the server's catalog after the screen has shown three.
		Screens.server.store().catalog.object("contents").getJSONArray("topics").remove(0);
		// The broadcast makes the screen load again; the grid must then hold the two topics of
		// this latest load, not the earlier three plus these.
		home.sendBroadcast(new Intent(Shouye2_1.CONNECTIVITY_CHANGE_ACTION));
		assertTrue(Screens.waitFor(() -> topics.getAdapter().getCount() == 2));
	}
}
