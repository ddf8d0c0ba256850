/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiResult: one page of places,
 * the page counts, and for an ambiguous keyword the cities where it was found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

	List<PoiInfo> allPoi = new ArrayList<PoiInfo>();
	List<CityInfo> suggestCityList = new ArrayList<CityInfo>();
	int currentPageNum;
	int totalPageNum;

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public int getCurrentPageNum() {
		return currentPageNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}

	public List<CityInfo> getSuggestCityList() {
		return suggestCityList;
	}
}
