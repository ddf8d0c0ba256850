/*
 * Hosts one in-app web page: onCreate sets up the title bar, reads the title and URL through two
 * overridable getters, configures the WebView and loads the URL. A WebViewClient shows the
 * progress dialog while a page loads and hides it when loading finishes or fails. It keeps http
 * and https links inside this view and hands other schemes to the system. The back key walks the
 * WebView history before closing, and onDestroy tears the WebView down.
 */
package cn.weldatra.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.weldatra.app.R;

/**
 * 应用内网页：首页故事、广告、店铺链接、用户协议等。
 * 启动时传 "url"（要打开的网页）和 "title"（标题，不传时为“详情”）。
 * 子类通过 getPageTitle() / getPageUrl() 给出别的标题和网页。
 */
public class WebViews extends BaseActivity {

	/**
	 * Assigned by initView during onCreate and set to null in onDestroy, which is why the back
	 * handler and onDestroy check it for null.
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_views);

		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);

		// Both getters run after setContentView, so a subclass can override them instead of
		// reading the intent. With no url extra, nothing is loaded.
		String title = getPageTitle();
		String url = getPageUrl();
		setCenterTitle(title != null ? title : "详情");

		// initView must run before loadUrl because it assigns webView and attaches the client that
		// drives the progress dialog.
		initView();
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * 标题，null 时显示“详情”
	 */
	protected String getPageTitle() {
		return getIntent().getStringExtra("title");
	}

	/**
	 * 要打开的网页
	 */
	protected String getPageUrl() {
		return getIntent().getStringExtra("url");
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.web_views_wv);
		WebSettings webSettings = webView.getSettings();
		// JavaScript and DOM storage are enabled for the pages. Pinch zoom works through the
		// built-in controls, while the on-screen zoom buttons stay hidden.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.e("WebView", "started:" + url);
				// Links followed in place through shouldOverrideUrlLoading start a new page, so
				// the dialog appears again for each one.
				showProgressDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				Log.e("Webview", "error:" + failingUrl + " description:" + description);
				// The dialog is closed here as well as in onPageFinished.
				dismissProgressDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 网页链接在本页打开；电话等其它链接交给系统
				if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
					return true;
				}
				try {
					// A tel: link such as tel:123 opens the dialer with the number filled in,
					// because ACTION_DIAL places no call. Any other non-http scheme goes to
					// ACTION_VIEW. If no app handles the intent, the failure is only logged.
					Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL
							: Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("WebView", "no app for:" + url);
				}
				// Returning true in every branch means the WebView never loads the URL by itself
				// here; http and https links were loaded explicitly above.
				return true;
			}
		});
	}

	/**
	 * 返回键先退回上一个网页，没有上一页时关闭
	 */
	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before the WebView is destroyed, and the WebView is torn down
		// before super.onDestroy runs.
		dismissProgressDialog();
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
