/*
 * Binds the single name TextView of an AdapterCateSearch result row to its ViewHolder, and clears
 * it on reset.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 * ViewInjector for cn.weldatra.app.adapter.AdapterCateSearch.ViewHolder
 */
public class AdapterCateSearch$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterCateSearch.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_name);
    // A missing view stops binding with an IllegalStateException that names the field, instead of
    // leaving it null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131559183" + "' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (android.widget.TextView) view;
  }

  public static void reset(cn.weldatra.app.adapter.AdapterCateSearch.ViewHolder target) {
    target.tv_name = null;
  }
}
