/*
 * Exercises identity verification, certificate entry, joining a guarantee and the weather on Mine
 * against the server replacement, which is started before each test and stopped after it. Each
 * test logs in as a seeded mobile, opens screens with ShopOpenTest.open and clicks their views.
 * Because nothing really starts a screen here, the test hands each result back itself through the
 * Robolectric shadows. Uploads and requests finish asynchronously, so checks wait with
 * Screens.waitFor and then read both the screens and the rows in the Store, the server's data,
 * which is also changed directly under its lock.
 */
package cn.weldatra.app.shop;

import static cn.weldatra.app.shop.ShopOpenTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityCerts;
import cn.weldatra.app.activity.ActivityGuaranteeList;
import cn.weldatra.app.activity.ActivityIdCard;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.CertInfoActivity;
import cn.weldatra.app.activity.CertNameEditActivity;
import cn.weldatra.app.activity.GrowthCenterActivity;
import cn.weldatra.app.base.BaseInfo;
import server.Store;

/**
 * Verification and the certificate centre against the server replacement: the identity by its three
 * photos, a certificate added with its photos, joining a guarantee; and the weather on Mine.
 */
@RunWith(RobolectricTestRunner.class)
public class CertTest {

	/**
	 * The running server's data, read and changed under its lock while the server's threads use
	 * it.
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
	 * Counts the rows of the files table; each photo upload adds one, which lets the identity test
	 * wait for its three uploads.
	 */
	private int files() {
		// The lock is taken on store because the server adds rows from its own threads.
		synchronized (store) {
			return store.table("files").size();
		}
	}

	@Test
	public void identityPhotosAreUploadedSentAndShownVerified() throws Exception {
		Screens.login("13812340046");
		JSONObject user = store.userByMobile("13812340046");
		// The isfirst extra is set to true when the identity screen is opened.
		ActivityIdCard idCard = open(ActivityIdCard.class, new Intent().putExtra("isfirst", true));
		// Submitting before any photo is picked only shows a toast asking for the first photo.
		idCard.tv_idcard_ok.performClick();
		assertEquals("请上传手持身份证正面照", ShadowToast.getTextOfLatestToast());

		// Only the rows added after this point count, so files left by seeding do not matter.
		int before = files();
		View[] adds = { idCard.iv_add01, idCard.iv_add02, idCard.iv_add03 };
		for (View add : adds) {
			add.performClick();
			// Each add slot starts a picker for a result, which the test answers in its place.
			ShadowActivity.IntentForResult picker = shadowOf(idCard).getNextStartedActivityForResult();
			// The photo comes back as a Bitmap in the "data" extra, in the way a camera returns a
			// thumbnail.
			Bitmap photo = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
			shadowOf(idCard).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		}
		// The wait needs all three new file rows and all three wave views hidden, so it does not
		// submit while an upload is still running.
		assertTrue(Screens.waitFor(() -> files() == before + 3 && idCard.wave_view_1.getVisibility() == View.GONE
				&& idCard.wave_view_2.getVisibility() == View.GONE && idCard.wave_view_3.getVisibility() == View.GONE));
		idCard.tv_idcard_ok.performClick();
		assertTrue(Screens.waitFor(idCard::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The identity row is looked up by the user's id, and it must list all three uploaded
		// files.
		JSONObject identity = store.find("identities", "user_id", user.getIntValue("id"));
		assertEquals(3, identity.getJSONArray("file_ids").size());
		// user is the store's own row, so the flag the server sets can be read without looking the
		// user up again.
		assertTrue(user.getBooleanValue("identify"));

		ActivityCerts certs = open(ActivityCerts.class, new Intent());
		assertTrue(Screens.waitFor(() -> certs.tv_state.getText().toString().equals("审核通过")));
	}

	@Test
	public void certificateIsAddedWithItsPhotosAndListed() throws Exception {
		Screens.login("13900000002");
		GrowthCenterActivity center = open(GrowthCenterActivity.class, new Intent());
		// The add button is checked only once it is enabled, after the screen has loaded.
		assertTrue(Screens.waitFor(() -> center.layout_add.isEnabled()));
		// The background image is shown while the user has no certificate; after the certificate
		// is added it is gone.
		assertEquals(View.VISIBLE, center.img_bg.getVisibility());
		center.layout_add.performClick();
		ShadowActivity.IntentForResult toInfo = shadowOf(center).getNextStartedActivityForResult();
		CertInfoActivity info = open(CertInfoActivity.class, toInfo.intent);
		// The certificate form is already filled with the user's real name.
		assertEquals("李老师", info.edt_target.getText().toString());

		info.layout_name.performClick();
		ShadowActivity.IntentForResult toName = shadowOf(info).getNextStartedActivityForResult();
		CertNameEditActivity names = open(CertNameEditActivity.class, toName.intent);
		ListAdapter types = names.lv_cert_name.getAdapter();
		// The type list is filled asynchronously, so the test waits until it has at least three
		// entries.
		assertTrue(Screens.waitFor(() -> types.getCount() >= 3));
		View row = null;
		for (int i = 0; i < types.getCount(); i++) {
			// Items are certificate types, matched by name; the row view is built from the
			// adapter, because the list may not have laid it out.
			if (types.getItem(i) != null && "教师资格证".equals(((cn.weldatra.app.model.user.Cert) types.getItem(i)).getName())) {
				row = types.getView(i, null, names.lv_cert_name);
			}
		}
		row.findViewById(R.id.tv_name).performClick();
		// The name screen's result is passed back as it is, without going through a Parcel.
		shadowOf(info).receiveResult(toName.intent, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
		assertEquals("教师资格证", info.edt_name.getText().toString());

		info.edt_org.setText("上海市教育委员会");
		info.edt_num.setText("20133100000123");
		// Each slot's upload adds one toast, so the count is compared against this starting value.
		int toasts = ShadowToast.shownToastCount();
		for (View slot : new View[] { info.img_add_photo, info.img_add_photo_hold }) {
			slot.performClick();
			// Clicking a slot opens a popup, and its camera entry starts the capture intent.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_camera).performClick();
			Intent camera = shadowOf(info).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			// The camera writes to the file named by EXTRA_OUTPUT, so the test writes a JPEG there
			// itself before returning.
			File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", photo);
			// The result carries no data, because the photo is already in the output file.
			shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
			// expected moves up by one for each slot, so the wait ends only when this slot's toast
			// has been shown.
			int expected = ++toasts;
			assertTrue(Screens.waitFor(() -> ShadowToast.shownToastCount() == expected));
			assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
		}
		info.btn_submit.performClick();
		assertTrue(Screens.waitFor(info::isFinishing));
		// The new certificate is the first row of the certs table.
		JSONObject cert = store.table("certs").getJSONObject(0);
		// 教师资格证 is stored as type 1, and the real name is taken from the form's prefilled value.
		assertEquals(1, cert.getIntValue("type_id"));
		assertEquals("上海市教育委员会", cert.getString("organization"));
		assertEquals("李老师", cert.getString("real_name"));
		assertEquals(2, cert.getJSONArray("file_ids").size());

		GrowthCenterActivity again = open(GrowthCenterActivity.class, new Intent());
		// A newly opened centre must list the certificate with its verified state and hide the
		// empty background.
		assertTrue(Screens.waitFor(() -> Screens.texts(again.lv_cert).contains("教师资格证")));
		assertTrue(Screens.texts(again.lv_cert).contains("已认证"));
		assertEquals(View.GONE, again.img_bg.getVisibility());
	}

	@Test
	public void shopJoinsAGuarantee() throws Exception {
		Screens.login("13900000002");
		ActivityGuaranteeList guarantees = open(ActivityGuaranteeList.class, new Intent());
		ListAdapter list = guarantees.lv_guarantee.getAdapter();
		// The server holds three guarantees, and the list waits until all three are loaded.
		assertTrue(Screens.waitFor(() -> list.getCount() == 3));
		// Each row view is built from the adapter, so the test does not depend on layout.
		View first = list.getView(0, null, guarantees.lv_guarantee);
		TextView join = (TextView) first.findViewById(R.id.tv_isopen);
		assertEquals("加入", join.getText().toString());
		// The second guarantee is already joined before the click.
		assertEquals("已加入", ((TextView) list.getView(1, null, guarantees.lv_guarantee).findViewById(R.id.tv_isopen)).getText().toString());
		join.performClick();
		// Joining asks for confirmation, and the right-hand button confirms it.
		guarantees.getButtonRightOK().performClick();
		// The same row view the click came from must change to 已加入.
		assertTrue(Screens.waitFor(() -> "已加入".equals(join.getText().toString())));
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		// scrolled away and back: the row is bound again from its item
		assertEquals("已加入", ((TextView) list.getView(0, first, guarantees.lv_guarantee).findViewById(R.id.tv_isopen)).getText().toString());
		// The joined guarantee's id is added after the one the shop already had.
		assertEquals("[2,1]", store.byId("shops", 2).getJSONArray("guarantee_ids").toString());
	}

	@Test
	public void mineShowsTheWeatherWhereTheUserIs() throws Exception {
		Screens.login("13812340047");
		// The location is kept in static fields, so the old values are saved here and restored in
		// the finally block.
		double lat = BaseInfo.location_lat;
		double lng = BaseInfo.location_lng;
		// These coordinates are where the weather is asked for; the expected line below is the
		// city and forecast the server replacement answers with.
		BaseInfo.location_lat = 23.13;
		BaseInfo.location_lng = 113.26;
		try {
			ActivityUserInfo mine = open(ActivityUserInfo.class, new Intent());
			TextView weather = (TextView) mine.findViewById(R.id.tv_weather_detail);
			assertTrue(Screens.waitFor(() -> weather.getVisibility() == View.VISIBLE));
			// The line joins the city, the weather and the temperature range, with two spaces
			// before the range.
			assertEquals("广州市 晴  13~22℃", weather.getText().toString());
		} finally {
			BaseInfo.location_lat = lat;
			BaseInfo.location_lng = lng;
		}
	}
}
