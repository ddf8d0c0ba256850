/*
 * Binds three views of ActivityFuwudanjiaYingxiangShezhi by resource id onto its fields, and reset
 * nulls the same fields again. The inject method throws IllegalStateException as soon as any of
 * these required views is not found.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityFuwudanjiaYingxiangShezhi$$ViewInjector {
  /**
   * Views are looked up in source and assigned to target in the order ll_root, lv_1, v_line. If a
   * later lookup fails, the fields bound before it stay assigned when the exception is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityFuwudanjiaYingxiangShezhi target, Object source) {
    View view;
    view = finder.findById(source, R.id.ll_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559765' for field 'll_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_root = view;
    view = finder.findById(source, R.id.lv_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559766' for field 'lv_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_1 = (ListView) view;
    view = finder.findById(source, R.id.v_line);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559763' for field 'v_line' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.v_line = view;
  }

  public static void reset(ActivityFuwudanjiaYingxiangShezhi target) {
    target.ll_root = null;
    target.lv_1 = null;
    target.v_line = null;
  }
}
