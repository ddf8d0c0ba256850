/*
 * Binds each view of one service-list row to the matching field of
 * AdapterServiceListV2.ViewHolder, and clears those fields again. inject searches the source
 * through the ButterKnife finder one id at a time and stops with an IllegalStateException at the
 * first id that is absent. It casts each found view to the field's declared type. reset sets the
 * same fields back to null. The holder's constructor calls ButterKnife.inject and builds its star
 * list right after, so the five star fields must already be filled by inject when that list is
 * made.
 */
package cn.weldatra.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 * ButterKnife looks this class up by the holder's class name, so the name has to match the holder
 * exactly for injection to reach it.
 */
public class AdapterServiceListV2$ViewHolder$$ViewInjector {
  /**
   * Each lookup is checked before its cast, so a missing id fails here with the field name in the
   * message rather than later as a NullPointerException when a row is bound. A view of the wrong
   * type fails at the cast with ClassCastException instead. Fields assigned before the failing
   * lookup keep their values, so a failure part-way leaves target only partly filled.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterServiceListV2.ViewHolder target, Object source) {
    View view;
    // source is typed only as Object and the finder decides how to search it, so this method never
    // depends on what kind of object holds the views.
    view = finder.findById(source, R.id.img_avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560049' for field 'img_avatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_avatar = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_gender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559753' for field 'img_gender' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_gender = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_reco);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560514' for field 'img_reco' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_reco = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_iden);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560515' for field 'img_iden' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_iden = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_safe);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560516' for field 'img_safe' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_safe = (android.widget.ImageView) view;
    // The five star views are looked up in order from 1 to 5, and the holder adds them to its star
    // list in that same order.
    view = finder.findById(source, R.id.img_xj_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560431' for field 'img_xj_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_1 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_xj_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560432' for field 'img_xj_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_2 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_xj_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560433' for field 'img_xj_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_3 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_xj_4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560434' for field 'img_xj_4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_4 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_xj_5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560435' for field 'img_xj_5' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_xj_5 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.tv_service_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559963' for field 'tv_service_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_service_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559183' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559559' for field 'tv_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_content = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_count_visit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560510' for field 'tv_count_visit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_count_visit = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_coll_visit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560511' for field 'tv_coll_visit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_coll_visit = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_distance);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560419' for field 'tv_distance' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_distance = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_service_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560512' for field 'tv_service_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_service_type = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_money);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559572' for field 'tv_money' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_money = (android.widget.TextView) view;
    // The cast to GridView is what lets the row binding later set a photo adapter on this field.
    view = finder.findById(source, R.id.gv_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560509' for field 'gv_photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gv_photo = (android.widget.GridView) view;
    view = finder.findById(source, R.id.layout_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560508' for field 'layout_photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_photo = (android.widget.FrameLayout) view;
    // layout_root and layout_line are kept as plain View with no cast, so any view class in the
    // layout satisfies them.
    view = finder.findById(source, R.id.layout_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560471' for field 'layout_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_root = view;
    view = finder.findById(source, R.id.layout_line);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560513' for field 'layout_line' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_line = view;
  }

  /**
   * Drops every reference inject set, in the same field order, so the holder no longer holds the
   * row's views through these fields. It does no lookups, so it cannot fail unless target is null.
   * The holder's xjList is not touched, so the five star views stay referenced from that list.
   */
  public static void reset(cn.weldatra.app.adapter.AdapterServiceListV2.ViewHolder target) {
    target.img_avatar = null;
    target.img_gender = null;
    target.img_reco = null;
    target.img_iden = null;
    target.img_safe = null;
    target.img_xj_1 = null;
    target.img_xj_2 = null;
    target.img_xj_3 = null;
    target.img_xj_4 = null;
    target.img_xj_5 = null;
    target.tv_service_name = null;
    target.tv_name = null;
    target.tv_content = null;
    target.tv_count_visit = null;
    target.tv_coll_visit = null;
    target.tv_distance = null;
    target.tv_service_type = null;
    target.tv_money = null;
    target.gv_photo = null;
    target.layout_photo = null;
    target.layout_root = null;
    target.layout_line = null;
  }
}
