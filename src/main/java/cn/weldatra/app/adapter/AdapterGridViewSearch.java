/*
 * Binds Categories to grid cells of item_grid_view_search, showing each category's name. Cells are
 * recycled through a ViewHolder kept in the view tag.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Categories;

import java.util.List;

/**
 * 搜索页的分类格子（推荐 and matching categories）: one category name per cell.
 */
public class AdapterGridViewSearch extends BaseAdapter {

	private Context context;
	private List<Categories> data;

	public AdapterGridViewSearch(Context context, List<Categories> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Null data shows an empty grid. getItem returns the Categories object itself, so a caller
		// can read it at a tapped position.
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
			convertView = View.inflate(context, R.layout.item_grid_view_search, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Categories temp = data.get(position);
		// Only the name is bound, so a recycled cell needs no other state reset.
		holder.tv_name.setText(temp.getName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
		}
	}
}
