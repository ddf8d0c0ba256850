package cn.weldatra.app.view.togglebutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch for settings rows. A tap turns it over and tells the listener the new state;
 * setToggleOn / setToggleOff only set the state shown, without telling anyone.
 */
public class ToggleButton extends View {
	private static final int COLOR_ON = 0xff51d1cc;
	private static final int COLOR_OFF = 0xffdddddd;
	private static final int COLOR_KNOB = 0xffffffff;

	private boolean toggleOn = false;
	private OnToggleChanged listener;
	/** Knob position: 0 at the off side, 1 at the on side. */
	private float knobPosition = 0f;
	private ValueAnimator animator;
	private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ToggleButton(Context context) {
		super(context);
		init();
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setToggle(!toggleOn, true);
				if (listener != null) {
					listener.onToggle(toggleOn);
				}
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		this.listener = onToggleChanged;
	}

	public void setToggleOn() {
		setToggle(true, false);
	}

	public void setToggleOff() {
		setToggle(false, false);
	}

	private void setToggle(boolean on, boolean animate) {
		toggleOn = on;
		float target = on ? 1f : 0f;
		if (animator != null) {
			animator.cancel();
		}
		if (animate) {
			animator = ValueAnimator.ofFloat(knobPosition, target);
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					knobPosition = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			knobPosition = target;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float height = bottom - top;
		float radius = height / 2;

		rect.set(left, top, right, bottom);
		paint.setColor((Integer) colorEvaluator.evaluate(knobPosition, COLOR_OFF, COLOR_ON));
		canvas.drawRoundRect(rect, radius, radius, paint);

		float knobX = left + radius + (right - left - height) * knobPosition;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(knobX, top + radius, radius * 0.92f, paint);
	}

	public interface OnToggleChanged {
		/**
		 * @param on the state after the tap
		 */
		void onToggle(boolean on);
	}
}
