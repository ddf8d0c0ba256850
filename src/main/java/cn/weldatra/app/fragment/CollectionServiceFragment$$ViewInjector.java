/*
 * Binds the three view fields of CollectionServiceFragment from an inflated source by id, and
 * clears them again. inject looks up the list, the no-data layout and its image in that order, and
 * casts each one to its field type. A missing view throws IllegalStateException naming the field,
 * so the layout must contain all three ids. reset nulls the same fields so the fragment drops its
 * view references.
 */
package cn.weldatra.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

public class CollectionServiceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CollectionServiceFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559568' for field 'mServiceListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mServiceListView = (FlsdListView) view;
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

  public static void reset(CollectionServiceFragment target) {
    target.mServiceListView = null;
    target.mNoDataImgLayout = null;
    target.mNoDataImg = null;
  }
}
