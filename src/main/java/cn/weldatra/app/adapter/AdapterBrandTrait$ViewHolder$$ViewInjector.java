/*
 * Binds the checkbox and delete icon of an AdapterBrandTrait row to its ViewHolder; inject fills
 * both fields and reset clears them.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 * ViewInjector for cn.weldatra.app.adapter.AdapterBrandTrait.ViewHolder
 */
public class AdapterBrandTrait$ViewHolder$$ViewInjector {
  /**
   * Looks up each view in source through the finder. If a view is absent, it fails with the field
   * name; otherwise it casts the view and stores it on the holder.
   */
  public static void inject(final ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterBrandTrait.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.bt_hobby);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131560440" + "' for field 'bt_hobby' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bt_hobby = (android.widget.CheckBox) view;
    view = finder.findById(source, R.id.iv_del);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131559858" + "' for field 'iv_del' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_del = (android.widget.ImageView) view;
  }

  /**
   * Drops both references so the holder no longer keeps the row's views.
   */
  public static void reset(cn.weldatra.app.adapter.AdapterBrandTrait.ViewHolder target) {
    target.bt_hobby = null;
    target.iv_del = null;
  }
}
