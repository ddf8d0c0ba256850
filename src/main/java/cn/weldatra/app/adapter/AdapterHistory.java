/*
 * Binds a list of search-history strings to rows of item_search_history, one string per row, in
 * the order the list holds them.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;

import java.util.List;

/**
 * 搜索历史: one search text per row, newest first as the list is kept.
 */
public class AdapterHistory extends BaseAdapter {

	private Context context;
	private List<String> data;

	public AdapterHistory(Context context, List<String> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Null data shows no rows. getItem returns the string itself.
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
			convertView = View.inflate(context, R.layout.item_search_history, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The raw string is shown as it is; a null entry shows as an empty row.
		holder.tv_content.setText(data.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv_content;

		ViewHolder(View view) {
			tv_content = (TextView) view.findViewById(R.id.tv_content);
		}
	}
}
