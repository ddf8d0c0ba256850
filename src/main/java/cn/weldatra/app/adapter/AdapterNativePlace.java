/*
 * Binds NativePlace entries to rows of item_native_place, showing the place name and marking the
 * checked entry. The two text colours are read from resources once in the constructor. The mark is
 * read from each item's isIschecked flag on every bind. Changing the flags and then calling
 * notifyDataSetChanged moves the mark.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.NativePlace;

import java.util.List;

/**
 * 籍贯选择: one province per row, the checked one marked with a tick and the red text colour.
 */
public class AdapterNativePlace extends BaseAdapter {

	private Context context;
	private List<NativePlace> data;

	private int colorNormal;
	private int colorSelected;

	public AdapterNativePlace(Context context, List<NativePlace> data) {
		this.context = context;
		this.data = data;

		// color_33 is used for unchecked rows and red_new for the checked one.
		colorNormal = context.getResources().getColor(R.color.color_33);
		colorSelected = context.getResources().getColor(R.color.red_new);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_native_place, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NativePlace temp = data.get(position);
		holder.tv_name.setText(temp.getNativePlace());
		// Both states are set on every bind, because rows are recycled.
		holder.tv_name.setTextColor(temp.isIschecked() ? colorSelected : colorNormal);
		// INVISIBLE keeps the tick's space in unchecked rows instead of collapsing it.
		holder.img_checked.setVisibility(temp.isIschecked() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		ImageView img_checked;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			img_checked = (ImageView) view.findViewById(R.id.img_checked);
		}
	}
}
