/*
 * Exercises older screens against the local server: the recommend-a-provider form, the
 * price-package editor, and the my-photos and my-videos grids. Tests find controls by id or read
 * the activities' fields, type into edit texts, and read the outcome from toasts, the latest
 * showing dialog, the activity's result intent and the store's tables. The editor helper builds
 * the package editor on two packages, and that screen uses no server. Only the photo test signs
 * in; the other tests run without a login.
 */
package cn.weldatra.app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityShopRecommend;
import cn.weldatra.app.activity.mine.ActivityFuwudanjia2;
import cn.weldatra.app.activity.mine.ActivityShipin;
import cn.weldatra.app.activity.mine.ActivityXiangce;
import cn.weldatra.app.model.Price;
import server.Store;

/**
 * Older screens nothing opens: recommending a provider (ActivityShopRecommend: /shops/stat total drawn as digit
 * images, the category grid from /service/categories/v2, /shops/siteApply name,tel,category) and the price-package
 * editor ActivityFuwudanjia2 (no server: it hands the edited packages back as "data", "value" and "show"), and my
 * photos / my videos (ActivityXiangce, ActivityShipin: /photos/list type 1 / 2, /photos/delete photo_id "a,b").
 */
@RunWith(RobolectricTestRunner.class)
public class ShopRecommendTest {

	@Before
	public void start() throws Exception {
		Screens.startServer();
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns the latest dialog only while it is showing, so a dismissed dialog reads as null
		// and a call on it fails the test.
		return d != null && d.isShowing() ? d : null;
	}

	@Test
	public void showsTheProviderCountAndStoresARecommendation() {
		ActivityShopRecommend screen = Robolectric.buildActivity(ActivityShopRecommend.class, new Intent()).setup().get();
		LinearLayout digits = (LinearLayout) screen.findViewById(R.id.ll_num);
		GridView grid = (GridView) screen.findViewById(R.id.gv_type);
		// Five digit views and at least one grid cell mean that both the count and the categories
		// have loaded.
		assertTrue(Screens.waitFor(() -> digits.getChildCount() == 5 && grid.getChildCount() > 0));
		// Each digit is checked by the drawable resource its background was created from; the
		// first is 0 and the last 3, so the total is drawn with leading zero images.
		assertEquals(R.drawable.img_num_0, shadowOf(digits.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.img_num_3, shadowOf(digits.getChildAt(4).getBackground()).getCreatedFromResId());

		((EditText) screen.findViewById(R.id.edt_name)).setText("李四");
		((EditText) screen.findViewById(R.id.edt_phone)).setText("13900001111");
		screen.findViewById(R.id.btn_submit).performClick();
		// Name and phone alone are rejected with the empty-category toast.
		assertEquals("服务类别不能为空！", ShadowToast.getTextOfLatestToast());

		// Cells are matched by their label text, and the photography cell is tapped.
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView cell = grid.getChildAt(i).findViewById(R.id.tv_name);
			if ("摄影摄像".contentEquals(cell.getText())) {
				cell.performClick();
			}
		}
		screen.findViewById(R.id.btn_submit).performClick();
		// The confirm dialog lists the chosen category before anything is sent.
		assertTrue(Screens.texts(dialog().getWindow().getDecorView()).contains("所选行业:摄影摄像"));
		dialog().findViewById(R.id.base_dialog_btn_right).performClick();
		// The table array is taken before the wait and read after it, so the size check relies on
		// the store adding to that same array.
		JSONArray stored = Screens.server.store().table("site_applications");
		assertTrue(Screens.waitFor(() -> screen.isFinishing()));
		assertEquals("推荐成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stored.size());
		JSONObject row = stored.getJSONObject(0);
		// The three fields are joined into one string, so a single assertion reports all of them.
		assertEquals("李四|13900001111|摄影摄像", row.getString("name") + "|" + row.getString("tel") + "|" + row.getString("category"));
	}

	private static Price price(String id, String name, String description, String amount) {
		Price p = new Price();
		p.setId(id);
		p.setName(name);
		p.setDescription(description);
		p.setPrice(amount);
		return p;
	}

	/** The package editor (per visit, 次) opened on two packages, both rows shown. */
	private static ActivityFuwudanjia2 editor(Price first, Price second) {
		ArrayList<Price> packages = new ArrayList<>();
		packages.add(first);
		packages.add(second);
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("unit", "次");
		// Type 1 and the unit pick the editor mode, and the packages go in as a Parcelable list
		// under "data".
		intent.putParcelableArrayListExtra("data", packages);
		ActivityFuwudanjia2 editor = Robolectric.buildActivity(ActivityFuwudanjia2.class, intent).setup().get();
		// The tests reach rows by child index, so the helper waits until both rows are laid out as
		// children.
		assertTrue(Screens.waitFor(() -> editor.lv_price.getChildCount() == 2));
		return editor;
	}

	@Test
	public void thePackageEditorHandsBackEditedAddedAndDeletedPackages() {
		ActivityFuwudanjia2 editor = editor(price("7", "基础保洁", "两小时", "80"), price("8", "开荒保洁", "整套", "300"));
		((EditText) editor.lv_price.getChildAt(0).findViewById(R.id.edt_price)).setText("90");
		editor.lv_price.getChildAt(1).findViewById(R.id.layout_del).performClick();
		// Deleting asks for confirmation, and the dialog's right button confirms it.
		dialog().findViewById(R.id.base_dialog_btn_right).performClick();
		editor.tv_add.performClick();
		// After one delete and one add there are two rows again, with the new empty row at index
		// 1.
		assertTrue(Screens.waitFor(() -> editor.lv_price.getChildCount() == 2));
		View added = editor.lv_price.getChildAt(1);
		((EditText) added.findViewById(R.id.edt_name)).setText("深度保洁");
		((EditText) added.findViewById(R.id.edt_desc)).setText("四小时");
		((EditText) added.findViewById(R.id.edt_price)).setText("200");
		editor.findViewById(R.id.bt_submit).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		Intent result = shadowOf(editor).getResultIntent();
		// show joins name-price pairs with ";": the edited 90 and the added 200, with the deleted
		// package absent.
		assertEquals("基础保洁-90;深度保洁-200", result.getStringExtra("show"));
		// As ActivityBianjifuwu reads a package result (TYPE_DANJIA).
		@SuppressWarnings("unchecked")
		ArrayList<Price> back = (ArrayList<Price>) result.getExtras().getSerializable("data");
		// The kept package keeps id 7, the added one comes back with id 0, and the deleted id 8 is
		// gone.
		assertEquals("7,0", back.get(0).getId() + "," + back.get(1).getId());
		// value is a JSON array holding the same two packages.
		assertEquals(2, JSONArray.parseArray(result.getStringExtra("value")).size());
	}

	@Test
	public void aFreePackageStaysFreeWhenTheEditorShowsItsRowsAgain() {
		ActivityFuwudanjia2 editor = editor(price("7", "上门咨询", "半小时", "0"), price("8", "开荒保洁", "整套", "300"));
		editor.lv_price.getChildAt(1).findViewById(R.id.layout_del).performClick();
		dialog().findViewById(R.id.base_dialog_btn_right).performClick();
		// The wait makes the remaining row draw again after the delete, before the submit.
		assertTrue(Screens.waitFor(() -> editor.lv_price.getChildCount() == 1));
		editor.findViewById(R.id.bt_submit).performClick();

		// The price of 0 must survive that redraw and come back as "上门咨询-0".
		assertEquals("上门咨询-0", shadowOf(editor).getResultIntent().getStringExtra("show"));
	}

	@Test
	public void myPhotosAndMyVideosListTheirOwnAndDeleteTheChecked() throws Exception {
		Screens.login("13812340021");
		Store store = Screens.server.store();
		// The user id is looked up by mobile number, so the inserted rows belong to the signed-in
		// user.
		int user = store.userByMobile("13812340021").getIntValue("id");
		synchronized (store) {
			// Three image rows and one video row are inserted for this user, all with the same
			// url.
			for (String kind : new String[] {"image", "image", "image", "video"}) {
				JSONObject row = new JSONObject();
				row.put("user_id", user);
				row.put("url", "/images/c5e1a5.png");
				row.put("kind", kind);
				store.insert("photos", row);
			}
		}
		Intent intent = new Intent();
		// Type 1 makes the screen list the images only, so the grid shows three cells.
		intent.putExtra("type", 1);
		ActivityXiangce photos = Robolectric.buildActivity(ActivityXiangce.class, intent).setup().get();
		GridView grid = ((PullToRefreshGridView) photos.findViewById(R.id.gv_photo_wall)).getRefreshableView();
		assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3));
		// A long press on cell 0 starts selection; the wait then looks for the iv_duigou view in
		// cell 1.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		assertTrue(Screens.waitFor(() -> grid.getChildCount() == 3 && grid.getChildAt(1).findViewById(R.id.iv_duigou) != null));
		// Cell 1 is tapped as well, so with cell 0 two images are checked: three images minus two
		// leave one in the grid, and the store's four rows drop to two.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		photos.findViewById(R.id.bt_shanchu).performClick();
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 1));
		assertEquals(2, store.table("photos").size());

		ActivityShipin videos = Robolectric.buildActivity(ActivityShipin.class, new Intent()).setup().get();
		GridView videoGrid = ((PullToRefreshGridView) videos.findViewById(R.id.gv_shipin_wall)).getRefreshableView();
		// The videos screen lists only the one video row that remains.
		assertTrue(Screens.waitFor(() -> videoGrid.getAdapter() != null && videoGrid.getChildCount() == 1));
	}
}
