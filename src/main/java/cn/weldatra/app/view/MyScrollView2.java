package cn.weldatra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position on every scroll, whether it comes from a
 * drag, a fling or a scrollTo / smoothScrollTo call.
 */
public class MyScrollView2 extends ScrollView {
	private OnScrollListener onScrollListener;

	public MyScrollView2(Context context) {
		super(context);
	}

	public MyScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		/**
		 * @param scrollY the new vertical scroll position, in pixels from the top
		 */
		void onScroll(int scrollY);
	}
}
