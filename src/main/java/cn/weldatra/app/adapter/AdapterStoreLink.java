/*
 * Binds Link entries to item_store_link rows, showing name and url text and reusing recycled rows
 * through the ViewHolder kept in their tag. No listeners are set here.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Link;

import java.util.List;

/**
 * 店铺详情-外部链接: the link name and its address. Tapping a row is handled by the screen,
 * which opens the url.
 */
public class AdapterStoreLink extends BaseAdapter {

	private Context context;
	private List<Link> data;

	public AdapterStoreLink(Context context, List<Link> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Link itself, which a row-click handler can cast back to read the url.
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
			convertView = View.inflate(context, R.layout.item_store_link, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Link temp = data.get(position);
		holder.tv_name.setText(temp.getName());
		// The url is only shown as text; nothing here opens or checks it.
		holder.tv_url.setText(temp.getUrl());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_url;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_url = (TextView) view.findViewById(R.id.tv_url);
		}
	}
}
