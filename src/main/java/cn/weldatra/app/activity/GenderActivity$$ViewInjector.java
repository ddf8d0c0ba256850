/*
 * Binds the four GenderActivity views by resource id. inject looks up each view in source, casts
 * it and stores it in the matching public field. If a lookup returns null, it throws
 * IllegalStateException naming the field, so a layout missing any of the four fails at injection
 * rather than later. reset clears the same four fields.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class GenderActivity$$ViewInjector {
	/**
	 * Lookups run in the order tv_man, tv_woman, iv_man, iv_woman. A view found under an id but of
	 * another type fails its cast with ClassCastException.
	 */
	public static void inject(ButterKnife.Finder finder, final GenderActivity target,
			Object source) {
		View view = finder.findById(source, R.id.tv_man);
		if (view == null) {
			throw new java.lang.IllegalStateException(
					"Required view with id '"
							+ "2131559803"
							+ "' for field 'tv_man' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tv_man = (TextView) view;
		view = finder.findById(source, R.id.tv_woman);
		if (view == null) {
			throw new java.lang.IllegalStateException(
					"Required view with id '"
							+ "2131559805"
							+ "' for field 'tv_woman' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tv_woman = (TextView) view;
		view = finder.findById(source, R.id.iv_man);
		if (view == null) {
			throw new java.lang.IllegalStateException(
					"Required view with id '"
							+ "2131559804"
							+ "' for field 'iv_man' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.iv_man = (ImageView) view;
		view = finder.findById(source, R.id.iv_woman);
		if (view == null) {
			throw new java.lang.IllegalStateException(
					"Required view with id '"
							+ "2131559806"
							+ "' for field 'iv_woman' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.iv_woman = (ImageView) view;
	}

	public static void reset(GenderActivity target) {
		target.tv_man = null;
		target.tv_woman = null;
		target.iv_man = null;
		target.iv_woman = null;
	}
}
