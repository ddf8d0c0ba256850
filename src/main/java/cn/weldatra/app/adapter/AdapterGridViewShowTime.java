/*
 * Displays a grid of ItemTime cells in item_grid_view_show_time, where each cell's text and
 * colours follow its isCheck flag. Four colours are resolved once in the constructor and reused on
 * every bind. Checked hours show white text on red_new; all others show color_99 text on color_f5.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.ItemTime;

import java.util.List;

/**
 * 上门服务时间 (read only): the 24 hours of a day, the hours the shop takes orders highlighted.
 */
public class AdapterGridViewShowTime extends BaseAdapter {

	private Context context;
	private List<ItemTime> data;

	private int colorNormal;
	private int colorSelected;
	private int bgNormal;
	private int bgSelected;

	public AdapterGridViewShowTime(Context context, List<ItemTime> data) {
		this.context = context;
		this.data = data;

		// The colours are looked up once here, not for each cell during binding.
		colorNormal = context.getResources().getColor(R.color.color_99);
		colorSelected = context.getResources().getColor(R.color.white);
		bgNormal = context.getResources().getColor(R.color.color_f5);
		bgSelected = context.getResources().getColor(R.color.red_new);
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
	public boolean isEnabled(int position) {
		// Only shows the hours; nothing can be picked here.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_grid_view_show_time, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ItemTime temp = data.get(position);
		holder.tv_time.setText(temp.getName());
		// Both the text colour and the background are set in each case, so a recycled cell that
		// was highlighted returns to normal.
		holder.tv_time.setTextColor(temp.isCheck() ? colorSelected : colorNormal);
		holder.tv_time.setBackgroundColor(temp.isCheck() ? bgSelected : bgNormal);
		return convertView;
	}

	class ViewHolder {
		TextView tv_time;

		ViewHolder(View view) {
			tv_time = (TextView) view.findViewById(R.id.tv_time);
		}
	}
}
