/*
 * Binds the three list-switch views of ActivityCollection by resource id from a source, and clears
 * them again in reset. inject must run after the layout is set, because any view it cannot find
 * stops injection with an IllegalStateException instead of leaving a null field.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityCollection$$ViewInjector {
  /**
   * Looks up rb_service, rb_shop and rg_list_type in that order, so a missing later view throws
   * after the earlier fields are already assigned.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityCollection target, Object source) {
    View view;
    view = finder.findById(source, R.id.rb_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560032' for field 'rb_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_service = (RadioButton) view;
    view = finder.findById(source, R.id.rb_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560677' for field 'rb_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_shop = (RadioButton) view;
    view = finder.findById(source, R.id.rg_list_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560676' for field 'rg_list_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rg_list_type = (RadioGroup) view;
  }

  /**
   * Nulls all three fields so the target no longer holds its view references.
   */
  public static void reset(ActivityCollection target) {
    target.rb_service = null;
    target.rb_shop = null;
    target.rg_list_type = null;
  }
}
