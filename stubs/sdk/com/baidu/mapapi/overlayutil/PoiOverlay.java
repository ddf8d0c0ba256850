/*
 * Stand-in for com.baidu.mapapi.overlayutil.PoiOverlay, a class of Baidu's map demo sources (never
 * part of the SDK, not served). It puts one marker per place of a PoiResult on a BaiduMap, and
 * turns a click on one of its markers into onPoiClick(index). The stand-in map shows no markers,
 * so only a caller of onMarkerClick reaches onPoiClick.
 */
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap baiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private PoiResult poiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(PoiResult poiResult) {
		this.poiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return poiResult;
	}

	/** Adds a marker for each place that has a location; its extra info holds the place's index. */
	public void addToMap() {
		overlays.clear();
		if (poiResult == null || poiResult.getAllPoi() == null) {
			return;
		}
		List<PoiInfo> pois = poiResult.getAllPoi();
		for (int i = 0; i < pois.size(); i++) {
			if (pois.get(i).location == null) {
				continue;
			}
			Bundle extra = new Bundle();
			extra.putInt("index", i);
			overlays.add(baiduMap.addOverlay(new MarkerOptions().position(pois.get(i).location).extraInfo(extra)));
		}
	}

	/** Called with the index of the clicked place in getPoiResult().getAllPoi(). */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (!overlays.contains(marker) || marker.getExtraInfo() == null) {
			return false;
		}
		return onPoiClick(marker.getExtraInfo().getInt("index"));
	}
}
