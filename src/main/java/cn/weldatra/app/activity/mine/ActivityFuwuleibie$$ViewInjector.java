/*
 * Binds the required parent list and child grid of the category picker by id, failing if either is
 * absent, and clears both on reset.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.stickygridheaders.StickyGridHeadersGridView;

public class ActivityFuwuleibie$$ViewInjector {
  /**
   * Looks up the list before the grid. A missing view throws IllegalStateException at once, so
   * when the list is absent neither field is set.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.mine.ActivityFuwuleibie target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv_parent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559799' for field 'lv_parent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_parent = (ListView) view;
    view = finder.findById(source, R.id.gv_child);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559800' for field 'gv_child' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gv_child = (StickyGridHeadersGridView) view;
  }

  /**
   * Nulls both fields so the activity no longer holds references to its views.
   */
  public static void reset(cn.weldatra.app.activity.mine.ActivityFuwuleibie target) {
    target.lv_parent = null;
    target.gv_child = null;
  }
}
