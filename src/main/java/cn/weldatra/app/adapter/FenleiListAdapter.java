/*
 * Binds a list of category entries to rows of item_fenlei_list, one name per row. Each row view
 * keeps its looked-up widgets in a ViewHolder stored as the view's tag, so recycled rows skip the
 * findViewById calls. A null list is shown as an empty list.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.ItemDaohangfenlei;

import java.util.ArrayList;

/**
 * 分类列表: one category name per row. An entry whose id is -1 cannot be opened, so it shows no
 * arrow.
 */
public class FenleiListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ItemDaohangfenlei> mDataList;
	private String dataType;

	public FenleiListAdapter(Context context, ArrayList<ItemDaohangfenlei> dataList, String dataType) {
		this.context = context;
		this.mDataList = dataList;
		this.dataType = dataType;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can be attached before its data arrives.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and wired. A recycled convertView already carries its
		// holder as its tag, so the lookups run once per row view.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_fenlei_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ItemDaohangfenlei item = mDataList.get(position);
		holder.tv_name.setText(item.getName());
		// INVISIBLE rather than GONE keeps the arrow's space in the row even for entries with id
		// -1.
		holder.img_arrow.setVisibility(item.getId() != -1 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		ImageView img_arrow;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
		}
	}
}
