/*
 * Binds the sixteen annotated view fields of ActivityServiceList from a layout source and clears
 * them again. inject looks each resource id up through the given finder, stops with an
 * IllegalStateException at the first id that is missing, and casts every found view to its field's
 * type. reset sets the same sixteen fields back to null. ButterKnife.inject(this) in the
 * activity's onCreate leads here, so the layout must already be set, and every field must be bound
 * before the activity code reads it.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

public class ActivityServiceList$$ViewInjector {
  /**
   * Lookups run in field order. A missing id throws before any later field is assigned, so those
   * fields stay null. The message text is fixed for each field, which makes it clear which id the
   * inflated layout lacks.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityServiceList target, Object source) {
    // One local holds each lookup result in turn, and each result is checked for null before it is
    // cast and stored.
    View view;
    view = finder.findById(source, R.id.rg_list_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560676' for field 'rg_list_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a view of another class under this id.
    // Only the null case has its own message.
    target.rg_list_type = (RadioGroup) view;
    view = finder.findById(source, R.id.rb_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560032' for field 'rb_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_service = (RadioButton) view;
    view = finder.findById(source, R.id.rb_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560677' for field 'rb_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_shop = (RadioButton) view;
    view = finder.findById(source, R.id.layout_back);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559997' for field 'layout_back' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Fields declared as plain View need no cast, so any view class the layout uses for these ids
    // is accepted.
    target.layout_back = view;
    view = finder.findById(source, R.id.tv_navigation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560083' for field 'tv_navigation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_navigation = view;
    view = finder.findById(source, R.id.layout_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559598' for field 'layout_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_service = view;
    view = finder.findById(source, R.id.layout_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560088' for field 'layout_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_shop = view;
    view = finder.findById(source, R.id.tv_bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559625' for field 'tv_bg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_bg = view;
    view = finder.findById(source, R.id.tv_bg_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560093' for field 'tv_bg_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_bg_shop = view;
    view = finder.findById(source, R.id.tv_line_head_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560089' for field 'tv_line_head_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_line_head_shop = view;
    view = finder.findById(source, R.id.tv_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559721' for field 'tv_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tips = (TextView) view;
    view = finder.findById(source, R.id.tv_tips_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560091' for field 'tv_tips_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tips_shop = (TextView) view;
    view = finder.findById(source, R.id.img_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560084' for field 'img_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_tips = (ImageView) view;
    view = finder.findById(source, R.id.img_tips_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560092' for field 'img_tips_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_tips_shop = (ImageView) view;
    view = finder.findById(source, R.id.lv_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559757' for field 'lv_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Both lists are cast to FlsdListView because the activity sets adapters and pull-down and
    // load-more listeners on them.
    target.lv_service = (FlsdListView) view;
    view = finder.findById(source, R.id.lv_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560090' for field 'lv_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_shop = (FlsdListView) view;
  }

  /**
   * reset only drops the references. The views, their adapters and their listeners are left as
   * they are, and a later inject assigns the fields again.
   */
  public static void reset(ActivityServiceList target) {
    target.rg_list_type = null;
    target.rb_service = null;
    target.rb_shop = null;
    target.layout_back = null;
    target.tv_navigation = null;
    target.layout_service = null;
    target.layout_shop = null;
    target.tv_bg = null;
    target.tv_bg_shop = null;
    target.tv_line_head_shop = null;
    target.tv_tips = null;
    target.tv_tips_shop = null;
    target.img_tips = null;
    target.img_tips_shop = null;
    target.lv_service = null;
    target.lv_shop = null;
  }
}
