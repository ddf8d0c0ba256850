/*
 * Binds the five views that GukepingjiaActivity's @InjectView fields declare. inject looks up each
 * id through the ButterKnife finder in the given source, fails at once if a view is absent, and
 * casts it onto the target field. reset later clears the same fields so the activity no longer
 * holds the views.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

public class GukepingjiaActivity$$ViewInjector {
  /**
   * Each lookup reuses the single view variable. A null result throws IllegalStateException naming
   * the field, so one missing id stops binding and leaves the later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final GukepingjiaActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559734' for field 'mRefreshListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout holds a view of another class under this
    // id.
    target.mRefreshListView = (FlsdListView) view;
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
  }

  /**
   * Nulls exactly the fields that inject assigned, in the same order.
   */
  public static void reset(GukepingjiaActivity target) {
    target.mRefreshListView = null;
    target.rg_rating = null;
    target.rb_all = null;
    target.rb_good = null;
    target.rb_bad = null;
  }
}
