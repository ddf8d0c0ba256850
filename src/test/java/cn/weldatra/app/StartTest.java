package cn.weldatra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TabHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.weldatra.app.activity.ActivityServiceListCate;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.GuiderActivity;
import cn.weldatra.app.activity.MainActivity;
import cn.weldatra.app.activity.Shouye2;
import cn.weldatra.app.activity.SplashActivity;
import cn.weldatra.app.activity.mine.ActivityStoreManage;
import cn.weldatra.app.activity.mine.LoginActivity;

/**
 * The start, as Android runs it: the application, the launcher SplashActivity, which opens MainActivity after
 * 1.8 s; MainActivity's bottom bar switches its tabs. Robolectric's TabHost keeps each tab's intent without
 * starting it, so the host's part here starts the shown tab's activity from that intent. Also the README's start
 * command: it prints what each tab shows and draws it to target/start-TAB.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void splashOpensMainAndItsTabsSwitch() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Screens.startServer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		// The first run opens MainActivity, then the welcome guide on top of it.
		assertEquals(GuiderActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabHost tabs = main.getTabHost();
		Class<?>[] shown = { Shouye2.class, ActivityServiceListCate.class, null, ActivityStoreManage.class, ActivityUserInfo.class };
		String[] names = { "home", "categories", "publish", "shop", "mine" };
		for (int tab : new int[] { 1, 3, 4, 0 }) {
			((RadioButton) main.findViewById(tab)).setChecked(true);
			assertEquals(tab, tabs.getCurrentTab());
			Intent content = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(shown[tab].getName(), content.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(shown[tab].asSubclass(Activity.class), content).setup().get();
			Screens.waitFor(() -> false);
			System.out.println("== " + names[tab] + " (" + shown[tab].getSimpleName() + ")");
			System.out.println(Screens.texts(screen.getWindow().getDecorView()));
			Screens.png(screen.getWindow().getDecorView(), "target/start-" + names[tab] + ".png");
		}
		// The middle button opens no tab: without a login it asks for one.
		((RadioButton) main.findViewById(2)).setChecked(true);
		assertEquals(0, tabs.getCurrentTab());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
