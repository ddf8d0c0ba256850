/*
 * Binds the five views of ActivityFuwufangshi into its public fields. inject looks up each
 * resource id through the finder on the given source, throws IllegalStateException as soon as one
 * is missing, and otherwise casts the view and assigns it. reset sets the same fields back to
 * null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityFuwufangshi$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityFuwufangshi target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_shangmeng);
    // Binding stops at the first missing view, so fields assigned before it stay set and later
    // ones stay unassigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559581' for field 'ivSM' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout element with this id is not an ImageView.
    target.ivSM = (ImageView) view;
    view = finder.findById(source, R.id.iv_dingdian);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559584' for field 'ivDD' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivDD = (ImageView) view;
    view = finder.findById(source, R.id.ll_shangmeng);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559579' for field 'llSM' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llSM = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_dingdian);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559582' for field 'llDD' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llDD = (LinearLayout) view;
    view = finder.findById(source, R.id.bt_queding);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559578' for field 'btnQD' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnQD = (Button) view;
  }

  /**
   * Clearing the fields drops the activity's references to the views, so they must not be used
   * again until inject runs once more.
   */
  public static void reset(ActivityFuwufangshi target) {
    target.ivSM = null;
    target.ivDD = null;
    target.llSM = null;
    target.llDD = null;
    target.btnQD = null;
  }
}
