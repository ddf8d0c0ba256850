/*
 * Supplies string items to a wheel view: the base AbstractWheelTextAdapter inflates
 * item_wheel_date, and this class fills its textView with the string at each index.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.wheel.test.adapter.AbstractWheelTextAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;

import java.util.List;

/**
 * Wheel adapter over plain strings (years, months, days, options). A null list counts as zero
 * items.
 */
public class AdapterDate extends AbstractWheelTextAdapter {

	private List<String> data;

	public AdapterDate(Context context, List<String> data) {
		super(context, R.layout.item_wheel_date, 0);
		this.data = data;
	}

	@Override
	public int getItemsCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Null or empty strings are turned into the empty string before display.
		String str = data.get(index);
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		return str;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		// The constructor passes 0 as the text view id, so the text is set here on R.id.textView
		// explicitly.
		textView.setText(getItemText(index));
		return view;
	}

}
