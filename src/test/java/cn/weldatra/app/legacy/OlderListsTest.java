/*
 * Drives the older list, result, category and followed-shops screens against the local server,
 * signed in as a seeded user. Each test builds a screen from the intent extras it reads and waits
 * for its list to fill. It then checks the rows against the server's store, taps a row and
 * inspects the intent the screen started, and builds the target screen from that intent where the
 * flow goes on. List positions take header and footer views into account: row counts subtract
 * them, and the first data row is found at the header count, or at index 1 where a single refresh
 * header sits before it.
 */
package cn.weldatra.app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityFenleiList;
import cn.weldatra.app.activity.ActivityResultList;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityServiceList;
import cn.weldatra.app.activity.ActivityServiceList2;
import cn.weldatra.app.activity.ActivityStoreDetail;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.mine.ActivityShoucang;
import cn.weldatra.app.model.ItemDaohangfenlei;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.ServiceType;
import server.Store;

import java.util.ArrayList;

/**
 * The older list with popup filters (ActivityServiceList, which nothing opens): its shop tab lists the shops with
 * services of the category (/shops/list) and opens one; the older shop detail (ActivityStoreDetail) shows it. The
 * aggregated results (ActivityResultList) list the services within categories (/service/list) and open one; the
 * older followed-shops list (ActivityShoucang, /follows/listShops) opens a shop's first service.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderListsTest {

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
	public void theShopTabListsTheCategorysShopsAndTheOlderDetailShowsOne() {
		ServiceType housekeeping = new ServiceType();
		housekeeping.setId("1");
		housekeeping.setName("家政服务");
		Intent intent = new Intent();
		intent.putExtra("ServiceType", housekeeping);
		ActivityServiceList list = Robolectric.buildActivity(ActivityServiceList.class, intent).setup().get();
		// The tab button and list are fields read directly off the activity; checking the shop tab
		// starts the shop list load.
		list.rb_shop.setChecked(true);
		// row 0 is the list's pull-to-refresh header
		assertTrue(Screens.waitFor(() -> list.lv_shop.getAdapter().getCount() >= 2
				&& list.lv_shop.getAdapter().getItem(1) instanceof Shop));
		assertEquals("王师傅家政", ((Shop) list.lv_shop.getAdapter().getItem(1)).getName());
		// The count minus the header and footer views leaves exactly one shop row for this
		// category.
		assertEquals(1, list.lv_shop.getAdapter().getCount() - list.lv_shop.getHeaderViewsCount() - list.lv_shop.getFooterViewsCount());
		// A null view with position 1 taps the first data row, just after the refresh header.
		list.lv_shop.performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// The tap opens ActivityStoreDetail2 with an int shop_id, and the older
		// ActivityStoreDetail is then built from that same intent.
		assertEquals(ActivityStoreDetail2.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("shop_id", 0));

		ActivityStoreDetail older = Robolectric.buildActivity(ActivityStoreDetail.class, open).setup().get();
		// The older detail must list a service of this shop as well as the shop's name.
		assertTrue(Screens.waitFor(() -> Screens.texts(older.getWindow().getDecorView()).contains("日常保洁 2小时起")));
		assertTrue(Screens.texts(older.getWindow().getDecorView()).contains("王师傅家政"));
	}

	@Test
	public void theAggregatedResultsListTheCategorysServicesAndOpenOne() {
		Intent intent = new Intent();
		// The category ids go in as the String "2", and the name is the title the results screen
		// shows.
		intent.putExtra("category_ids", "2");
		intent.putExtra("name", "教育培训");
		ActivityResultList results = Robolectric.buildActivity(ActivityResultList.class, intent).setup().get();
		// Items of this result list are Rating objects; at least three entries means the refresh
		// header plus data rows.
		assertTrue(Screens.waitFor(() -> results.mRefreshListView.getAdapter().getCount() >= 3
				&& results.mRefreshListView.getAdapter().getItem(1) instanceof Rating));
		Rating first = (Rating) results.mRefreshListView.getAdapter().getItem(1);
		assertEquals(2, results.mRefreshListView.getAdapter().getCount() - results.mRefreshListView.getHeaderViewsCount()
				- results.mRefreshListView.getFooterViewsCount());
		// The tapped service is checked through the products table of the store: it belongs to
		// shop 2.
		assertEquals(2, Screens.server.store().byId("products", first.getId()).getIntValue("shop_id"));
		results.mRefreshListView.performItemClick(null, 1, 0);
		Intent open = shadowOf(results).getNextStartedActivity();
		assertEquals(ActivityServiceDetail.class.getName(), open.getComponent().getClassName());
		assertEquals(first.getId(), open.getIntExtra("id", 0));
	}

	@Test
	public void theFollowedShopsListOpensAShopsFirstService() {
		JSONObject follow = new JSONObject();
		// The follow row belongs to the signed-in user, whose id is parsed from
		// ActivityUserInfo.userId, and points at shop 3.
		follow.put("user_id", Integer.parseInt(ActivityUserInfo.userId));
		follow.put("kind", "shop");
		follow.put("target_id", 3);
		Store store = Screens.server.store();
		synchronized (store) {
			store.insert("follows", follow);
		}
		ActivityShoucang followed = Robolectric.buildActivity(ActivityShoucang.class).setup().get();
		ListView list = (ListView) followed.findViewById(R.id.listview);
		// Each row of this list is a Rating carrying the shop's name and its list of products.
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() >= 2 && list.getAdapter().getItem(1) instanceof Rating));
		Rating shop = (Rating) list.getAdapter().getItem(1);
		assertEquals("光影摄影工作室", shop.getName());
		// Shop 3 is expected to have two services.
		assertEquals(2, shop.getProduct().size());
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(followed).getNextStartedActivity();
		assertEquals(ActivityServiceDetail.class.getName(), open.getComponent().getClassName());
		// The opened id is the first of the shop's products, parsed from its String id.
		assertEquals(Integer.parseInt(shop.getProduct().get(0).getId()), open.getIntExtra("id", 0));
	}

	@Test
	public void theOlderPopupListListsTheCategorysServicesAndOpensOne() {
		ServiceType education = new ServiceType();
		education.setId("2");
		education.setName("教育培训");
		Intent intent = new Intent();
		intent.putExtra("ServiceType", education);
		ActivityServiceList2 list = Robolectric.buildActivity(ActivityServiceList2.class, intent).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// The wait is on the number of data rows, with header and footer views subtracted.
		assertTrue(Screens.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2));
		// The item at the header count is the first data row, here a ServiceDetail.
		ServiceDetail first = (ServiceDetail) lv.getItemAtPosition(lv.getHeaderViewsCount());
		// As in the aggregated results, the first education service belongs to shop 2.
		assertEquals(2, Screens.server.store().byId("products", Integer.parseInt(first.getId())).getIntValue("shop_id"));
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityServiceDetail.class.getName(), open.getComponent().getClassName());
		assertEquals(Integer.parseInt(first.getId()), open.getIntExtra("id", 0));
	}

	@Test
	public void theCategoryListOpensTheResultsOfTheTappedCategory() {
		// The category list takes its items as a Serializable ArrayList under "data".
		ItemDaohangfenlei education = new ItemDaohangfenlei();
		education.setId(2);
		education.setName("教育培训");
		ArrayList<ItemDaohangfenlei> items = new ArrayList<ItemDaohangfenlei>();
		items.add(education);
		Bundle extras = new Bundle();
		extras.putSerializable("data", items);
		Intent intent = new Intent();
		intent.putExtras(extras);
		ActivityFenleiList categories = Robolectric.buildActivity(ActivityFenleiList.class, intent).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.listview);
		// No wait is needed before the tap, since the rows come from the intent's extras and not
		// from the server.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent open = shadowOf(categories).getNextStartedActivity();
		assertEquals(ActivityResultList.class.getName(), open.getComponent().getClassName());

		// The results screen built from the started intent must list the same two services as the
		// direct intent, and show the category name as its title.
		ActivityResultList results = Robolectric.buildActivity(ActivityResultList.class, open).setup().get();
		assertTrue(Screens.waitFor(() -> results.mRefreshListView.getAdapter().getCount() - results.mRefreshListView.getHeaderViewsCount()
				- results.mRefreshListView.getFooterViewsCount() == 2));
		assertEquals("教育培训", results.getCenterTextView().getText().toString());
	}
}
