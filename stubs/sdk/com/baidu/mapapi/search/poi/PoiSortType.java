/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSortType: comprehensive keeps
 * the order of the place list.
 */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
	comprehensive
}
