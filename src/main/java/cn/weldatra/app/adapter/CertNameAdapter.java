/*
 * Lists Cert entries as item_cert_name rows, each with a name label and a check box whose state
 * comes from the cert's on flag. The two callbacks are kept in fields, and the row listeners read
 * those fields only when tapped, so the setters may be called at any time. While a callback is
 * unset, its tap is ignored. The adapter never changes a cert's flag: the owner must update it and
 * redraw, or the box reverts to the flag on the next bind.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.user.Cert;

import java.util.List;

/**
 * 证书名称选择: one cert name per row with a check box. Tapping the name reports the cert through
 * OnClickListener; tapping the box reports its new state through OnCheckedChangeListener.
 */
public class CertNameAdapter extends BaseAdapter {

	private Context context;
	private List<Cert> data;
	private OnClickListener onClickListener;
	private OnCheckedChangeListener onCheckedChangeListener;

	public interface OnClickListener {
		public void onClick(Cert cert);
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(Cert cert, boolean isChecked);
	}

	/**
	 * Passing null turns the name taps back into no-ops.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	public CertNameAdapter(Context context, List<Cert> data) {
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
			convertView = View.inflate(context, R.layout.item_cert_name, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, ViewHolder holder) {
		final Cert temp = data.get(position);
		holder.tv_name.setText(temp.getName());
		// Sets the box from the model on every bind, so a recycled row does not keep the previous
		// cert's tick.
		holder.cb_check.setChecked(temp.isOn());

		// The listeners are recreated on each bind, so they act on the cert this row now shows.
		holder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick(temp);
				}
			}
		});
		// A click listener rather than a change listener, so that setChecked above, run on every
		// bind, reports nothing.
		holder.cb_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCheckedChangeListener != null) {
					// By the time onClick runs, the CheckBox has already toggled, so isChecked is
					// the new state: tapping a ticked box reports false.
					onCheckedChangeListener.onCheckedChanged(temp, ((CheckBox) v).isChecked());
				}
			}
		});
	}

	class ViewHolder {
		TextView tv_name;
		CheckBox cb_check;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			cb_check = (CheckBox) view.findViewById(R.id.cb_check);
		}
	}
}
