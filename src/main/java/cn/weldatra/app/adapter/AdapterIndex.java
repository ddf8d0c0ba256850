/*
 * Binds Index entries to rows of item_city_index, showing each entry's name in tv_index. Views are
 * recycled through a ViewHolder stored as the tag.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Index;

import java.util.List;

/**
 * 城市首字母索引: one letter per row. The screen scrolls the city list to the letter's position.
 */
public class AdapterIndex extends BaseAdapter {

	private Context context;
	private List<Index> data;

	public AdapterIndex(Context context, List<Index> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Null data means no rows. getItem returns the Index object, so a caller can read it at a
		// tapped position.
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
			convertView = View.inflate(context, R.layout.item_city_index, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Index temp = data.get(position);
		// Only the text is set, so nothing else needs resetting on a recycled row.
		holder.tv_index.setText(temp.getName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_index;

		ViewHolder(View view) {
			tv_index = (TextView) view.findViewById(R.id.tv_index);
		}
	}
}
