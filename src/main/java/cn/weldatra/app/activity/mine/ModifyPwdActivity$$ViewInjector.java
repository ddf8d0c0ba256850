/*
 * Binds the five widgets of the password-change screen to the activity's public fields and clears
 * them again. inject looks up each view by resource id through the given finder, in a fixed order,
 * and casts it into its field; reset nulls the same fields.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ModifyPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.mine.ModifyPwdActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.cb_xsmm);
    // A missing view stops binding with IllegalStateException at that point, so fields bound
    // earlier keep their views and later fields are left as they were.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.cb_xsmm + "' for field 'cbXsmm' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cbXsmm = (CheckBox) view;
    view = finder.findById(source, R.id.user_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.user_password + "' for field 'passwordOld' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordOld = (EditText) view;
    view = finder.findById(source, R.id.new_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.new_password + "' for field 'passwordNew' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordNew = (EditText) view;
    view = finder.findById(source, R.id.user_password_again);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.user_password_again + "' for field 'passwordConfirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordConfirm = (EditText) view;
    view = finder.findById(source, R.id.btn_ok);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btn_ok + "' for field 'btn_ok' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_ok = (Button) view;
  }

  /**
   * Nulls exactly the five fields that inject sets, so the activity stops holding those views;
   * listeners already attached to the views are not touched.
   */
  public static void reset(cn.weldatra.app.activity.mine.ModifyPwdActivity target) {
    target.cbXsmm = null;
    target.passwordOld = null;
    target.passwordNew = null;
    target.passwordConfirm = null;
    target.btn_ok = null;
  }
}
