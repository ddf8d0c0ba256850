/*
 * Binds the six rating-list views onto the public fields of an ActivityRatingList: inject looks
 * each one up by resource id through the ButterKnife finder and casts it to the field's widget
 * type, and reset clears the same fields back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityRatingList$$ViewInjector {
  /**
   * Each lookup stops with an IllegalStateException as soon as a view is absent, so fields
   * assigned before the missing one stay set and later ones stay untouched.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityRatingList target, Object source) {
    View view;
    view = finder.findById(source, R.id.rg_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560367' for field 'rg_rating' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rg_rating = (android.widget.RadioGroup) view;
    view = finder.findById(source, R.id.rb_all);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560481' for field 'rb_all' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_all = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.rb_good);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560482' for field 'rb_good' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_good = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.rb_bad);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560483' for field 'rb_bad' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_bad = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.tv_tipline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560484' for field 'tv_tipline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tipline = (android.widget.TextView) view;
    view = finder.findById(source, R.id.lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559568' for field 'lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The list view must be the FlsdListView widget; a view of another class under this id fails
    // here with a ClassCastException.
    target.lv = (com.zentarex.common.widget.FlsdListView) view;
  }

  /**
   * Drops the references to the views so the activity no longer holds them; call inject again
   * before the fields are used.
   */
  public static void reset(cn.weldatra.app.activity.ActivityRatingList target) {
    target.rg_rating = null;
    target.rb_all = null;
    target.rb_good = null;
    target.rb_bad = null;
    target.tv_tipline = null;
    target.lv = null;
  }
}
