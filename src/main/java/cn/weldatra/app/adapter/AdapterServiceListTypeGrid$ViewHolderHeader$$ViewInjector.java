/*
 * Binds the single name TextView of an AdapterServiceListTypeGrid.ViewHolderHeader from a header
 * view, throwing IllegalStateException naming the field when it is absent, and nulls it again in
 * reset.
 */
package cn.weldatra.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServiceListTypeGrid$ViewHolderHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdapterServiceListTypeGrid.ViewHolderHeader target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_name + "' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (android.widget.TextView) view;
  }

  public static void reset(AdapterServiceListTypeGrid.ViewHolderHeader target) {
    target.tv_name = null;
  }
}
