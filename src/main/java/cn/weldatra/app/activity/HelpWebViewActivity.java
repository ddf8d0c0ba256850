/*
 * Shows a help page in a WebView with zoom and JavaScript, titled from the caller's extra or from
 * a default.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.weldatra.app.R;

public class HelpWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);

		super.setTitleLeftButtonVisibility(true);
		String title = getIntent().getStringExtra(HelpActivity.KEY_TITLE);
		// Without a KEY_TITLE extra, the title falls back to 相关声明.
		super.setCenterTitle(title != null ? title : "相关声明");
		findViewById(R.id.left_divider).setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		// The URL comes from HelpActivity. The title is taken from the passed KEY_TITLE.
		String url = intent.getStringExtra(HelpActivity.KEY_URL);

		WebView wv = (WebView) findViewById(R.id.wv_help);
		// Passing false clears only the in-memory cache and keeps the disk-cached files.
		wv.clearCache(false);
		WebSettings ws = wv.getSettings();
		ws.setSupportZoom(true);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		wv.loadUrl(url);
	}
}
