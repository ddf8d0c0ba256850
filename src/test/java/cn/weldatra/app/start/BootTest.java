/*
 * Robolectric tests of the start sequence, run against a local server that setUp starts before
 * each test. The first test marks the server's loading content as having an ad and opens the home
 * screen, which saves the ad to preferences. It then starts the splash, taps its "more" button and
 * follows the intents through MainActivity's home tab to the service list. The other two check
 * that the splash hides the button when there is no ad, and walk the first-run guide,
 * MainActivity's one-time overlay and a second start.
 */
package cn.weldatra.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityServiceListV2;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.GuiderActivity;
import cn.weldatra.app.activity.MainActivity;
import cn.weldatra.app.activity.Shouye2;
import cn.weldatra.app.activity.SplashActivity;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.PreferencesSaver;

/**
 * The boot ad: the home page keeps /contents/loading, the next start shows it with a "more" button
 * that leads through MainActivity and the home tab to the ad's target. The first-run guide and
 * MainActivity's one-time overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

	@Before
	public void setUp() throws Exception {
		Screens.startServer();
		// The login flag is static and outlives a single test, so it is cleared here to stop one
		// test's login from leaking into the next.
		ActivityUserInfo.setLogin(false);
	}

	@Test
	public void bootAdKeptByHomeShowsOnNextStartAndLeadsToItsTarget() {
		// The catalog is edited in place in the server store, so the home screen's next request
		// for the loading content already sees has_ad and time_to.
		JSONObject loading = Screens.server.store().catalog.object("contents").getJSONObject("loading");
		loading.put("has_ad", true);
		loading.put("time_to", 4102444800L);
		// The home screen loads the content in the background and writes isShowBoot and BootUrl to
		// preferences. waitFor polls until the flag appears rather than assuming the request has
		// finished.
		Robolectric.buildActivity(Shouye2.class).setup();
		assertTrue(Screens.waitFor(() -> PreferencesSaver.getBooleanAttr(RuntimeEnvironment.getApplication(), "isShowBoot")));
		String bootUrl = PreferencesSaver.getStringAttr(RuntimeEnvironment.getApplication(), "BootUrl");
		// The expected URL is built from the port the server actually got, so the test does not
		// depend on a fixed port.
		assertEquals("http://127.0.0.1:" + Screens.server.port() + "/images/ffe0b2.png", bootUrl);

		// the next start (guide already seen)
		PreferencesSaver.setBooleanAttr(RuntimeEnvironment.getApplication(), "guideConfig", true);
		// setup() runs onCreate through onResume, so the splash has already read isShowBoot and
		// set the visibility of tv_more by the time the view is read.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View more = splash.findViewById(R.id.tv_more);
		assertEquals(View.VISIBLE, more.getVisibility());
		Screens.pointAt(Screens.server.port());
		more.performClick();
		// Tapping "more" must start MainActivity with isTarget set and finish the splash.
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("isTarget", false));
		assertTrue(splash.isFinishing());
		// the timer was stopped: nothing else opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// The intent the splash started is passed on unchanged, so isTarget reaches MainActivity.
		MainActivity host = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		TabHost tabs = host.getTabHost();
		// The current tab spec's content intent is the one MainActivity built for the home tab.
		// Building Shouye2 from it lets the home screen see the target and open it at once.
		Intent home = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		Shouye2 shouye = Robolectric.buildActivity(Shouye2.class, home).setup().get();
		Intent list = shadowOf(shouye).getNextStartedActivity();
		assertEquals(ActivityServiceListV2.class.getName(), list.getComponent().getClassName());
		// The ad's target is the service list for the category whose id is "1".
		assertEquals("1", ((ServiceType) list.getSerializableExtra("ServiceType")).getId());
	}

	@Test
	public void withoutBootAdTheSplashShowsNoMoreButton() {
		Robolectric.buildActivity(Shouye2.class).setup();
		// A saved loadingTarget shows that the loading response has been handled. Only then is it
		// meaningful to check that isShowBoot stayed false.
		assertTrue(Screens.waitFor(() -> PreferencesSaver.getStringAttr(RuntimeEnvironment.getApplication(), "loadingTarget") != null));
		assertFalse(PreferencesSaver.getBooleanAttr(RuntimeEnvironment.getApplication(), "isShowBoot"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.GONE, splash.findViewById(R.id.tv_more).getVisibility());
	}

	@Test
	public void firstRunGuideAndHomeOverlayShowOnce() {
		// guideConfig has not been stored yet, so this splash takes the first-run path.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling the main looper for 1800 ms lets the splash's delayed step run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		// On a first run the guide is started first and MainActivity second, and guideConfig is
		// then stored.
		assertEquals(GuiderActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(PreferencesSaver.getBooleanAttr(splash, "guideConfig"));

		// the overlay shows on the first MainActivity only; a tap without login asks for one
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// home_page_layout is the overlay. It is visible on the first MainActivity.
		assertEquals(View.VISIBLE, main.home_page_layout.getVisibility());
		main.home_page_layout.performClick();
		assertEquals(View.GONE, main.home_page_layout.getVisibility());
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is told, through is_shouye, that it was opened from the home overlay.
		assertTrue(login.getBooleanExtra("is_shouye", false));
		// A new MainActivity built from the same intent keeps the overlay hidden. This shows the
		// "shown once" state outlives the first activity.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(View.GONE, again.home_page_layout.getVisibility());

		// the second start goes straight to MainActivity
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		// With guideConfig stored, only MainActivity is started and no guide follows it.
		assertNull(shadowOf(second).getNextStartedActivity());
	}
}
