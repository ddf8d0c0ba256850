/*
 * Binds three views of a CollectionShopFragment layout to its public fields by id and clears them
 * again; inject stops with IllegalStateException at the first id not found, and each found view is
 * cast to its field's type.
 */
package cn.weldatra.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

public class CollectionShopFragment$$ViewInjector {
  /**
   * Fields assigned before a missing id stay set, since the exception stops the method midway.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.fragment.CollectionShopFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560097' for field 'mShopListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mShopListView = (FlsdListView) view;
    view = finder.findById(source, R.id.bg_no_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560252' for field 'mNoDataImgLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNoDataImgLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.no_data_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560253' for field 'mNoDataImg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNoDataImg = (ImageView) view;
  }

  /**
   * Nulls the same three fields so the target holds no views after they are released.
   */
  public static void reset(cn.weldatra.app.fragment.CollectionShopFragment target) {
    target.mShopListView = null;
    target.mNoDataImgLayout = null;
    target.mNoDataImg = null;
  }
}
