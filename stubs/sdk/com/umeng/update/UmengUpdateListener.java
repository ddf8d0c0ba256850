/*
 * Stand-in for Umeng's com.umeng.update.UmengUpdateListener: the answer of an update check.
 * updateStatus: 0 update found, 1 no update, 2 not on Wi-Fi (Wi-Fi-only check), 3 timeout.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
