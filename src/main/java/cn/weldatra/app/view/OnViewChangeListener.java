/*
 * Callbacks for scroll-driven view changes; MyScrollView calls only slipToLast, and only on
 * release.
 */
package cn.weldatra.app.view;

/**
 * 用于滚动回调
 * 
 */
public interface OnViewChangeListener {
	public void OnViewChange(int view);

	public void slipToLast();
}
