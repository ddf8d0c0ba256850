/*
 * Binds layout_add as a plain View and lv_cert_name as a FlsdListView by id from the given source,
 * and throws IllegalStateException naming the field when either view is missing; reset nulls both
 * fields. Each assignment is a cast, so a different view type under lv_cert_name would fail with
 * ClassCastException.
 */
package cn.weldatra.app.activity;

import android.view.View;

import butterknife.ButterKnife;

public class CertNameEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.CertNameEditActivity target, Object source) {
    View view;
    view = finder.findById(source, cn.weldatra.app.R.id.layout_add);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + cn.weldatra.app.R.id.layout_add + "' for field 'layout_add' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_add = (android.view.View) view;
    view = finder.findById(source, cn.weldatra.app.R.id.lv_cert_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + cn.weldatra.app.R.id.lv_cert_name + "' for field 'lv_cert_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_cert_name = (com.zentarex.common.widget.FlsdListView) view;
  }

  public static void reset(cn.weldatra.app.activity.CertNameEditActivity target) {
    target.layout_add = null;
    target.lv_cert_name = null;
  }
}
