/*
 * A TextView that rotates its canvas by a settable angle before the normal text drawing.
 */
package cn.weldatra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class ItalicTextView extends TextView {
	private float degrees = 0.0f;

	public ItalicTextView(Context ctx) {
		super(ctx);
	}

	public ItalicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getDegrees() {
		return degrees;
	}

	/**
	 * Does not invalidate, so a new angle shows only at the next redraw.
	 */
	public void setDegrees(float degrees) {
		this.degrees = degrees;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotates about the view's top-left origin, in degrees, with positive values clockwise on
		// screen.
		canvas.rotate(degrees);
		super.onDraw(canvas);
	}
}
