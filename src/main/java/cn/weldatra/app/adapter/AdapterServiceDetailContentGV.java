/*
 * Feeds PriceValue items to a grid with one item_service_detail_content_gv cell each, reusing
 * recycled cells through the ViewHolder kept in their tag.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.PriceValue;

import java.util.List;

/**
 * 服务详情-服务内容 grid: each required parameter as its name over its value. The short value is
 * shown when the parameter has one, the full value otherwise.
 */
public class AdapterServiceDetailContentGV extends BaseAdapter {

	private Context context;
	private List<PriceValue> data;

	public AdapterServiceDetailContentGV(Context context, List<PriceValue> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid; getItem and getView are only reached for positions
		// below this count.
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
			convertView = View.inflate(context, R.layout.item_service_detail_content_gv, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PriceValue temp = data.get(position);
		holder.tv_name.setText(temp.getName());
		String value = temp.getValue_short();
		// TextUtils.isEmpty treats a null and a zero-length short value alike, so either falls
		// back to the full value. If both are empty, the cell shows no value under the name.
		if (TextUtils.isEmpty(value)) {
			value = temp.getValue();
		}
		holder.tv_value.setText(value);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_value;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_value = (TextView) view.findViewById(R.id.tv_value);
		}
	}
}
