/*
 * A tab view holding one centred 14dip label; it keeps the tab's display name and its position
 * index, which Tabset sets when it builds tabs and reads back when a tab is clicked.
 */
package cn.seldevan.app.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

public class Tab extends RelativeLayout {
    private int _index;
    private String _name;
    private TextView _label;

    public Tab(Context context) {
        super(context);

        _init();
    }

    private void _init() {
        _label = new TextView(getContext());
        _label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        _label.setGravity(Gravity.CENTER);
        addView(_label);

        _label.setId(1);
        // The label is added to this view before these calls because ViewHelper only applies a
        // frame or gravity to a view that already has a parent.
        _label.setViewFrame(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        _label.setViewGravity(Gravity.CENTER);
    }

    public void setName(String name) {
        _name = name;

        if(_name == null) {
            _name = "";
        }

        _label.setText(_name);
    }

    public String getName() {
        return _name;
    }

    public android.widget.TextView getTextView() {
        return _label;
    }

    public void setIndex(int index) {
        _index = index;
    }

    public int getIndex() {
        return _index;
    }
}
