/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (not served). It keeps the map
 * state (centre, zoom, rotation, overlook), the overlays put on it and the listeners. A change of
 * state is reported to the status listener (start, change, finish), as the SDK does. Nothing is
 * drawn and no touch reaches the map, so the click, touch and marker listeners are only held.
 */
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private MapStatus status = new MapStatus(0f, null, 0f, 12f);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	private OnMapTouchListener touchListener;
	private OnMapClickListener clickListener;
	private OnMapLongClickListener longClickListener;
	private OnMapDoubleClickListener doubleClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/** There is nothing to animate: the new state is set at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		OnMapStatusChangeListener listener = statusChangeListener;
		if (listener != null) {
			listener.onMapStatusChangeStart(status);
		}
		status = update.applyTo(status);
		if (listener != null) {
			listener.onMapStatusChange(status);
			listener.onMapStatusChangeFinish(status);
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : new Overlay(options);
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay. */
	public void clear() {
		overlays.clear();
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		doubleClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
