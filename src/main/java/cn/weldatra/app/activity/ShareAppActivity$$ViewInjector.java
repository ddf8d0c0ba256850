/*
 * Binds ShareAppActivity's five share buttons from a source through the ButterKnife finder, and
 * can clear them again. inject looks each id up in a fixed order. When a lookup returns null it
 * throws IllegalStateException naming the field; otherwise it casts the view to Button and stores
 * it in the activity's public field. reset nulls all five.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ShareAppActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder,
			final ShareAppActivity target, Object source) {
		View view;
		view = finder.findById(source, R.id.btn_wechat);
		// The first missing view aborts binding: buttons looked up earlier stay assigned and the
		// rest are never set. The exception also ends the onCreate that called inject.
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131560112' for field 'btn_wechat' was not found. "
					+ "If this view is optional add '@Optional' annotation.");
		}
		target.btn_wechat = (Button) (view);
		
		view = finder.findById(source, R.id.btn_wechat_friends_quan);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131560113' for field 'btn_wechat_friends_quan' was not found. "
					+ "If this view is optional add '@Optional' annotation.");
		}
		target.btn_wechat_friends_quan = (Button) (view);

		view = finder.findById(source, R.id.btn_xinlangweibo);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131560114' for field 'btn_xinlangweibo' was not found. "
					+ "If this view is optional add '@Optional' annotation.");
		}
		target.btn_xinlangweibo = (Button) (view);
		
		view = finder.findById(source, R.id.btn_qq);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131560115' for field 'btn_qq' was not found. "
					+ "If this view is optional add '@Optional' annotation.");
		}
		target.btn_qq = (Button) (view);

		view = finder.findById(source, R.id.btn_qq_space);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131560116' for field 'btn_qq_space' was not found. "
					+ "If this view is optional add '@Optional' annotation.");
		}
		target.btn_qq_space= (Button) (view);
	}

	/**
	 * Only drops the references; listeners already set on the buttons are left as they are.
	 */
	public static void reset(ShareAppActivity target) {
		target.btn_wechat = null;
		target.btn_wechat_friends_quan = null;
		target.btn_xinlangweibo = null;
		target.btn_qq = null;
		target.btn_qq_space = null;
	}
}
