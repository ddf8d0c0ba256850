package cn.weldatra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose height adapts to its content: it measures all its rows, so it can sit inside a
 * ScrollView and show every row without scrolling by itself.
 */
public class AdaHeightListView extends ListView {

	public AdaHeightListView(Context context) {
		super(context);
	}

	public AdaHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdaHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size makes the list lay out every row and take their full height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
