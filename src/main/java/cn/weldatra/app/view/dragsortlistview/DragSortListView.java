package cn.weldatra.app.view.dragsortlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place or dragged sideways off the list. Its
 * DragSortController (set as float view manager and as touch listener) decides where a drag may
 * start and whether a release removes the row; the list lifts the row, draws it under the finger,
 * scrolls when it is held near the top or bottom, and tells the DragSortListener. The list does
 * not change the data; the listener moves or removes the item in its adapter.
 */
public class DragSortListView extends ListView {
	/** Share of the list height at each edge where a held row scrolls the list. */
	private static final float SCROLL_REGION = 0.25f;

	private boolean dragEnabled = true;
	private DragSortListener dragSortListener;
	private DragScrollProfile dragScrollProfile = new DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			return w;
		}
	};
	private DragSortController floatViewManager;

	private boolean dragging = false;
	private int dragPosition = INVALID_POSITION;
	private int targetPosition = INVALID_POSITION;
	private Bitmap floatBitmap;
	private final Paint floatPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float floatLeft;
	private float floatTop;
	private float grabX;
	private float grabY;
	private long lastScrollTime;

	private final Runnable scrollRunner = new Runnable() {
		@Override
		public void run() {
			if (dragging && scrollNearEdges()) {
				postOnAnimation(this);
			}
		}
	};

	public DragSortListView(Context context) {
		super(context);
		floatPaint.setAlpha(200);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		floatPaint.setAlpha(200);
	}

	public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		floatPaint.setAlpha(200);
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
		if (!enabled && dragging) {
			stopDrag(false, false);
		}
	}

	public void setDragSortListener(DragSortListener listener) {
		dragSortListener = listener;
	}

	/** How fast the list scrolls while a row is held near its top or bottom. */
	public void setDragScrollProfile(DragScrollProfile profile) {
		if (profile != null) {
			dragScrollProfile = profile;
		}
	}

	public void setFloatViewManager(DragSortController manager) {
		floatViewManager = manager;
	}

	boolean isDragging() {
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragEnabled && floatViewManager != null) {
			int position = floatViewManager.startDragPosition(ev);
			if (position != INVALID_POSITION && startDrag(position, ev.getX(), ev.getY())) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// normally the controller, as touch listener, has the events of a drag before they get here
		if (dragging && floatViewManager != null) {
			return floatViewManager.onTouch(this, ev);
		}
		return super.onTouchEvent(ev);
	}

	/** Lifts the row at position, held at (x, y). */
	boolean startDrag(int position, float x, float y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0 || dragging) {
			return false;
		}
		floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(floatBitmap));
		grabX = x - row.getLeft();
		grabY = y - row.getTop();
		floatLeft = row.getLeft();
		floatTop = row.getTop();
		dragPosition = position;
		targetPosition = position;
		dragging = true;
		row.setVisibility(INVISIBLE);
		lastScrollTime = SystemClock.uptimeMillis();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
		return true;
	}

	/** Moves the lifted row so that the finger holds it at (x, y). */
	void moveDrag(float x, float y) {
		if (!dragging) {
			return;
		}
		floatLeft = x - grabX;
		floatTop = Math.max(getPaddingTop() - floatBitmap.getHeight() / 2f,
				Math.min(y - grabY, getHeight() - getPaddingBottom() - floatBitmap.getHeight() / 2f));
		updateTarget();
		removeCallbacks(scrollRunner);
		lastScrollTime = SystemClock.uptimeMillis();
		postOnAnimation(scrollRunner);
		invalidate();
	}

	/**
	 * Puts the lifted row down: with remove the listener is told to remove it, otherwise to move
	 * it to the row under its middle.
	 */
	void stopDrag(boolean drop, boolean remove) {
		if (!dragging) {
			return;
		}
		updateTarget();
		int from = dragPosition;
		int to = targetPosition;
		dragging = false;
		dragPosition = INVALID_POSITION;
		targetPosition = INVALID_POSITION;
		removeCallbacks(scrollRunner);
		if (floatBitmap != null) {
			floatBitmap.recycle();
			floatBitmap = null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		invalidate();
		if (!drop || dragSortListener == null) {
			return;
		}
		if (remove) {
			dragSortListener.remove(from);
		} else if (to != INVALID_POSITION && to != from) {
			dragSortListener.drop(from, to);
		}
	}

	/** The row under the middle of the lifted row; the first or last row when it is beyond them. */
	private void updateTarget() {
		if (getChildCount() == 0) {
			return;
		}
		int middle = (int) (floatTop + floatBitmap.getHeight() / 2f);
		// by the rows' bounds: pointToPosition skips the hidden row that was lifted
		int position = INVALID_POSITION;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (middle >= child.getTop() && middle < child.getBottom()) {
				position = getFirstVisiblePosition() + i;
				break;
			}
		}
		if (position == INVALID_POSITION) {
			position = middle < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		int firstItem = getHeaderViewsCount();
		int lastItem = getCount() - getFooterViewsCount() - 1;
		position = Math.max(firstItem, Math.min(position, lastItem));
		if (position != targetPosition) {
			targetPosition = position;
			if (dragSortListener != null) {
				dragSortListener.drag(dragPosition, targetPosition);
			}
		}
	}

	/** Scrolls while the lifted row is in the top or bottom region; false when it is not. */
	private boolean scrollNearEdges() {
		float region = getHeight() * SCROLL_REGION;
		if (region <= 0) {
			return false;
		}
		float middle = floatTop + floatBitmap.getHeight() / 2f;
		float w;
		int direction;
		if (middle < region) {
			w = (region - middle) / region;
			direction = -1;
		} else if (middle > getHeight() - region) {
			w = (middle - (getHeight() - region)) / region;
			direction = 1;
		} else {
			return false;
		}
		long now = SystemClock.uptimeMillis();
		long dt = now - lastScrollTime;
		lastScrollTime = now;
		int dy = (int) (dragScrollProfile.getSpeed(Math.min(w, 1f), dt) * dt);
		if (dy > 0 && canScrollList(direction)) {
			scrollListBy(direction * dy);
			updateTarget();
		}
		return true;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Rows are recycled while scrolling, so the lifted row is hidden again after each layout.
		if (dragging) {
			int first = getFirstVisiblePosition();
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(first + i == dragPosition ? INVISIBLE : VISIBLE);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragging && floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, floatLeft, floatTop, floatPaint);
		}
	}

	/** Told what a drag does; the positions are the list's. */
	public interface DragSortListener {
		/** The lifted row, from its first place, is now over position to. */
		void drag(int from, int to);

		/** The row was put down at position to. */
		void drop(int from, int to);

		/** The row was dragged off the list. */
		void remove(int which);
	}

	/** Speed of the scrolling while a row is held near an edge. */
	public interface DragScrollProfile {
		/**
		 * @param w how deep the row is in the scroll region, from 0 at its inner border to 1 at
		 *          the list's edge
		 * @param t milliseconds since the last scroll step
		 * @return the speed in pixels per millisecond
		 */
		float getSpeed(float w, long t);
	}
}
