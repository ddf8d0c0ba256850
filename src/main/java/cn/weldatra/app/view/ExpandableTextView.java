package cn.weldatra.app.view;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows its first lines (the layout's maxLines, else three) ending in an ellipsis, and
 * all of it after a tap; another tap folds it again. Each change is reported to the listener. New
 * text always starts folded.
 */
public class ExpandableTextView extends TextView {
	private static final int DEFAULT_COLLAPSED_LINES = 3;

	private int collapsedLines = DEFAULT_COLLAPSED_LINES;
	private boolean expanded = false;
	private boolean ready = false;
	private OnExpandStateChangeListener onExpandStateChangeListener;

	public ExpandableTextView(Context context) {
		super(context);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		int maxLines = getMaxLines();
		if (maxLines > 0 && maxLines < Integer.MAX_VALUE) {
			collapsedLines = maxLines;
		}
		setMaxLines(collapsedLines);
		setEllipsize(TextUtils.TruncateAt.END);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		ready = true;
	}

	public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
		this.onExpandStateChangeListener = listener;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// TextView's constructor sets the text before init has run.
		if (ready && expanded) {
			expanded = false;
			setMaxLines(collapsedLines);
			if (onExpandStateChangeListener != null) {
				onExpandStateChangeListener.onExpandStateChanged(this, expanded);
			}
		}
	}

	/** Unfolds a text longer than the folded lines, or folds an unfolded one. */
	private void toggle() {
		if (!expanded && countFullLines() <= collapsedLines) {
			return;
		}
		expanded = !expanded;
		setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
		if (onExpandStateChangeListener != null) {
			onExpandStateChangeListener.onExpandStateChanged(this, expanded);
		}
	}

	/** Number of lines the whole text takes at the current width. */
	private int countFullLines() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		CharSequence text = getText();
		if (width <= 0 || text == null) {
			return 0;
		}
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
				.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
				.build();
		return layout.getLineCount();
	}

	public interface OnExpandStateChangeListener {
		/**
		 * @param textView the text that changed
		 * @param isExpanded true when all of the text now shows
		 */
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}
}
