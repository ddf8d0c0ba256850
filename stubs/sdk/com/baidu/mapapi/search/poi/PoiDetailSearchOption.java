/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiDetailSearchOption: the
 * details of one place, by its uid.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

	String poiUid;

	public PoiDetailSearchOption poiUid(String poiUid) {
		this.poiUid = poiUid;
		return this;
	}
}
