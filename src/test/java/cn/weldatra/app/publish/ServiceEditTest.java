/*
 * The first test fills the current service form step by step and publishes, then checks the stored
 * product and reopens the form on it to change the price. Results come back to the form either
 * through Sub.back from a real sub-screen or through receiveResult with a made-up result, as for
 * the camera, the filter editor and the city chooser. The filter editor is never started:
 * filters() only builds its effects, because it draws with GL. The second test checks that a
 * provider is refused another provider's service, and that a user without a shop is refused the
 * form.
 */
package cn.weldatra.app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityChooseCity;
import cn.weldatra.app.activity.ActivityServiceEdit2;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.CategoryEditActivity;
import cn.weldatra.app.activity.mine.ActivityFuwudanjiaYingxiangShezhi;
import cn.weldatra.app.activity.mine.ActivityJiedanshijian;
import cn.weldatra.app.activity.mine.SelectPicPopupWindow2;
import cn.weldatra.app.choosephotos.photo.Item;
import cn.weldatra.app.model.Address;
import com.MiroNix.EffectService;
import com.MiroNix.FilterEffect;
import com.MiroNix.GPUImageFilterTools;
import com.MiroNix.PhotoProcessActivity;
import server.Store;

/**
 * Publishing a service on the current form (ActivityServiceEdit2) and editing it again: the
 * category typed in, a photo from the camera that then goes through the filter editor, the
 * category's parameters, the city, the bookable hours.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceEditTest {

	/**
	 * Longer than the 20 characters the introduction needs, unlike "两小时完成" with its 5.
	 */
	private static final String INTRO = "自带专业工具，厨房油污、灶台、抽油烟机外壳全面清洁，两小时完成。";
	private Store store;

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		Screens.login("13900000001"); // 王师傅, who has a shop
		store = Screens.server.store();
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The photo in the form's grid, once its upload has finished. */
	private static Item uploaded(ActivityServiceEdit2 edit, int position) {
		// The grid must hold a cell past position too: position 0 needs at least 2 cells, and the
		// photo there must be marked uploaded.
		GridView grid = (GridView) edit.findViewById(R.id.gv_album);
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() > position + 1
				&& ((Item) grid.getAdapter().getItem(position)).isUploaded()));
		return (Item) grid.getAdapter().getItem(position);
	}

	/** Opens 服务说明 and types the service introduction into the category's form. */
	private static ActivityFuwudanjiaYingxiangShezhi parameters(ActivityServiceEdit2 edit, Intent[] started) {
		// started is an out-parameter, so the caller can hand the form's result back with the
		// intent that opened it.
		edit.findViewById(R.id.ll_fwsm).performClick();
		started[0] = Sub.started(edit, ActivityFuwudanjiaYingxiangShezhi.class);
		ActivityFuwudanjiaYingxiangShezhi form = Sub.open(ActivityFuwudanjiaYingxiangShezhi.class, started[0]);
		assertTrue(Screens.waitFor(() -> form.lv_1.getAdapter() != null));
		return form;
	}

	private static void typeIntro(ActivityFuwudanjiaYingxiangShezhi form, String intro) {
		BaseAdapter rows = (BaseAdapter) form.lv_1.getAdapter();
		// The first row's title shows that the category's parameter form has loaded; the intro is
		// typed into row 1.
		assertEquals("  服务人数", ((TextView) rows.getView(0, null, form.lv_1).findViewById(R.id.tv_title)).getText().toString());
		((EditText) rows.getView(1, null, form.lv_1).findViewById(R.id.et_input)).setText(intro);
	}

	@Test
	public void publishesAServiceWithAFilteredPhotoAndEditsIt() throws Exception {
		// type 0 opens an empty form for a new service.
		ActivityServiceEdit2 edit = Sub.open(ActivityServiceEdit2.class, new Intent().putExtra("type", 0));

		// the category: typed in on the category screen
		edit.findViewById(R.id.ll_fwlx).performClick();
		Intent toCategory = Sub.started(edit, CategoryEditActivity.class);
		CategoryEditActivity category = Sub.open(CategoryEditActivity.class, toCategory);
		category.etWoxiangshuo.setText("日常保洁");
		category.findViewById(R.id.right_tv).performClick();
		assertTrue(Screens.waitFor(category::isFinishing));
		Sub.back(edit, toCategory, category);
		assertEquals("日常保洁", text(edit, R.id.tv_fwlx));

		((EditText) edit.findViewById(R.id.et_fwmc)).setText("厨房深度保洁");
		((EditText) edit.findViewById(R.id.et_fwjg)).setText("60");

		// a photo taken with the camera: the picture menu, then the capture, uploaded at once
		edit.findViewById(R.id.iv_touxiang).performClick();
		Intent toMenu = Sub.started(edit, SelectPicPopupWindow2.class);
		SelectPicPopupWindow2 menu = Sub.open(SelectPicPopupWindow2.class, toMenu);
		// The menu only records the choice; once its result is handed back, the edit screen itself
		// starts the capture, so the camera intent is read from edit.
		menu.btn_take_photo.performClick();
		Sub.back(edit, toMenu, menu);
		Intent camera = shadowOf(edit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// REPLACE_EXISTING lets the copy overwrite the capture's output file if it is already
		// there.
		Files.copy(new File(Sub.picture("photo", 0x88cc88)).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// No data intent is needed; the form reads the picture from the output file it asked for.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		Item photo = uploaded(edit, 0);
		// Once uploaded, the photo's path is the server's http: address, which is what the filter
		// editor is given.
		assertTrue(photo.getPhotoPath().startsWith("http:"));

		// the uploaded photo opens the filter editor; its filtered picture replaces it
		((GridView) edit.findViewById(R.id.gv_album)).performItemClick(null, 0, 0);
		Intent toFilter = Sub.started(edit, PhotoProcessActivity.class);
		assertEquals(photo.getPhotoPath(), toFilter.getStringExtra("path"));
		assertEquals(40, toFilter.getIntExtra("width", 0));
		filters();
		// The filtered picture is uploaded again and gets a new id, which is how the wait below
		// tells that it replaced the first upload.
		int firstUpload = photo.getPhotoID();
		// The form accepts the editor's answer under result code 1, with the filtered file's path
		// in pathFilter.
		shadowOf(edit).receiveResult(toFilter, 1, new Intent().putExtra("pathFilter", Sub.picture("filtered", 0xcc9966)));
		assertTrue(Screens.waitFor(() -> uploaded(edit, 0).getPhotoID() != firstUpload));
		int filtered = uploaded(edit, 0).getPhotoID();

		// the category's parameters: the introduction needs 20 characters
		Intent[] toForm = new Intent[1];
		ActivityFuwudanjiaYingxiangShezhi form = parameters(edit, toForm);
		typeIntro(form, "两小时完成");
		form.findViewById(R.id.right_button2).performClick();
		// "两小时完成" has 5 characters, under 20, so the form refuses it and stays open.
		assertEquals("服务介绍最少要输入20个字哦！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		typeIntro(form, INTRO);
		form.findViewById(R.id.right_button2).performClick();
		assertTrue(form.isFinishing());
		Sub.back(edit, toForm[0], form);
		assertEquals("已填写", text(edit, R.id.tv_fwsm));

		// 上门 in a city, and the hours
		edit.rb_0.performClick();
		edit.findViewById(R.id.ll_kfwcs).performClick();
		Intent toCity = Sub.started(edit, ActivityChooseCity.class);
		Address city = new Address();
		city.setId("440100");
		city.setName("广州市");
		// The city chooser is never opened; its result is handed back directly, and id 440100 is
		// stored as city_id below.
		shadowOf(edit).receiveResult(toCity, Activity.RESULT_OK, new Intent().putExtra("address", city));
		edit.findViewById(R.id.ll_kfwsj).performClick();
		Intent toHours = Sub.started(edit, ActivityJiedanshijian.class);
		ActivityJiedanshijian hours = Sub.open(ActivityJiedanshijian.class, toHours);
		hours.findViewById(R.id.bt_queding).performClick();
		Sub.back(edit, toHours, hours);
		assertEquals("已选择", text(edit, R.id.tv_kfwsj));

		edit.findViewById(R.id.bt_queding).performClick();
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发布成功！")));
		JSONObject p = newest();
		assertEquals("厨房深度保洁", p.getString("name"));
		assertEquals(10101, p.getIntValue("category_id"));
		// The 60 typed in is stored as "60.00"; the edit form later shows it as 60 again.
		assertEquals("60.00", p.getString("price"));
		assertEquals(1, p.getIntValue("type_id"));
		assertEquals(440100, p.getIntValue("city_id"));
		// A new service is stored with state 3, the value MyServicesTest sees after putting one
		// back on the shelf.
		assertEquals(3, p.getIntValue("state"));
		assertEquals(INTRO, p.getJSONObject("params").getString("intro"));
		assertEquals(filtered, p.getJSONArray("photos").getJSONObject(0).getIntValue("file_id"));
		// hours is a JSON string of seven arrays; the default selection puts 8 into the first.
		JSONArray week = JSON.parseArray(p.getString("hours"));
		assertEquals(7, week.size());
		assertTrue(week.getJSONArray(0).contains(8));
		edit.getDialogLeftBtn().performClick();
		assertTrue(edit.isFinishing());

		// editing it: the form comes back filled in; a new price is saved
		ActivityServiceEdit2 again = Sub.open(ActivityServiceEdit2.class,
				new Intent().putExtra("type", 1).putExtra("serviceId", p.getIntValue("id")));
		assertTrue(Screens.waitFor(() -> text(again, R.id.et_fwmc).equals("厨房深度保洁")));
		// Reopened, the category shows its whole path rather than the name typed in.
		assertEquals("家政服务/保洁清洗/日常保洁", text(again, R.id.tv_fwlx));
		assertEquals("60", text(again, R.id.et_fwjg));
		assertEquals("广州市", text(again, R.id.tv_kfwcs));
		assertEquals(filtered, ((Item) ((GridView) again.findViewById(R.id.gv_album)).getAdapter().getItem(0)).getPhotoID());
		((EditText) again.findViewById(R.id.et_fwjg)).setText("80");
		again.findViewById(R.id.right_button2).performClick();
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("修改成功！")));
		// Only the price changed; the intro from the first publish is kept.
		assertEquals("80.00", store.byId("products", p.getIntValue("id")).getString("price"));
		assertEquals(INTRO, store.byId("products", p.getIntValue("id")).getJSONObject("params").getString("intro"));
	}

	/** Signs in as another user (the app is signed in already: waits for the new token). */
	private static void signInAs(String mobile) throws Exception {
		// Logging in again while signed in changes the token; the wait lasts until the server maps
		// the app's current token to this mobile, so later requests go out as this user.
		Screens.login(mobile);
		assertTrue(Screens.waitFor(() -> {
			synchronized (Screens.server.store()) {
				JSONObject user = Screens.server.store().userByToken(ActivityUserInfo.token);
				return user != null && mobile.equals(user.getString("mobile"));
			}
		}));
	}

	@Test
	public void refusesAnotherProvidersServiceAndUsersWithoutAShop() throws Exception {
		// Service 1 belongs to 王师傅, so 陈光 must be refused when opening it.
		signInAs("13900000003"); // 陈光, another provider
		Sub.open(ActivityServiceEdit2.class, new Intent().putExtra("type", 1).putExtra("serviceId", 1));
		assertTrue(Screens.waitFor(() -> "这不是你发布的服务".equals(ShadowToast.getTextOfLatestToast())));

		signInAs("13812340000"); // a customer without a shop
		Sub.open(ActivityServiceEdit2.class, new Intent().putExtra("type", 0));
		assertTrue(Screens.waitFor(() -> "请先开通店铺".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * The filter editor's effects: each reads its curve file from the assets. (The editor itself
	 * draws its previews with GL, which Robolectric lacks, so the test goes round it.)
	 */
	private static void filters() {
		// Builds every local filter type the way the editor would, which reads each effect's curve
		// file from the assets.
		Context context = RuntimeEnvironment.getApplication();
		for (FilterEffect effect : EffectService.getInst().getLocalFilters()) {
			GPUImageFilterTools.createFilterForType(context, effect.getType());
		}
		// Any log entry under the tools' tag counts as a failure: the first one found is thrown
		// with its message and cause.
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("GPUImageFilterTools")) {
			throw new AssertionError(log.msg, log.throwable);
		}
	}

	private JSONObject newest() {
		// The last row of products is taken as the service published last.
		synchronized (store) {
			JSONArray products = store.table("products");
			return products.getJSONObject(products.size() - 1);
		}
	}
}
