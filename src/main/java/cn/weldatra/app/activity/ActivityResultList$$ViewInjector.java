/*
 * Binds the list view from the source into the activity's refresh-list field and nulls it again on
 * reset; inject throws if the required view is missing.
 */
package cn.weldatra.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

public class ActivityResultList$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityResultList target, Object source) {
    View view;
    view = finder.findById(source, R.id.listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559734' for field 'mRefreshListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRefreshListView = (FlsdListView) view;
  }

  public static void reset(ActivityResultList target) {
    target.mRefreshListView = null;
  }
}
