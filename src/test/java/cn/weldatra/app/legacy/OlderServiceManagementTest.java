/*
 * Signs in as the seeded provider, opens the older service management screen and checks its first
 * listed service against the products table. Tapping the row's state view takes that service off
 * the shelf. The test then waits for the success toast and expects both the store's product row
 * and the list item to have moved from state 3 to 1. rows unwraps the header adapter so that
 * position 0 is the first service.
 */
package cn.weldatra.app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.mine.ActivityGuanlifabu;
import cn.weldatra.app.model.user.ItemGuanlifabu;

/**
 * The older service management (ActivityGuanlifabu, which nothing opens) over the legacy channel: the provider's
 * services (/service/mine) and taking one off the shelf (/service/offline).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderServiceManagementTest {

	@Before
	public void signInAsTheSeededProvider() throws Exception {
		Screens.startServer();
		Screens.login("13900000001");
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	@Test
	public void listsTheProvidersServicesAndTakesOneOffTheShelf() {
		ActivityGuanlifabu screen = Robolectric.buildActivity(ActivityGuanlifabu.class).setup().get();
		android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.listview);
		assertTrue(Screens.waitFor(() -> rows(list).getCount() > 0));
		ItemGuanlifabu first = (ItemGuanlifabu) rows(list).getItem(0);
		// The store row is fetched once and kept, and the later state check reads this same
		// object, so the test relies on the server changing that row in place.
		JSONObject product = Screens.server.store().byId("products", first.getId());
		assertEquals(1, product.getIntValue("user_id"));
		assertEquals(3, first.getState());

		View row = rows(list).getView(0, null, list);
		// The row built from the adapter must show the service's category name.
		assertTrue(Screens.texts(row).contains(first.getCategory().getName()));
		row.findViewById(R.id.tv_state).performClick();
		assertTrue(Screens.waitFor(() -> "服务下架成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, product.getIntValue("state"));
		assertEquals(1, first.getState());
	}

	private static ListAdapter rows(android.widget.ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter;
		// unwrapping it makes position 0 the first service instead of a header.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
