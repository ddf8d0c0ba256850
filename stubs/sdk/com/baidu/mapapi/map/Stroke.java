/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Stroke (not served): an outline's width in
 * pixels and colour.
 */
package com.baidu.mapapi.map;

public final class Stroke {

	public final int strokeWidth;
	public final int color;

	public Stroke(int strokeWidth, int color) {
		this.strokeWidth = strokeWidth;
		this.color = color;
	}
}
