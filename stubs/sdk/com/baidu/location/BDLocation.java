/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (the SDK is not served and
 * needs native code). A fix made by the stand-in LocationClient from this machine's location
 * setting: coordinates (bd09ll) and the city name.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city name, or null when this machine has no location setting (no fix). */
	public String getCity() {
		return city;
	}
}
