package cn.seldevan.app.view;

import android.content.Context;

/**
 * A RelativeLayout with the ViewHelper frame shortcut, as this package's TextView has it. Tab
 * extends it and Tabset places each tab with setViewFrame.
 */
public class RelativeLayout extends android.widget.RelativeLayout {

    public RelativeLayout(Context context) {
        super(context);
    }

    /**
     * The view must already have a parent, because ViewHelper builds layout params of the
     * parent's type. Without one it only logs an error.
     */
    public void setViewFrame(int x, int y, int width, int height) {
        ViewHelper.setViewFrame(this, x, y, width, height);
    }
}
