/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener: the callback that
 * the stand-in LocationClient calls on the main thread with each fix.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
