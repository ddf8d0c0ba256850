/*
 * Binds and clears the two LinearLayout content slots of the other-services row, and throws
 * IllegalStateException when either id is missing from the source.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServiceDetail$ViewHolderServiceOther$$ViewInjector {
  /**
   * Both slots are required. setViewServiceOther later uses each one as the root of a service card
   * and toggles its visibility.
   */
  public static void inject(ButterKnife.Finder finder, final AdapterServiceDetail.ViewHolderServiceOther target, Object source) {
    View view;
    view = finder.findById(source, R.id.layout_content_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_content_1
          + "' for field 'layout_content_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_content_1 = (LinearLayout) view;
    view = finder.findById(source, R.id.layout_content_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_content_2
          + "' for field 'layout_content_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_content_2 = (LinearLayout) view;
  }

  public static void reset(AdapterServiceDetail.ViewHolderServiceOther target) {
    target.layout_content_1 = null;
    target.layout_content_2 = null;
  }
}
