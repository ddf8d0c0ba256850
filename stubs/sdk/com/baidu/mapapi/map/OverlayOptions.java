/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (not served): the
 * description of something to put on the map (a circle, a marker).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
