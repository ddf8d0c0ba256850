/*
 * One test walks the older form through each sub-screen it opens: category picker, price packages
 * and their parameters, a portfolio with a camera capture, mode, map range and hours. After each
 * step it hands the sub-screen's result back to the form and checks the form's summary text. It
 * then submits, checks the last products row, reopens the form on that product to save it again,
 * and finally deletes it. A second test covers the map screen for a provider who has no default
 * address. signIn seeds a default address, which the map screen and the range label read back.
 */
package cn.weldatra.app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityFuwufangshi;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.mine.ActivityBianjifuwu;
import cn.weldatra.app.activity.mine.ActivityFuwudanjiaYingxiang;
import cn.weldatra.app.activity.mine.ActivityFuwudanjiaYingxiangShezhi;
import cn.weldatra.app.activity.mine.ActivityFuwujianjie;
import cn.weldatra.app.activity.mine.ActivityFuwuleibie;
import cn.weldatra.app.activity.mine.ActivityJiedanshijian;
import cn.weldatra.app.model.user.ServiceType;
import server.Store;
import solrivio.demo.ActivityServiceAddress;

/**
 * Publishing, editing and deleting a service on the older form (ActivityBianjifuwu, the one
 * MainActivity's middle button opens for providers): category, a price package with the
 * category's parameters, a portfolio photo, the mode, the place and range on the map, the hours.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderServiceEditTest {

	/**
	 * Typed into the second parameter row; compared later with the intro stored inside the
	 * product's first price package.
	 */
	private static final String INTRO = "玻璃内外双面清洁，含窗框窗槽，高层使用安全绳作业，按扇计价。";
	private Store store;

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		Screens.login("13900000001"); // 王师傅: a shop, services in 日常保洁 and 空调清洗
		store = Screens.server.store();
		// A default address for user 1, the provider signed in below; the map screen later shows
		// 天河路100号 from it, and the range label adds province, city and district in front.
		JSONObject address = new JSONObject();
		address.put("user_id", 1);
		address.put("town_id", 440106);
		address.put("detail", "天河路100号");
		address.put("map_lat", 23.1247);
		address.put("map_lng", 113.3612);
		address.put("is_default", true);
		// Inserted under the store's lock because the server is already running.
		synchronized (store) {
			store.insert("addresses", address);
		}
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the leaf category of that name in the picker's grid. */
	private static void pick(ActivityFuwuleibie picker, String name) {
		// gv_child holds the leaf categories once loaded; items that are not ServiceType are
		// skipped while matching by name.
		GridView grid = picker.gv_child;
		for (int p = 0; p < grid.getAdapter().getCount(); p++) {
			Object item = grid.getAdapter().getItem(p);
			if (item instanceof ServiceType && name.equals(((ServiceType) item).getName())) {
				// performItemClick needs no view here; the position is passed as the id too.
				grid.performItemClick(null, p, p);
				return;
			}
		}
		// A missing name fails the test at once instead of leaving the form without a category.
		fail(name + " not in the grid");
	}

	/**
	 * The picture menu is kept in the private field pop, so reflection is the only way to reach
	 * its content view and tap the camera entry.
	 */
	private static PopupWindow popup(ActivityFuwujianjie album) throws Exception {
		Field pop = ActivityFuwujianjie.class.getDeclaredField("pop");
		pop.setAccessible(true);
		return (PopupWindow) pop.get(album);
	}

	/** The texts of the dialog shown last (the form's answer from the server). */
	private static String answer() {
		// Gives "" while no dialog exists or the last one is dismissed, so the polling at submit
		// keeps waiting until the answer dialog is showing.
		return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? ""
				: Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** The portfolio's uploaded photos (its id list). */
	private static int photos(ActivityFuwujianjie album) {
		try {
			// imgIdList gains an id as each upload finishes, so a size of 1 means the single photo
			// has been uploaded.
			Field ids = ActivityFuwujianjie.class.getDeclaredField("imgIdList");
			ids.setAccessible(true);
			return ((java.util.List<?>) ids.get(album)).size();
		} catch (ReflectiveOperationException e) {
			// A reflection failure becomes an AssertionError, so it fails the test from inside
			// waitFor's condition.
			throw new AssertionError(e);
		}
	}

	@Test
	public void publishesEditsAndDeletesAService() throws Exception {
		ActivityBianjifuwu form = Sub.open(ActivityBianjifuwu.class, new Intent());

		// category: one the provider already serves is refused
		form.findViewById(R.id.tv_fwlb).performClick();
		Intent toCategory = Sub.started(form, ActivityFuwuleibie.class);
		ActivityFuwuleibie picker = Sub.open(ActivityFuwuleibie.class, toCategory);
		// The picker loads its categories asynchronously; the grid has no adapter until they
		// arrive.
		assertTrue(Screens.waitFor(() -> picker.gv_child.getAdapter() != null));
		pick(picker, "日常保洁");
		// The refused category only shows a toast and leaves the picker open, so a second pick can
		// follow.
		assertEquals("日常保洁已经发布了，您可以去服务管理进行修改", ShadowToast.getTextOfLatestToast());
		pick(picker, "擦玻璃");
		Sub.back(form, toCategory, picker);
		assertEquals("家政服务-擦玻璃", text(form, R.id.tv_fwlb));

		// a price package: the category's parameters
		form.findViewById(R.id.tv_fwdj).performClick();
		Intent toPackages = Sub.started(form, ActivityFuwudanjiaYingxiang.class);
		ActivityFuwudanjiaYingxiang packages = Sub.open(ActivityFuwudanjiaYingxiang.class, toPackages);
		packages.findViewById(R.id.tv_add).performClick();
		Intent toParams = Sub.started(packages, ActivityFuwudanjiaYingxiangShezhi.class);
		ActivityFuwudanjiaYingxiangShezhi params = Sub.open(ActivityFuwudanjiaYingxiangShezhi.class, toParams);
		// The parameter rows belong to the chosen category and arrive from the server, hence the
		// wait.
		assertTrue(Screens.waitFor(() -> params.lv_1.getAdapter() != null));
		BaseAdapter rows = (BaseAdapter) params.lv_1.getAdapter();
		((EditText) rows.getView(1, null, params.lv_1).findViewById(R.id.et_input)).setText(INTRO);
		params.findViewById(R.id.right_button2).performClick();
		// The toast text is the failure message, so a refusal reports why the screen stayed open.
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), params.isFinishing());
		Sub.back(packages, toParams, params);
		// The package list is left with back, and its result is then handed to the form, which
		// shows 已填写.
		packages.onBackPressed();
		Sub.back(form, toPackages, packages);
		assertEquals("已填写", text(form, R.id.tv_fwdj));

		// the portfolio: a photo taken with the camera, uploaded
		form.findViewById(R.id.tv_fwjj).performClick();
		Intent toAlbum = Sub.started(form, ActivityFuwujianjie.class);
		ActivityFuwujianjie album = Sub.open(ActivityFuwujianjie.class, toAlbum);
		album.findViewById(R.id.img_add).performClick();
		popup(album).getContentView().findViewById(R.id.tv_Photograph).performClick();
		Intent camera = shadowOf(album).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test plays the camera: it writes a generated picture to the file the capture intent
		// asked for, then returns RESULT_OK, which starts the upload.
		Files.copy(new File(Sub.picture("window", 0x6699cc)).toPath(), new File(output.getPath()).toPath());
		shadowOf(album).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertTrue(Screens.waitFor(() -> photos(album) == 1));
		album.findViewById(R.id.right_button2).performClick();
		assertTrue(album.isFinishing());
		Sub.back(form, toAlbum, album);
		assertEquals("1张", text(form, R.id.tv_fwjj));

		// 上门 within 2 km of the default address, and the hours
		form.findViewById(R.id.tv_fwfs).performClick();
		Intent toMode = Sub.started(form, ActivityFuwufangshi.class);
		ActivityFuwufangshi mode = Sub.open(ActivityFuwufangshi.class, toMode);
		mode.llSM.performClick();
		Sub.back(form, toMode, mode);
		assertEquals("上门", text(form, R.id.tv_fwfs));
		form.findViewById(R.id.tv_fwsq).performClick();
		Intent toMap = Sub.started(form, ActivityServiceAddress.class);
		ActivityServiceAddress map = Sub.open(ActivityServiceAddress.class, toMap);
		// The map fills in the seeded default address asynchronously.
		assertTrue(Screens.waitFor(() -> text(map, R.id.tv_address).contains("天河路100号")));
		// rb_2 picks the 2 km radius, shown as "2km-…" and stored below as map_radius 2000, i.e.
		// metres.
		map.findViewById(R.id.rb_2).performClick();
		map.findViewById(R.id.right_button2).performClick();
		Sub.back(form, toMap, map);
		assertEquals("2km-广东省广州市天河区天河路100号", text(form, R.id.tv_fwsq));
		form.findViewById(R.id.tv_jdsj).performClick();
		Intent toHours = Sub.started(form, ActivityJiedanshijian.class);
		ActivityJiedanshijian hours = Sub.open(ActivityJiedanshijian.class, toHours);
		// The hours screen is confirmed with its initial selection.
		hours.findViewById(R.id.bt_queding).performClick();
		Sub.back(form, toHours, hours);

		form.findViewById(R.id.bt_queding).performClick();
		// The submit answer arrives as a dialog; its texts, each followed by a newline, must be
		// exactly 成功 and 确定.
		assertTrue(Screens.waitFor(() -> answer().endsWith("确定\n")));
		assertEquals("成功\n确定\n", answer());
		JSONObject p;
		synchronized (store) {
			JSONArray products = store.table("products");
			// The service just published is taken as the last row of products.
			p = products.getJSONObject(products.size() - 1);
		}
		assertEquals(10103, p.getIntValue("category_id"));
		assertEquals("擦玻璃", p.getString("name"));
		assertEquals(1, p.getIntValue("type_id"));
		assertEquals(2000, p.getIntValue("map_radius"));
		assertEquals(440100, p.getIntValue("city_id"));
		assertEquals(1, p.getJSONArray("photos").size());
		assertEquals(INTRO, p.getJSONArray("prices").getJSONObject(0).getJSONObject("params").getString("intro"));
		// The dialog's left button opens the detail of the new product, carrying its id.
		form.getDialogLeftBtn().performClick();
		Intent toDetail = Sub.started(form, ActivityServiceDetail.class);
		assertEquals(p.getIntValue("id"), toDetail.getIntExtra("id", 0));

		// editing it (as the older service list opens it), saving, then deleting it
		ActivityBianjifuwu again = Sub.open(ActivityBianjifuwu.class, new Intent().putExtra("type", 1)
				.putExtra("product_id", p.getIntValue("id")).putExtra("category", "家政服务"));
		// Opened with type 1 and product_id, the form loads the product from the server and
		// refills every summary.
		assertTrue(Screens.waitFor(() -> text(again, R.id.tv_fwlb).equals("家政服务-擦玻璃")));
		assertEquals("1张", text(again, R.id.tv_fwjj));
		assertEquals("2km-广东省广州市天河区天河路100号", text(again, R.id.tv_fwsq));
		assertEquals("已选择", text(again, R.id.tv_jdsj));
		again.findViewById(R.id.bt_queding).performClick();
		assertTrue(Screens.waitFor(() -> answer().endsWith("确定\n")));
		assertEquals("成功\n确定\n", answer());
		// Saving again updates the same row, which now carries updated_at.
		assertTrue(store.byId("products", p.getIntValue("id")).containsKey("updated_at"));
		again.getDialogLeftBtn().performClick();

		ActivityBianjifuwu last = Sub.open(ActivityBianjifuwu.class, new Intent().putExtra("type", 1)
				.putExtra("product_id", p.getIntValue("id")).putExtra("category", "家政服务"));
		assertTrue(Screens.waitFor(() -> text(last, R.id.tv_fwlb).equals("家政服务-擦玻璃")));
		// The top-right image button asks first; the dialog's right button confirms the deletion.
		last.getRightImageBtnMesage().performClick();
		last.getDialogRightBtn().performClick();
		assertTrue(Screens.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		synchronized (store) {
			assertNull(store.byId("products", p.getIntValue("id")));
		}
	}

	@Test
	public void theRangeMapWithoutADefaultAddressStaysOnConfirm() throws Exception {
		// Signs in as a user with no address, replacing the session set up in signIn.
		Screens.login("13900000002"); // no address
		ActivityServiceAddress map = Sub.open(ActivityServiceAddress.class, new Intent().putExtra("isDingdian", false));
		assertTrue(Screens.waitFor(() -> "还没有设置默认地址".equals(ShadowToast.getTextOfLatestToast())));
		map.findViewById(R.id.right_button2).performClick();
		// Without an address to centre on, confirming leaves the map screen open.
		assertFalse(map.isFinishing());
	}
}
