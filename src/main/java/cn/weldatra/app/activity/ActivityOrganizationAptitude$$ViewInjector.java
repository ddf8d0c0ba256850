/*
 * Binds the ten views an ActivityOrganizationAptitude screen needs. inject looks up each id in
 * source through the finder and stores the view in the matching public field of target. reset sets
 * every one of those fields back to null. inject stops at the first missing id with an
 * IllegalStateException, so the fields after that one stay unassigned.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityOrganizationAptitude$$ViewInjector {
  /**
   * Lookups run in field order. Each cast trusts the layout: an id bound to a different widget
   * type fails with a ClassCastException, not with the null check.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityOrganizationAptitude target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_tips + "' for field 'tv_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tips = (TextView) view;
    view = finder.findById(source, R.id.tv_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_progress + "' for field 'tv_progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_progress = (TextView) view;
    view = finder.findById(source, R.id.tv_progress_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_progress_2 + "' for field 'tv_progress_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_progress_2 = (TextView) view;
    view = finder.findById(source, R.id.img_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_photo + "' for field 'img_photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_photo = (ImageView) view;
    // The two layout fields are plain View, so they need no cast. The activity only sets click
    // listeners on them.
    view = finder.findById(source, R.id.layout_add);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_add + "' for field 'layout_add' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_add = view;
    view = finder.findById(source, R.id.layout_sample);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_sample + "' for field 'layout_sample' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_sample = view;
    view = finder.findById(source, R.id.edt_card_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.edt_card_name + "' for field 'edt_card_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_card_name = (EditText) view;
    view = finder.findById(source, R.id.edt_card_name_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.edt_card_name_2 + "' for field 'edt_card_name_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_card_name_2 = (EditText) view;
    view = finder.findById(source, R.id.edt_card_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.edt_card_num + "' for field 'edt_card_num' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_card_num = (EditText) view;
    view = finder.findById(source, R.id.edt_card_num_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.edt_card_num_2 + "' for field 'edt_card_num_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_card_num_2 = (EditText) view;
  }

  /**
   * Drops the references so the target no longer holds its views. After this call, any code that
   * touches these fields throws a NullPointerException until inject runs again.
   */
  public static void reset(cn.weldatra.app.activity.ActivityOrganizationAptitude target) {
    target.tv_tips = null;
    target.tv_progress = null;
    target.tv_progress_2 = null;
    target.img_photo = null;
    target.layout_add = null;
    target.layout_sample = null;
    target.edt_card_name = null;
    target.edt_card_name_2 = null;
    target.edt_card_num = null;
    target.edt_card_num_2 = null;
  }
}
