/*
 * Serializable map settings. The center latitude and longitude, zoom and radius are Strings, while
 * lat and lng are doubles. Nothing converts between the string and double forms, so each pair is
 * set separately.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

public class MMap implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text and never parsed here, so any numeric use needs a conversion by the caller.
	 */
	private String center_lat;
	private String center_lng;
	private String zoom;
	private String radius;
	/**
	 * A plain double that reads 0.0 until setLat is called.
	 */
	private double lat;
	private double lng;

	public String getCenter_lat() {
		return center_lat;
	}

	public void setCenter_lat(String center_lat) {
		this.center_lat = center_lat;
	}

	public String getCenter_lng() {
		return center_lng;
	}

	public void setCenter_lng(String center_lng) {
		this.center_lng = center_lng;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
