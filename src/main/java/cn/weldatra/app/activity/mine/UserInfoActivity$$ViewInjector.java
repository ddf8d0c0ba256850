/*
 * Binds the three fields of UserInfoActivity that carry @InjectView: each view is looked up by id
 * in the source, a missing one raises IllegalStateException, and the found view is cast to
 * EditText or Button before being stored. reset sets the same three fields back to null.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class UserInfoActivity$$ViewInjector {
  /**
   * Lookups run in field order, so a missing first view stops binding before the later fields are
   * set.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.mine.UserInfoActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.editText1111);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560254' for field 'editText1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.editText1 = (EditText) view;
    view = finder.findById(source, R.id.editText1211);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560255' for field 'editText2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.editText2 = (EditText) view;
    view = finder.findById(source, R.id.btn_ok111);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560257' for field 'btn_ok' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_ok = (Button) view;
  }

  public static void reset(cn.weldatra.app.activity.mine.UserInfoActivity target) {
    target.editText1 = null;
    target.editText2 = null;
    target.btn_ok = null;
  }
}
