/*
 * Drives the older certification screens against a test server that is started before and stopped
 * after each test. The first test signs in an organization user, opens the certificate centre and
 * its organization entry, and saves a description. It then takes a camera photo for the
 * qualification and submits it, checking the store rows and that the resumed manage screen and a
 * fresh centre show the new states. The second test picks two photos on the enterprise
 * verification screen and waits for each upload. It fills the legal person's and licence fields
 * and moves on, checking the identity and licence rows. The third test checks that the next button
 * stays disabled until both photos are uploaded.
 */
package cn.weldatra.app.legacy;

import static cn.weldatra.app.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityAptitude;
import cn.weldatra.app.activity.ActivityCertManage;
import cn.weldatra.app.activity.ActivityOrganizationInfoApprove;
import cn.weldatra.app.activity.ActivityOrganizationManage;
import cn.weldatra.app.activity.ActivityShopDescription;
import cn.weldatra.app.activity.QiyerenzhengActivity;
import cn.weldatra.app.activity.mine.SelectPicPopupWindow2;
import server.Store;

/**
 * The older organization certification centre, which nothing opens: ActivityCertManage (/certs/states) and its
 * organization entry ActivityOrganizationManage (/certs/organization/state) with the description
 * (ActivityShopDescription, /organizations/updateDescription) and the qualification (ActivityAptitude, an upload
 * and /certs/organization); and the older enterprise verification QiyerenzhengActivity (/certs/identify with the
 * legal person's photo, /certs/organization).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderCertTest {

	/**
	 * Server store, read directly to check the rows the screens create.
	 */
	private Store store;

	@Before
	public void start() throws Exception {
		Screens.startServer();
		store = Screens.server.store();
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	@Test
	public void organizationShopFillsItsDescriptionAndQualification() throws Exception {
		Screens.login("13900000003");
		JSONObject user = store.userByMobile("13900000003");
		// The organization state is fetched, so the label is polled until it shows uncertified.
		ActivityCertManage centre = Robolectric.buildActivity(ActivityCertManage.class, new Intent()).setup().get();
		assertTrue(Screens.waitFor(() -> "未认证".equals(centre.tv_organization_state.getText().toString())));
		centre.ll_shop.performClick();
		Intent toManage = shadowOf(centre).getNextStartedActivity();
		assertEquals(ActivityOrganizationManage.class.getName(), toManage.getComponent().getClassName());
		// The controller is kept so the manage screen can later be paused and resumed, which makes
		// it show updated states.
		ActivityController<ActivityOrganizationManage> controller = Robolectric.buildActivity(ActivityOrganizationManage.class, toManage).setup();
		ActivityOrganizationManage manage = controller.get();
		assertTrue(Screens.waitFor(() -> "未认证".equals(manage.tv_state.getText().toString())));

		manage.ll_organization.performClick();
		ActivityShopDescription description = next(manage, ActivityShopDescription.class);
		description.et_description.setText("十年婚礼跟拍，团队八人。");
		// The description is 12 characters and leaves 488, so the counter's limit is 500.
		assertEquals("最多还可以输入488字", description.tv_number_tip.getText().toString());
		description.bt_queding.performClick();
		assertTrue(Screens.waitFor(description::isFinishing));
		// The description is saved in the user's organization object in the store.
		assertEquals("十年婚礼跟拍，团队八人。", user.getJSONObject("organization").getString("description"));
		// Pausing and resuming makes the manage screen read its states again, so the description
		// now shows as filled.
		controller.pause().resume();
		assertTrue(Screens.waitFor(() -> "已填写".equals(manage.tv_description_state.getText().toString())));

		manage.ll_aptitude.performClick();
		ActivityAptitude aptitude = next(manage, ActivityAptitude.class);
		aptitude.tv_ok.performClick();
		// Submitting without a photo is refused on the screen with a toast, so no wait is needed.
		assertEquals("请上传相关资质认证证书", ShadowToast.getTextOfLatestToast());
		aptitude.iv_add.performClick();
		// The photo source menu is a popup window tracked by the application, and its take-photo
		// button starts the camera intent.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(aptitude).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs under Robolectric, so the test writes a 120 by 90 JPEG to the file URI
		// the app passed as EXTRA_OUTPUT before returning RESULT_OK.
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(aptitude).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(Screens.waitFor(() -> aptitude.iv_aptitude.getVisibility() == View.VISIBLE));
		aptitude.edt_name.setText("光影摄影工作室");
		aptitude.edt_type.setText("摄影服务");
		aptitude.tv_ok.performClick();
		assertTrue(Screens.waitFor(aptitude::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject licence = store.find("org_certs", "user_id", user.getIntValue("id"));
		assertEquals("光影摄影工作室", licence.getString("name"));
		assertEquals("摄影服务", licence.getString("type"));
		// The licence carries exactly one uploaded file id.
		assertEquals(1, licence.getJSONArray("file_ids").size());

		controller.pause().resume();
		// With the qualification saved, the resumed manage screen reports success and a fresh
		// centre reports the organization as certified.
		assertTrue(Screens.waitFor(() -> "认证成功".equals(manage.tv_state.getText().toString())));
		ActivityCertManage again = Robolectric.buildActivity(ActivityCertManage.class, new Intent()).setup().get();
		assertTrue(Screens.waitFor(() -> "已认证".equals(again.tv_organization_state.getText().toString())));
	}

	@Test
	public void enterpriseVerificationSendsTheLegalPersonAndTheLicence() throws Exception {
		Screens.login("13812340071");
		JSONObject user = store.userByMobile("13812340071");
		QiyerenzhengActivity verify = Robolectric.buildActivity(QiyerenzhengActivity.class, new Intent()).setup().get();
		// the licence photo, then the legal person's, each uploaded once picked
		for (View add : new View[] { verify.layout_add, verify.layout_add_2 }) {
			// Counting files before each pick lets the wait detect exactly one new upload.
			int before = store.table("files").size();
			add.performClick();
			// The for-result entry supplies the request intent that receiveResult answers below.
			ShadowActivity.IntentForResult picker = shadowOf(verify).getNextStartedActivityForResult();
			assertEquals(SelectPicPopupWindow2.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
			Bitmap photo = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
			// The picker's answer is result code 200 with the bitmap in the data extra.
			shadowOf(verify).receiveResult(picker.intent, 200, new Intent().putExtra("data", photo));
			// the server keeps the file before the app has its id: wait for the app's progress dialog to close too
			assertTrue(Screens.waitFor(() -> store.table("files").size() == before + 1 && !ShadowDialog.getLatestDialog().isShowing()));
		}
		verify.edt_card_name.setText("陈光");
		verify.edt_card_num.setText("11010519491231002X");
		verify.edt_card_name_2.setText("光影文化传播有限公司");
		verify.edt_card_num_2.setText("91110105MA0000000X");
		// The next button's label shows step two of four.
		assertEquals("2/4 下一步", verify.getRight_1Button().getText().toString());
		verify.getRight_1Button().performClick();

		// Submission is asynchronous, so the wait covers both the next screen starting and the
		// licence row reaching state 1.
		assertTrue(Screens.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null
				&& store.find("org_certs", "user_id", user.getIntValue("id")) != null
				&& store.find("org_certs", "user_id", user.getIntValue("id")).getIntValue("state") == 1));
		assertEquals(ActivityOrganizationInfoApprove.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
		JSONObject identity = store.find("identities", "user_id", user.getIntValue("id"));
		assertEquals("11010519491231002X", identity.getString("number"));
		assertEquals(1, identity.getJSONArray("file_ids").size());
		JSONObject licence = store.find("org_certs", "user_id", user.getIntValue("id"));
		assertEquals("光影文化传播有限公司", licence.getString("name"));
		assertEquals(1, licence.getJSONArray("file_ids").size());
		// The user is flagged as identified once the identity is stored.
		assertTrue(user.getBooleanValue("identify"));
	}

	@Test
	public void enterpriseVerificationWaitsForBothPhotosUploaded() throws Exception {
		Screens.login("13812340071");
		QiyerenzhengActivity verify = Robolectric.buildActivity(QiyerenzhengActivity.class, new Intent()).setup().get();
		verify.edt_card_name.setText("陈光");
		verify.edt_card_num.setText("11010519491231002X");
		verify.edt_card_name_2.setText("光影文化传播有限公司");
		verify.edt_card_num_2.setText("91110105MA0000000X");
		// All text is filled but no photo is uploaded, so only the uploads can enable the button.
		assertFalse(verify.getRight_1Button().isEnabled());
		for (View add : new View[] { verify.layout_add, verify.layout_add_2 }) {
			add.performClick();
			ShadowActivity.IntentForResult picker = shadowOf(verify).getNextStartedActivityForResult();
			shadowOf(verify).receiveResult(picker.intent, 200, new Intent().putExtra("data", Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888)));
			// Each upload's progress dialog must close before the next photo is picked.
			assertTrue(Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		}
		assertTrue(verify.getRight_1Button().isEnabled());
	}
}
