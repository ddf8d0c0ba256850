/*
 * Shows the parent categories as item_service_list_type_list rows and keeps one marked as current
 * through each ServiceType's on flag. That flag lives in the shared list, not in the adapter. A
 * tap clears every flag, sets the tapped one, redraws the list and then calls doChoose, which
 * passes the category to whichever of four screens is the context. The text and background colours
 * are read once in the constructor from the given context.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceList;
import cn.weldatra.app.activity.ActivityServiceList2;
import cn.weldatra.app.activity.ActivityServiceListCate;
import cn.weldatra.app.activity.mine.ActivityFuwuleibie;
import cn.weldatra.app.model.user.ServiceType;

import java.util.List;

/**
 * 分类选择-父类列表: the top-level categories, the current one (isOn) highlighted. Tapping a row
 * makes it the only current one and asks the screen to show its sub-categories.
 */
public class AdapterServiceListTypeList extends BaseAdapter {

	private Context context;
	private List<ServiceType> data;

	private int colorNormal;
	private int colorSelected;
	private int bgNormal;
	private int bgSelected;

	public AdapterServiceListTypeList(Context context, List<ServiceType> data) {
		this.context = context;
		this.data = data;

		// Text and background colours for both states are fetched once here and reused on every
		// bind.
		colorNormal = context.getResources().getColor(R.color.color_33);
		colorSelected = context.getResources().getColor(R.color.red_new);
		bgNormal = context.getResources().getColor(R.color.color_f5);
		bgSelected = context.getResources().getColor(R.color.white);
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
			convertView = View.inflate(context, R.layout.item_service_list_type_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, ViewHolder holder) {
		final ServiceType temp = data.get(position);
		holder.tv_name.setText(temp.getName());
		// Both text colour and background are set in each case, because a recycled row may still
		// carry the other state's look.
		holder.tv_name.setTextColor(temp.isOn() ? colorSelected : colorNormal);
		holder.tv_name.setBackgroundColor(temp.isOn() ? bgSelected : bgNormal);

		// The listener is replaced on each bind, so a recycled row acts on the category it now
		// shows.
		holder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current category is not reloaded when tapped again.
				if (temp.isOn()) {
					return;
				}
				// Clearing every flag before setting one leaves exactly one category current, even
				// if several were on in the data passed in.
				for (ServiceType type : data) {
					type.setOn(false);
				}
				temp.setOn(true);
				// notifyDataSetChanged makes getView run again for the visible rows, so the
				// highlight moves to the tapped row.
				notifyDataSetChanged();
				doChoose(temp);
			}
		});
	}

	/**
	 * Each screen that lists the parents has its own refresh for the child grid.
	 */
	private void doChoose(ServiceType temp) {
		// The checks stop at the first match. A context that is none of these four screens gets no
		// callback, though the highlight still changes.
		if (context instanceof ActivityServiceListCate) {
			((ActivityServiceListCate) context).refreshData(temp);
		} else if (context instanceof ActivityFuwuleibie) {
			((ActivityFuwuleibie) context).refreshData(temp);
		} else if (context instanceof ActivityServiceList) {
			((ActivityServiceList) context).refreshPopTypeData(temp);
		} else if (context instanceof ActivityServiceList2) {
			((ActivityServiceList2) context).refreshPopTypeData(temp);
		}
	}

	class ViewHolder {
		TextView tv_name;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
		}
	}
}
