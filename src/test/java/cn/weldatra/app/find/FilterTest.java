package cn.weldatra.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.wheel.test.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityFindService;
import cn.weldatra.app.activity.ActivityFindServiceResult;
import cn.weldatra.app.activity.ActivityServiceListCate;
import cn.weldatra.app.model.user.ServiceType;

/**
 * The filter wizard (帮我找服务): a category, then a price range; the button tells how many services match, and
 * opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

	@Before
	public void start() throws Exception {
		Screens.startServer();
	}

	@After
	public void stop() {
		Screens.server.stop();
	}

	/** Turns the wheel of the dialog just shown to the row and confirms it. */
	private static void choose(ActivityFindService wizard, int row) {
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_content)).setCurrentItem(row);
		wizard.getDialogLeftBtn().performClick();
	}

	@Test
	public void wizardCountsAndShowsMatches() {
		ActivityFindService wizard = Robolectric.buildActivity(ActivityFindService.class).setup().get();
		// the guarantee choices come with the form
		assertTrue(Screens.waitFor(() -> wizard.layout_iden.getChildCount() == 3));

		// The category comes back from the category screen.
		wizard.layout_type.performClick();
		Intent pick = shadowOf(wizard).getNextStartedActivity();
		assertEquals(ActivityServiceListCate.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("isFromFind", false));
		ServiceType housekeeping = new ServiceType();
		housekeeping.setId("1");
		housekeeping.setName("家政服务");
		shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ServiceType", housekeeping));
		assertEquals("家政服务", wizard.tv_type_content.getText().toString());
		assertTrue(Screens.waitFor(() -> "已找到2条服务，去看看".equals(wizard.btn_submit.getText().toString())));

		// Over 200 yuan: nothing, and the button cannot open an empty list.
		wizard.layout_price.performClick();
		choose(wizard, 4);
		assertTrue(Screens.waitFor(() -> "没有符合的服务，重新筛选".equals(wizard.btn_submit.getText().toString())));
		assertFalse(wizard.btn_submit.isEnabled());

		// Under 50 yuan: one.
		wizard.layout_price.performClick();
		choose(wizard, 1);
		assertEquals("50元以下", wizard.tv_price_content.getText().toString());
		assertTrue(Screens.waitFor(() -> "已找到1条服务，去看看".equals(wizard.btn_submit.getText().toString())));
		assertTrue(wizard.btn_submit.isEnabled());

		wizard.btn_submit.performClick();
		Intent shown = shadowOf(wizard).getNextStartedActivity();
		assertEquals(ActivityFindServiceResult.class.getName(), shown.getComponent().getClassName());
		ActivityFindServiceResult result = Robolectric.buildActivity(ActivityFindServiceResult.class, shown).setup().get();
		assertTrue(Screens.waitFor(() -> Screens.texts(result.getWindow().getDecorView()).contains("日常保洁 2小时起")));
		assertFalse(Screens.texts(result.getWindow().getDecorView()).contains("挂式空调深度清洗"));
	}
}
