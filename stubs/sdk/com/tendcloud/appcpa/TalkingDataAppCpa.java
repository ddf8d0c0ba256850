/*
 * Stand-in for TalkingData's com.tendcloud.appcpa.TalkingDataAppCpa (an analytics vendor jar, not
 * served). There is no analytics service here: a login event is only logged.
 */
package com.tendcloud.appcpa;

import android.util.Log;

public class TalkingDataAppCpa {

	public static void onLogin(String accountId) {
		Log.d("TalkingDataAppCpa", "onLogin " + accountId);
	}
}
