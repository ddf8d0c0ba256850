/*
 * Binds the two required views of the price editing screen by looking up each id in the given
 * source, and clears them again on reset.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.dragsortlistview.DragSortListView;

public class ActivityFuwudanjia2$$ViewInjector {
  /**
   * Looks up the list first and then the add button. A missing view throws IllegalStateException
   * at once, so when the list is absent neither field is assigned.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.mine.ActivityFuwudanjia2 target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559760' for field 'lv_price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_price = (DragSortListView) view;
    view = finder.findById(source, R.id.tv_add);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559759' for field 'tv_add' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_add = (TextView) view;
  }

  /**
   * Nulls both fields so the activity no longer holds references to its views.
   */
  public static void reset(cn.weldatra.app.activity.mine.ActivityFuwudanjia2 target) {
    target.lv_price = null;
    target.tv_add = null;
  }
}
