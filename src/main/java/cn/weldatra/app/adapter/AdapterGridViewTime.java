package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.weldatra.app.R;
import cn.weldatra.app.model.ItemTime;

import java.util.ArrayList;

/**
 * 预约时间设置: the 24 hours of one day, each a check box. The checked state lives in the
 * screen's array for that day (checks[hour]), so a change made by the screen shows after
 * notifyDataSetChanged, and a tap here writes straight into it.
 */
public class AdapterGridViewTime extends BaseAdapter {

	private Context context;
	private ArrayList<ItemTime> data;
	private boolean[] checks;

	public AdapterGridViewTime(Context context, ArrayList<ItemTime> data, boolean[] checks) {
		this.context = context;
		this.data = data;
		this.checks = checks;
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
			convertView = View.inflate(context, R.layout.item_grid_view_time, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(final int position, ViewHolder holder) {
		final ItemTime temp = data.get(position);
		temp.setCheck(checks[position]);
		holder.cb_time.setText(temp.getName());
		holder.cb_time.setChecked(checks[position]);

		holder.cb_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox) v).isChecked();
				checks[position] = isChecked;
				temp.setCheck(isChecked);
			}
		});
	}

	class ViewHolder {
		CheckBox cb_time;

		ViewHolder(View view) {
			cb_time = (CheckBox) view.findViewById(R.id.cb_time);
		}
	}
}
