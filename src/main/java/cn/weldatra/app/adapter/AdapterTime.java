/*
 * Supplies the rows of a wheel picker from a list of MTime entries, showing either a date or a
 * time on each row.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.wheel.test.adapter.AbstractWheelTextAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.MTime;

import java.util.List;

public class AdapterTime extends AbstractWheelTextAdapter {
    private List<MTime> mTimeList;

    public AdapterTime(Context context, List<MTime> timeList) {
        super(context, R.layout.wheel_view_layout, 0);
        this.mTimeList = timeList;
    }

    @Override
    public int getItemsCount() {
        return mTimeList == null ? 0 : mTimeList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        MTime mTime = mTimeList.get(index);
        String str;
        // Entries with a non-null times value are dates; the others are plain times.
        if (mTime.getTimes() != null) {
            str = mTime.getDate_value();
        } else {
            str = mTime.getTime();
        }
        return str;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Reuses the inflated row from the superclass, then overwrites its text with a fuller
        // label: a date gets its weekday appended, and a full time slot gets the (满) suffix.
        View view = super.getItem(index, convertView, parent);
        TextView textCity = (TextView) view.findViewById(R.id.textView);
        MTime mTime = mTimeList.get(index);
        String str;
        if (mTime.getTimes() != null) {
            str = mTime.getDate_value() + " " + mTime.getWeekday();
        } else {
            str = mTime.getTime();
            if (mTime.isIs_full()) {
                str += "(满)";
            }
        }
        textCity.setText(str);
        return view;
    }

}
