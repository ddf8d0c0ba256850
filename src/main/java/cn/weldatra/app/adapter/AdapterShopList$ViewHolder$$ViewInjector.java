/*
 * Binds the seven view fields of AdapterShopList.ViewHolder to views looked up by id in a source,
 * and clears them again. inject asks the ButterKnife Finder for each id in turn, casts the result
 * to the field's type and stores it, and stops with IllegalStateException at the first id it
 * cannot find. reset sets the same seven fields back to null.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

// Generated code from Butter Knife. Do not modify!
public class AdapterShopList$ViewHolder$$ViewInjector {
  /**
   * target receives the views and source is what the Finder searches. The lookups run in field
   * order, so a missing id leaves the fields before it already set and the fields after it
   * untouched.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterShopList.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_avater);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560542' for field 'iv_avater' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id on an ImageView or a subclass of it; any other
    // view type throws ClassCastException here.
    target.iv_avater = (ImageView) view;
    view = finder.findById(source, R.id.iv_shop_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559596' for field 'iv_shop_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_shop_type = (ImageView) view;
    view = finder.findById(source, R.id.tv_shop_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559962' for field 'tv_shop_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_shop_name = (TextView) view;
    view = finder.findById(source, R.id.tv_count_products);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560544' for field 'tv_count_products' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_count_products = (TextView) view;
    view = finder.findById(source, R.id.tv_count_visits);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560501' for field 'tv_count_visits' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_count_visits = (TextView) view;
    view = finder.findById(source, R.id.tv_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559905' for field 'tv_price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_price = (TextView) view;
    view = finder.findById(source, R.id.tv_occupation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560543' for field 'tv_occupation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_occupation = (TextView) view;
  }

  /**
   * Nulls every field that inject sets, so the holder keeps no view references; the fields must be
   * injected again before the holder is used.
   */
  public static void reset(cn.weldatra.app.adapter.AdapterShopList.ViewHolder target) {
    target.iv_avater = null;
    target.iv_shop_type = null;
    target.tv_shop_name = null;
    target.tv_count_products = null;
    target.tv_count_visits = null;
    target.tv_price = null;
    target.tv_occupation = null;
  }
}
