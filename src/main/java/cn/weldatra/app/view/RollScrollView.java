package cn.weldatra.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The service detail's ScrollView: a MyScrollView2, reporting its vertical scroll position on
 * every scroll.
 */
public class RollScrollView extends MyScrollView2 {

	public RollScrollView(Context context) {
		super(context);
	}

	public RollScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RollScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
