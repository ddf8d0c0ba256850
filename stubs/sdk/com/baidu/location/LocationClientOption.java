/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: the options the
 * app sets on its LocationClient. Only the scan span changes what the stand-in client does.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	boolean isNeedAddress;
	String coorType = "gcj02";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/** The stand-in always reports bd09ll, the type every caller asks for. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Below 1000 ms a start() gives one fix; from 1000 ms on, a fix every scanSpan ms until stop(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
