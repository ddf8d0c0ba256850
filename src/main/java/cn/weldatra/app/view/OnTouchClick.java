/*
 * Touch listener that toggles the holder's expandable block between visible and gone each time the
 * finger lifts, and that consumes down and up events.
 */
package cn.weldatra.app.view;

import android.view.MotionEvent;
import android.view.View;

class OnTouchClick implements View.OnTouchListener {
	private int position;
	private View mRelateLayout;
	private View mArrawIcon;

	public OnTouchClick(int position) {
		this.position = position;
	}

	public OnTouchClick(BetRecord_Content_Number holder) {
		mRelateLayout = holder.mRelativeLayout;
		mArrawIcon = holder.betRecord_cpbeilv;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mRelateLayout.getVisibility() == View.GONE) {
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 切换展开模块的显示
			if (mRelateLayout.getVisibility() == View.GONE) {
				mRelateLayout.setVisibility(View.VISIBLE);

			} else {
				mRelateLayout.setVisibility(View.GONE);
			}
		} else {
			// Other actions, such as moves, return false and so are left for other handling.
			result = false;
		}
		return result;
	}

}
