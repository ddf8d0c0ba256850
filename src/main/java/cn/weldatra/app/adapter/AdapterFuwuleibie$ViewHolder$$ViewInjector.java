/*
 * Binds the two views of AdapterFuwuleibie.ViewHolder when ButterKnife.inject runs on it. It finds
 * tb_item and rb_name in the source, casts them to ToggleButton and RadioButton, and throws
 * IllegalStateException if either is missing, so every row layout needs both. reset sets both
 * fields back to null.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterFuwuleibie$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdapterFuwuleibie.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.tb_item);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560427' for field 'tbItem' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tbItem = (ToggleButton) view;
    view = finder.findById(source, R.id.rb_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560387' for field 'rb_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_name = (RadioButton) view;
  }

  public static void reset(AdapterFuwuleibie.ViewHolder target) {
    target.tbItem = null;
    target.rb_name = null;
  }
}
