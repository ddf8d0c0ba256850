/*
 * The constructor fixes the radius in pixels, and onSizeChanged builds a rounded path for the
 * view's current size. draw clips the canvas to that path around super.draw, which draws both
 * background and picture.
 */
package cn.weldatra.app.view.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.weldatra.app.R;

/**
 * An ImageView whose picture (and background) is cut to a rectangle with rounded corners. The
 * radius comes from the layout's roundCornerRadius, 5dp when not given.
 */
public class RoundedImageView extends ImageView {
	private static final int DEFAULT_RADIUS_DP = 5;

	private float cornerRadius;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 5dp in pixels, for example 10 at a density of 2.
		float defaultRadius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
		cornerRadius = defaultRadius;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
			cornerRadius = a.getDimension(R.styleable.RoundedImageView_roundCornerRadius, defaultRadius);
			a.recycle();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The path is in the view's own coordinates and is rebuilt only when the size changes.
		rect.set(0, 0, w, h);
		clipPath.reset();
		clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		// Restoring to the saved count keeps the clip from reaching anything drawn after this
		// view.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
