/*
 * Responds to a re-login broadcast by counting it and keeping a reference to the activity now at
 * the top of the stack. The dialog listener uses that activity: on the positive button it closes
 * the dialog and opens LoginActivity as a repeat login, prefilled with the stored user name when
 * one exists.
 */
package cn.weldatra.app.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.weldatra.app.activity.LocalActivityMgr;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.app.LotteryApplication;

public class ReLoginReceiver extends BroadcastReceiver {
	private final static String TAG = "ReLoginReceiver";
	private Activity activity;
	/**
	 * Number of broadcasts received; onReceive increases it.
	 */
	private int count = 0;

	/**
	 * Needs onReceive to have run first, because it uses the activity recorded there; other
	 * buttons do nothing.
	 */
	private DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				// 再次登陆
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				intent.putExtra("isFirstLogin", false);

				LotteryApplication caipiaoApp = (LotteryApplication)activity.getApplication();
				String userName = caipiaoApp.getUserName();
				// The user name is added only when the application has one, so the login screen
				// may start empty.
				if (userName != null) {
					intent.putExtra("userName",userName);
				}

				activity.startActivity(intent);

				break;

			}
		}
	};
	
	public void onReceive(Context context, Intent intent) {
		count++;

		// The latest broadcast replaces any earlier activity, so the dialog always opens login
		// from the current top activity.
		activity = LocalActivityMgr.getInstance().getTopActivity();

	}
}
