/*
 * Binds Baidu map PoiInfo search results to rows of item_location_poi, showing the name and, when
 * there is one, the address. Row views are recycled through a ViewHolder kept in the view tag.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 地址搜索结果: the place name and its street address for each poi found.
 */
public class AdapterLocation extends BaseAdapter {

	private Context context;
	private List<PoiInfo> data;

	public AdapterLocation(Context context, List<PoiInfo> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null result list shows no rows. getItem returns the PoiInfo itself.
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
			convertView = View.inflate(context, R.layout.item_location_poi, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfo temp = data.get(position);
		// name and address are public fields of PoiInfo and are read directly.
		holder.tv_name.setText(temp.name);
		holder.tv_address.setText(temp.address);
		// The address line is hidden when it is null or empty and shown otherwise. Both cases are
		// set because a recycled row may have hidden it.
		holder.tv_address.setVisibility(TextUtils.isEmpty(temp.address) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_address;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_address = (TextView) view.findViewById(R.id.tv_address);
		}
	}
}
