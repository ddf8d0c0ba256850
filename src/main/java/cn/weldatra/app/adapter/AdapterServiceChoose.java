package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ChaxunResultDetail2;
import cn.weldatra.app.model.Price;

import java.util.List;

/**
 * 预约弹窗-选择套餐: one price package per row. Tapping a row makes it the only chosen package and
 * hands it to ChaxunResultDetail2, so the context must be that screen.
 */
public class AdapterServiceChoose extends BaseAdapter {

	private Context context;
	private List<Price> data;
	/**
	 * The chosen row, -1 while nothing is chosen.
	 */
	private int selected = -1;

	private int colorNormal;
	private int colorSelected;

	public AdapterServiceChoose(Context context, List<Price> data) {
		this.context = context;
		this.data = data;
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
			convertView = View.inflate(context, R.layout.item_service_choose, null);
			// Read here, not in the constructor: ChaxunResultDetail2 builds this adapter in a field
			// initializer, before the screen has its resources.
			colorNormal = context.getResources().getColor(R.color.color_33);
			colorSelected = context.getResources().getColor(R.color.red_new);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, convertView, holder);
		return convertView;
	}

	private void setView(final int position, View convertView, ViewHolder holder) {
		final Price temp = data.get(position);
		boolean isOn = position == selected;
		holder.tv_name.setText(temp.getName());
		holder.tv_price.setText("¥" + temp.getPrice() + "/" + temp.getUnit());
		holder.tv_name.setTextColor(isOn ? colorSelected : colorNormal);
		holder.tv_price.setTextColor(isOn ? colorSelected : colorNormal);
		holder.img_check.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the chosen package again changes nothing.
				if (position == selected) {
					return;
				}
				selected = position;
				for (Price price : data) {
					price.setOn(false);
				}
				temp.setOn(true);
				notifyDataSetChanged();
				((ChaxunResultDetail2) context).refreshPopWindowData(temp);
			}
		});
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_price;
		ImageView img_check;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			img_check = (ImageView) view.findViewById(R.id.img_check);
		}
	}
}
