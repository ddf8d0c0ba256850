/*
 * Looks up each of the six views that ActivityCerts uses in source through the finder. When a
 * lookup returns null it throws IllegalStateException naming the field; otherwise it casts the
 * view and stores it on the target's public field. reset sets the same six fields back to null,
 * and inject must run before the activity touches any of them.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityCerts$$ViewInjector {
  /**
   * Fields are filled in order, so if a later lookup fails, the earlier fields already hold their
   * views when the exception leaves.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityCerts target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_idcard01);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559690' for field 'iv_idcard01' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout gives this id an ImageView; any other view type fails here with
    // ClassCastException.
    target.iv_idcard01 = (ImageView) view;
    view = finder.findById(source, R.id.iv_idcard02);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559691' for field 'iv_idcard02' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_idcard02 = (ImageView) view;
    view = finder.findById(source, R.id.iv_idcard03);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559692' for field 'iv_idcard03' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_idcard03 = (ImageView) view;
    view = finder.findById(source, R.id.tv_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559203' for field 'tv_state' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_state = (TextView) view;
    view = finder.findById(source, R.id.tv_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559183' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (TextView) view;
    view = finder.findById(source, R.id.tv_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559689' for field 'tv_number' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_number = (TextView) view;
  }

  /**
   * Must name exactly the fields that inject assigns, so that no field keeps a view after reset.
   */
  public static void reset(ActivityCerts target) {
    target.iv_idcard01 = null;
    target.iv_idcard02 = null;
    target.iv_idcard03 = null;
    target.tv_state = null;
    target.tv_name = null;
    target.tv_number = null;
  }
}
