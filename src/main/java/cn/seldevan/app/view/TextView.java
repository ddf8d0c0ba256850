/*
 * A platform TextView that centres its text vertically unless gravity is set in XML or in a style,
 * with shortcuts that pass the view itself to the matching ViewHelper layout methods.
 */
package cn.seldevan.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);

        // Without attributes there is no gravity to respect, so this constructor always applies
        // vertical centring.
        _init();
    }

    /**
     * Uses textViewStyle as the default style attribute, the same one the platform TextView
     * applies, so gravity coming from the theme's text view style also counts as set.
     */
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!_hasGravity(context, attrs, android.R.attr.textViewStyle)) {
            _init();
        }
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!_hasGravity(context, attrs, defStyle)) {
            _init();
        }
    }

    private boolean _hasGravity(Context context, AttributeSet attrs, int defStyle) {
        // Asks only for the gravity attribute, resolved from the XML attributes and the default
        // style; hasValue is true if either one sets it, and the TypedArray is recycled before
        // returning.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.gravity }, defStyle, 0);
        boolean has = a.hasValue(0);
        a.recycle();
        return has;
    }

    private void _init() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setViewFrame(int x, int y, int width, int height) {
        ViewHelper.setViewFrame(this, x, y, width, height);
    }

    public void setViewGravity(int gravity) {
        ViewHelper.setViewGravity(this, gravity);
    }

    public void setViewWidth(int width) {
        ViewHelper.setViewWidth(this, width);
    }

    public int getViewWidth() {
        return ViewHelper.getViewWidth(this);
    }

    public int getViewHeight() {
        return ViewHelper.getViewHeight(this);
    }

    public int getViewX() {
        return ViewHelper.getViewX(this);
    }

    public int getViewY() {
        return ViewHelper.getViewY(this);
    }

    public void setViewTopMargin(int topMargin) {
        ViewHelper.setViewTopMargin(this, topMargin);
    }

    public void setViewLeftMargin(int leftMargin) {
        ViewHelper.setViewLeftMargin(this, leftMargin);
    }

    public void setViewRightMargin(int rightMargin) {
        ViewHelper.setViewRightMargin(this, rightMargin);
    }
}
