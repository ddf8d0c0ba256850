/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (not served): a change
 * to the map state, made by MapStatusUpdateFactory and applied by BaiduMap.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	private final MapStatus status;
	private final LatLng target;
	private final Float zoom;

	MapStatusUpdate(MapStatus status, LatLng target, Float zoom) {
		this.status = status;
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current) {
		if (status != null) {
			return status;
		}
		return new MapStatus(current.rotate, target != null ? target : current.target, current.overlook,
				zoom != null ? zoom : current.zoom);
	}
}
