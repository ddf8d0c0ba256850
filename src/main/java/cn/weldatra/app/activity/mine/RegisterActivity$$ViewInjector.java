/*
 * Binds the registration screen's views into RegisterActivity's public fields, and clears them
 * again. inject looks up each view by resource id through the ButterKnife Finder, in a fixed
 * order, from source. Every binding is required: the first id that resolves to null throws
 * IllegalStateException naming the field, and fields assigned before it keep their views. reset
 * sets the same ten fields back to null so the activity no longer holds them.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class RegisterActivity$$ViewInjector {
  /**
   * One local view is reused for every lookup. Each cast to EditText, LinearLayout, TextView or
   * Button throws ClassCastException if the layout declares a different widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.user_account);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559399' for field 'user_account' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.user_account = (EditText) view;
    view = finder.findById(source, R.id.user_real_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559406' for field 'user_real_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.user_real_name = (EditText) view;
    view = finder.findById(source, R.id.user_ID_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559398' for field 'user_ID_number' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.user_ID_number = (EditText) view;
    view = finder.findById(source, R.id.user_phone_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559404' for field 'user_phone_number' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.user_phone_number = (EditText) view;
    view = finder.findById(source, R.id.get_code_panel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558673' for field 'get_code_panel' was not found. If this view is optional add '@Optional' annotation.");
    }
    // RegisterActivity checks this panel's visibility before the submit button sends a code check,
    // so it must be bound as a LinearLayout.
    target.get_code_panel = (LinearLayout) view;
    view = finder.findById(source, R.id.et_auth_code);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558623' for field 'et_auth_code' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_auth_code = (EditText) view;
    view = finder.findById(source, R.id.get_code);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558672' for field 'get_code' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.get_code = (TextView) view;
    view = finder.findById(source, R.id.tv_dxbh);
    if (view == null) {
      // The message names the Java field that receives the view, tvDxbh, rather than the id name
      // tv_dxbh.
      throw new IllegalStateException("Required view with id '2131561067' for field 'tvDxbh' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvDxbh = (TextView) view;
    view = finder.findById(source, R.id.ll_dxbh);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131561066' for field 'llDxbh' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llDxbh = (LinearLayout) view;
    view = finder.findById(source, R.id.btn_ok);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558499' for field 'btn_ok' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_ok = (Button) view;
  }

  /**
   * Nulls exactly the fields inject assigns. A field added to inject needs a matching line here,
   * or the target keeps a reference to its view after reset.
   */
  public static void reset(RegisterActivity target) {
    target.user_account = null;
    target.user_real_name = null;
    target.user_ID_number = null;
    target.user_phone_number = null;
    target.get_code_panel = null;
    target.et_auth_code = null;
    target.get_code = null;
    target.tvDxbh = null;
    target.llDxbh = null;
    target.btn_ok = null;
  }
}
