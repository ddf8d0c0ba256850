/*
 * Three tests drive the profile record screens under Robolectric against a fresh in-process
 * server, and check both what the list shows and what the server's store holds. Each test keeps an
 * ActivityController for the list screen and taps its add control. It then opens the detail screen
 * from the intent the list started, fills and submits it, and waits for it to finish. Pausing and
 * resuming the list makes it fetch again, so the new row can be checked. Store reads for counts
 * take the store's lock, as the other tests in this package do.
 */
package cn.weldatra.app.profile;

import static cn.weldatra.app.profile.Profiles.open;
import static cn.weldatra.app.profile.Profiles.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityAchievementDetail;
import cn.weldatra.app.activity.ActivityChengJiu;
import cn.weldatra.app.activity.ActivityJingle;
import cn.weldatra.app.activity.ActivityLinksDetail;
import cn.weldatra.app.activity.ActivityResumeDetail;
import cn.weldatra.app.activity.ExternalLinksActivity;
import server.Store;

/**
 * External links, work history and achievements against the server replacement: what is added, edited or
 * deleted is what the lists show next.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	private static final String MOBILE = "13812342014";
	private Store store;
	private JSONObject user;

	/**
	 * Runs before each test: a new server, a login with MOBILE, and a handle on the server's store
	 * so assertions read what the server actually saved.
	 */
	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		Screens.login(MOBILE);
		store = Screens.server.store();
		user = store.userByMobile(MOBILE);
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	/**
	 * Counts a table's rows while holding the store's monitor, the same lock the other store reads
	 * in these tests take.
	 */
	private int count(String table) {
		synchronized (store) {
			return store.table(table).size();
		}
	}

	@Test
	public void linksAreAddedEditedAndDeleted() {
		// The controller is kept so the list can later be paused and resumed, which is what makes
		// it reload its rows.
		ActivityController<ExternalLinksActivity> controller = Robolectric.buildActivity(ExternalLinksActivity.class).setup();
		ExternalLinksActivity links = controller.get();
		ListView list = links.lv_links;
		// The right-hand title text opens the detail form with no link, which makes it an add.
		links.getRightTextView().performClick();
		ActivityLinksDetail add = open(ActivityLinksDetail.class, started(links, ActivityLinksDetail.class));
		add.edt_link_name.setText("我的作品集");
		add.edt_link_address.setText("https://portfolio.example/wang");
		add.getRightTextView().performClick();
		// waitFor polls until the save has gone through and the form has closed; if the server
		// refuses, the form stays open and the assertion fails.
		assertTrue(Screens.waitFor(add::isFinishing));

		// The list view captured above stays the same object across pause and resume, so its
		// adapter shows the reloaded rows.
		controller.pause().resume();
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 1));
		// Tapping a row's root opens the same detail screen, now filled with that link, as the
		// address check below shows.
		list.getAdapter().getView(0, null, list).findViewById(R.id.root).performClick();
		ActivityLinksDetail edit = open(ActivityLinksDetail.class, started(links, ActivityLinksDetail.class));
		assertEquals("https://portfolio.example/wang", edit.edt_link_address.getText().toString());
		edit.edt_link_name.setText("作品集");
		edit.getRightTextView().performClick();
		assertTrue(Screens.waitFor(edit::isFinishing));
		// The rename changed the existing row instead of adding one: it is still row 0 of the
		// links table.
		assertEquals("作品集", store.table("links").getJSONObject(0).getString("name"));

		controller.pause().resume();
		assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("作品集")));
		// button2 on a row deletes it; both the adapter and the server table must end up empty.
		list.getAdapter().getView(0, null, list).findViewById(R.id.button2).performClick();
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 0));
		assertEquals(0, count("links"));
	}

	@Test
	public void workHistoryIsAddedWithYearsFromTheWheel() {
		ActivityController<ActivityJingle> controller = Robolectric.buildActivity(ActivityJingle.class).setup();
		ActivityJingle history = controller.get();
		history.getRightTextView().performClick();
		ActivityResumeDetail add = open(ActivityResumeDetail.class, started(history, ActivityResumeDetail.class));
		// both wheels start on this year
		for (int field : new int[] { R.id.tv_datefrom, R.id.tv_dateto }) {
			add.findViewById(field).performClick();
			// Confirming each wheel dialog with btn_submit accepts the value it opened on; the
			// latest dialog is the one the click just opened.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		}
		((EditText) add.findViewById(R.id.edt_position)).setText("保洁主管");
		((EditText) add.findViewById(R.id.edt_organization)).setText("洁净家政公司");
		// bt_queding submits the entry; the form closes only once the server has stored it.
		add.findViewById(R.id.bt_queding).performClick();
		assertTrue(Screens.waitFor(add::isFinishing));

		controller.pause().resume();
		assertTrue(Screens.waitFor(() -> history.lv_resumes.getAdapter().getCount() == 1));
		JSONObject row = store.table("resumes").getJSONObject(0);
		// The expected year is read from the clock at run time, so the check holds whatever the
		// current year is.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		assertEquals(year, row.getString("date_from"));
		assertEquals(year, row.getString("date_to"));
		assertEquals("洁净家政公司", row.getString("organization"));
		// A fresh row view is built from the adapter to check that the position text is shown.
		assertTrue(Screens.texts(history.lv_resumes.getAdapter().getView(0, null, history.lv_resumes)).contains("保洁主管"));
	}

	@Test
	public void achievementsNeedTheirTextAndAreDeletedOverTheLegacyChannel() {
		ActivityController<ActivityChengJiu> controller = Robolectric.buildActivity(ActivityChengJiu.class).setup();
		ActivityChengJiu achievements = controller.get();
		achievements.tvAddachievement.performClick();
		ActivityAchievementDetail add = open(ActivityAchievementDetail.class, started(achievements, ActivityAchievementDetail.class));
		add.tvDate.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		// The month wheel opens 20 years back in January: a current year of N gives "(N-20)-01".
		String month = (Calendar.getInstance().get(Calendar.YEAR) - 20) + "-01";
		assertEquals(month, add.tvDate.getText().toString());

		// without its text the server refuses it, and the screen says why
		add.bt_queding.performClick();
		// String.valueOf turns whatever CharSequence the toast holds into a String, since
		// String.equals matches only Strings; with no toast yet it gives "null" and the wait goes
		// on.
		assertTrue(Screens.waitFor(() -> "请填写成就心得".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		assertFalse(add.isFinishing());
		assertEquals(0, count("achievements"));

		add.edtDescription.setText("获评区级优秀家政服务员");
		add.bt_queding.performClick();
		assertTrue(Screens.waitFor(add::isFinishing));

		controller.pause().resume();
		ListView list = achievements.lv_achievement;
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 1));
		// The stored date is the month picked on the wheel, not the screen's own text.
		assertEquals(month, store.table("achievements").getJSONObject(0).getString("date"));
		TextView description = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_description);
		assertEquals("获评区级优秀家政服务员", description.getText().toString());

		// Deleting shows the 删除成功 toast, then the reloaded list and the table are both empty.
		list.getAdapter().getView(0, null, list).findViewById(R.id.button2).performClick();
		assertTrue(Screens.waitFor(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 0));
		assertEquals(0, count("achievements"));
	}
}
