/*
 * A FrameLayout that shows a pressed foreground drawable while it is touched and clears it on
 * release or cancel. Every event is then passed on to the normal FrameLayout handling.
 */
package cn.weldatra.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.weldatra.app.R;

import com.zentarex.common.pal.internal.PalLog;

/**
 * 自定义 通知上层View的Action
 * 
 */
public class MyClickFrameLayout extends FrameLayout {
	private Context context;

	public MyClickFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MyClickFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyClickFrameLayout(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The drawable is loaded from resources again on every press.
			Drawable drawabe = context.getResources().getDrawable(R.drawable.click_frame_foreground);
			setForeground(drawabe);
			PalLog.d("onTouchEvent", "ACTION_DOWN");
			break;
		case MotionEvent.ACTION_CANCEL:
			// No break here: cancel falls through to the up case, which logs and clears the
			// foreground again.
			setForeground(null);
			// 继续按抬起处理
		case MotionEvent.ACTION_UP:
			PalLog.d("onTouchEvent", "MotionEvent.ACTION_UP");
			setForeground(null);
			break;
		}
		// Returns the superclass's result, so whether the later events of a gesture arrive depends
		// on whether the view is clickable.
		return super.onTouchEvent(event);
	}
}
