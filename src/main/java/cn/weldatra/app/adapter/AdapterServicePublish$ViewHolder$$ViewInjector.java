/*
 * Binds the six annotated fields of AdapterServicePublish.ViewHolder to views looked up by
 * resource id, and resets them to null.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServicePublish$ViewHolder$$ViewInjector {
  /**
   * Each lookup must succeed, or an IllegalStateException naming the field stops binding at that
   * point. The casts assume the layout uses the declared widget types, otherwise a
   * ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final AdapterServicePublish.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.fl_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560523' for field 'fl_img' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fl_img = (FrameLayout) view;
    view = finder.findById(source, R.id.ll_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559765' for field 'll_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // ll_root is stored as a plain View, so its widget type is not checked.
    target.ll_root = view;
    view = finder.findById(source, R.id.tv_service_name);
    if (view == null) {
      // The field tv_title is bound to the tv_service_name id, so the message names the field
      // rather than the id.
      throw new IllegalStateException("Required view with id '2131559963' for field 'tv_title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_title = (TextView) view;
    view = finder.findById(source, R.id.tv_service_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560500' for field 'tv_service_price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_service_price = (TextView) view;
    view = finder.findById(source, R.id.tv_count_visits);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560501' for field 'tv_count_visits' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_count_visits = (TextView) view;
    view = finder.findById(source, R.id.tv_way);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560499' for field 'tv_way' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_way = (TextView) view;
  }

  /**
   * Clears only the six injected fields. The holder's iv_cover, iv_type and tv_yixiajia are looked
   * up by hand in its constructor and are left as they are.
   */
  public static void reset(AdapterServicePublish.ViewHolder target) {
    target.fl_img = null;
    target.ll_root = null;
    target.tv_title = null;
    target.tv_service_price = null;
    target.tv_count_visits = null;
    target.tv_way = null;
  }
}
