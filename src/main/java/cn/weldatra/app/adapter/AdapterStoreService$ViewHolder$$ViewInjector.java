/*
 * Fills the six view fields of AdapterStoreService.ViewHolder from an item view, and clears them
 * again. inject looks up each id through the finder, casts the view to its field type and stops
 * with an exception if one is absent. reset nulls every field it set.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterStoreService$ViewHolder$$ViewInjector {
  /**
   * Binds in a fixed order. If a lookup fails, the fields bound before it stay set and those after
   * it stay untouched.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterStoreService.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_cover);
    // A missing required view throws IllegalStateException at once, so the holder never runs with
    // a null field for a view it needs.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560470' for field 'iv_cover' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_cover = (ImageView) view;
    view = finder.findById(source, R.id.tv_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559905' for field 'tv_price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_price = (TextView) view;
    view = finder.findById(source, R.id.tv_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560410' for field 'tv_description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_description = (TextView) view;
    view = finder.findById(source, R.id.tv_service_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559963' for field 'tv_service_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_service_name = (TextView) view;
    view = finder.findById(source, R.id.root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559026' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.root = (LinearLayout) view;
    view = finder.findById(source, R.id.tv_ring);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560546' for field 'tv_ring' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_ring = (TextView) view;
  }

  /**
   * Nulls the same six fields that inject assigns, dropping the holder's references to the item
   * views.
   */
  public static void reset(cn.weldatra.app.adapter.AdapterStoreService.ViewHolder target) {
    target.iv_cover = null;
    target.tv_price = null;
    target.tv_description = null;
    target.tv_service_name = null;
    target.root = null;
    target.tv_ring = null;
  }
}
