/*
 * Shows the withdrawal agreement page in a WebView, with an accept button that appears only until
 * the user has accepted once. Each time a page finishes loading, a five-second countdown disables
 * the button and shows the seconds left in its label. Pressing accept saves the "is_accept"
 * preference, opens ActivityAccountWithdrawals with the incoming shouldJump flag and closes this
 * screen. A load error shows a toast and closes the screen, and tel: links open the dialer.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.util.PreferencesSaver;

public class ActivityAccountWithdrawalsExplain extends BaseActivity {

	private WebView wb_content;
	private Button btn_accept;
	private static final String url = "http://web.finance-portal.example/@m/user/withdraw/agreement";
	/**
	 * Stored acceptance. When it is already true, initData hides the accept button.
	 */
	private boolean isAccept;
	/**
	 * Read from the launching intent and passed on unchanged by doSubmit.
	 */
	private boolean shouldJump;
	private MyCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_withdrawals_explain);
		super.setTitleLeftButtonVisibility(true);
		setCenterTitle((byte) 0, "提现声明", null);
		setTitleViewBackground(R.drawable.black);
		isAccept = PreferencesSaver.getBooleanAttr(this, "is_accept");
		shouldJump = getIntent().getBooleanExtra("shouldJump", false);
		initView();
		setClick();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling first keeps the timer from writing to the button after the screen is gone.
		// The WebView is then cleared, destroyed and its reference dropped.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (wb_content != null) {
			wb_content.clearCache(true);
			wb_content.removeAllViews();
			wb_content.destroy();
			wb_content = null;
		}
		super.onDestroy();
	}

	private void initView() {
		wb_content = (WebView) this.findViewById(R.id.wb_content);
		btn_accept = (Button) this.findViewById(R.id.btn_accept);

	}

	private void setClick() {
		btn_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saved before leaving so that later visits hide the button.
				PreferencesSaver.setBooleanAttr(
						ActivityAccountWithdrawalsExplain.this, "is_accept",
						true);
				doSubmit();
			}
		});

		wb_content.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.e("WebView", "started:" + url);
				showProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e("Webview", "error:" + failingUrl + " description:"
						+ description);

				Toast.makeText(ActivityAccountWithdrawalsExplain.this.getApplicationContext(), "加载失败!", Toast.LENGTH_SHORT).show();
				// Any load error ends the screen right after the toast.
				ActivityAccountWithdrawalsExplain.this.finish();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgressDialog();
				// Every finished page, including any link followed inside the WebView, restarts
				// the five-second lock.
				startCountDown();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("url", url);
				boolean ret = false;
				// Phone links open the dialer instead of loading in the page
				if (url.startsWith("tel:")) {
					ret = true;
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(intent);
				} else {
					ret = super.shouldOverrideUrlLoading(view, url);
				}
				return ret;
			}
		});
	}

	private void initData() {
		wb_content.loadUrl(url);
		// The page loads whether or not the button is shown, so the countdown also runs on a
		// hidden button.
		if (isAccept)
			btn_accept.setVisibility(View.GONE);
		else
			btn_accept.setVisibility(View.VISIBLE);
	}

	private void startCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			// Calling onFinish after cancel restores the plain label before the new timer's
			// constructor reads it. Without this step the "(n)" suffix would be captured and
			// repeated.
			countDownTimer.onFinish();
		}
		// Runs for 5000 ms with a tick every 1000 ms. The constructor disables the button until
		// onFinish enables it again.
		countDownTimer = new MyCountDownTimer(5000, 1000, btn_accept);
		countDownTimer.start();
	}

	private void doSubmit() {
		Intent i = new Intent(ActivityAccountWithdrawalsExplain.this,
				ActivityAccountWithdrawals.class);
		i.putExtra("shouldJump", shouldJump);
		startActivity(i);
		// Finishing removes this screen, so going back from the withdrawal screen does not return
		// here.
		finish();
	}

	private class MyCountDownTimer extends CountDownTimer {

		private TextView tv;
		private String content;

		public MyCountDownTimer(long millisInFuture, long countDownInterval,
				TextView tv) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
			this.tv.setEnabled(false);
			// Captures the label text at construction. onTick appends the whole seconds left, so
			// 3500 ms remaining shows "(3)".
			content = tv.getText().toString();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv.setText(content + "(" + (millisUntilFinished / 1000) + ")");

		}

		@Override
		public void onFinish() {
			tv.setText(content);
			tv.setEnabled(true);
		}

	}

}
