/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask. The served SDK (alipaysdk-android 15.8.x) has
 * only pay(String, boolean), not the pay(String) the app calls. No Alipay app or server is here,
 * so no payment can be made: pay answers at once, unpaid, with the SDK's result string for a
 * payment the user cancelled (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Called off the main thread with the signed order; returns the result string. */
	public String pay(String payInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
