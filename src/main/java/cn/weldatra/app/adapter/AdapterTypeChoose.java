/*
 * Presents ServiceType categories in a grid of item_type_choose cells and keeps the choice in each
 * item's on flag in the shared list. A tap goes through refreshData, which rewrites every flag and
 * redraws. It then calls onCateChoose on the context when the context implements
 * OnCateChooseListener. refreshData is public, so the screen can also set or clear the choice
 * itself.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.user.ServiceType;

import java.util.List;

/**
 * 选择行业 grid: one category per cell, at most one chosen. A tap chooses the cell and tells the
 * screen, which must implement OnCateChooseListener.
 */
public class AdapterTypeChoose extends BaseAdapter {

	private Context context;
	private List<ServiceType> data;

	private int colorNormal;
	private int colorSelected;

	/**
	 * The adapter has no setter for this listener; it finds the listener by checking whether its
	 * context implements the interface.
	 */
	public interface OnCateChooseListener {
		public void onCateChoose(ServiceType temp);
	}

	public AdapterTypeChoose(Context context, List<ServiceType> data) {
		this.context = context;
		this.data = data;

		colorNormal = context.getResources().getColor(R.color.color_33);
		colorSelected = context.getResources().getColor(R.color.red_new);
	}

	/**
	 * Makes the item at position the only chosen one; -1 clears the choice.
	 */
	public void refreshData(int position) {
		// Every flag is rewritten, so one call both sets the new choice and clears the old one.
		// Any position outside 0..size-1 turns all flags off.
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setOn(i == position);
		}
		notifyDataSetChanged();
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
			convertView = View.inflate(context, R.layout.item_type_choose, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(final int position, ViewHolder holder) {
		final ServiceType temp = data.get(position);
		holder.tv_name.setText(temp.getName());
		// setSelected drives any state-based drawable on the view, while the text colour is set
		// directly from the same flag.
		holder.tv_name.setSelected(temp.isOn());
		holder.tv_name.setTextColor(temp.isOn() ? colorSelected : colorNormal);

		holder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the already chosen cell is not ignored: it redraws and notifies the
				// screen again.
				refreshData(position);
				if (context instanceof OnCateChooseListener) {
					((OnCateChooseListener) context).onCateChoose(temp);
				}
			}
		});
	}

	class ViewHolder {
		TextView tv_name;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
		}
	}
}
