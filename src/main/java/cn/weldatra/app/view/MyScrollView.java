/*
 * A ScrollView that watches touch events while deciding whether to intercept them, and that moves
 * its content by changing its top padding when it is scrolled to the top. doTouchEvent records the
 * down position and feeds each move step to IsCanMove, which grows or shrinks the padding. On
 * release it may call the listener's slipToLast and computes the fling velocity. Whether an event
 * is intercepted is still left to ScrollView's own decision.
 */
package cn.weldatra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.zentarex.common.pal.internal.PalLog;

public class MyScrollView extends ScrollView {
	private static final String TAG = "Scroller";
	private float dy;
	float realPaddingTop = 0;
	private Scroller mScroller;

	private OnViewChangeListener mOnViewChangeListener;
	private int mDefaultScreen = 0;
	private int mCurScreen;
	private VelocityTracker mVelocityTracker;
	/**
	 * Vertical speed threshold in pixels per second, matching the units set by
	 * computeCurrentVelocity(1000).
	 */
	private static final int SNAP_VELOCITY = 600;

	private LinearLayoutForListView award_linearListView;// 用来测量
															// 需要查询的高度
	private float mLastMotionY;

	public MyScrollView(Context context) {
		super(context);
		init(context);

	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private float startY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return doTouchEvent(ev);
	}

	public LinearLayoutForListView getAward_linearListView() {
		return award_linearListView;
	}

	public void setAward_linearListView(LinearLayoutForListView award_linearListView) {
		this.award_linearListView = award_linearListView;
	}

	/**
	 * Falls back to this view's own height when no list has been set.
	 */
	public int getAwardPanelHeight() {
		return award_linearListView != null ? award_linearListView.getHeight() : getHeight();
	}

	private void init(Context context) {
		mCurScreen = mDefaultScreen;
		mScroller = new Scroller(context);
	}

	/**
	 * Returns ScrollView's own interception result, so the tracking here never changes which
	 * events are intercepted.
	 */
	private boolean doTouchEvent(MotionEvent event) {

		final int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) event.getY();
			PalLog.i("doTouchEvent", "onTouchEvent  ACTION_DOWN");
			// The tracker is created, and given the down event, only when none exists; UP recycles
			// it, so each gesture starts with a new one.
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(event);
			}
			mLastMotionY = startY;
			break;
		case MotionEvent.ACTION_MOVE:
			PalLog.i("doTouchEvent", "onTouchEvent  ACTION_MOVE");
			// The step since the previous event, not since the down; for example, positions 100
			// then 130 give 30.
			float deltaY = event.getY() - mLastMotionY;

			dy = (int) (startY + deltaY);
			mLastMotionY = event.getY();

			if (IsCanMove(deltaY)) {
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(event);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			PalLog.i("doTouchEvent", "onTouchEvent  ACTION_UP");

			int velocityY = 0;

			// This check also changes the padding, and it takes the release step as last position
			// minus current position, the opposite sign to the move steps.
			if (!IsCanMove((int) (mLastMotionY - event.getY()))) {
				if (dy > 0 && mOnViewChangeListener != null) {
					mOnViewChangeListener.slipToLast();
				}

			}

			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(event);
				// 计算速度
				mVelocityTracker.computeCurrentVelocity(1000);
				velocityY = (int) mVelocityTracker.getYVelocity();
			}

			if (velocityY > SNAP_VELOCITY && mCurScreen > 0) {
				// Fling enough to move left
				Log.e(TAG, "snap left");
			} else if (velocityY < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				// Fling enough to move right
				Log.e(TAG, "snap right");
			}

			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	int left = 0;
	/**
	 * top accumulates the padding offset across moves and gestures.
	 */
	int top = 0;
	int right = 0;
	int bottom = 0;

	// 仅在滚动到顶部时通过顶部内边距移动内容
	private boolean IsCanMove(float moveDy) {
		boolean canMove = false;
		int scrollY = getScrollY();
		// Moves change the padding only at scroll position 0; at any other position nothing
		// changes and false is returned.
		if (scrollY == 0) {
			// An upward step is refused only while top is 0; from a positive top it is applied in
			// full, so top 10 with a step of -30 gives -20.
			if (moveDy < 0 && top == 0) {// 是否是向上滑动的操作
				canMove = false;
			} else {
				// The compound assignment truncates the float sum to int, so a step of 2.7 from 0
				// gives 2.
				top += moveDy;
				canMove = true;
				setPadding(0, top, 0, 0);
			}
		}
		return canMove;

	}

}
