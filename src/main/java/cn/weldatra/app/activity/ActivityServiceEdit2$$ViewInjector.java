/*
 * Binds ten views of an ActivityServiceEdit2 layout to the activity's public fields, and can clear
 * them again. inject asks the ButterKnife Finder for each id on the given source, in a fixed
 * order. It throws IllegalStateException naming the field at the first id that comes back null,
 * and casts every other result to its field's type. reset sets the same ten fields back to null.
 * ButterKnife.inject(this) in the activity reaches inject through this class's name suffix, so the
 * field names here must match the activity's @InjectView fields.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityServiceEdit2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityServiceEdit2 target, Object source) {
    View view;
    // Each lookup assigns its field before the next one runs, so if a later id is missing, the
    // fields bound so far stay set when the exception is thrown.
    view = finder.findById(source, R.id.ll_kfwcs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560079' for field 'll_kfwcs' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast fails with ClassCastException if the layout holds another widget type under this
    // id.
    target.ll_kfwcs = (LinearLayout) view;
    view = finder.findById(source, R.id.rb_0);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559838' for field 'rb_0' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_0 = (LinearLayout) view;
    view = finder.findById(source, R.id.rb_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559839' for field 'rb_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_1 = (LinearLayout) view;
    view = finder.findById(source, R.id.iv_0);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560068' for field 'iv_0' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_0 = (ImageView) view;
    view = finder.findById(source, R.id.tv_0_0);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560069' for field 'tv_0_0' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_0_0 = (TextView) view;
    view = finder.findById(source, R.id.tv_0_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560070' for field 'tv_0_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_0_1 = (TextView) view;
    view = finder.findById(source, R.id.iv_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560071' for field 'iv_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_1 = (ImageView) view;
    view = finder.findById(source, R.id.tv_1_0);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560072' for field 'tv_1_0' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_1_0 = (TextView) view;
    view = finder.findById(source, R.id.tv_1_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560073' for field 'tv_1_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_1_1 = (TextView) view;
    view = finder.findById(source, R.id.ll_serve_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560076' for field 'll_serve_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    // ll_serve_type is declared as a plain View, so it takes the lookup result without a cast.
    target.ll_serve_type = view;
  }

  public static void reset(cn.weldatra.app.activity.ActivityServiceEdit2 target) {
    // Clears exactly the fields that inject set, so the target holds no view references
    // afterwards.
    target.ll_kfwcs = null;
    target.rb_0 = null;
    target.rb_1 = null;
    target.iv_0 = null;
    target.tv_0_0 = null;
    target.tv_0_1 = null;
    target.iv_1 = null;
    target.tv_1_0 = null;
    target.tv_1_1 = null;
    target.ll_serve_type = null;
  }
}
