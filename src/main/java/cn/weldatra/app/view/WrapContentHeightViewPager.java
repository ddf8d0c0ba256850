package cn.weldatra.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A ViewPager as tall as its tallest page, for pagers inside a list header or a scroll view where
 * a wrap_content pager would otherwise get no height. Once a finger on the pager moves sideways,
 * the pull-to-refresh layout around it is switched off until the finger lifts, so that a swipe
 * between pages never starts a refresh.
 */
public class WrapContentHeightViewPager extends ViewPager {
	private PtrFrameLayout layoutUpdate;
	private float downX;
	private float downY;
	private int touchSlop;

	public WrapContentHeightViewPager(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The pull-to-refresh layout to switch off during sideways swipes. */
	public void setLayoutUpdate(PtrFrameLayout layoutUpdate) {
		this.layoutUpdate = layoutUpdate;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (layoutUpdate != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
					layoutUpdate.setEnabled(false);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				layoutUpdate.setEnabled(true);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
