package cn.weldatra.app.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can show a text with every occurrence of a given part in another color, as the
 * search lists do with the search term.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows text with each occurrence of specifiedTexts colored. For "上门保洁" and "保洁" the last
	 * two characters take the color. An empty part colors nothing.
	 */
	public void setSpecifiedTextsColor(String text, String specifiedTexts, int color) {
		if (text == null) {
			text = "";
		}
		SpannableString styledText = new SpannableString(text);
		if (!TextUtils.isEmpty(specifiedTexts)) {
			int start = text.indexOf(specifiedTexts);
			while (start != -1) {
				int end = start + specifiedTexts.length();
				styledText.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(specifiedTexts, end);
			}
		}
		setText(styledText);
	}
}
