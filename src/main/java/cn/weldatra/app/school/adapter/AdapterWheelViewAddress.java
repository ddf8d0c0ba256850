/*
 * Supplies the address names shown in a wheel picker, one item per Address in the given list. Each
 * item inflates the shared wheel row layout and fills its text view with the address name, or with
 * an empty string when the name is null or empty.
 */
package cn.weldatra.app.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.wheel.test.adapter.AbstractWheelTextAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Address;

import java.util.List;

public class AdapterWheelViewAddress extends AbstractWheelTextAdapter {

	private List<Address> data;

	public AdapterWheelViewAddress(Context context, List<Address> data) {
		// Uses item_wheel_view as the layout for every wheel item.
		super(context, R.layout.item_wheel_view, 0);
		this.data = data;
	}

	@Override
	public int getItemsCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		Address add = data.get(index);
		String str = add.getName();
		// A null or empty name becomes "" so toString below cannot fail.
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		return str;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		// Fills the layout's own text view, since the base class was given no text view id.
		TextView textCity = (TextView) view.findViewById(R.id.textView);
		String str = getItemText(index).toString();
		textCity.setText(str);
		return view;
	}

}
