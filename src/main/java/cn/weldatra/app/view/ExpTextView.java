package cn.weldatra.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text block with a "全文" link under it when the text is longer than the folded lines (the
 * layout's android:maxLines, else three). The link unfolds the whole text and then reads "收起" to
 * fold it again; each change is reported to the listener. The text's size and color come from
 * the layout's android:textSize and android:textColor.
 */
public class ExpTextView extends LinearLayout {
	private static final int DEFAULT_COLLAPSED_LINES = 3;
	private static final int[] TEXT_ATTRS = { android.R.attr.textSize, android.R.attr.textColor, android.R.attr.maxLines };

	private TextView contentView;
	private TextView toggleView;
	private int collapsedLines = DEFAULT_COLLAPSED_LINES;
	private boolean expanded = false;
	/** Set when the text changed, so that the next measure checks whether it needs folding. */
	private boolean relayout = true;
	private OnExpandStateChangeListener onExpandStateChangeListener;

	public ExpTextView(Context context) {
		super(context);
		init(context, null);
	}

	public ExpTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ExpTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);

		contentView = new TextView(context);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		contentView.setTextColor(0xff666666);
		contentView.setEllipsize(TextUtils.TruncateAt.END);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
			if (a.hasValue(0)) {
				contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
			}
			if (a.hasValue(1)) {
				contentView.setTextColor(a.getColorStateList(1));
			}
			int maxLines = a.getInt(2, 0);
			if (maxLines > 0) {
				collapsedLines = maxLines;
			}
			a.recycle();
		}
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		toggleView = new TextView(context);
		toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		toggleView.setTextColor(0xff51d1cc);
		toggleView.setText("全文");
		toggleView.setVisibility(GONE);
		toggleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				expanded = !expanded;
				contentView.setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
				toggleView.setText(expanded ? "收起" : "全文");
				if (onExpandStateChangeListener != null) {
					onExpandStateChangeListener.onExpandStateChanged(contentView, expanded);
				}
			}
		});
		addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Shows text folded. */
	public void setText(CharSequence text) {
		expanded = false;
		relayout = true;
		toggleView.setText("全文");
		contentView.setText(text);
		requestLayout();
	}

	public CharSequence getText() {
		return contentView.getText();
	}

	public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
		this.onExpandStateChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!relayout) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		// Measure the whole text first; only a text longer than the folded lines gets the link.
		toggleView.setVisibility(GONE);
		contentView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (contentView.getLineCount() <= collapsedLines) {
			return;
		}
		if (!expanded) {
			contentView.setMaxLines(collapsedLines);
		}
		toggleView.setVisibility(VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface OnExpandStateChangeListener {
		/**
		 * @param textView the text view holding the text
		 * @param isExpanded true when all of the text now shows
		 */
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}
}
