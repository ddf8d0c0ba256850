/*
 * Binds the six views ActivityRating needs: the rating filter group, its three buttons, the tip
 * line and the list. inject finds each id in the source through the finder and stores the view,
 * cast to its widget type, in the matching public field; reset nulls all six.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

public class ActivityRating$$ViewInjector {
  /**
   * Each lookup is checked before its cast. The first missing id throws IllegalStateException
   * naming the field, which leaves the fields bound before it set and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityRating target, Object source) {
    View view;
    view = finder.findById(source, R.id.rg_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560367' for field 'rg_rating' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rg_rating = (RadioGroup) view;
    view = finder.findById(source, R.id.rb_all);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560481' for field 'rb_all' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_all = (RadioButton) view;
    view = finder.findById(source, R.id.rb_good);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560482' for field 'rb_good' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_good = (RadioButton) view;
    view = finder.findById(source, R.id.rb_bad);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560483' for field 'rb_bad' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_bad = (RadioButton) view;
    view = finder.findById(source, R.id.tv_tipline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560484' for field 'tv_tipline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tipline = (TextView) view;
    // The list field is cast to FlsdListView, so the layout must use that widget under this id or
    // the cast throws ClassCastException.
    view = finder.findById(source, R.id.lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559568' for field 'lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv = (FlsdListView) view;
  }

  /**
   * Drops the view references; it does not check that inject ran first.
   */
  public static void reset(ActivityRating target) {
    target.rg_rating = null;
    target.rb_all = null;
    target.rb_good = null;
    target.rb_bad = null;
    target.tv_tipline = null;
    target.lv = null;
  }
}
