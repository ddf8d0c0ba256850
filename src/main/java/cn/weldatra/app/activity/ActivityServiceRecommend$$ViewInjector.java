/*
 * Binds the two required views of ActivityServiceRecommend by resource id and clears them again.
 * inject looks up each id through the finder, throws IllegalStateException as soon as a lookup
 * returns null, and casts the found view to the field's type.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

public class ActivityServiceRecommend$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityServiceRecommend target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559757' for field 'lv_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_service = (FlsdListView) view;
    view = finder.findById(source, R.id.tv_tips_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560091' for field 'tv_tips_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tips_shop = (TextView) view;
  }

  /**
   * Nulls both view fields so the activity no longer holds the views; inject must run again before
   * they are used.
   */
  public static void reset(ActivityServiceRecommend target) {
    target.lv_service = null;
    target.tv_tips_shop = null;
  }
}
