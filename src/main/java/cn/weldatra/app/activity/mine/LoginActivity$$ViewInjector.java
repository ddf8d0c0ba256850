/*
 * Connects LoginActivity's fourteen annotated widget fields to the views of an inflated layout,
 * and disconnects them again. inject looks up each id through the finder, casts the result to the
 * field's declared widget type and stores it on the target. reset sets the same fields back to
 * null. LoginActivity.onCreate reaches inject through ButterKnife.inject(this) right after
 * setContentView, so the layout must already hold every id listed here.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class LoginActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view. The IllegalStateException
   * leaves fields bound earlier assigned and later ones untouched: a layout lacking ib_qq leaves
   * mIvDel through mLogin set and mQQ onward null. Every binding here is required, so none is
   * skipped when its view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.mine.LoginActivity target, Object source) {
    // One local is reused for every lookup, so each null check must sit directly after its own
    // findById call.
    View view;
    view = finder.findById(source, R.id.iv_del);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559858' for field 'mIvDel' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is not checked against the layout. A view of another class at this id fails with
    // ClassCastException rather than with the not-found message.
    target.mIvDel = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.user_account);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559399' for field 'mUserAccount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUserAccount = (android.widget.EditText) view;
    view = finder.findById(source, R.id.user_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559402' for field 'mUserPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUserPassword = (android.widget.EditText) view;
    view = finder.findById(source, R.id.get_code);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558672' for field 'mGetCode' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGetCode = (android.widget.TextView) view;
    view = finder.findById(source, R.id.login);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558820' for field 'mLogin' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLogin = (android.widget.Button) view;
    view = finder.findById(source, R.id.ib_qq);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559863' for field 'mQQ' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mQQ = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.ib_chat);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559861' for field 'mChat' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mChat = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.ib_weibo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559865' for field 'mSina' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSina = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.tv_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559721' for field 'mTvTips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTvTips = (android.widget.TextView) view;
    view = finder.findById(source, R.id.login_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559854' for field 'mLoginLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Only the view itself is typed as RelativeLayout here. LoginActivity.intHeight separately
    // casts its layout params to LinearLayout.LayoutParams, which depends on the parent in the
    // layout, not on this cast.
    target.mLoginLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.login_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559855' for field 'mLoginImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLoginImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.login_big_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559853' for field 'mBigLoginImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBigLoginImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.account_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559857' for field 'mAccountLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAccountLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.password_code_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559859' for field 'mPassLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPassLayout = (android.widget.LinearLayout) view;
  }

  /**
   * Undoes inject for the same fourteen fields. After it runs, any LoginActivity code that touches
   * these fields, such as its text watchers, would meet null.
   */
  public static void reset(cn.weldatra.app.activity.mine.LoginActivity target) {
    target.mIvDel = null;
    target.mUserAccount = null;
    target.mUserPassword = null;
    target.mGetCode = null;
    target.mLogin = null;
    target.mQQ = null;
    target.mChat = null;
    target.mSina = null;
    target.mTvTips = null;
    target.mLoginLayout = null;
    target.mLoginImage = null;
    target.mBigLoginImage = null;
    target.mAccountLayout = null;
    target.mPassLayout = null;
  }
}
