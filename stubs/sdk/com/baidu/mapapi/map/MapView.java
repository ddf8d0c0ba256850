/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (not served; the real view draws
 * tiles with native code). A plain View that holds its BaiduMap; it draws no map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** Drops what was put on the map. */
	public void onDestroy() {
		map.clear();
	}
}
