/*
 * Binds the fourteen views of ActivityMore. inject finds each id in source through finder, throws
 * IllegalStateException naming the field when a view is absent, and casts the view into the
 * matching public field of target; reset nulls the same fields. ButterKnife.inject(this) in the
 * activity reaches this class, so every id listed here has to resolve in source.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.togglebutton.ToggleButton;

public class ActivityMore$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so the fields before it are
   * already assigned when the exception leaves. For example, a missing tv_clear_content leaves
   * btn_exit set and the other twelve untouched.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityMore target, Object source) {
    // One local is reused for every lookup, and each result is checked before the next lookup
    // overwrites it.
    View view;
    view = finder.findById(source, R.id.btn_exit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559902' for field 'btn_exit' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the id belongs to a view of another type, so the
    // widget types in the layout must match the field types.
    target.btn_exit = (Button) view;
    view = finder.findById(source, R.id.tv_clear_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559886' for field 'tv_clear_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_clear_content = (TextView) view;
    view = finder.findById(source, R.id.tv_service_phone_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559890' for field 'tv_service_phone_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_service_phone_content = (TextView) view;
    view = finder.findById(source, R.id.tv_version);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559638' for field 'tv_version' was not found. If this view is optional add '@Optional' annotation.");
    }
    // tv_version is the label the activity fills with the version text.
    target.tv_version = (TextView) view;
    view = finder.findById(source, R.id.btn_update_auto);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559893' for field 'btn_update_auto' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This view must be the app's own ToggleButton type, not the platform one, for the cast to
    // hold.
    target.btn_update_auto = (ToggleButton) view;
    view = finder.findById(source, R.id.ll_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559881' for field 'll_address' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The nine LinearLayout rows assigned from here on are the click targets that the activity
    // wires in setClick.
    target.ll_address = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_tobeshop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559883' for field 'll_tobeshop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_tobeshop = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559885' for field 'll_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_clear = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_help);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559888' for field 'll_help' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_help = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_feedback);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559889' for field 'll_feedback' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_feedback = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_update);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559894' for field 'll_update' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_update = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_about_us);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559900' for field 'll_about_us' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_about_us = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_about_team);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559898' for field 'll_about_team' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_about_team = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_welcome);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559896' for field 'll_welcome' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_welcome = (LinearLayout) view;
  }

  /**
   * Nulls all fourteen references in the same order inject assigned them, releasing the activity's
   * hold on its views.
   */
  public static void reset(cn.weldatra.app.activity.ActivityMore target) {
    target.btn_exit = null;
    target.tv_clear_content = null;
    target.tv_service_phone_content = null;
    target.tv_version = null;
    target.btn_update_auto = null;
    target.ll_address = null;
    target.ll_tobeshop = null;
    target.ll_clear = null;
    target.ll_help = null;
    target.ll_feedback = null;
    target.ll_update = null;
    target.ll_about_us = null;
    target.ll_about_team = null;
    target.ll_welcome = null;
  }
}
