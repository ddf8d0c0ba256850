/*
 * Binds every widget of one rating-recommendation row to the fields of
 * AdapterRatingRecommend.ViewHolder, and can clear those fields again. inject runs one lookup per
 * field in a fixed order: find the view by its resource id in source, throw if it is absent, then
 * cast it and store it. The cast matches each field's declared type, so a layout view of another
 * type fails with a ClassCastException. reset nulls the same thirteen fields that inject fills, so
 * a holder can drop its view references.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.flowlayout.FlowLayout;

/**
 * Static helper paired with AdapterRatingRecommend.ViewHolder; it holds no state of its own and
 * works only on the holder it is given.
 */
public class AdapterRatingRecommend$ViewHolder$$ViewInjector {
  /**
   * Every lookup here is required: the first id that is missing stops the whole binding with an
   * IllegalStateException, so fields after it stay unset. source is whatever root the Finder
   * searches, here the inflated row view.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterRatingRecommend.ViewHolder target, Object source) {
    View view;
    // The same local view is reused for each lookup, so each result must be stored before the next
    // findById overwrites it.
    view = finder.findById(source, R.id.layout_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_root + "' for field 'layout_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_root is kept as a plain View with no cast, because the adapter only attaches a click
    // listener to it.
    target.layout_root = view;
    view = finder.findById(source, R.id.tv_user_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_user_name + "' for field 'tv_user_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_user_name = (TextView) view;
    view = finder.findById(source, R.id.tv_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_time + "' for field 'tv_time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_time = (TextView) view;
    view = finder.findById(source, R.id.tv_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_content + "' for field 'tv_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_content = (TextView) view;
    view = finder.findById(source, R.id.tv_cate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_cate + "' for field 'tv_cate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_cate = (TextView) view;
    view = finder.findById(source, R.id.tv_shop_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_shop_name + "' for field 'tv_shop_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_shop_name = (TextView) view;
    view = finder.findById(source, R.id.fl_tag);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fl_tag + "' for field 'fl_tag' was not found. If this view is optional add '@Optional' annotation.");
    }
    // fl_tag must be the app's FlowLayout, since the adapter adds tag chips to it and removes them
    // again.
    target.fl_tag = (FlowLayout) view;
    // These five ImageViews are the star slots; ViewHolder later gathers them into starList in
    // this same order, 1 to 5.
    view = finder.findById(source, R.id.img_xj_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_xj_1 + "' for field 'img_xj_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_1 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_xj_2 + "' for field 'img_xj_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_2 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_xj_3 + "' for field 'img_xj_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_3 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_xj_4 + "' for field 'img_xj_4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_4 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_xj_5 + "' for field 'img_xj_5' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_5 = (ImageView) view;
    // img_service is the row's second click target; it opens the same detail screen as
    // layout_root.
    view = finder.findById(source, R.id.img_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_service + "' for field 'img_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_service = (ImageView) view;
  }

  /**
   * Undoes inject by nulling every field it set, including img_service, so the holder keeps no
   * references to the row's views.
   */
  public static void reset(AdapterRatingRecommend.ViewHolder target) {
    target.layout_root = null;
    target.tv_user_name = null;
    target.tv_time = null;
    target.tv_content = null;
    target.tv_cate = null;
    target.tv_shop_name = null;
    target.fl_tag = null;
    target.img_xj_1 = null;
    target.img_xj_2 = null;
    target.img_xj_3 = null;
    target.img_xj_4 = null;
    target.img_xj_5 = null;
    target.img_service = null;
  }
}
