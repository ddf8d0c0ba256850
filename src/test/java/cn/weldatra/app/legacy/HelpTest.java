package cn.weldatra.app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.HelpActivity;
import cn.weldatra.app.activity.HelpWebViewActivity;

/**
 * The help pages (HelpActivity, which nothing opens): a help item opens its page from the app's assets.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void aHelpItemOpensItsPageFromTheAssets() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ListView items = (ListView) help.findViewById(R.id.lv_help_list);
		items.performItemClick(null, 0, 0);
		Intent intent = shadowOf(help).getNextStartedActivity();
		assertEquals(HelpWebViewActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra(HelpActivity.KEY_URL);
		assertEquals("file:///android_asset/help/help.html", url);

		HelpWebViewActivity web = Robolectric.buildActivity(HelpWebViewActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_help)).getLastLoadedUrl());
		// the page the app ships (the build's resource package holds no assets for Robolectric to open)
		String page = new String(Files.readAllBytes(Paths.get("src/main/assets/help/help.html")), StandardCharsets.UTF_8);
		assertTrue(page.contains("如何预约服务"));
	}
}
