/*
 * Binds the six views that ActivityQianbao2 marks with @InjectView. inject looks each id up
 * through the ButterKnife finder in the given source, casts it where the field has a narrower
 * type, and writes it to the target's field. reset nulls the same fields. Every lookup is
 * required: the first id that yields no view throws IllegalStateException naming the field, and
 * fields assigned before it stay set. inject has to run after the layout exists, as
 * ActivityQianbao2.onCreate does right after setContentView.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityQianbao2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.mine.ActivityQianbao2 target, Object source) {
    View view;
    view = finder.findById(source, R.id.listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131559734 + "' for field 'mRefreshListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout's listview element is an FlsdListView; a different view class
    // there fails with ClassCastException, not with the missing-view message.
    target.mRefreshListView = (com.zentarex.common.widget.FlsdListView) view;
    view = finder.findById(source, R.id.rl_yhk);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131559979 + "' for field 'viewYhk' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewYhk = view;
    view = finder.findById(source, R.id.bt_tjyhk);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131559981 + "' for field 'viewTjyhk' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewTjyhk = view;
    view = finder.findById(source, R.id.ll_ddh);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131559977 + "' for field 'viewDdh' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewDdh = view;
    view = finder.findById(source, R.id.ll_yfje);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131559978 + "' for field 'viewYfje' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewYfje = view;
    view = finder.findById(source, R.id.pass_set_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131559982 + "' for field 'pass_set_tip' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Only this field and mRefreshListView are cast; the other four stay plain View.
    target.pass_set_tip = (android.widget.TextView) view;
  }

  /**
   * Clears every field that inject sets, so the target keeps no view references once this returns.
   */
  public static void reset(cn.weldatra.app.activity.mine.ActivityQianbao2 target) {
    target.mRefreshListView = null;
    target.viewYhk = null;
    target.viewTjyhk = null;
    target.viewDdh = null;
    target.viewYfje = null;
    target.pass_set_tip = null;
  }
}
