/*
 * Shows a list of ServiceType cells in which an entry with neither name nor id becomes a "more /
 * collapse" toggle instead of a selectable radio button. getView reuses recycled views through a
 * holder kept in the tag, and setView rebinds text, check state, visibility and click handlers on
 * every call. Taps go out through two optional listeners. A radio tap passes the item, and a
 * toggle tap passes the position. more_type sets the label and arrow on the toggle and is read
 * only at bind time.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.user.ServiceType;

import java.util.List;

/**
 * 服务列表-类型+-gridView的adapter
 */
public class AdapterServiceListTypeV2 extends BaseAdapter {

	private Context context;
	private OnSelectedListener onSelectedListener;
	private OnMoreClickListener onMoreClickListener;
	private List<ServiceType> data;
	/**
	 * Changing it through setMore_type does nothing to views already on screen; it takes effect
	 * when getView next binds the cells.
	 */
	public MORE_TYPE more_type;

	/**
	 * MORE shows "更多" with a down arrow, and STOP shows "收起" with an up arrow.
	 */
	public static enum MORE_TYPE {
		MORE, STOP
	};

	/**
	 * Receives the adapter position of the toggle cell that was tapped.
	 */
	public interface OnMoreClickListener {
		public void onMoreClick(int position);
	}

	public interface OnSelectedListener {
		public void onSelected(ServiceType type);
	}

	public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
		this.onMoreClickListener = onMoreClickListener;
	}

	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	public void setMore_type(MORE_TYPE more_type) {
		this.more_type = more_type;
	}

	public AdapterServiceListTypeV2(Context context, List<ServiceType> data) {
		this.context = context;
		this.data = data;
		// Starts in MORE, so the toggle first reads "更多".
		more_type = MORE_TYPE.MORE;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public ServiceType getItem(int position) {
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
			convertView = View.inflate(context, R.layout.item_service_list_type_grid_v2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Records the row position on the holder each time the view is bound.
		holder.setTag(position);
		setView(position, holder);
		return convertView;
	}

	/** 设置View */
	private void setView(final int position, ViewHolder holder) {
		final ServiceType temp = getItem(position);

		holder.rb_type.setText(temp.getName());
		holder.rb_type.setChecked(temp.isOn());

		// TextUtils.isEmpty treats null as empty. So an item whose name and id are both null or ""
		// shows only the toggle, while an item with name "A" and an empty id still shows as a
		// radio button.
		if (TextUtils.isEmpty(temp.getName()) && TextUtils.isEmpty(temp.getId())) {
			// Both branches set both views, because a recycled view may come from the other kind
			// of cell.
			holder.rb_type.setVisibility(View.INVISIBLE);
			holder.layout_more.setVisibility(View.VISIBLE);
		} else {
			holder.rb_type.setVisibility(View.VISIBLE);
			holder.layout_more.setVisibility(View.INVISIBLE);
		}

		// Every cell gets the toggle label and arrow, but they are seen only where layout_more is
		// visible.
		switch (more_type) {
		case MORE:
			holder.tv_more.setText("更多");
			holder.iv_more.setImageResource(R.drawable.icon_down_solid_black);
			break;

		case STOP:
			holder.tv_more.setText("收起");
			holder.iv_more.setImageResource(R.drawable.icon_up_solid_black);
			break;
		}

		// Uses the position captured for this bind, so a reused view reports its current row.
		holder.layout_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMoreClickListener != null)
					onMoreClickListener.onMoreClick(position);
			}
		});

		// Reports the item object rather than the position. The listener field is read at click
		// time, so a listener set later still receives the call.
		holder.rb_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelectedListener != null)
					onSelectedListener.onSelected(temp);
			}
		});
	}

	/** ViewHolder */
	class ViewHolder {
		/**
		 * Filled by ButterKnife.inject in the constructor, which throws if any annotated view is
		 * missing from the inflated layout.
		 */
		@InjectView(R.id.rb_type)
		RadioButton rb_type;
		@InjectView(R.id.layout_more)
		View layout_more;
		@InjectView(R.id.tv_more)
		TextView tv_more;
		@InjectView(R.id.iv_more)
		ImageView iv_more;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		/**
		 * Written by getView with the current row position.
		 */
		private Object tag;

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}
	}
}
