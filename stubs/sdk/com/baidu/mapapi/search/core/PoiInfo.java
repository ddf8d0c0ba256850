/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.PoiInfo (not served): one
 * place of the stand-in's place list.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String uid;
	public String name;
	public String address;
	public String city;
	public LatLng location;
}
