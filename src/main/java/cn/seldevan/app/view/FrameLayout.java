package cn.seldevan.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The package's FrameLayout, the base of LoadingView and Tabset. Like this package's TextView it
 * sits under the android.widget name, so files here write android.widget.FrameLayout in full when
 * they mean the framework class.
 */
public class FrameLayout extends android.widget.FrameLayout {

    public FrameLayout(Context context) {
        super(context);
    }

    public FrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
