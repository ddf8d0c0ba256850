/*
 * Binds the seven view fields of SchoolListActivity by finding each one by resource id through the
 * finder and casting it to the field's type. inject needs the activity's layout to be in place
 * already. reset sets the same fields back to null.
 */
package cn.weldatra.app.school.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class SchoolListActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SchoolListActivity target, Object source) {
    View view;
    // Every lookup is required. The first missing view throws IllegalStateException and stops
    // there, leaving earlier fields assigned and later ones untouched.
    view = finder.findById(source, R.id.lv_school);
    if (view != null) {
      target.lv_school = (ListView) view;
    } else {
      throw new IllegalStateException("Required view with id '2131559995' for field 'lv_school' was not found. If this view is optional add '@Optional' annotation.");
    }
    view = finder.findById(source, R.id.lv_search);
    if (view != null) {
      target.lv_search = (ListView) view;
    } else {
      throw new IllegalStateException("Required view with id '2131559798' for field 'lv_search' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout_ fields are plain View, so no cast is needed.
    view = finder.findById(source, R.id.layout_search);
    if (view != null) {
      target.layout_search = view;
    } else {
      throw new IllegalStateException("Required view with id '2131559991' for field 'layout_search' was not found. If this view is optional add '@Optional' annotation.");
    }
    view = finder.findById(source, R.id.layout_clean);
    if (view != null) {
      target.layout_clean = view;
    } else {
      throw new IllegalStateException("Required view with id '2131559994' for field 'layout_clean' was not found. If this view is optional add '@Optional' annotation.");
    }
    view = finder.findById(source, R.id.layout_space_left);
    if (view != null) {
      target.layout_space_left = view;
    } else {
      throw new IllegalStateException("Required view with id '2131559992' for field 'layout_space_left' was not found. If this view is optional add '@Optional' annotation.");
    }
    view = finder.findById(source, R.id.layout_space_right);
    if (view != null) {
      target.layout_space_right = view;
    } else {
      throw new IllegalStateException("Required view with id '2131559993' for field 'layout_space_right' was not found. If this view is optional add '@Optional' annotation.");
    }
    view = finder.findById(source, R.id.edt_search);
    if (view != null) {
      target.edt_search = (EditText) view;
    } else {
      throw new IllegalStateException("Required view with id '2131560664' for field 'edt_search' was not found. If this view is optional add '@Optional' annotation.");
    }
  }

  /**
   * Clears every field that inject sets, so the activity no longer holds these views.
   */
  public static void reset(SchoolListActivity target) {
    target.lv_school = null;
    target.lv_search = null;
    target.layout_search = null;
    target.layout_clean = null;
    target.layout_space_left = null;
    target.layout_space_right = null;
    target.edt_search = null;
  }
}
