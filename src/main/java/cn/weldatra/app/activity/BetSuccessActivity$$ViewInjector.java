/*
 * Binds BetSuccessActivity's four TextView fields from a view source and clears them again. inject
 * looks up each id in order through the Finder and throws an IllegalStateException at the first
 * missing one; reset nulls the same four fields.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class BetSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BetSuccessActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559559' for field 'tv_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_content = (TextView) view;
    view = finder.findById(source, R.id.tv_code);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560233' for field 'tv_code' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_code = (TextView) view;
    // btn_main and btn_detail are cast to TextView, so the layout may use a Button or any other
    // TextView subclass for them.
    view = finder.findById(source, R.id.btn_main);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560234' for field 'btn_main' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_main = (TextView) view;
    view = finder.findById(source, R.id.btn_detail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560235' for field 'btn_detail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_detail = (TextView) view;
  }

  /**
   * Only drops the references; listeners set on the views are left as they are.
   */
  public static void reset(BetSuccessActivity target) {
    target.tv_content = null;
    target.tv_code = null;
    target.btn_main = null;
    target.btn_detail = null;
  }
}
