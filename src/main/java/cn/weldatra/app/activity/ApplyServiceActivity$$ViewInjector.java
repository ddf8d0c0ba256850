/*
 * Binds the ten view fields of ApplyServiceActivity and later clears them. inject looks up each id
 * through the given ButterKnife.Finder in a fixed order, casts the view to the field's declared
 * type and assigns it. It stops with an IllegalStateException at the first id that cannot be
 * found, so fields assigned before that point stay set and the rest stay as they were. reset nulls
 * the same ten fields that inject assigns.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.AdaHeightGridView;

public class ApplyServiceActivity$$ViewInjector {
  /**
   * source is whatever the Finder searches, here the activity passed by ButterKnife.inject(this).
   * Each cast assumes the layout declares a matching widget class; a different class under the
   * same id ends in a ClassCastException instead of the missing-view error.
   */
  public static void inject(ButterKnife.Finder finder, final ApplyServiceActivity target, Object source) {
    View view;
    // layout_join and layout_load stay plain Views because the activity only toggles their
    // visibility.
    view = finder.findById(source, R.id.layout_join);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559640' for field 'layout_join' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_join = view;
    view = finder.findById(source, R.id.layout_load);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559648' for field 'layout_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_load = view;
    view = finder.findById(source, R.id.tv_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559641' for field 'tv_num' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_num = (TextView) view;
    view = finder.findById(source, R.id.tv_getCode);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559644' for field 'tv_getCode' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_getCode = (TextView) view;
    // edt_phone, edt_code, edt_name and et_input must all be EditText or a subclass in the layout.
    view = finder.findById(source, R.id.edt_phone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559643' for field 'edt_phone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_phone = (EditText) view;
    view = finder.findById(source, R.id.edt_code);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559560' for field 'edt_code' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_code = (EditText) view;
    view = finder.findById(source, R.id.edt_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559549' for field 'edt_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_name = (EditText) view;
    view = finder.findById(source, R.id.et_input);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559647' for field 'et_input' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_input = (EditText) view;
    view = finder.findById(source, R.id.gv_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559646' for field 'gv_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout must declare the AdaHeightGridView class itself or a subclass under gv_type, not
    // a plain GridView, or the cast fails.
    target.gv_type = (AdaHeightGridView) view;
    view = finder.findById(source, R.id.btn_submit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559558' for field 'btn_submit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_submit = (Button) view;
  }

  /**
   * Takes no Finder because it only drops the references; the views themselves are left untouched.
   */
  public static void reset(ApplyServiceActivity target) {
    target.layout_join = null;
    target.layout_load = null;
    target.tv_num = null;
    target.tv_getCode = null;
    target.edt_phone = null;
    target.edt_code = null;
    target.edt_name = null;
    target.et_input = null;
    target.gv_type = null;
    target.btn_submit = null;
  }
}
