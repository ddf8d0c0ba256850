/*
 * Binds Cert entries to item_growth_cert rows and maps each cert's state code to a label and a
 * background colour, using constants defined on GrowthCenterActivity. getView inflates or recycles
 * the row and setView fills it. The state label is shown or hidden and recoloured on every bind,
 * so a recycled row never keeps an earlier cert's label.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.GrowthCenterActivity;
import cn.weldatra.app.model.user.Cert;

import java.util.List;

/**
 * 成长中心-证书列表: each cert's name and number with its review state (已认证, 审核中, 未通过)
 * on the state's colour. Other states show no label.
 */
public class CertAdapter extends BaseAdapter {

	private Context context;
	private List<Cert> data;

	public CertAdapter(Context context, List<Cert> data) {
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
			convertView = View.inflate(context, R.layout.item_growth_cert, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, ViewHolder holder) {
		Cert temp = data.get(position);
		holder.tv_name.setText(temp.getName());
		holder.tv_number.setText(temp.getNumber());

		// null and 0 mean no known state. They stay that way when getState matches none of the
		// three cases, and the check below then hides the label.
		String state = null;
		int stateBg = 0;
		switch (temp.getState()) {
			case GrowthCenterActivity.STATE_SUCCESS:
				state = GrowthCenterActivity.STATE_SUCCESS_STR;
				stateBg = GrowthCenterActivity.STATE_SUCCESS_BG;
				break;
			case GrowthCenterActivity.STATE_LOADING:
				state = GrowthCenterActivity.STATE_LOADING_STR;
				stateBg = GrowthCenterActivity.STATE_LOADING_BG;
				break;
			case GrowthCenterActivity.STATE_FAIL:
				state = GrowthCenterActivity.STATE_FAIL_STR;
				stateBg = GrowthCenterActivity.STATE_FAIL_BG;
				break;
		}
		if (state == null) {
			// GONE rather than INVISIBLE, so a row without a state leaves no space for the label.
			holder.tv_state.setVisibility(View.GONE);
		} else {
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state.setText(state);
			// The _BG constants are colour resource ids, resolved on each bind. For example,
			// STATE_FAIL gives the STATE_FAIL_STR text on the STATE_FAIL_BG colour.
			holder.tv_state.setBackgroundColor(context.getResources().getColor(stateBg));
		}
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_number;
		TextView tv_state;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_number = (TextView) view.findViewById(R.id.tv_number);
			tv_state = (TextView) view.findViewById(R.id.tv_state);
		}
	}
}
