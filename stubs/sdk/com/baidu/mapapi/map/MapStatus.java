/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus (not served): the map's
 * rotation, centre, overlook and zoom, with its Builder.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	public final float rotate;
	public final LatLng target;
	public final float overlook;
	public final float zoom;

	MapStatus(float rotate, LatLng target, float overlook, float zoom) {
		this.rotate = rotate;
		this.target = target;
		this.overlook = overlook;
		this.zoom = zoom;
	}

	/**
	 * This Builder sets only rotation and overlook, and target and zoom keep the given status's
	 * values; Baidu's Builder also has target and zoom setters and a no-argument constructor.
	 */
	public static final class Builder {

		private float rotate;
		private LatLng target;
		private float overlook;
		private float zoom;

		public Builder(MapStatus status) {
			rotate = status.rotate;
			target = status.target;
			overlook = status.overlook;
			zoom = status.zoom;
		}

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(rotate, target, overlook, zoom);
		}
	}
}
