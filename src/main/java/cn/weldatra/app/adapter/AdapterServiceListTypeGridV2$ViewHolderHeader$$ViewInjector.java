/*
 * Wires the single title TextView into an AdapterServiceListTypeGridV2.ViewHolderHeader, and reset
 * clears it again.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServiceListTypeGridV2$ViewHolderHeader$$ViewInjector {
  /**
   * Throws IllegalStateException if tv_name is absent from source, and ClassCastException if that
   * view is not a TextView.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterServiceListTypeGridV2.ViewHolderHeader target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559183' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (TextView) view;
  }

  /**
   * Undoes inject by nulling its only field.
   */
  public static void reset(cn.weldatra.app.adapter.AdapterServiceListTypeGridV2.ViewHolderHeader target) {
    target.tv_name = null;
  }
}
