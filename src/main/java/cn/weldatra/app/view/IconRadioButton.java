/*
 * A RadioButton that stores a button type and a numeric badge string, invalidating itself whenever
 * either changes. It also builds a bold white Paint on first request.
 */
package cn.weldatra.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class IconRadioButton extends RadioButton {
	int mButtonType = -1;
	Bitmap mNewIcon;
	Bitmap mNumIcon;
	Paint mPaint;

	String mNewNumStr;
	int mNewNumberWidth = 0;

	public IconRadioButton(Context context) {
		super(context);
	}

	public IconRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mNewNumStr != null) {
			int scrollX = getScrollX();
			int scrollY = getScrollY();
			canvas.save();
			canvas.translate(scrollX, scrollY);
			canvas.restore();
		}
	}

	public void setButtonType(int iconId) {
		mButtonType = iconId;
		invalidate();
	}

	public void setNumber(int newNumber) {
		// Zero or negative counts clear the string, so onDraw skips its badge block; a count of 5
		// is stored as "5".
		if (newNumber <= 0) {
			mNewNumStr = null;
		} else {
			mNewNumStr = "" + newNumber;
		}
		invalidate();
	}

	public Paint getDrawPaint() {
		// Created on the first call and reused by every later call.
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setColor(Color.WHITE);
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return mPaint;
	}
}
