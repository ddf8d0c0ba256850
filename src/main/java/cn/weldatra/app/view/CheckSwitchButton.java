/*
 * Draws a switch: a rounded track whose color blends from COLOR_OFF to COLOR_ON with knobPosition,
 * and a white knob whose center moves along the track by the same value. init and setChecked set
 * knobPosition, directly or through a 200 ms ValueAnimator that redraws each frame, and onDraw
 * only reads it.
 */
package cn.weldatra.app.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap toggles it (CompoundButton
 * does that and tells its OnCheckedChangeListener); the knob slides to the new side.
 */
public class CheckSwitchButton extends CompoundButton {
	private static final int COLOR_ON = 0xff51d1cc;
	private static final int COLOR_OFF = 0xffdddddd;
	private static final int COLOR_KNOB = 0xffffffff;

	private Paint paint;
	private RectF trackRect;
	/** Knob position: 0 at the off side, 1 at the on side. */
	private float knobPosition;
	private ValueAnimator animator;
	private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

	public CheckSwitchButton(Context context) {
		super(context);
		init();
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackRect = new RectF();
		// The knob starts at the side that matches the current state, with no animation.
		knobPosition = isChecked() ? 1f : 0f;
		setClickable(true);
		// Removes the default check mark, since onDraw draws everything.
		setButtonDrawable(null);
	}

	@Override
	public void setChecked(boolean checked) {
		// Read before super.setChecked changes the state, so it tells whether this call changes
		// anything.
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		// The super constructor may call this before init has run.
		if (paint == null) {
			return;
		}
		float target = checked ? 1f : 0f;
		// Stops a running slide so two animators never write knobPosition at once.
		if (animator != null) {
			animator.cancel();
		}
		// Animates only a real change on a view that is attached and laid out; otherwise, as when
		// set before the view is shown, the knob jumps straight to its side.
		if (changed && isAttachedToWindow() && getWidth() > 0) {
			// Starts from the knob's current place, so reversing mid-slide continues from where
			// the knob is.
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
		// Asks for 50 by 30 dp plus padding; resolveSize keeps that unless the parent's spec
		// requires an exact or smaller size.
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

		trackRect.set(left, top, right, bottom);
		// Blends the track color by knob position; at 0.5 it is halfway between COLOR_OFF and
		// COLOR_ON.
		paint.setColor((Integer) colorEvaluator.evaluate(knobPosition, COLOR_OFF, COLOR_ON));
		canvas.drawRoundRect(trackRect, radius, radius, paint);

		// The knob is inset by 8% of the track height; a 30 px track gives radius 15 and knob
		// radius 12.6.
		float inset = height * 0.08f;
		float knobRadius = radius - inset;
		// The knob center moves from left + radius to right - radius; on a 50 by 30 px track it
		// goes from left + 15 to left + 35.
		float knobX = left + radius + (right - left - height) * knobPosition;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(knobX, top + radius, knobRadius, paint);
	}
}
