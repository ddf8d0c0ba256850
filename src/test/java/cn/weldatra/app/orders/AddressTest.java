/*
 * Exercises the address list and edit screens against the test server, checking what the screens
 * show and the rows the store holds. signIn logs in a fresh user and keeps its id in me.
 * addresses() opens the list and waits for its progress dialog to close, row() renders one item
 * past the list's headers, and submit() clicks submit and waits for the edit screen to finish.
 * Where a test needs an existing address, Orders.address inserts it directly and makes it the
 * user's only default.
 */
package cn.weldatra.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.mine.UserInfoEdit0;
import solrivio.demo.ActivityAddress;
import solrivio.demo.ActivityAddress2;

/**
 * Addresses: add one with the place search, modify it, delete one, and set the default
 * from the profile's address row.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/**
	 * Parsed from the app's static userId after login, and used to find this user's rows in the
	 * addresses table.
	 */
	private int me;

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		Orders.login("13800001205");
		me = Integer.parseInt(ActivityUserInfo.userId);
	}

	private static ActivityAddress addresses() {
		ActivityAddress screen = Robolectric.buildActivity(ActivityAddress.class, new Intent().putExtra("type", 1)).setup().get();
		// The list loads behind a progress dialog, so waiting for it to close makes the rows
		// readable before row() asks the adapter.
		Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	private static View row(ActivityAddress screen, int i) {
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.lv_address)).getRefreshableView();
		// Adapter positions count the pull-to-refresh list's header views, so item i sits at
		// getHeaderViewsCount() + i. getView builds a fresh view because no convertView is passed.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Submits the address screen and waits until it closes. */
	private static void submit(ActivityAddress2 edit) {
		edit.findViewById(R.id.btn_submit).performClick();
		assertTrue(Screens.waitFor(edit::isFinishing));
	}

	@Test
	public void addAnAddressWithThePlaceSearchThenModifyIt() {
		ActivityAddress list = addresses();
		list.findViewById(R.id.tv_add_address).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityAddress2.class.getName(), add.getComponent().getClassName());

		ActivityAddress2 edit = Robolectric.buildActivity(ActivityAddress2.class, add).setup().get();
		EditText place = (EditText) edit.findViewById(R.id.edt_loction);
		// Robolectric's activity knows no focus by itself: as a tap would, it goes to the field
		place.requestFocus();
		// The view and the shadow activity are both told about the focus, since the screen may ask
		// either one.
		shadowOf(edit).setCurrentFocus(place);
		place.setText("天安门");
		ListView places = (ListView) edit.findViewById(R.id.lv_location);
		// The place search answers asynchronously, so the test waits until the suggestion list is
		// visible and holds at least one entry.
		assertTrue(Screens.waitFor(() -> places.getVisibility() == View.VISIBLE && places.getAdapter().getCount() > 0));
		assertTrue(Screens.texts(places.getAdapter().getView(0, null, places)).contains("天安门广场"));
		// picking a place moves the focus to the detail field (onItemClick asks for it)
		shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.edt_detail));
		places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
		// Picking a place shows a dialog, and the detail is typed only after it closes.
		Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		((EditText) edit.findViewById(R.id.edt_detail)).setText("3号楼101");
		submit(edit);
		assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		JSONObject row = Orders.store().find("addresses", "user_id", me);
		// The stored detail is the picked place and the typed detail joined by one space. The town
		// id comes from the place, and this first address becomes the default.
		assertEquals("天安门广场 3号楼101", row.getString("detail"));
		assertEquals(110101, row.getIntValue("town_id"));
		assertTrue(row.getBooleanValue("is_default"));
		assertTrue(row.containsKey("map_lat"));

		list = addresses();
		// The default address is listed first and prefixed with [默认].
		assertEquals("[默认]天安门广场 3号楼101", ((TextView) row(list, 0).findViewById(R.id.tv_address)).getText().toString());
		// On a row, layout_del opens the edit screen for that address, as the started intent
		// shows.
		row(list, 0).findViewById(R.id.layout_del).performClick();
		ActivityAddress2 modify = Robolectric.buildActivity(ActivityAddress2.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		// The edit screen splits the stored detail, so only the place part comes back into the
		// location field.
		assertEquals("天安门广场", ((EditText) modify.findViewById(R.id.edt_loction)).getText().toString());
		((EditText) modify.findViewById(R.id.edt_detail)).setText("3号楼202");
		submit(modify);
		// row is the store's live object, so the update shows in it without a new lookup. The
		// table still holding one row shows the modify changed the address in place.
		assertEquals("天安门广场 3号楼202", row.getString("detail"));
		assertEquals(1, Orders.store().table("addresses").size());
	}

	@Test
	public void modifyKeepsADetailWithSpacesWhole() {
		// This detail has a second space: 天安门广场 3号楼 101.
		JSONObject row = Orders.address(me, 110101, "天安门广场 3号楼 101");
		ActivityAddress list = addresses();
		row(list, 0).findViewById(R.id.layout_del).performClick();
		ActivityAddress2 modify = Robolectric.buildActivity(ActivityAddress2.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		// Only the first space splits the detail, so the field gets "3号楼 101" and resubmitting
		// rebuilds the same string.
		assertEquals("3号楼 101", ((EditText) modify.findViewById(R.id.edt_detail)).getText().toString());
		submit(modify);
		assertEquals("天安门广场 3号楼 101", row.getString("detail"));
	}

	@Test
	public void deleteOneAndSetTheDefault() {
		JSONObject home = Orders.address(me, 110105, "团结湖小区 1号");
		JSONObject office = Orders.address(me, 110108, "中关村大厦 8层");

		// the default (office, listed first) can't be deleted; home can
		ActivityAddress list = addresses();
		// Each Orders.address call makes its row the default, so office is the default and comes
		// first. Its delete button is refused.
		row(list, 0).findViewById(R.id.button2).performClick();
		assertEquals("正在使用的地址不能删除！", ShadowToast.getTextOfLatestToast());
		row(list, 1).findViewById(R.id.button2).performClick();
		// Deleting asks for confirmation, and the dialog's right button confirms it.
		list.getDialogRightBtn().performClick();
		assertTrue(Screens.waitFor(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		assertEquals(null, Orders.store().byId("addresses", home.getIntValue("id")));

		JSONObject home2 = Orders.address(me, 110105, "团结湖小区 2号");
		// home2 was made default when it was added. These two puts make office the default again,
		// so picking home2 has something to change.
		office.put("is_default", true);
		home2.put("is_default", false);
		UserInfoEdit0 profile = Robolectric.buildActivity(UserInfoEdit0.class).setup().get();
		profile.findViewById(R.id.ll_address).performClick();
		// The profile starts the list for a result. The test builds the list itself and hands the
		// list's result intent back with receiveResult, which reaches the profile's
		// onActivityResult.
		Intent pick = shadowOf(profile).getNextStartedActivity();
		list = addresses();
		// Row 1 is home2, because the default office is listed first. ll_other picks that row as
		// the result.
		row(list, 1).findViewById(R.id.ll_other).performClick();
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertTrue(Screens.waitFor(() -> "设置成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		assertTrue(home2.getBooleanValue("is_default"));
		assertFalse(office.getBooleanValue("is_default"));
		// The profile shows the town's region names followed by the detail.
		assertEquals("北京市朝阳区团结湖小区 2号", ((TextView) profile.findViewById(R.id.tv_address_state)).getText().toString());
	}
}
