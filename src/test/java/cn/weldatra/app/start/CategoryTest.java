/*
 * Robolectric tests of the category screens, each driving the app against the local server and
 * then checking the server store. categoriesTab builds the categories screen the way
 * MainActivity's tab does, and done finds the title bar's "完成" button by its text. One test
 * searches a category and opens its service list. One searches a term with no match and sends
 * feedback from the single "add" row. One suggests a new category, first without a login, which
 * fails, and then logged in, after which the category search finds it.
 */
package cn.weldatra.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityServiceListCate;
import cn.weldatra.app.activity.ActivityServiceListV2;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.CategoryEditActivity;
import cn.weldatra.app.activity.mine.Yijianfankui;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.user.ServiceType;

/**
 * Browse by category (the categories tab, its search, the service list), suggest a category, and
 * feedback when a category is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Before
	public void setUp() throws Exception {
		Screens.startServer();
		ActivityUserInfo.setLogin(false);
		// The token is static like the login flag, so it is blanked here to keep one test's
		// session out of the next.
		ActivityUserInfo.token = "";
	}

	private static ActivityServiceListCate categoriesTab() {
		// as MainActivity's tab intent
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityServiceListCate.class);
		// The tab passes a ServiceType with id "1" and an empty name, and the screen reads it from
		// the "ServiceType" extra.
		ServiceType temp = new ServiceType();
		temp.setId("1");
		temp.setName("");
		intent.putExtra("ServiceType", temp);
		return Robolectric.buildActivity(ActivityServiceListCate.class, intent).setup().get();
	}

	/** The title bar's "完成". */
	private static View done(Activity activity) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, "完成", View.FIND_VIEWS_WITH_TEXT);
		// get(0) throws IndexOutOfBoundsException if no view on the screen shows "完成".
		return found.get(0);
	}

	@Test
	public void searchACategoryAndListItsServices() {
		ActivityServiceListCate cate = categoriesTab();
		// The category tree arrives asynchronously, so the test waits until one of its names is
		// rendered.
		assertTrue(Screens.waitFor(() -> Screens.texts(cate.getWindow().getDecorView()).contains("教育培训")));
		cate.et_search.setText("保洁");
		ListView results = cate.lv_search;
		assertTrue(Screens.waitFor(() -> results.getAdapter().getCount() == 3)); // two, and "add"
		ServiceType first = (ServiceType) results.getItemAtPosition(0);
		// A search result is named by its whole path, with levels joined by ">".
		assertEquals("家政服务>保洁清洗>日常保洁", first.getName());
		results.performItemClick(null, 0, 0);
		Intent list = shadowOf(cate).getNextStartedActivity();
		assertEquals(ActivityServiceListV2.class.getName(), list.getComponent().getClassName());

		ActivityServiceListV2 services = Robolectric.buildActivity(ActivityServiceListV2.class, list).setup().get();
		ListView rows = services.lv_service;
		// The adapter count includes header and footer views, so both are subtracted. For example,
		// an adapter count of 3 with one header and one footer leaves exactly one service.
		assertTrue(Screens.waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1));
		// The first data row sits right after the headers, at position getHeaderViewsCount().
		ServiceDetail only = (ServiceDetail) rows.getItemAtPosition(rows.getHeaderViewsCount());
		assertEquals("日常保洁 2小时起", only.getName());
		// The list's title is the top-level category of the chosen result, not its leaf.
		assertEquals("家政服务", services.getCenterTextView().getText().toString());
	}

	@Test
	public void missingCategoryLeadsToFeedback() throws Exception {
		// Logging in first means the feedback is stored with this user's id.
		Screens.login("13812345670");
		ActivityServiceListCate cate = categoriesTab();
		cate.et_search.setText("遛狗");
		ListView results = cate.lv_search;
		// The adapter may still be null before the first results arrive. A count of 1 means only
		// the "add" row, because nothing matched.
		assertTrue(Screens.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
		results.performItemClick(null, 0, 0);
		// The feedback screen is started for a result, so it is taken from the for-result queue.
		ShadowActivity.IntentForResult next = shadowOf(cate).getNextStartedActivityForResult();
		assertEquals(Yijianfankui.class.getName(), next.intent.getComponent().getClassName());

		Yijianfankui feedback = Robolectric.buildActivity(Yijianfankui.class, next.intent).setup().get();
		// The submit button stays disabled until some text has been entered.
		assertFalse(feedback.bt_queding.isEnabled());
		feedback.etWoxiangshuo.setText("希望增加遛狗服务");
		assertTrue(feedback.bt_queding.isEnabled());
		feedback.bt_queding.performClick();
		assertTrue(Screens.waitFor(feedback::isFinishing));
		assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
		JSONObject row = Screens.server.store().table("feedback").getJSONObject(0);
		assertEquals("希望增加遛狗服务", row.getString("content"));
		// The stored row's user_id must match the id of the user who is logged in.
		assertEquals(Screens.server.store().userByMobile("13812345670").getIntValue("id"), row.getIntValue("user_id"));
	}

	@Test
	public void suggestACategoryWhenLoggedIn() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryEditActivity.class);
		intent.putExtra("keyword", "宠物");
		// No login is done before this first attempt, so submitting fails with "提交失败" and nothing
		// is added to categories_added.
		CategoryEditActivity anonymous = Robolectric.buildActivity(CategoryEditActivity.class, intent).setup().get();
		anonymous.etWoxiangshuo.setText("宠物美容");
		done(anonymous).performClick();
		assertTrue(Screens.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Screens.server.store().table("categories_added").isEmpty());

		Screens.login("13812345671");
		CategoryEditActivity edit = Robolectric.buildActivity(CategoryEditActivity.class, intent).setup().get();
		edit.etWoxiangshuo.setText("宠物美容");
		done(edit).performClick();
		assertTrue(Screens.waitFor(edit::isFinishing));
		// The screen finishes with result code 200, not Activity.RESULT_OK.
		assertEquals(200, shadowOf(edit).getResultCode());
		Intent result = shadowOf(edit).getResultIntent();
		JSONObject added = Screens.server.store().find("categories_added", "name", "宠物美容");
		assertNotNull(added);
		// The returned id is the stored row's integer id, converted to a string.
		assertEquals(String.valueOf(added.getIntValue("id")), result.getStringExtra("id"));
		assertEquals("次", result.getStringExtra("unit"));
		// the added category is found by the category search from then on
		ActivityServiceListCate cate = categoriesTab();
		cate.et_search.setText("宠物");
		// A count of 2 is the new category plus the "add" row.
		assertTrue(Screens.waitFor(() -> cate.lv_search.getAdapter().getCount() == 2));
	}
}
