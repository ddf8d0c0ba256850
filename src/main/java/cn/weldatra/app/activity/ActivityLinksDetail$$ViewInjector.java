/*
 * Binds the two text fields of ActivityLinksDetail. inject looks up each id in source through
 * finder and throws IllegalStateException naming the field if the view is absent. Otherwise it
 * casts the view into the target's public field, and reset sets both fields back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityLinksDetail$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityLinksDetail target, Object source) {
    View view;
    view = finder.findById(source, R.id.edt_link_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559851' for field 'edt_link_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_link_name = (EditText) view;
    view = finder.findById(source, R.id.edt_link_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559852' for field 'edt_link_address' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_link_address = (EditText) view;
  }

  /**
   * Clears the two references that inject set, in the same order.
   */
  public static void reset(cn.weldatra.app.activity.ActivityLinksDetail target) {
    target.edt_link_name = null;
    target.edt_link_address = null;
  }
}
