/*
 * Binds four GrowthCenterActivity views by resource id into its public fields, throwing
 * IllegalStateException naming the field when a lookup returns null. layout_guarantee and
 * layout_add are kept as plain View, lv_cert is cast to FlsdListView and img_bg to ImageView.
 * reset nulls all four.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

public class GrowthCenterActivity$$ViewInjector {
	/**
	 * Lookups run in the order layout_guarantee, layout_add, lv_cert, img_bg, so the first missing
	 * view in that order is the one reported.
	 */
	public static void inject(ButterKnife.Finder finder, final GrowthCenterActivity target,
			Object source) {
		View view = finder.findById(source, R.id.layout_guarantee);
		if (view == null) {
			throw new java.lang.IllegalStateException(
					"Required view with id '"
							+ "2131559807"
							+ "' for field 'layout_guarantee' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.layout_guarantee = view;
		view = finder.findById(source, R.id.layout_add);
		if (view == null) {
			throw new java.lang.IllegalStateException(
					"Required view with id '"
							+ "2131559687"
							+ "' for field 'layout_add' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.layout_add = view;
		view = finder.findById(source, R.id.lv_cert);
		if (view == null) {
			throw new java.lang.IllegalStateException(
					"Required view with id '"
							+ "2131559808"
							+ "' for field 'lv_cert' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.lv_cert = (FlsdListView) view;
		view = finder.findById(source, R.id.img_bg);
		if (view == null) {
			throw new java.lang.IllegalStateException(
					"Required view with id '"
							+ "2131559809"
							+ "' for field 'img_bg' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.img_bg = (ImageView) view;
	}

	/**
	 * Sets each injected field back to null; using the fields afterwards needs another inject.
	 */
	public static void reset(GrowthCenterActivity target) {
		target.layout_guarantee = null;
		target.layout_add = null;
		target.lv_cert = null;
		target.img_bg = null;
	}
}
