/*
 * Fills the five view fields of AdapterStoreDetail.ViewHolder from an item view, and clears them
 * again. inject looks up each id through the finder and fails fast if one is absent. reset nulls
 * every field it set.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterStoreDetail$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through the finder, which searches the given source, so the same code serves
   * any source type the finder supports. The views are cast straight to the field types, so a view
   * of another class under the same id fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterStoreDetail.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_cover);
    // A null view means the layout lacks this id, and the field has no @Optional marker, so
    // binding stops with an exception instead of leaving a null field behind.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560470' for field 'iv_cover' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_cover = (ImageView) view;
    view = finder.findById(source, R.id.img_mode);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560363' for field 'img_mode' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_mode = (ImageView) view;
    view = finder.findById(source, R.id.tv_service_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559963' for field 'tv_service_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_service_name = (TextView) view;
    view = finder.findById(source, R.id.tv_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559905' for field 'tv_price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_price = (TextView) view;
    view = finder.findById(source, R.id.tv_visit_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560545' for field 'tv_visit_num' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_visit_num = (TextView) view;
  }

  /**
   * Clears the same five fields that inject sets, so the holder no longer refers to the item's
   * views.
   */
  public static void reset(cn.weldatra.app.adapter.AdapterStoreDetail.ViewHolder target) {
    target.iv_cover = null;
    target.img_mode = null;
    target.tv_service_name = null;
    target.tv_price = null;
    target.tv_visit_num = null;
  }
}
