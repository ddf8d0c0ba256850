/*
 * Finds ll_zixun and ll_you in the given source, casts them to LinearLayout and stores them on
 * ActivityFaxianList, throwing IllegalStateException if either id is missing. reset sets both
 * fields back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityFaxianList$$ViewInjector {
  /**
   * ll_zixun is looked up first, so when it is missing, ll_you is never assigned.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityFaxianList target, Object source) {
    View view;
    view = finder.findById(source, R.id.ll_zixun);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560338' for field 'll_zixun' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_zixun = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_you);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560339' for field 'll_you' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_you = (LinearLayout) view;
  }

  public static void reset(cn.weldatra.app.activity.ActivityFaxianList target) {
    target.ll_zixun = null;
    target.ll_you = null;
  }
}
