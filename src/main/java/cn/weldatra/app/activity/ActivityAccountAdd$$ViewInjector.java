/*
 * Binds the views of ActivityAccountAdd's layout to its public fields and unbinds them again.
 * inject looks up each id through the given ButterKnife Finder against source, stops with an
 * IllegalStateException at the first id that comes back null, and casts each found view to its
 * field's type. reset sets all eleven fields back to null. The views must already exist in source
 * when inject runs, which is why the activity sets its content view before binding.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityAccountAdd$$ViewInjector {
  /**
   * Lookups run in a fixed order and the first missing id aborts the call, so fields assigned
   * before it stay set while later ones keep their previous values.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityAccountAdd target, Object source) {
    View view;
    // One View local is reused for every lookup, and each result is checked for null before the
    // cast, so a missing view fails here with a message naming the field.
    view = finder.findById(source, R.id.edt_account);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559552' for field 'edt_account' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_account = (EditText) view;
    view = finder.findById(source, R.id.edt_account_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559554' for field 'edt_account_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_account_2 = (EditText) view;
    view = finder.findById(source, R.id.edt_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559549' for field 'edt_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_name = (EditText) view;
    view = finder.findById(source, R.id.edt_name_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559550' for field 'edt_name_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_name_2 = (EditText) view;
    view = finder.findById(source, R.id.tv_account);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559551' for field 'tv_account' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_account = (TextView) view;
    view = finder.findById(source, R.id.tv_account_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559553' for field 'tv_account_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_account_2 = (TextView) view;
    view = finder.findById(source, R.id.tv_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559183' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (TextView) view;
    view = finder.findById(source, R.id.tv_bank);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559556' for field 'tv_bank' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_bank = (TextView) view;
    view = finder.findById(source, R.id.tv_bank_line);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559557' for field 'tv_bank_line' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_bank_line = (TextView) view;
    view = finder.findById(source, R.id.btn_submit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559558' for field 'btn_submit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_submit = (Button) view;
    view = finder.findById(source, R.id.layout_bank);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559555' for field 'layout_bank' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_bank is kept as a plain View with no cast, since the activity only toggles its
    // visibility.
    target.layout_bank = view;
  }

  /**
   * Clears every binding so the target no longer holds references to its views; any code that
   * reads these fields afterwards sees null.
   */
  public static void reset(cn.weldatra.app.activity.ActivityAccountAdd target) {
    target.edt_account = null;
    target.edt_account_2 = null;
    target.edt_name = null;
    target.edt_name_2 = null;
    target.tv_account = null;
    target.tv_account_2 = null;
    target.tv_name = null;
    target.tv_bank = null;
    target.tv_bank_line = null;
    target.btn_submit = null;
    target.layout_bank = null;
  }
}
