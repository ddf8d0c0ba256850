/*
 * Holds the ready flag that ListView sets with ready() while a pull passes its threshold and
 * checks with isReady() on release; finish and end clear it. Each constructor calls onCreate, and
 * both onCreate and start do nothing in this class.
 */
package cn.seldevan.app.view;

import android.content.Context;
import android.util.AttributeSet;

public class LoadingView extends FrameLayout {

    private boolean _isReady = false;

    public LoadingView(Context context) {
        super(context);
        onCreate();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate();
    }

    public void onCreate() {

    }

    public boolean isReady() {
        return _isReady;
    }

    public void ready() {
        _isReady = true;
    }

    public void start() {

    }

    public void finish(boolean hasData) {
        _isReady = false;
    }

    public void end() {
        _isReady = false;
    }
}
