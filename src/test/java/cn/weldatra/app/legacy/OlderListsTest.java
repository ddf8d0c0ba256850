package cn.weldatra.app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityServiceList;
import cn.weldatra.app.activity.ActivityStoreDetail;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.ServiceType;

/**
 * The older list with popup filters (ActivityServiceList, which nothing opens): its shop tab lists the shops with
 * services of the category (/shops/list) and opens one; the older shop detail (ActivityStoreDetail) shows it.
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
		list.rb_shop.setChecked(true);
		// row 0 is the list's pull-to-refresh header
		assertTrue(Screens.waitFor(() -> list.lv_shop.getAdapter().getCount() >= 2
				&& list.lv_shop.getAdapter().getItem(1) instanceof Shop));
		assertEquals("王师傅家政", ((Shop) list.lv_shop.getAdapter().getItem(1)).getName());
		assertEquals(1, list.lv_shop.getAdapter().getCount() - list.lv_shop.getHeaderViewsCount() - list.lv_shop.getFooterViewsCount());
		list.lv_shop.performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityStoreDetail2.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("shop_id", 0));

		ActivityStoreDetail older = Robolectric.buildActivity(ActivityStoreDetail.class, open).setup().get();
		assertTrue(Screens.waitFor(() -> Screens.texts(older.getWindow().getDecorView()).contains("日常保洁 2小时起")));
		assertTrue(Screens.texts(older.getWindow().getDecorView()).contains("王师傅家政"));
	}
}
