/*
 * Opens the h5_url of the feed item passed from Faxian in a WebView with JavaScript on, after
 * substituting ActivityUserInfo.token for the ${pp_token} placeholder. Pages may call
 * alert.showToast, which reaches the activity's toast through myHandler. A progress dialog covers
 * loading until onPageFinished.
 */
package cn.weldatra.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.weldatra.app.R;
import cn.weldatra.app.model.user.ItemQianbao2;

public class FaxianDetail extends BaseActivity {


	private String h5_url;
	private WebView webView;
    private Handler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faxian_webview);
        super.getCenterTextView().setText("详情");
        setTitleViewBackground(R.drawable.black);
        // Created on the main thread in onCreate, so runnables posted from the JavaScript bridge
        // run there; it must exist before the page loads.
        myHandler = new Handler();
        Intent intent = getIntent();
        ItemQianbao2 item=(ItemQianbao2) intent.getSerializableExtra("BetRecordItem");
        h5_url = item.getCoupontItem().getH5_url();


        // With no token, the placeholder stays in the URL unchanged.
        if (ActivityUserInfo.token != null){
            h5_url = h5_url.replace("${pp_token}", ActivityUserInfo.token);  //token
        }

        initView();
        // Shown after loadUrl has been called; onPageFinished or onDestroy dismisses it.
        showProgressDialog();
    }

    private void initView() {
        setTitleLeftButtonVisibility(true);
        //加载网页
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        //不添加的话，调用js不会出现弹窗
        webView.setWebChromeClient(new WebChromeClient());

        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this);
        // Page scripts see this object under the global name alert; only its methods annotated
        // with @JavascriptInterface, here showToast, are reachable from them.
        webView.addJavascriptInterface(javaScriptInterface,"alert");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("WebView", "started:" + url);
            }

            //web view 在加载页面出现错误的回调
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("Webview", "error:" + failingUrl + " description:" + description );
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }

        });

        webView.loadUrl(h5_url);
    }


    @Override
    protected void onDestroy() {
    	dismissProgressDialog();
        //remove webview
        if (webView != null) {
            // The cache is cleared including disk files (true), then the view is destroyed and the
            // field nulled so nothing uses it afterwards.
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(final String webMessage){

            // WebView calls bridge methods on a background thread, so the toast is posted to the
            // main thread instead of being shown directly.
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    FaxianDetail.this.showToast(webMessage);
                }
            });
        }
    }
}
