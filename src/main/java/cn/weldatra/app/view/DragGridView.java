package cn.weldatra.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose cells can be reordered: a long press lifts the cell, which then follows the finger,
 * and letting go over another cell reports the move (from, to) to the listener. The grid does not
 * change the data itself; the listener moves the item and refreshes the adapter.
 */
public class DragGridView extends GridView {
	/** Share of the grid height at the top and bottom edge where a lifted cell scrolls the grid. */
	private static final float SCROLL_EDGE = 0.15f;

	private OnChanageListener onChangeListener;

	private boolean dragging = false;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private final Paint dragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float touchX;
	private float touchY;
	/** Where the finger held the cell, from the cell's top left corner. */
	private float grabOffsetX;
	private float grabOffsetY;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		dragPaint.setAlpha(200);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startDrag(position, view);
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	private void startDrag(int position, View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(dragBitmap));
		grabOffsetX = touchX - view.getLeft();
		grabOffsetY = touchY - view.getTop();
		dragPosition = position;
		dragging = true;
		view.setVisibility(INVISIBLE);
		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
	}

	private void stopDrag(boolean dropped) {
		int target = pointToPosition((int) touchX, (int) touchY);
		int from = dragPosition;
		dragging = false;
		dragPosition = INVALID_POSITION;
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		invalidate();
		if (dropped && target != INVALID_POSITION && target != from && onChangeListener != null) {
			onChangeListener.onChange(from, target);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		touchX = ev.getX();
		touchY = ev.getY();
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			scrollNearEdges();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			stopDrag(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag(false);
			break;
		}
		return true;
	}

	/** A lifted cell held near the top or bottom edge scrolls the grid that way. */
	private void scrollNearEdges() {
		int edge = (int) (getHeight() * SCROLL_EDGE);
		int step = Math.max(edge / 4, 1);
		if (touchY < edge) {
			smoothScrollBy(-step, 0);
		} else if (touchY > getHeight() - edge) {
			smoothScrollBy(step, 0);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Rows are recycled while scrolling, so the hidden cell is looked up again after each layout.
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
		if (dragging && dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, touchX - grabOffsetX, touchY - grabOffsetY, dragPaint);
		}
	}

	public interface OnChanageListener {
		/**
		 * A cell was dragged from one position onto another.
		 *
		 * @param from the position the cell was lifted from
		 * @param to the position it was dropped on
		 */
		void onChange(int from, int to);
	}
}
