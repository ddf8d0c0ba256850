package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Hshop;

import java.util.List;

/**
 * 商家合作推荐: one partner shop name per cell, two cells across the screen. The screen opens the
 * shop's page on a tap.
 */
public class AdapterHshop extends BaseAdapter {

	private Context context;
	private List<Hshop> data;
	/**
	 * Cell height in pixels, a third of a cell's width when two cells share the screen width.
	 */
	private int height;

	public AdapterHshop(Context context, List<Hshop> data, int screenWidth) {
		this.context = context;
		this.data = data;
		height = screenWidth / 2 / 3;
	}

	@Override
	public int getCount() {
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
			convertView = View.inflate(context, R.layout.item_hshop, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Hshop temp = data.get(position);
		holder.tv_name.setText(temp.getName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_name.setMinHeight(height);
		}
	}
}
