package cn.weldatra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid whose height adapts to its content: it measures all its rows, so it can sit inside a
 * ScrollView and show every cell without scrolling by itself.
 */
public class AdaHeightGridView extends GridView {

	public AdaHeightGridView(Context context) {
		super(context);
	}

	public AdaHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdaHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size makes the grid lay out every row and take their full height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
