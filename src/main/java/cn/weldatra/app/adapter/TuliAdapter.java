/*
 * Lists legend entries, each a colour swatch and a text label with a name and price. Each entry
 * takes the colour at its own position in a fixed palette, which it uses for both the swatch and
 * the text.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuliAdapter extends BaseAdapter {
	private Context mcontext;
	private LayoutInflater infater;
	/**
	 * Each map must hold "tuli_name" and "price". Both values are read with toString, so neither
	 * may be null.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Indexed by row position, so the nine entries cover positions 0 to 8.
	 */
	private String[] colors = new String[] { "#C0392B", "#E74C3C", "#F39C12",
			"#F1C40F", "#8E44AD", "#CA2C68", "#EA4C88", "#3498DB", "#1ABC9C" };

	public TuliAdapter(Context context, List<Map<String, Object>> data) {
		mcontext = context;
		infater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId do not reflect the data: each row reports a null item and an id of
		// 0.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = infater.inflate(R.layout.item_tuli, null);
			holder = new ViewHolder();
			holder.tv_tu_color = (TextView) convertView
					.findViewById(R.id.tv_tu_color);
			holder.tv_tu_name = (TextView) convertView
					.findViewById(R.id.tv_tu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 每次都按当前位置绑定数据，避免复用的视图显示旧内容
		holder.tv_tu_color.setBackgroundColor(Color
				.parseColor(colors[position]));
		// The label is the name, then " ¥", then the price. For example, name A with price 12
		// gives "A ¥12".
		holder.tv_tu_name.setText(data.get(position).get("tuli_name")
				.toString()
				+ " ¥" + data.get(position).get("price").toString());
		holder.tv_tu_name.setTextColor(Color.parseColor(colors[position]));
		return convertView;
	}

	class ViewHolder {
		TextView tv_tu_color;
		TextView tv_tu_name;
	}
}
