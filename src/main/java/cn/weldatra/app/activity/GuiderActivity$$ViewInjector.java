/*
 * Binds GuiderActivity's pager and indicator group by resource id, throwing IllegalStateException
 * naming the field if either view is missing. reset nulls both fields.
 */
package cn.weldatra.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class GuiderActivity$$ViewInjector {
	/**
	 * vp_welcome is looked up before rg_welcome. A view of the wrong type fails its cast with
	 * ClassCastException.
	 */
	public static void inject(ButterKnife.Finder finder, final GuiderActivity target,
			Object source) {
		View view = finder.findById(source, R.id.vp_welcome);
		if (view == null) {
			throw new java.lang.IllegalStateException(
					"Required view with id '"
							+ "2131559546"
							+ "' for field 'vp_welcome' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.vp_welcome = (ViewPager) view;
		view = finder.findById(source, R.id.rg_welcome);
		if (view == null) {
			throw new java.lang.IllegalStateException(
					"Required view with id '"
							+ "2131559547"
							+ "' for field 'rg_welcome' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.rg_welcome = (RadioGroup) view;
	}

	/**
	 * After reset, both fields stay null until inject runs again.
	 */
	public static void reset(GuiderActivity target) {
		target.vp_welcome = null;
		target.rg_welcome = null;
	}
}
