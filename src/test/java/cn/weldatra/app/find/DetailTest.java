/*
 * Robolectric tests of the service and shop pages, the favourites list, the rating lists and a web
 * page's shop command, run against a server started by Screens whose store is checked after each
 * action. signIn logs in one mobile and keeps its user id as me; follows reads a row's
 * follower_ids for that id; popup returns the content of the latest popup window, which the more
 * menu, the call choice and the opening hours all use; fragment finds a fragment by class in the
 * favourites screen. stop shuts the server down after each test. The tests depend on the server's
 * data: service 1, shops 1 and 2, their ratings and the shop's phone.
 */
package cn.weldatra.app.find;

import static cn.weldatra.app.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityCollection;
import cn.weldatra.app.activity.ActivityRatingList;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.api.SuperWebViewApi;
import cn.weldatra.app.fragment.CollectionServiceFragment;
import cn.weldatra.app.fragment.CollectionShopFragment;
import server.Store;

/**
 * A service's and a shop's page: following and unfollowing them, which the favourites list shows; a shop's call
 * and opening hours; their ratings; sharing them; a web page's shop command opening the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * Used both to log in and to look up the user's id, so the two are the same user.
	 */
	private static final String MOBILE = "13811110002";
	private Store store;
	/**
	 * The logged-in user's id, looked for in follower_ids.
	 */
	private int me;

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		Screens.login(MOBILE);
		store = Screens.server.store();
		me = store.userByMobile(MOBILE).getIntValue("id");
	}

	@After
	public void stop() {
		Screens.server.stop();
	}

	private boolean follows(String table, int id) {
		JSONObject row = store.byId(table, id);
		// False when the row has no follower_ids array; the row itself must exist, or the lookup
		// fails on null.
		return row.getJSONArray("follower_ids") != null && row.getJSONArray("follower_ids").contains(me);
	}

	private static View popup() {
		// Popups are found through the application shadow, which tracks the latest one shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pop.getContentView();
	}

	@Test
	public void followServiceShowsInFavouritesAndUnfollows() {
		ActivityServiceDetail detail = Robolectric.buildActivity(ActivityServiceDetail.class,
				new Intent().putExtra("id", 1)).setup().get();
		View root = detail.getWindow().getDecorView();
		// The page fills only after its data arrives, so the test waits for the service's title
		// before reading the rating count.
		assertTrue(Screens.waitFor(() -> Screens.texts(root).contains("日常保洁 2小时起")));
		assertTrue(Screens.texts(root).contains("2条评论"));

		View follow = detail.findViewById(R.id.btn_collection);
		follow.performClick();
		// The store is polled first; the toast wait's result is not asserted, and the assertEquals
		// after it reports the actual text on failure.
		assertTrue(Screens.waitFor(() -> follows("products", 1)));
		Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		ActivityCollection favourites = Robolectric.buildActivity(ActivityCollection.class).setup().get();
		CollectionServiceFragment services = fragment(favourites, CollectionServiceFragment.class);
		assertTrue(Screens.waitFor(() -> Screens.texts(services.mServiceListView).contains("日常保洁 2小时起")));

		// The same button follows and unfollows.
		follow.performClick();
		assertTrue(Screens.waitFor(() -> !follows("products", 1)));
		Screens.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());

		// Its ratings, newest first.
		detail.findViewById(R.id.mRadioComment).performClick();
		// next gives the rating list screen the rating tab started.
		ActivityRatingList ratings = next(detail, ActivityRatingList.class);
		assertTrue(Screens.waitFor(() -> "全部(2)".equals(ratings.rb_all.getText().toString())));
		String shown = Screens.texts(ratings.lv);
		// Newest first: 整体不错 must come before 厨房的油污 in the list's text.
		assertTrue(shown.indexOf("整体不错") < shown.indexOf("厨房的油污"));

		// Sharing it: the platform is not on this machine.
		detail.findViewById(R.id.layout_more).performClick();
		popup().findViewById(R.id.btn_micro).performClick();
		assertTrue(Screens.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T fragment(ActivityCollection activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void shopFollowCallHoursRatings() {
		ActivityStoreDetail2 shop = Robolectric.buildActivity(ActivityStoreDetail2.class,
				new Intent().putExtra("shop_id", 1)).setup().get();
		assertTrue(Screens.waitFor(() -> "王师傅".equals(shop.tv_shop_name.getText().toString())));
		assertTrue(Screens.texts(shop.getWindow().getDecorView()).contains("挂式空调深度清洗"));

		// Follow from the more menu; the favourites list shows the shop.
		shop.getRightImageBtnMesage().performClick();
		popup().findViewById(R.id.btn_collection).performClick();
		assertTrue(Screens.waitFor(() -> follows("shops", 1)));
		// count_follows must read 19 after this follow.
		assertEquals(19, store.byId("shops", 1).getIntValue("count_follows"));
		// Opened and left while the server is still busy: their lists' answers come to no screen.
		synchronized (store) {
			Robolectric.buildActivity(ActivityCollection.class).setup().pause().stop().destroy();
		}
		ActivityCollection favourites = Robolectric.buildActivity(ActivityCollection.class).setup().get();
		// The shop tab is checked before the shop fragment is looked up.
		favourites.rb_shop.setChecked(true);
		CollectionShopFragment shops = fragment(favourites, CollectionShopFragment.class);
		assertTrue(Screens.waitFor(() -> Screens.texts(shops.mShopListView).contains("王师傅家政")));

		// Call the shop.
		shop.ll_call_shop.performClick();
		popup().findViewById(R.id.tv_contactSeller).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The call dialog shows the shop's phone, and its right button dials it.
		assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("13900000001"));
		shop.getDialogRightBtn().performClick();
		Intent dial = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialer without placing the call.
		assertEquals(Uri.parse("tel:13900000001"), dial.getData());

		// Opening hours: 9 to 17 every day.
		shop.ll_open_hour.performClick();
		assertTrue(Screens.texts(popup()).contains("今天"));

		// Its ratings.
		shop.tv_rating.performClick();
		ActivityRatingList ratings = next(shop, ActivityRatingList.class);
		assertTrue(Screens.waitFor(() -> "全部(2)".equals(ratings.rb_all.getText().toString())));
		assertTrue(Screens.texts(ratings.lv).contains("整体不错"));
		// Ratings of another shop are not listed.
		assertFalse(Screens.texts(ratings.lv).contains("孩子很喜欢李老师"));
	}

	@Test
	public void ratingTabsShowTheirOwnRatings() {
		// A 2-star rating by me for product 1 at shop 1, inserted under the store's monitor.
		JSONObject bad = new JSONObject();
		bad.put("user_id", me);
		bad.put("product_id", 1);
		bad.put("shop_id", 1);
		bad.put("star", 2);
		bad.put("description", "空调洗完还在滴水");
		bad.put("created_at", 1701000000);
		synchronized (store) {
			store.insert("ratings", bad);
		}
		ActivityRatingList ratings = Robolectric.buildActivity(ActivityRatingList.class,
				new Intent().putExtra("shop_id", "1")).setup().get();
		// All counts three: the two ratings the other tests see, plus this one.
		assertTrue(Screens.waitFor(() -> "全部(3)".equals(ratings.rb_all.getText().toString())));

		ratings.rb_bad.setChecked(true);
		// The bad tab holds only the new 2-star rating.
		assertTrue(Screens.waitFor(() -> "不满意(1)".equals(ratings.rb_bad.getText().toString())));
		assertTrue(Screens.texts(ratings.lv).contains("空调洗完还在滴水"));
		assertFalse(Screens.texts(ratings.lv).contains("整体不错"));

		ratings.rb_good.setChecked(true);
		// The good tab holds the two other ratings and not the new one.
		assertTrue(Screens.waitFor(() -> "满意(2)".equals(ratings.rb_good.getText().toString())));
		assertTrue(Screens.texts(ratings.lv).contains("整体不错"));
		assertFalse(Screens.texts(ratings.lv).contains("空调洗完还在滴水"));
	}

	@Test
	public void personalShopTagsItsManagersGender() {
		// 李老师英语 (shop 2) is personal, run by 李老师, a woman
		ActivityStoreDetail2 shop = Robolectric.buildActivity(ActivityStoreDetail2.class,
				new Intent().putExtra("shop_id", 2)).setup().get();
		assertTrue(Screens.waitFor(() -> "李老师".equals(shop.tv_shop_name.getText().toString())));
		// Compares the resource the tag's background was created from with the woman icon.
		assertEquals(R.drawable.icon_gender_woman, shadowOf(shop.iv_tag01.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aPagesShopCommandOpensThatShop() {
		// A plain Activity is enough as the host that the command starts a screen from.
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		new SuperWebViewApi().jumpsBySuperWebView("shop?shop_id=2", page);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(ActivityStoreDetail2.class.getName(), open.getComponent().getClassName());
		// The shop_id in the command's query arrives as the int extra 2.
		assertEquals(2, open.getIntExtra("shop_id", 0));
	}
}
