/*
 * Binds the four widgets that ActivityAccountWithdrawals marks with @InjectView to that activity's
 * public fields, and clears those fields again. The activity calls ButterKnife.inject(this) in
 * onCreate, which uses inject, and reset is its counterpart.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityAccountWithdrawals$$ViewInjector {
  /**
   * Looks up each id through the finder in a fixed order. It stops with IllegalStateException at
   * the first id that is missing, so fields bound before it stay set and later fields stay
   * untouched. Each view found is cast to the widget type of its field.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityAccountWithdrawals target, Object source) {
    View view;
    view = finder.findById(source, R.id.btn_submit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559558' for field 'btn_submit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_submit = (Button) view;
    view = finder.findById(source, R.id.lv_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559571' for field 'lv_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_content = (ListView) view;
    view = finder.findById(source, R.id.tv_money);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559572' for field 'tv_money' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_money = (TextView) view;
    view = finder.findById(source, R.id.edt_money);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559573' for field 'edt_money' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_money = (EditText) view;
  }

  /**
   * Nulls each bound field so the activity no longer holds references to its views. The views
   * themselves are left as they are.
   */
  public static void reset(cn.weldatra.app.activity.ActivityAccountWithdrawals target) {
    target.btn_submit = null;
    target.lv_content = null;
    target.tv_money = null;
    target.edt_money = null;
  }
}
