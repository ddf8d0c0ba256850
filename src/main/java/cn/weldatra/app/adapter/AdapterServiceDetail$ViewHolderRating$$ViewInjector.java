/*
 * Binds the rating row's views onto an AdapterServiceDetail.ViewHolderRating and clears them
 * again. The holder's constructor calls ButterKnife.inject(this, view), which runs inject with
 * that row view as source. inject looks up each id in the row, stops with an error when one is
 * absent, and casts the view into the matching holder field. reset drops every reference inject
 * set. inject has to finish before the constructor builds xjList, because that list reads img_xj_1
 * to img_xj_5.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.flowlayout.FlowLayout;

public class AdapterServiceDetail$ViewHolderRating$$ViewInjector {
  /**
   * Every lookup follows the same three steps: find the id in source, throw if the result is null,
   * then cast and assign. A missing id stops the method at that point, so the fields after it keep
   * their earlier values. A view of the wrong class fails with ClassCastException at the cast, not
   * with the IllegalStateException.
   */
  public static void inject(ButterKnife.Finder finder, final AdapterServiceDetail.ViewHolderRating target, Object source) {
    View view;
    view = finder.findById(source, R.id.img_avatar);
    // The message names the holder field rather than the resource, and points to @Optional as the
    // way to let this view be absent.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_avatar
          + "' for field 'img_avatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_avatar = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_xj_1
          + "' for field 'img_xj_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_1 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_xj_2
          + "' for field 'img_xj_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_2 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_xj_3
          + "' for field 'img_xj_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_3 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_xj_4
          + "' for field 'img_xj_4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_4 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_xj_5
          + "' for field 'img_xj_5' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_5 = (ImageView) view;
    view = finder.findById(source, R.id.tv_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_name
          + "' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (TextView) view;
    view = finder.findById(source, R.id.tv_datetime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_datetime
          + "' for field 'tv_datetime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_datetime = (TextView) view;
    view = finder.findById(source, R.id.tv_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_description
          + "' for field 'tv_description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_description = (TextView) view;
    view = finder.findById(source, R.id.tv_categories);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_categories
          + "' for field 'tv_categories' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_categories = (TextView) view;
    view = finder.findById(source, R.id.tv_score_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_score_name
          + "' for field 'tv_score_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_score_name = (TextView) view;
    view = finder.findById(source, R.id.tv_line);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_line
          + "' for field 'tv_line' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_line = (TextView) view;
    view = finder.findById(source, R.id.fl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fl
          + "' for field 'fl' was not found. If this view is optional add '@Optional' annotation.");
    }
    // fl must be a FlowLayout in the layout, because setViewRating removes and adds tag views on
    // it through that type.
    target.fl = (FlowLayout) view;
    view = finder.findById(source, R.id.root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.root
          + "' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // root is kept as a plain View with no cast, so a view of any class with this id is accepted.
    // setViewRating only toggles its visibility.
    target.root = view;
  }

  /**
   * Sets each field that inject assigned back to null, in the same order, so the holder no longer
   * references the row's views. xjList is not part of this method and keeps its entries.
   */
  public static void reset(AdapterServiceDetail.ViewHolderRating target) {
    target.img_avatar = null;
    target.img_xj_1 = null;
    target.img_xj_2 = null;
    target.img_xj_3 = null;
    target.img_xj_4 = null;
    target.img_xj_5 = null;
    target.tv_name = null;
    target.tv_datetime = null;
    target.tv_description = null;
    target.tv_categories = null;
    target.tv_score_name = null;
    target.tv_line = null;
    target.fl = null;
    target.root = null;
  }
}
