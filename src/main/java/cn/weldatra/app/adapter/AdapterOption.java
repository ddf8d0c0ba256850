/*
 * Supplies Option names to a wheel view: the base AbstractWheelTextAdapter inflates
 * item_wheel_option, and this class fills its textView with each option's name.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.wheel.test.adapter.AbstractWheelTextAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Option;

import java.util.List;

/**
 * Wheel adapter listing the names of search options (service mode, price range, degree...).
 */
public class AdapterOption extends AbstractWheelTextAdapter {

	private List<Option> data;

	public AdapterOption(Context context, List<Option> data) {
		super(context, R.layout.item_wheel_option, 0);
		this.data = data;
	}

	@Override
	public int getItemsCount() {
		// A null list counts as zero wheel items. getItemText assumes a valid index and a non-null
		// Option.
		return data == null ? 0 : data.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// getName() may be null or empty; either is turned into the empty string.
		CharSequence str = data.get(index).getName();
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		return str;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(getItemText(index));
		return view;
	}

}
