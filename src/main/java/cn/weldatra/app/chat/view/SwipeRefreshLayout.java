package cn.weldatra.app.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Wraps one scrolling view (a list) and adds pull-down-to-refresh at its top and
 * pull-up-to-load-more at its bottom, as the mode allows. Pulling past a threshold and letting go
 * calls the refresh or load listener and shows a moving four-colour bar at that edge until
 * setRefreshing(false) or setLoading(false).
 */
public class SwipeRefreshLayout extends ViewGroup {
	private static final int BAR_HEIGHT_DP = 4;
	private static final int TRIGGER_DISTANCE_DP = 64;
	private static final long CYCLE_MILLIS = 2000;

	/** Which edges can be pulled. */
	public enum Mode {
		/** only the top: refresh */
		PULL_FROM_START,
		/** only the bottom: load more */
		PULL_FROM_END,
		/** both */
		BOTH
	}

	private View target;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean loadNoFull = false;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	private boolean refreshing = false;
	private boolean loading = false;
	private long animationStart;

	private int[] topColors = { 0xff51d1cc, 0xff7fdcd8, 0xff51d1cc, 0xff7fdcd8 };
	private int[] bottomColors = { 0xff51d1cc, 0xff7fdcd8, 0xff51d1cc, 0xff7fdcd8 };
	private final Paint paint = new Paint();

	private final int touchSlop;
	private final float barHeight;
	private final float triggerDistance;
	private float downY;
	private boolean beingDragged = false;
	/** 1 while pulling down from the top, -1 while pulling up from the bottom. */
	private int dragDirection = 0;
	/** How far the finger pulled, halved; positive downwards. */
	private float pullDistance = 0;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		barHeight = BAR_HEIGHT_DP * density;
		triggerDistance = TRIGGER_DISTANCE_DP * density;
	}

	public void setMode(Mode mode) {
		this.mode = mode == null ? Mode.PULL_FROM_START : mode;
	}

	/**
	 * Whether pulling up loads more also when the list does not fill the layout (when all its rows
	 * are in view there is nothing below to load into view).
	 */
	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.onLoadListener = listener;
	}

	/** Colours (resource ids) of the bar at the top. */
	public void setTopColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		topColors = resolveColors(colorRes1, colorRes2, colorRes3, colorRes4);
		invalidate();
	}

	/** Colours (resource ids) of the bar at the bottom. */
	public void setBottomColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		bottomColors = resolveColors(colorRes1, colorRes2, colorRes3, colorRes4);
		invalidate();
	}

	private int[] resolveColors(int... colorResIds) {
		int[] colors = new int[colorResIds.length];
		for (int i = 0; i < colorResIds.length; i++) {
			colors[i] = getContext().getColor(colorResIds[i]);
		}
		return colors;
	}

	/** Shows or hides the refresh bar; does not call the listener. */
	public void setRefreshing(boolean refreshing) {
		if (refreshing && !this.refreshing) {
			animationStart = System.currentTimeMillis();
		}
		this.refreshing = refreshing;
		invalidate();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows or hides the load bar; does not call the listener. */
	public void setLoading(boolean loading) {
		if (loading && !this.loading) {
			animationStart = System.currentTimeMillis();
		}
		this.loading = loading;
		invalidate();
	}

	private View getTarget() {
		if (target == null && getChildCount() > 0) {
			target = getChildAt(0);
		}
		return target;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		View child = getTarget();
		if (child != null) {
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(width - getPaddingLeft() - getPaddingRight(), 0), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(height - getPaddingTop() - getPaddingBottom(), 0), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getTarget();
		if (child != null) {
			child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
	}

	private boolean canPullDown() {
		return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && !getTarget().canScrollVertically(-1);
	}

	private boolean canPullUp() {
		if ((mode != Mode.PULL_FROM_END && mode != Mode.BOTH) || getTarget().canScrollVertically(1)) {
			return false;
		}
		// at the bottom; a list that never scrolled up either is not full
		return loadNoFull || getTarget().canScrollVertically(-1);
	}

	private boolean isBusy() {
		return !isEnabled() || refreshing || loading || getTarget() == null;
	}

	/** Starts a pull once the finger has moved past the slop in a direction that can be pulled. */
	private boolean checkStartDrag(float y) {
		float dy = y - downY;
		if (dy > touchSlop && canPullDown()) {
			dragDirection = 1;
		} else if (dy < -touchSlop && canPullUp()) {
			dragDirection = -1;
		} else {
			return false;
		}
		beingDragged = true;
		downY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isBusy()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			beingDragged = false;
			pullDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				checkStartDrag(ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isBusy()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			beingDragged = false;
			pullDistance = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && !checkStartDrag(ev.getY())) {
				return true;
			}
			float pull = (ev.getY() - downY) / 2;
			// only the way the pull started counts; pushing back ends at zero
			pullDistance = dragDirection > 0 ? Math.max(pull, 0) : Math.min(pull, 0);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (beingDragged && Math.abs(pullDistance) >= triggerDistance) {
				if (dragDirection > 0) {
					setRefreshing(true);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else {
					setLoading(true);
					if (onLoadListener != null) {
						onLoadListener.onLoad();
					}
				}
			}
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			return true;
		}
		return true;
	}

	private void endDrag() {
		beingDragged = false;
		pullDistance = 0;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (refreshing) {
			drawRunningBar(canvas, 0, topColors);
		} else if (beingDragged && pullDistance > 0) {
			drawPullBar(canvas, 0, topColors[0], pullDistance);
		}
		if (loading) {
			drawRunningBar(canvas, getHeight() - barHeight, bottomColors);
		} else if (beingDragged && pullDistance < 0) {
			drawPullBar(canvas, getHeight() - barHeight, bottomColors[0], -pullDistance);
		}
		if (refreshing || loading) {
			postInvalidateOnAnimation();
		}
	}

	/** A bar growing from the middle as the pull nears the trigger distance. */
	private void drawPullBar(Canvas canvas, float top, int color, float distance) {
		float half = getWidth() / 2f * Math.min(distance / triggerDistance, 1f);
		paint.setColor(color);
		canvas.drawRect(getWidth() / 2f - half, top, getWidth() / 2f + half, top + barHeight, paint);
	}

	/** The four colours in equal bands, moving to the right and coming back in on the left. */
	private void drawRunningBar(Canvas canvas, float top, int[] colors) {
		int width = getWidth();
		float band = width / (float) colors.length;
		float shift = width * ((System.currentTimeMillis() - animationStart) % CYCLE_MILLIS) / (float) CYCLE_MILLIS;
		for (int i = 0; i < colors.length; i++) {
			float left = (i * band + shift) % width;
			paint.setColor(colors[i]);
			canvas.drawRect(left, top, Math.min(left + band, width), top + barHeight, paint);
			if (left + band > width) {
				canvas.drawRect(0, top, left + band - width, top + barHeight, paint);
			}
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
