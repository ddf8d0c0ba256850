/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapPoi (not served): a place label on the
 * map, passed to OnMapClickListener.onMapPoiClick. The stand-in map shows no labels.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
