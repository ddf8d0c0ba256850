/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (not served): what
 * BaiduMap.addOverlay put on the map.
 */
package com.baidu.mapapi.map;

public class Overlay {

	final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}
}
