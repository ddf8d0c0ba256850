/*
 * Binds the two EditText fields of CategoryEditActivity by looking up their ids in the given
 * source, and throws IllegalStateException naming the field when either view is missing. reset
 * clears both fields. The lookups only succeed once the layout holding those ids has been set,
 * which is why the activity calls inject after setContentView.
 */
package cn.weldatra.app.activity;

import android.view.View;

import butterknife.ButterKnife;

public class CategoryEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.CategoryEditActivity target, Object source) {
    View view;
    view = finder.findById(source, cn.weldatra.app.R.id.et_woxiangshuo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + cn.weldatra.app.R.id.et_woxiangshuo + "' for field 'etWoxiangshuo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etWoxiangshuo = (android.widget.EditText) view;
    view = finder.findById(source, cn.weldatra.app.R.id.et_lianxifangshi);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + cn.weldatra.app.R.id.et_lianxifangshi + "' for field 'etLianxifangshi' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etLianxifangshi = (android.widget.EditText) view;
  }

  /**
   * Undoes inject by nulling both fields, so any later use of them would throw
   * NullPointerException.
   */
  public static void reset(cn.weldatra.app.activity.CategoryEditActivity target) {
    target.etWoxiangshuo = null;
    target.etLianxifangshi = null;
  }
}
