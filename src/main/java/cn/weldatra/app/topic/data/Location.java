/*
 * Serializable latitude and longitude pair, both kept as strings, with plain get and set and no
 * parsing or checks.
 */
package cn.weldatra.app.topic.data;

import java.io.Serializable;

/**
 * 位置坐标 (附近位置 /map/poi 的 location)
 */
public class Location implements Serializable {
	private static final long serialVersionUID = 1L;

	private String lat;
	private String lng;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
