/*
 * Binds Achievement entries to item_shop_detail_ach rows, setting the date and description text on
 * each bind. Recycled rows are reused through the ViewHolder stored as their tag.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Achievement;

import java.util.List;

/**
 * 服务者详情-成就: the date and description of each achievement.
 */
public class AdapterShopDetailAch extends BaseAdapter {

	private Context context;
	private List<Achievement> data;

	public AdapterShopDetailAch(Context context, List<Achievement> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getView only run for positions below this
		// count.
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
		// A new row looks up its two text views once; later binds reuse them from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shop_detail_ach, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Achievement temp = data.get(position);
		// Both texts are set on every bind, so a recycled row never shows the previous entry's
		// values.
		holder.tv_date.setText(temp.getDate());
		holder.tv_description.setText(temp.getDescription());
		return convertView;
	}

	class ViewHolder {
		TextView tv_date;
		TextView tv_description;

		ViewHolder(View view) {
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_description = (TextView) view.findViewById(R.id.tv_description);
		}
	}
}
