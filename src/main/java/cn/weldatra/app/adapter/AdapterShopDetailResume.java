/*
 * Binds Resume entries to item_shop_detail_resume rows, with one text view each for the period,
 * organization and position. AdapterStoreDetailResume calls this getView and then resizes the
 * tv_date view of the returned row, so that id and the returned view must be kept as they are.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Resume;

import java.util.List;

/**
 * 服务者详情-简历: the period, organization and position of each resume entry.
 */
public class AdapterShopDetailResume extends BaseAdapter {

	private Context context;
	private List<Resume> data;

	public AdapterShopDetailResume(Context context, List<Resume> data) {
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
			convertView = View.inflate(context, R.layout.item_shop_detail_resume, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Resume temp = data.get(position);
		// The period is the two dates joined by a hyphen as stored, so "2010" and "2014" give
		// "2010-2014". If either date is null, string concatenation prints it as "null".
		holder.tv_date.setText(temp.getDate_from() + "-" + temp.getDate_to());
		holder.tv_organization.setText(temp.getOrganization());
		holder.tv_position.setText(temp.getPosition());
		return convertView;
	}

	class ViewHolder {
		TextView tv_date;
		TextView tv_organization;
		TextView tv_position;

		ViewHolder(View view) {
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_organization = (TextView) view.findViewById(R.id.tv_organization);
			tv_position = (TextView) view.findViewById(R.id.tv_position);
		}
	}
}
