/*
 * Binds the views of one rating row to the fields of GukepingjiaAdapter.ViewHolder and clears
 * those fields again. inject looks up each view id through the ButterKnife Finder in the given
 * source. It throws IllegalStateException as soon as one id is absent, and otherwise casts the
 * view to its field's type. reset sets all thirteen fields back to null. ButterKnife.inject in the
 * holder's constructor passes the inflated row in as source, so the row layout must contain every
 * id listed here.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.flowlayout.FlowLayout;

public class GukepingjiaAdapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order and stop at the first missing id, so an exception leaves the
   * earlier fields set and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final GukepingjiaAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.img_avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560049' for field 'img_avatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast follows the field's declared type, so a view of another class under this id fails
    // here with ClassCastException rather than later.
    target.img_avatar = (ImageView) view;
    // The five star images are bound one by one, and the holder later gathers them into a list in
    // this same order.
    view = finder.findById(source, R.id.img_xj_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560431' for field 'img_xj_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_1 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560432' for field 'img_xj_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_2 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560433' for field 'img_xj_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_3 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560434' for field 'img_xj_4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_4 = (ImageView) view;
    view = finder.findById(source, R.id.img_xj_5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560435' for field 'img_xj_5' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_5 = (ImageView) view;
    view = finder.findById(source, R.id.tv_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559183' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (TextView) view;
    view = finder.findById(source, R.id.tv_datetime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560437' for field 'tv_datetime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_datetime = (TextView) view;
    view = finder.findById(source, R.id.tv_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560410' for field 'tv_description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_description = (TextView) view;
    view = finder.findById(source, R.id.tv_score_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560438' for field 'tv_score_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_score_name = (TextView) view;
    view = finder.findById(source, R.id.tv_categories);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560436' for field 'tv_categories' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_categories = (TextView) view;
    view = finder.findById(source, R.id.fl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559970' for field 'fl' was not found. If this view is optional add '@Optional' annotation.");
    }
    // fl must be a FlowLayout because the adapter removes and adds tag views on it.
    target.fl = (FlowLayout) view;
    view = finder.findById(source, R.id.root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559026' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // root is kept as a plain View since the adapter only toggles its visibility.
    target.root = view;
  }

  /**
   * Drops every reference that inject assigned, so the holder no longer keeps the row's views
   * alive; the fields must not be used again until inject runs.
   */
  public static void reset(GukepingjiaAdapter.ViewHolder target) {
    target.img_avatar = null;
    target.img_xj_1 = null;
    target.img_xj_2 = null;
    target.img_xj_3 = null;
    target.img_xj_4 = null;
    target.img_xj_5 = null;
    target.tv_name = null;
    target.tv_datetime = null;
    target.tv_description = null;
    target.tv_score_name = null;
    target.tv_categories = null;
    target.fl = null;
    target.root = null;
  }
}
