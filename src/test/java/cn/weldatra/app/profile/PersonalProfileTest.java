/*
 * Covers the personal provider profile, the school list, occupation, avatar and own interests, and
 * the customer's info screen, each under Robolectric against a server started before and stopped
 * after every test. A sub-screen is opened from the intent its parent started, driven, and its
 * result handed back with deliver. Values are then read from the store's user or application rows,
 * which the server updates, and a fresh screen checks that they load again. One test moves
 * BaseInfo's location and restores it in a finally block, so later tests see the old values.
 */
package cn.weldatra.app.profile;

import static cn.weldatra.app.profile.Profiles.deliver;
import static cn.weldatra.app.profile.Profiles.open;
import static cn.weldatra.app.profile.Profiles.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.wheel.test.WheelView;
import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityDescription;
import cn.weldatra.app.activity.ActivityInput;
import cn.weldatra.app.activity.ActivityOccupation;
import cn.weldatra.app.activity.GenderActivity;
import cn.weldatra.app.activity.mine.ActivityHobbies;
import cn.weldatra.app.activity.mine.ActivityUserDataManager;
import cn.weldatra.app.activity.mine.SelectPicPopupWindow2;
import cn.weldatra.app.activity.mine.UserInfoEdit0;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.school.activity.SchoolListActivity;
import cn.weldatra.app.school.model.School;
import server.Images;
import server.Store;

/**
 * The personal provider profile (ActivityUserDataManager and the screens it opens) and my info as a customer
 * (UserInfoEdit0), against the server replacement: what is picked is saved at once and shown again on the next load.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalProfileTest {

	private static final String MOBILE = "13812340014";
	private Store store;
	private JSONObject user;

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

	@Test
	public void providerFillsInNameBloodTypeInterestsAndSchool() {
		// Type 2 makes a personal shop application, which the profile loads as the shop's name.
		JSONObject application = Profiles.applyForShop(store, user, 2, "小王保洁");
		ActivityController<ActivityUserDataManager> controller = Robolectric.buildActivity(ActivityUserDataManager.class,
				new Intent().putExtra("key_org_info_apporve", 2)).setup();
		ActivityUserDataManager profile = controller.get();
		EditText name = (EditText) profile.findViewById(R.id.tv_xm);
		assertTrue(Screens.waitFor(() -> "小王保洁".equals(name.getText().toString())));
		assertEquals(MOBILE, ((TextView) profile.findViewById(R.id.tv_sjhm)).getText().toString());
		profile.findViewById(R.id.tv_jg).performClick();

		// the blood type: picked in the pop-up, saved at once
		profile.findViewById(R.id.ll_blood_type).performClick();
		PopupWindow bloodTypes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView bloodList = (ListView) bloodTypes.getContentView().findViewById(R.id.lv_blood_type);
		// Position 1 saves blood type 2, shown as B型; the customer test below maps position 2 to
		// type 3 the same way.
		bloodList.performItemClick(null, 1, 1);
		assertTrue(Screens.waitFor(() -> user.getIntValue("blood_type") == 2));
		assertEquals("B型", ((TextView) profile.findViewById(R.id.tv_blood_type)).getText().toString());

		// the shop's name, typed in the input screen
		name.performClick();
		Intent toInput = started(profile, ActivityInput.class);
		ActivityInput input = open(ActivityInput.class, toInput);
		((EditText) input.findViewById(R.id.et_input)).setText("小王家政");
		input.getRightButtontwo().performClick();
		// The input screen finishes as soon as its right button is tapped, before any server call.
		assertTrue(input.isFinishing());
		deliver(profile, toInput, input);
		// The shop's name is saved on the application row, not on the user.
		assertTrue(Screens.waitFor(() -> "小王家政".equals(application.getString("name"))));

		// two interests out of the list
		profile.findViewById(R.id.ll_hobbies).performClick();
		Intent toHobbies = started(profile, ActivityHobbies.class);
		ActivityHobbies hobbies = open(ActivityHobbies.class, toHobbies);
		GridView grid = (GridView) hobbies.findViewById(R.id.gv_hobbies);
		// Five interests load. Checking positions 0 and 2 saves ids 1 and 3, shown as 旅行;阅读 with a
		// semicolon between them.
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 5));
		for (int position : new int[] { 0, 2 }) {
			((CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.bt_hobby)).setChecked(true);
		}
		hobbies.getRight_1Button().performClick();
		assertTrue(Screens.waitFor(hobbies::isFinishing));
		assertEquals(Arrays.asList(1, 3), user.getJSONArray("interest_ids"));
		// back on the profile, they show
		deliver(profile, toHobbies, hobbies);
		assertTrue(Screens.waitFor(() -> "旅行;阅读".equals(((TextView) profile.findViewById(R.id.tv_hobbies_state)).getText().toString())));

		// the school, chosen in the list of the city's schools
		profile.findViewById(R.id.ll_school).performClick();
		Intent toSchools = started(profile, SchoolListActivity.class);
		SchoolListActivity schools = open(SchoolListActivity.class, toSchools);
		assertTrue(Screens.waitFor(() -> schools.lv_school.getAdapter().getCount() > 2));
		// The school list can hold rows that are not School items, so the scan skips to the first
		// real school.
		int first = 0;
		while (!(schools.lv_school.getAdapter().getItem(first) instanceof School)) {
			first++;
		}
		School school = (School) schools.lv_school.getAdapter().getItem(first);
		schools.lv_school.performItemClick(null, first, first);
		deliver(profile, toSchools, schools);
		// The school id is compared as a string with the user's school_id.
		assertTrue(Screens.waitFor(() -> school.getId().equals(user.getString("school_id"))));

		// all of it comes back on the next visit
		ActivityUserDataManager again = open(ActivityUserDataManager.class, new Intent().putExtra("key_org_info_apporve", 2));
		assertTrue(Screens.waitFor(() -> "小王家政".equals(((TextView) again.findViewById(R.id.tv_xm)).getText().toString())));
		assertEquals("B型", ((TextView) again.findViewById(R.id.tv_blood_type)).getText().toString());
		assertEquals("旅行;阅读", ((TextView) again.findViewById(R.id.tv_hobbies_state)).getText().toString());
		assertEquals(school.getName(), again.tv_school_content.getText().toString());
	}

	@Test
	public void aCityWithoutSchoolsShowsTheNoDataTip() {
		// The location is static state shared by every test, so it is saved here and put back in
		// finally even when an assertion fails.
		double lat = BaseInfo.location_lat;
		double lng = BaseInfo.location_lng;
		// in 宁波市, where no school is listed
		BaseInfo.location_lat = 29.87;
		BaseInfo.location_lng = 121.54;
		try {
			SchoolListActivity schools = open(SchoolListActivity.class, new Intent());
			// The loading dialog closing marks the end of the load; only then are the empty list
			// and the tip checked.
			assertTrue(Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
			assertEquals(0, schools.lv_school.getAdapter().getCount());
			TextView tip = (TextView) schools.findViewById(R.id.base_no_data_tv);
			assertEquals(View.VISIBLE, tip.getVisibility());
			assertEquals(schools.getString(R.string.tips_null_data_school), tip.getText().toString());
		} finally {
			BaseInfo.location_lat = lat;
			BaseInfo.location_lng = lng;
		}
	}

	@Test
	public void providerSetsAvatarOccupationAndAddsHerOwnInterest() throws Exception {
		Profiles.applyForShop(store, user, 2, "小王保洁");
		ActivityController<ActivityUserDataManager> controller = Robolectric.buildActivity(ActivityUserDataManager.class,
				new Intent().putExtra("key_org_info_apporve", 2)).setup();
		ActivityUserDataManager profile = controller.get();
		assertTrue(Screens.waitFor(() -> "小王保洁".equals(((TextView) profile.findViewById(R.id.tv_xm)).getText().toString())));

		profile.ll_occupation.performClick();
		ActivityOccupation occupation = open(ActivityOccupation.class, started(profile, ActivityOccupation.class));
		occupation.et_occupation.setText("家政服务员");
		occupation.getRightTextView().performClick();
		assertTrue(Screens.waitFor(occupation::isFinishing));
		// Pausing and resuming reruns the profile's resume step, after which it shows the
		// occupation saved on the other screen.
		controller.pause().resume();
		assertTrue(Screens.waitFor(() -> "家政服务员".equals(profile.tv_myoccupation_state.getText().toString())));

		// the avatar: the picture picker answers with the path of the photo taken
		profile.findViewById(R.id.iv_right).performClick();
		Intent toPicker = started(profile, SelectPicPopupWindow2.class);
		File photo = File.createTempFile("avatar", ".png");
		Files.write(photo.toPath(), Images.solid("8d6e63", 90, 90));
		// The picker's answer uses result code 200 and a camera_path extra; the profile uploads
		// that file and stores the avatar url.
		shadowOf(profile).receiveResult(toPicker, 200, new Intent().putExtra("camera_path", photo.getPath()));
		assertTrue(Screens.waitFor(() -> user.getString("avatar") != null && user.getString("avatar").endsWith(".png")));

		// an interest of her own: added in the pop-up, the only one with a delete mark
		profile.findViewById(R.id.ll_hobbies).performClick();
		ActivityHobbies hobbies = open(ActivityHobbies.class, started(profile, ActivityHobbies.class));
		GridView grid = (GridView) hobbies.findViewById(R.id.gv_hobbies);
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 5));
		// The add button opens a popup, and confirming there appends the new interest as the sixth
		// item.
		hobbies.findViewById(R.id.bt_add).performClick();
		View add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) add.findViewById(R.id.et_name)).setText("钓鱼");
		add.findViewById(R.id.tv_ok).performClick();
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 6));
		View mine = grid.getAdapter().getView(5, null, grid);
		assertEquals("钓鱼", ((CheckBox) mine.findViewById(R.id.bt_hobby)).getText().toString());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_del).getVisibility());
		// The built-in interests show no delete mark; only the user's own one does.
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_del).getVisibility());
		mine.findViewById(R.id.iv_del).performClick();
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 5));
		// Deleting the own interest removes it from the server as well as from the grid.
		assertEquals(0, store.table("interests_added").size());
	}

	@Test
	public void customerSetsNameGenderBirthdayAndDescription() {
		UserInfoEdit0 info = open(UserInfoEdit0.class, new Intent());
		TextView name = (TextView) info.findViewById(R.id.tv_xm);
		// Before a name is set, the field shows the masked phone.
		assertTrue(Screens.waitFor(() -> "138****0014".equals(name.getText().toString())));

		name.performClick();
		Intent toInput = started(info, ActivityInput.class);
		ActivityInput input = open(ActivityInput.class, toInput);
		// the masked phone (11 characters) is filled in 280 ms later, cut to the name field's 6
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("138***", ((EditText) input.findViewById(R.id.et_input)).getText().toString());
		((EditText) input.findViewById(R.id.et_input)).setText("王小丽");
		input.getRightButtontwo().performClick();
		deliver(info, toInput, input);
		assertTrue(Screens.waitFor(() -> "王小丽".equals(user.getString("name"))));

		info.findViewById(R.id.tv_xb).performClick();
		Intent toGender = started(info, GenderActivity.class);
		GenderActivity gender = open(GenderActivity.class, toGender);
		gender.tv_woman.performClick();
		deliver(info, toGender, gender);
		assertTrue(Screens.waitFor(() -> user.getIntValue("gender") == 2));
		assertEquals("女", ((TextView) info.findViewById(R.id.tv_xb)).getText().toString());

		// the birthday: 30 years back (the year wheel runs from 100 years back to this year), in May
		info.findViewById(R.id.tv_csrq).performClick();
		Dialog birthday = ShadowDialog.getLatestDialog();
		((WheelView) birthday.findViewById(R.id.wv_year)).setCurrentItem(70);
		((WheelView) birthday.findViewById(R.id.wv_month)).setCurrentItem(4);
		((WheelView) birthday.findViewById(R.id.wv_day)).setCurrentItem(9);
		birthday.findViewById(R.id.btn_submit).performClick();
		// The year wheel starts 100 years back, so index 70 is this year minus 30. Month index 4
		// is May and day index 9 is the 10th, which gives year-05-10 and an age of 30.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
		assertTrue(Screens.waitFor(() -> (year + "-05-10").equals(user.getString("birthday"))));
		assertEquals("30岁", ((TextView) info.findViewById(R.id.tv_csrq)).getText().toString());

		info.findViewById(R.id.ll_blood_type).performClick();
		ListView bloodTypes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_blood_type);
		bloodTypes.performItemClick(null, 2, 2);
		assertTrue(Screens.waitFor(() -> user.getIntValue("blood_type") == 3));
		assertEquals("AB型", ((TextView) info.findViewById(R.id.tv_blood_type)).getText().toString());

		info.findViewById(R.id.ll_description).performClick();
		ActivityDescription description = open(ActivityDescription.class, started(info, ActivityDescription.class));
		description.et_description.setText("十年保洁经验，细致耐心。");
		description.bt_queding.performClick();
		assertTrue(Screens.waitFor(description::isFinishing));
		assertEquals("十年保洁经验，细致耐心。", user.getString("description"));

		UserInfoEdit0 again = open(UserInfoEdit0.class, new Intent());
		assertTrue(Screens.waitFor(() -> "女".equals(((TextView) again.findViewById(R.id.tv_xb)).getText().toString())));
		assertEquals("王小丽", ((TextView) again.findViewById(R.id.tv_xm)).getText().toString());
		// The description is shown only as a filled-in state, not as its text.
		assertEquals("已填写", ((TextView) again.findViewById(R.id.tv_description_state)).getText().toString());
	}

	@Test
	public void aDescriptionOverFiveHundredCharactersIsRefused() {
		// An empty uDescription extra opens the screen as if nothing had been written yet.
		ActivityDescription description = open(ActivityDescription.class, new Intent().putExtra("uDescription", ""));
		// 501 characters is one over the 500 the toast names, so the screen refuses it.
		description.et_description.setText("好".repeat(501));
		description.bt_queding.performClick();
		assertTrue(Screens.waitFor(() -> "个人介绍最多500个字".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		assertTrue(!description.isFinishing());
		// The refused text never reaches the server, so the user's description stays null.
		assertEquals(null, user.getString("description"));
	}
}
