/*
 * Puts a view of status bar height at the top of the window's decor view, hidden at first; the
 * setters then show or hide it and set its background, which shows through a translucent status
 * bar.
 */
package cn.weldatra.app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏时给状态栏着色：在窗口顶层状态栏的位置放一个与状态栏等高的 View，
 * 用它的背景作为状态栏颜色。窗口需已设置 FLAG_TRANSLUCENT_STATUS。
 */
public class SystemBarTintManager {

	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		// Added last, so it is drawn above the window content in the same place.
		decorView.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * 状态栏颜色（drawable 或 color 资源），0 表示去掉颜色
	 */
	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
