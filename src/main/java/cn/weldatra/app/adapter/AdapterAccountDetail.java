/*
 * Binds a list of Account objects to rows of item_account_detail, recycling row views through a
 * ViewHolder kept in the view tag. Each bind names the account type and then picks one of two
 * layouts. A withdrawal row shows only the selection tick. A management row has an unbind button
 * that asks the hosting ActivityAccountDetailManager to remove that account.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityAccountDetailManager;
import cn.weldatra.app.model.Account;

import java.util.List;

/**
 * 提现账户: one withdrawal account per row, by type (1 支付宝, 2 银行卡). An account marked for
 * withdrawal (提现) shows the tick when it is the chosen one (isOn); otherwise (管理提现账户) the
 * row has an unbind button.
 */
public class AdapterAccountDetail extends BaseAdapter {

	private Context context;
	private List<Account> data;
	public AdapterAccountDetail(Context context, List<Account> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty. getItem and setView assume a non-null list and a valid
		// position.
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
			convertView = View.inflate(context, R.layout.item_account_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, ViewHolder holder) {
		final Account temp = data.get(position);
		// Any type id other than 1 or 2 clears the name, so a recycled row never keeps the
		// previous account's label.
		switch (temp.getType_id()) {
			case 1:
				holder.tv_name.setText("支付宝");
				break;
			case 2:
				holder.tv_name.setText("银行卡");
				break;
			default:
				holder.tv_name.setText(null);
				break;
		}

		// Each branch sets the visibility of both views because rows are reused. The tick uses
		// INVISIBLE rather than GONE, so an unchosen account still keeps the tick's space.
		if (temp.isWithdraw()) {
			holder.tv_del.setVisibility(View.GONE);
			holder.img_on.setVisibility(temp.isOn() ? View.VISIBLE : View.INVISIBLE);
		} else {
			holder.img_on.setVisibility(View.GONE);
			holder.tv_del.setVisibility(View.VISIBLE);
			holder.tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click does nothing unless the adapter was built with an
					// ActivityAccountDetailManager as its context.
					if (context instanceof ActivityAccountDetailManager) {
						((ActivityAccountDetailManager) context).doRemoveAccount(temp);
					}
				}
			});
		}
	}

	class ViewHolder {
		TextView tv_name;
		ImageView img_on;
		TextView tv_del;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			img_on = (ImageView) view.findViewById(R.id.img_on);
			tv_del = (TextView) view.findViewById(R.id.tv_del);
		}
	}
}
