/*
 * Looks up the required listview in the given source and assigns it to Faxian's mRefreshListView,
 * throwing IllegalStateException when it is absent; reset sets the field back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

public class Faxian$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Faxian target, Object source) {
    View view;
    view = finder.findById(source, R.id.listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559734' for field 'mRefreshListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRefreshListView = (FlsdListView) view;
  }

  public static void reset(Faxian target) {
    target.mRefreshListView = null;
  }
}
