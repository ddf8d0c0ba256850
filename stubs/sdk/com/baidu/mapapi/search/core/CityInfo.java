/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.CityInfo (not served): a city
 * where an ambiguous keyword was found, with the number of places found there.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

	public String city;
	public int num;
}
