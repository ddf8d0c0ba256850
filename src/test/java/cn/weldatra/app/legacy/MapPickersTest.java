package cn.weldatra.app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.model.Address;
import solrivio.demo.ActivityFuwudidian2;
import solrivio.demo.ActivityServiceAddress2;

/**
 * The fuller map pickers (ActivityServiceAddress2, ActivityFuwudidian2, which nothing opens): from the place the
 * caller passes they list the residential areas within the chosen radius (the Baidu search stand-in's place list)
 * and hand back the place with the radius.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPickersTest {

	private static Intent at(String name) {
		Intent intent = new Intent();
		intent.putExtra("lat", 39.915119);
		intent.putExtra("lng", 116.403963);
		intent.putExtra("t1", name);
		intent.putExtra("t2", "东城区");
		return intent;
	}

	/** Picks 5 km, waits for the areas found within it and confirms; the result the caller gets. */
	private static Intent pick(Activity picker) {
		TextView areas = (TextView) picker.findViewById(R.id.tv_shangquan);
		picker.findViewById(R.id.tb_nearby_2).performClick();
		assertTrue(Screens.waitFor(() -> areas.getText().toString().startsWith("以天安门为中心，5km为服务半径的商圈有：")
				&& areas.getText().toString().contains("交道口小区")));
		picker.findViewById(R.id.right_button2).performClick();
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(5000, result.getIntExtra("radius", 0));
		assertEquals(39.915119, result.getDoubleExtra("lat", 0), 1e-6);
		assertEquals("天安门", result.getStringExtra("didian"));
		return result;
	}

	@Test
	public void bothPickersHandBackThePlaceWithTheChosenRadius() {
		Address place = new Address();
		place.setId("7");
		Intent intent = at("天安门");
		intent.putExtra("addData", place);
		ActivityServiceAddress2 withAddress = Robolectric.buildActivity(ActivityServiceAddress2.class, intent).setup().get();
		Intent result = pick(withAddress);
		assertEquals(Activity.RESULT_OK, shadowOf(withAddress).getResultCode());
		assertEquals("7", ((Address) result.getSerializableExtra("addData")).getId());

		ActivityFuwudidian2 plain = Robolectric.buildActivity(ActivityFuwudidian2.class, at("天安门")).setup().get();
		pick(plain);
		assertEquals(2, shadowOf(plain).getResultCode());
	}
}
