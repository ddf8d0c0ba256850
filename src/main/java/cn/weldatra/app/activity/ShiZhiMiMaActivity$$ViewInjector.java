/*
 * Binds the password activity's view fields to views found in a layout source, and clears them
 * again. inject looks up each id through the finder, throws an IllegalStateException naming the
 * field when a required view is absent, and casts the view to the field's type. Both password
 * fields are given the same view object, found under R.id.et2. reset nulls all three fields so the
 * activity no longer holds the views.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ShiZhiMiMaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShiZhiMiMaActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.et2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131560905" + "' for field 'mPassWord_et2' and field 'mPassWord_et1" + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The casts throw ClassCastException if the view under that id is not an EditText or Button.
    target.mPassWord_et2 = (EditText) view;
    target.mPassWord_et1 = (EditText) view;
    view = finder.findById(source, R.id.sure);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131560906" + "' for field 'pass_ok' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pass_ok = (Button) view;
  }

  /**
   * Clears every field that inject assigned.
   */
  public static void reset(ShiZhiMiMaActivity target) {
    target.mPassWord_et2 = null;
    target.mPassWord_et1 = null;
    target.pass_ok = null;
  }
}
