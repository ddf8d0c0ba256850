/*
 * Binds a list of Report entries to item_account_report rows, reusing each recycled row through
 * the ViewHolder stored as its tag. Both amount colours are read once in the constructor, so the
 * context must already have its resources when the adapter is built. getView then picks each row's
 * sign and colour from the amount alone.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Report;

import java.util.List;

/**
 * 账户收支明细: each entry's description, time and amount. Income (a positive amount) shows with
 * "+" in the price colour, spending as it comes (negative) in the normal colour.
 */
public class AdapterReport extends BaseAdapter {

	private Context context;
	private List<Report> data;

	private int colorIncome;
	private int colorSpending;

	public AdapterReport(Context context, List<Report> data) {
		this.context = context;
		this.data = data;

		colorIncome = context.getResources().getColor(R.color.price);
		colorSpending = context.getResources().getColor(R.color.color_33);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list never asks getItem or getView for a position.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its views looked up; a recycled row brings back the
		// holder set on it here.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_account_report, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Report temp = data.get(position);
		holder.tv_description.setText(temp.getDescription());
		holder.tv_datetime.setText(temp.getDatetime());
		// Zero falls to the else branch: an amount of 0 gets no plus sign and the spending colour.
		// A negative amount carries its own minus sign from string conversion.
		if (temp.getAmount() > 0) {
			holder.tv_amount.setText("+" + temp.getAmount());
			holder.tv_amount.setTextColor(colorIncome);
		} else {
			holder.tv_amount.setText("" + temp.getAmount());
			holder.tv_amount.setTextColor(colorSpending);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_description;
		TextView tv_datetime;
		TextView tv_amount;

		ViewHolder(View view) {
			tv_description = (TextView) view.findViewById(R.id.tv_description);
			tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);
			tv_amount = (TextView) view.findViewById(R.id.tv_amount);
		}
	}
}
