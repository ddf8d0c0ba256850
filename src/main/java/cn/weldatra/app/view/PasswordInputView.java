package cn.weldatra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for a six-digit payment password. It draws six boxes in a row and a dot in each box that
 * holds a digit; the digits themselves are never shown. It takes digits only, at most six.
 */
public class PasswordInputView extends EditText {
	private static final int PASSWORD_LENGTH = 6;

	private Paint borderPaint;
	private Paint dotPaint;
	private RectF rect = new RectF();

	public PasswordInputView(Context context) {
		super(context);
		init(null);
	}

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public PasswordInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		float density = getResources().getDisplayMetrics().density;
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(Math.max(1, density));
		borderPaint.setColor(0xffcccccc);
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(0xff333333);

		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		setCursorVisible(false);
		setLongClickable(false);
		// The edit line of the default background would show under the boxes.
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
			setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Square boxes unless the layout fixes the height.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int boxWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / PASSWORD_LENGTH;
			setMeasuredDimension(getMeasuredWidth(), boxWidth + getPaddingTop() + getPaddingBottom());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text itself is not drawn, only the boxes and one dot per digit.
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float boxWidth = width / PASSWORD_LENGTH;
		float half = borderPaint.getStrokeWidth() / 2;

		rect.set(left + half, top + half, left + width - half, top + height - half);
		canvas.drawRect(rect, borderPaint);
		for (int i = 1; i < PASSWORD_LENGTH; i++) {
			float x = left + boxWidth * i;
			canvas.drawLine(x, top, x, top + height, borderPaint);
		}

		int length = getText() == null ? 0 : Math.min(getText().length(), PASSWORD_LENGTH);
		float radius = Math.min(boxWidth, height) / 8;
		for (int i = 0; i < length; i++) {
			canvas.drawCircle(left + boxWidth * i + boxWidth / 2, top + height / 2, radius, dotPaint);
		}
	}
}
