package android.wheel.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.wheel.test.adapter.AbstractWheelTextAdapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. It shows a few items of its adapter around the current one, which sits
 * in the middle between two lines. Dragging or flinging turns the wheel and it settles on the
 * item nearest the middle; every change of the current item is reported to the listeners.
 */
public class WheelView extends View {
	/** Number of rows shown, the current one in the middle. */
	private static final int VISIBLE_ITEMS = 5;
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	private static final int SETTLE_DURATION = 300;

	private AbstractWheelTextAdapter adapter;
	private int currentItem = 0;
	private int itemHeight = 0;
	/** How far the rows are moved from their resting place, in pixels; positive is downwards. */
	private float scrollOffset = 0;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** Parent handed to the adapter when it inflates items; the items are drawn, never added. */
	private LinearLayout itemsParent;
	private View[] rowViews = new View[VISIBLE_ITEMS + 2];

	private Scroller scroller;
	private int lastScrollerY;
	private boolean settling;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	private Paint linePaint;
	private Paint shadePaint;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xffdddddd);
		linePaint.setStrokeWidth(Math.max(1, dpToPx(1) / 2f));
		shadePaint = new Paint();
	}

	/**
	 * Sets the items to show. The current index is kept, moved back onto the last item when the
	 * new adapter has fewer; no change is reported for that.
	 */
	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.adapter = viewAdapter;
		rowViews = new View[VISIBLE_ITEMS + 2];
		itemHeight = 0;
		scroller.forceFinished(true);
		settling = false;
		scrollOffset = 0;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves the wheel to index at once. An index outside the adapter's items is ignored, so the
	 * current item stays valid.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (index < 0 || index >= count) {
			return;
		}
		scroller.forceFinished(true);
		settling = false;
		scrollOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Height of one row: the first item's own height, or 40dp when there is nothing to measure. */
	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		int height = 0;
		if (getItemsCount() > 0) {
			View view = adapter.getItem(0, null, itemsParent);
			view.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0), MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
		if (height <= 0) {
			height = dpToPx(DEFAULT_ITEM_HEIGHT_DP);
		}
		itemHeight = height;
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(Math.max(getSuggestedMinimumWidth(), dpToPx(80)), widthMeasureSpec);
		int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rowHeight = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		int count = getItemsCount();

		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			int slot = i + half;
			View view = adapter.getItem(index, rowViews[slot], itemsParent);
			rowViews[slot] = view;
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, rowHeight);
			canvas.save();
			canvas.translate(getPaddingLeft(), centerY - rowHeight / 2f + i * rowHeight + scrollOffset);
			view.draw(canvas);
			canvas.restore();
		}

		// the middle row between two lines, the rows above and below fading out
		float top = centerY - rowHeight / 2f;
		float bottom = centerY + rowHeight / 2f;
		canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, linePaint);
		canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, linePaint);
		shadePaint.setShader(new LinearGradient(0, 0, 0, top, 0xeeffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), top, shadePaint);
		shadePaint.setShader(new LinearGradient(0, bottom, 0, getHeight(), 0x00ffffff, 0xeeffffff, Shader.TileMode.CLAMP));
		canvas.drawRect(0, bottom, getWidth(), getHeight(), shadePaint);
	}

	/**
	 * Moves the rows by dy pixels. Each time a neighbour comes within half a row of the middle it
	 * becomes the current item. At the first and last item the wheel stops half a row out.
	 * Returns false when it was stopped at an end.
	 */
	private boolean scrollRows(float dy) {
		int count = getItemsCount();
		if (count == 0) {
			return false;
		}
		int rowHeight = getItemHeight();
		scrollOffset += dy;
		int old = currentItem;
		while (scrollOffset > rowHeight / 2f && currentItem > 0) {
			scrollOffset -= rowHeight;
			currentItem--;
		}
		while (scrollOffset < -rowHeight / 2f && currentItem < count - 1) {
			scrollOffset += rowHeight;
			currentItem++;
		}
		boolean free = true;
		if (scrollOffset > rowHeight / 2f) {
			scrollOffset = rowHeight / 2f;
			free = false;
		} else if (scrollOffset < -rowHeight / 2f) {
			scrollOffset = -rowHeight / 2f;
			free = false;
		}
		if (old != currentItem) {
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
		return free;
	}

	/** Slides the rows back so that the current item rests exactly in the middle. */
	private void settle() {
		int distance = Math.round(-scrollOffset);
		if (distance == 0) {
			scrollOffset = 0;
			settling = false;
			invalidate();
			return;
		}
		settling = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		int delta = y - lastScrollerY;
		lastScrollerY = y;
		boolean free = scrollRows(delta);
		if (scroller.isFinished() || (!free && !settling)) {
			scroller.forceFinished(true);
			if (settling) {
				settling = false;
				scrollOffset = 0;
				invalidate();
			} else {
				settle();
			}
			return;
		}
		postInvalidateOnAnimation();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			settling = false;
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			scrollRows(y - lastTouchY);
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			if (Math.abs(velocity) > minFlingVelocity && event.getActionMasked() == MotionEvent.ACTION_UP) {
				settling = false;
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postInvalidateOnAnimation();
			} else {
				settle();
			}
			break;
		}
		return true;
	}
}
