/*
 * Walks one organization through its profile screen under Robolectric, against a server started
 * before and stopped after the test. applyForShop creates the application row that the screen
 * loads. Each sub-screen is opened from the intent the profile started, driven there, and handed
 * back with deliver. The saved value is then read straight from the store's application or user
 * rows. A second profile screen opened at the end checks that every value comes back from the
 * server.
 */
package cn.weldatra.app.profile;

import static cn.weldatra.app.profile.Profiles.deliver;
import static cn.weldatra.app.profile.Profiles.open;
import static cn.weldatra.app.profile.Profiles.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityBrandTrait;
import cn.weldatra.app.activity.ActivityDescription;
import cn.weldatra.app.activity.ActivityInput;
import cn.weldatra.app.activity.ActivityOrganizationInfoApprove;
import server.Store;

/**
 * The organization profile (ActivityOrganizationInfoApprove and the screens it opens) against the server
 * replacement: phone, registered date, staff, brand traits and honours are saved one by one as they are set.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationProfileTest {

	private static final String MOBILE = "13812341014";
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
	public void organizationSetsPhoneDateStaffTraitsAndHonours() {
		// The returned application is the store's row, so its tel can be read directly after the
		// save.
		JSONObject application = Profiles.applyForShop(store, user, 1, "光华培训中心");
		ActivityOrganizationInfoApprove org = open(ActivityOrganizationInfoApprove.class,
				new Intent().putExtra("key_org_info_apporve", 2));
		assertTrue(Screens.waitFor(() -> "光华培训中心".equals(org.mBrandName.getText().toString())));
		assertEquals(MOBILE, org.mTel.getText().toString());

		// the phone, typed in the input screen and sent as "tel"
		org.mTelLayout.performClick();
		Intent toInput = started(org, ActivityInput.class);
		ActivityInput input = open(ActivityInput.class, toInput);
		((EditText) input.findViewById(R.id.et_input)).setText("02088886666");
		input.getRightButtontwo().performClick();
		deliver(org, toInput, input);
		// The phone is saved on the application row, while the later values go to the user's
		// organization object.
		assertEquals("02088886666", application.getString("tel"));

		// the registered date: the wheel starts on today; the staff: its first option
		org.mSetUpDateLayout.performClick();
		// Submitting without turning the wheel accepts its starting value, today, which is stored
		// in yyyy-mm-dd form as LocalDate.toString gives it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertEquals(LocalDate.now().toString(), user.getJSONObject("organization").getString("registered_date"));
		org.mPersonnelScaleLayout.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		// The first staff option is saved with id 1, and the profile shows its label.
		assertEquals("1", user.getJSONObject("organization").getString("staff_id"));
		assertEquals("1-10人", org.mPersonnelScale.getText().toString());

		// two brand traits
		org.mBrandTraitLayout.performClick();
		Intent toTraits = started(org, ActivityBrandTrait.class);
		ActivityBrandTrait traits = open(ActivityBrandTrait.class, toTraits);
		GridView grid = traits.gv_hobbies;
		// The traits load from the server; checking positions 1 and 3 of the four saves ids 2 and
		// 4, which the profile shows joined by a semicolon.
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 4));
		for (int position : new int[] { 1, 3 }) {
			((CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.bt_hobby)).setChecked(true);
		}
		traits.getRight_1Button().performClick();
		// The traits screen finishes only after its save, so the test waits for that before
		// checking the store.
		assertTrue(Screens.waitFor(traits::isFinishing));
		assertEquals(Arrays.asList(2, 4), user.getJSONObject("organization").getJSONArray("characteristic_ids"));
		deliver(org, toTraits, traits);
		assertEquals("价格实惠;服务周到", org.mBrandTrait.getText().toString());

		// the honours, in the description screen in its honours mode
		org.mSuccessHonorTitleLayout.performClick();
		Intent toHonours = started(org, ActivityDescription.class);
		ActivityDescription honours = open(ActivityDescription.class, toHonours);
		honours.et_description.setText("2020年度优秀培训机构");
		honours.bt_queding.performClick();
		// The honours screen finishes right on the click, without waiting.
		assertTrue(honours.isFinishing());
		deliver(org, toHonours, honours);
		assertEquals("2020年度优秀培训机构", user.getJSONObject("organization").getString("honours"));

		ActivityOrganizationInfoApprove again = open(ActivityOrganizationInfoApprove.class,
				new Intent().putExtra("key_org_info_apporve", 1));
		assertTrue(Screens.waitFor(() -> "02088886666".equals(again.mTel.getText().toString())));
		LocalDate today = LocalDate.now();
		// The date is shown without zero padding; for example, May shows as 5月, not 05月.
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日",
				again.mSetUpDate.getText().toString());
		assertEquals("1-10人", again.mPersonnelScale.getText().toString());
		assertEquals("价格实惠;服务周到", again.mBrandTrait.getText().toString());
		assertEquals("2020年度优秀培训机构", again.mSuccessHonor.getText().toString());
	}
}
