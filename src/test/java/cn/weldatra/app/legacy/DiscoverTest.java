/*
 * Signs a user in against a test server, opens the Discover menu and follows both of its entries.
 * The feed entry opens the feed list, and its first item opens a page whose WebView must load the
 * feed URL with the signed-in token as a query parameter. The partner-shop entry opens a grid of
 * two shops. Clicking the first shop starts the service web view with a ServiceType whose source
 * URL and name point at that shop.
 */
package cn.weldatra.app.legacy;

import static cn.weldatra.app.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityFaxianList;
import cn.weldatra.app.activity.ActivityServiceWebView;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.ActivityYouShopList;
import cn.weldatra.app.activity.Faxian;
import cn.weldatra.app.activity.FaxianDetail;
import cn.weldatra.app.model.user.ServiceType;

/**
 * The Discover menu (ActivityFaxianList, which nothing opens): the feed (/feeds/list) and a feed's page with the
 * user's token filled in, and the partner shops (/shops/h5) opening their page.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		Screens.login("13812340002");
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	@Test
	public void theFeedOpensAPageAndThePartnerShopsOpenTheirs() {
		// Pages come from the local test server, so expected URLs are built from its port.
		String base = "http://127.0.0.1:" + Screens.server.port();
		ActivityFaxianList menu = Robolectric.buildActivity(ActivityFaxianList.class).setup().get();

		menu.ll_zixun.performClick();
		Faxian feed = next(menu, Faxian.class);
		// the list's first row is its pull-to-refresh header
		assertTrue(Screens.waitFor(() -> feed.mRefreshListView.getAdapter().getCount() >= 3));
		// Because row 0 is the header, position 1 is the first feed item, which opens feed 1's
		// page.
		feed.mRefreshListView.performItemClick(null, 1, 0);
		FaxianDetail page = next(feed, FaxianDetail.class);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(base + "/@m/feeds/1?pp_token=" + ActivityUserInfo.token, shadowOf(web).getLastLoadedUrl());

		menu.ll_you.performClick();
		ActivityYouShopList shops = next(menu, ActivityYouShopList.class);
		GridView grid = (GridView) shops.findViewById(R.id.gv_shop);
		// The grid has no adapter until the shop list arrives, so the wait checks for null before
		// counting.
		assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
		grid.performItemClick(null, 0, 0);
		Intent shop = shadowOf(shops).getNextStartedActivity();
		assertEquals(ActivityServiceWebView.class.getName(), shop.getComponent().getClassName());
		ServiceType type = (ServiceType) shop.getSerializableExtra("ServiceType");
		// The first shop in the grid is shop 3, whose page sits under /@m/shops/h5/.
		assertEquals(base + "/@m/shops/h5/3", type.getSource_url());
		assertEquals("光影摄影工作室", type.getSource_name());
	}
}
