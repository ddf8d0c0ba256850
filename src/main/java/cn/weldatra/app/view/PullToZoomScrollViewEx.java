package cn.weldatra.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.weldatra.app.R;

/**
 * A scrolling page with a picture header. The page is the header (the zoom view, with the header
 * view over it) followed by the content view. Pulling down while the page is at its top makes the
 * header taller, so a centre-cropped picture in the zoom view grows; on release it shrinks back.
 * With parallax on, the zoom view moves at half speed while the page scrolls.
 */
public class PullToZoomScrollViewEx extends ScrollView implements IPullToZoom<ScrollView> {
	private static final int RESET_DURATION = 200;

	private LinearLayout rootContainer;
	private FrameLayout headerContainer;
	private View zoomView;
	private View headerView;
	private View contentView;

	/** Resting height of the header; 0 until set or first laid out. */
	private int headerHeight;
	private boolean parallax = true;
	private boolean hideHeader = false;
	private boolean zoomEnabled = true;
	private boolean zooming = false;
	private float startY;
	private int touchSlop;
	private ValueAnimator resetAnimator;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setVerticalFadingEdgeEnabled(false);

		rootContainer = new LinearLayout(context);
		rootContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(rootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomScrollViewEx);
			handleStyledAttributes(a);
			a.recycle();
		}
	}

	@Override
	public void handleStyledAttributes(TypedArray a) {
		parallax = a.getBoolean(R.styleable.PullToZoomScrollViewEx_zoomParallax, true);
		zoomEnabled = a.getBoolean(R.styleable.PullToZoomScrollViewEx_zoomEnabled, true);
		hideHeader = a.getBoolean(R.styleable.PullToZoomScrollViewEx_zoomHideHeader, false);
		headerContainer.setVisibility(hideHeader ? GONE : VISIBLE);
	}

	/** The view drawn over the zoom view, such as a name and an avatar. */
	public void setHeaderView(View headerView) {
		if (this.headerView != null) {
			headerContainer.removeView(this.headerView);
		}
		this.headerView = headerView;
		if (headerView != null) {
			headerContainer.addView(headerView);
		}
	}

	/** The picture behind the header; it fills the header and grows with it. */
	public void setZoomView(View zoomView) {
		if (this.zoomView != null) {
			headerContainer.removeView(this.zoomView);
		}
		this.zoomView = zoomView;
		if (zoomView != null) {
			headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** The page below the header. */
	public void setScrollContentView(View contentView) {
		if (this.contentView != null) {
			rootContainer.removeView(this.contentView);
		}
		this.contentView = contentView;
		if (contentView != null) {
			rootContainer.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/** Size of the header at rest; its height is where the header returns after a pull. */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		headerContainer.setLayoutParams(layoutParams);
		headerHeight = layoutParams.height > 0 ? layoutParams.height : 0;
	}

	public void setParallax(boolean parallax) {
		this.parallax = parallax;
		if (!parallax && zoomView != null) {
			zoomView.setTranslationY(0);
		}
	}

	@Override
	public View getHeaderView() {
		return headerView;
	}

	@Override
	public View getZoomView() {
		return zoomView;
	}

	@Override
	public ScrollView getPullRootView() {
		return this;
	}

	@Override
	public boolean isHideHeader() {
		return hideHeader;
	}

	@Override
	public boolean isParallax() {
		return parallax;
	}

	@Override
	public boolean isPullToZoomEnabled() {
		return zoomEnabled;
	}

	@Override
	public boolean isZooming() {
		return zooming || (resetAnimator != null && resetAnimator.isRunning());
	}

	private boolean canZoom() {
		return zoomEnabled && !hideHeader && zoomView != null && headerHeight > 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerHeight == 0 && !isZooming()) {
			headerHeight = headerContainer.getHeight();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (parallax && zoomView != null) {
			zoomView.setTranslationY(Math.max(t, 0) / 2f);
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}

	/** Shrinks the header back to its resting height. */
	private void resetHeader() {
		int from = headerContainer.getHeight();
		if (from == headerHeight) {
			return;
		}
		resetAnimator = ValueAnimator.ofInt(from, headerHeight);
		resetAnimator.setDuration(RESET_DURATION);
		resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		resetAnimator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (canZoom()) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				zooming = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() == 0 && ev.getY() - startY > touchSlop) {
					startZoom(ev);
					return true;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startZoom(MotionEvent ev) {
		zooming = true;
		startY = ev.getY();
		if (resetAnimator != null) {
			resetAnimator.cancel();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canZoom()) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!zooming && getScrollY() == 0 && ev.getY() - startY > touchSlop) {
					startZoom(ev);
				}
				if (zooming) {
					float pull = ev.getY() - startY;
					if (pull > 0) {
						// half the finger's way, so the header feels heavy
						setHeaderHeight(headerHeight + (int) (pull / 2));
						return true;
					}
					// pushed back above the start: the page scrolls again
					zooming = false;
					setHeaderHeight(headerHeight);
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (zooming) {
					zooming = false;
					resetHeader();
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
