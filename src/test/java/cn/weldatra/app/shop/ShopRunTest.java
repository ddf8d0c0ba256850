/*
 * Drives a shop owner's screens against the server replacement, which is started before each test
 * and stopped after it. The dashboard helper opens the shop management screen and waits until both
 * the login prompt is hidden and ShopOpenTest.stateRead reports the state as read. The tests then
 * switch the shop between open and closed, follow its links, show a ban, and fill in the settle-in
 * form. Screens that the tests do not run are checked only by the intent that started them, and
 * results are handed back through the shadows. The shop rows in the Store are read as live objects
 * while the server changes them, and changed directly under the Store's lock.
 */
package cn.weldatra.app.shop;

import static cn.weldatra.app.shop.ShopOpenTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityShopEdit;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.activity.GrowthCenterActivity;
import cn.weldatra.app.activity.Shouye2;
import cn.weldatra.app.activity.mine.ActivityStoreManage;
import cn.weldatra.app.activity.mine.ActivityUserDataManager;
import cn.weldatra.app.model.Address;
import server.Store;

/**
 * Running a shop against the server replacement: the dashboard of a seeded owner (open and close,
 * preview, the shop's profile and certificates), and the settle-in form (店铺编辑) that opens a shop
 * and edits it later.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopRunTest {

	/**
	 * The running server's data, changed under its lock when a test sets up a case.
	 */
	private Store store;

	@Before
	public void startServer() throws Exception {
		Screens.startServer();
		store = Screens.server.store();
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	/**
	 * Opens a new management screen and returns it only after the wait has seen its data loaded,
	 * so every check reads the server's current state.
	 */
	private ActivityStoreManage dashboard() {
		ActivityStoreManage manage = open(ActivityStoreManage.class, new Intent());
		assertTrue(Screens.waitFor(() -> manage.layout_login.getVisibility() == View.GONE && ShopOpenTest.stateRead(manage)));
		return manage;
	}

	/** The intent of the screen the activity started, checked by class. */
	private static Intent started(Activity from, Class<? extends Activity> screen) {
		// Takes the next intent the activity started; a null one fails the check below as a class
		// mismatch and not as a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void ownerClosesAndReopensTheShopAndPreviewsIt() throws Exception {
		Screens.login("13900000001");
		// The shop row is live, so changes the server makes are seen through this object.
		JSONObject shop = store.byId("shops", 1);
		ActivityStoreManage manage = dashboard();
		assertEquals("王师傅家政", manage.tv_store_name.getText().toString());
		assertEquals("18人收藏", manage.tv_description_01.getText().toString());
		// The switch is unchecked while the shop is open and checked while it rests, as the clicks
		// below show.
		assertFalse(manage.checkSwitchButton.isChecked());

		manage.checkSwitchButton.performClick();
		// The state text changes as soon as the switch is clicked, but the store is updated
		// asynchronously, so the test waits for is_open.
		assertEquals("休息中", manage.tv_store_state.getText().toString());
		assertTrue(Screens.waitFor(() -> !shop.getBooleanValue("is_open")));
		// A newly loaded dashboard must show the closed state that the server saved.
		ActivityStoreManage again = dashboard();
		assertTrue(again.checkSwitchButton.isChecked());
		again.checkSwitchButton.performClick();
		assertEquals("营业中", again.tv_store_state.getText().toString());
		assertTrue(Screens.waitFor(() -> shop.getBooleanValue("is_open")));

		again.getRightTextView().performClick();
		// The right-hand text opens the preview of shop 1.
		assertEquals(1, started(again, ActivityStoreDetail2.class).getIntExtra("shop_id", 0));
		again.ll_cert_center.performClick();
		started(again, GrowthCenterActivity.class);
		again.ll_shop_manage.performClick();
		// The shop profile screen is opened with key_org_info_apporve set to 2.
		assertEquals(2, started(again, ActivityUserDataManager.class).getIntExtra("key_org_info_apporve", 0));
	}

	@Test
	public void bannedShopShowsTheBanAndSendsToCustomerService() throws Exception {
		Screens.login("13900000002");
		JSONObject shop = store.byId("shops", 2);
		synchronized (store) {
			// State 3 is shown as banned; it is set under the lock before the dashboard loads.
			shop.getJSONObject("application").put("state", 3);
		}
		ActivityStoreManage manage = dashboard();
		assertEquals("已封禁", manage.tv_application_state.getText().toString());
		assertEquals(View.VISIBLE, manage.ll_ban_tip.getVisibility());
		manage.ll_shop_manage.performClick();
		// With the shop banned, the profile link shows a toast and nothing else.
		assertEquals("请联系小编重启店铺", ShadowToast.getTextOfLatestToast());
	}

	/** Picks the first entry of the wheel dialog the form opened. */
	private static void pickFirst() {
		// The wheel dialog may show asynchronously, so the wait checks both that it exists and
		// that it is showing.
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Submitting without turning the wheel picks its first entry.
		dialog.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void settleInFormOpensTheShopAndEditsItLater() throws Exception {
		String mobile = "13812340038";
		Screens.login(mobile);
		JSONObject user = store.userByMobile(mobile);
		JSONObject address = new JSONObject();
		synchronized (store) {
			// The user is marked as identified, and a saved address is added to the store, so the
			// form can use both.
			user.put("identify", true);
			address.put("user_id", user.getIntValue("id"));
			address.put("town_id", 440106);
			address.put("detail", "体育西路1号");
			// The insert gives the address its id, which is read back when the picked address is
			// built.
			store.insert("addresses", address);
		}

		// the home's settle-in ad (the fourth) leads a user who isn't a provider to the form
		Shouye2 home = open(Shouye2.class, new Intent());
		Gallery ads = (Gallery) home.findViewById(R.id.adgallery);
		assertTrue(Screens.waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() >= 4));
		// Position 3 is the fourth ad, the one that leads to settling in.
		ads.performItemClick(null, 3, 3);
		Intent toForm = started(home, ActivityShopEdit.class);
		// The form is opened with isFirst set to true, for a shop that does not exist yet.
		assertTrue(toForm.getBooleanExtra("isFirst", false));
		ActivityShopEdit form = open(ActivityShopEdit.class, toForm);
		TextView identity = (TextView) form.findViewById(R.id.tv_sfz);
		// The identity line shows 已认证 once the form has loaded the user's verified flag.
		assertTrue(Screens.waitFor(() -> identity.getText().toString().equals("已认证")));
		((EditText) form.findViewById(R.id.et_mingcheng)).setText("赵家保洁");
		((EditText) form.findViewById(R.id.et_dianhua)).setText("020-12345678");
		form.findViewById(R.id.ll_dplb).performClick();
		pickFirst();
		form.findViewById(R.id.ll_szcs).performClick();
		pickFirst();
		// The first city on the wheel is 北京市, which is stored as city 110100.
		assertEquals("北京市", ((TextView) form.findViewById(R.id.tv_szcs)).getText().toString());

		form.findViewById(R.id.ll_xxdz).performClick();
		ShadowActivity.IntentForResult toAddress = shadowOf(form).getNextStartedActivityForResult();
		Address picked = new Address();
		picked.setId(String.valueOf(address.getIntValue("id")));
		picked.setFull("广州市天河区体育西路1号");
		// The picked address goes back as a parcelable "data" extra that carries the inserted
		// row's id.
		shadowOf(form).receiveResult(toAddress.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		form.findViewById(R.id.ll_yysj).performClick();
		ShadowActivity.IntentForResult toHours = shadowOf(form).getNextStartedActivityForResult();
		// the hours screen answers RESULT_CANCELED with its extras (its request code is also the video pick's)
		shadowOf(form).receiveResult(toHours.intent, Activity.RESULT_CANCELED,
				new Intent().putExtra("hours", "[[9,10,11],[],[],[],[],[],[]]").putExtra("timePre", 2));
		// timePre 2 puts the line 需要提前2小时 into the introduction text.
		assertTrue(((TextView) form.findViewById(R.id.et_jieshao)).getText().toString().contains("需要提前2小时"));

		form.findViewById(R.id.bt_submit).performClick();
		// The shop row is created asynchronously, and the success dialog is checked by the text in
		// its window.
		assertTrue(Screens.waitFor(() -> store.shopOf(user) != null));
		assertTrue(Screens.waitFor(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功！")));
		JSONObject shop = store.shopOf(user);
		assertEquals("赵家保洁", shop.getString("name"));
		// Category 1 and city 110100 are the first entries of the two wheels.
		assertEquals(1, shop.getIntValue("category_id"));
		assertEquals(110100, shop.getIntValue("city_id"));
		assertEquals("广州市天河区体育西路1号", shop.getString("address_detail"));
		assertEquals("[[9,10,11],[],[],[],[],[],[]]", shop.getString("hours"));
		// Submitting the form also marks the shop's application progress as finish.
		assertEquals("finish", shop.getJSONObject("application").getString("progress"));

		// Opened without extras, the form loads the existing shop to be edited.
		ActivityShopEdit edit = open(ActivityShopEdit.class, new Intent());
		EditText name = (EditText) edit.findViewById(R.id.et_mingcheng);
		assertTrue(Screens.waitFor(() -> name.getText().toString().equals("赵家保洁")));
		// In edit mode the button reads 提交修改, and the saved category and hours are shown.
		assertEquals("提交修改", ((TextView) edit.findViewById(R.id.bt_submit)).getText().toString());
		assertEquals("家政服务", ((TextView) edit.findViewById(R.id.tv_dplb)).getText().toString());
		assertEquals("已选择", ((TextView) edit.findViewById(R.id.tv_yysj)).getText().toString());
		name.setText("赵家深度保洁");
		edit.findViewById(R.id.bt_submit).performClick();
		// shop is the store's own row, so the new name appears in it once the server saves it.
		assertTrue(Screens.waitFor(() -> "赵家深度保洁".equals(shop.getString("name"))));
		// The user still has one shop only: the edit changed the existing row and did not add
		// another.
		assertEquals(1, store.table("shops").stream().filter(s -> ((JSONObject) s).getIntValue("user_id") == user.getIntValue("id")).count());
	}
}
