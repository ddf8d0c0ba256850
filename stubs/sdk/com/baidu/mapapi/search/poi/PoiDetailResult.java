/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiDetailResult: the name and
 * address of one place.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	String name;
	String address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
