/*
 * Feeds a grid that has sticky section headers. Header rows come from dataHeader and cells come
 * from a flat dataContent list. The grid asks getNumHeaders and getCountForHeader how the cells
 * split into sections, then asks for header views and cell views by position. Both view paths
 * reuse recycled views through a holder kept in the view's tag and rebind it on every call. A tap
 * on a cell's radio button passes that cell's ServiceType to the listener set by
 * setOnSelectedListener.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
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
import cn.weldatra.app.view.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.List;

/**
 * 服务列表-类型+-gridView的adapter
 */
public class AdapterServiceListTypeGridV2 extends BaseAdapter implements StickyGridHeadersBaseAdapter {

	/**
	 * The listener may stay null, and each click handler checks for that before it calls it.
	 */
	private Context context;
	private OnSelectedListener onSelectedListener;
	/**
	 * Headers and cells are separate lists. Cell positions index dataContent, and header positions
	 * index dataHeader.
	 */
	private List<ServiceType> dataContent;
	private List<ServiceType> dataHeader;

	/**
	 * Both lists are kept by reference, so later changes to them show on the next bind.
	 */
	public AdapterServiceListTypeGridV2(Context context, List<ServiceType> dataHeader, List<ServiceType> dataContent) {
		this.context = context;
		this.dataHeader = dataHeader;
		this.dataContent = dataContent;
	}

	public interface OnSelectedListener {
		public void onSelected(ServiceType type);
	}

	/** 设置监听 */
	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	@Override
	public int getCount() {
		// A null dataContent gives an empty grid instead of an exception.
		return dataContent == null ? 0 : dataContent.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers must pass a position below getCount.
		return dataContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public int getCountForHeader(int header) {
		// The size of the header's sub list is this section's cell count. For example, a sub list
		// of 3 gives 3, and a null sub list gives 0.
		List<ServiceType> list = dataHeader.get(header).getSub();
		return list == null ? 0 : list.size();
	}

	@Override
	public int getNumHeaders() {
		// A null dataHeader means no sections.
		return dataHeader == null ? 0 : dataHeader.size();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ViewHolderHeader holder = null;
		// A view is inflated only when none is offered for reuse, and its holder goes into the tag
		// so later reuse skips the view lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_service_list_type_grid_header_v2, null);
			holder = new ViewHolderHeader(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderHeader) convertView.getTag();
		}
		// A reused view may still show another header, so the text is set again every time.
		setView(position, holder);
		return convertView;
	}

	/** 设置标题View */
	private void setView(int position, ViewHolderHeader holder) {
		ServiceType temp = dataHeader.get(position);
		// The header shows the name of the entry at the same index in dataHeader.
		holder.tv_name.setText(temp.getName());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderContent holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_service_list_type_grid_v2, null);
			holder = new ViewHolderContent(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderContent) convertView.getTag();
		}
		// A recycled cell still carries the previous row's text, check state and click handler, so
		// setView overwrites all of them.
		setView(position, holder);
		return convertView;
	}

	/** 设置内容View */
	private void setView(int position, ViewHolderContent holder) {
		// final so that the click handler below reports this row's item.
		final ServiceType temp = dataContent.get(position);

		holder.rb_type.setText(temp.getName());
		// Checked state comes from the model's isOn on every bind. A tap does not change the model
		// here; it only calls the listener.
		holder.rb_type.setChecked(temp.isOn());
		holder.rb_type.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the space of the "more" area, so every cell keeps the
		// same size.
		holder.layout_more.setVisibility(View.INVISIBLE);

		// A new handler is attached on each bind so a reused view reports its current row. The
		// listener field is read at click time, so a listener set after binding still gets the
		// call.
		holder.rb_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelectedListener != null)
					onSelectedListener.onSelected(temp);
			}
		});
	}

	/** 内容ViewHolder */
	class ViewHolderContent {
		@InjectView(R.id.rb_type)
		RadioButton rb_type;
		@InjectView(R.id.layout_more)
		View layout_more;
		@InjectView(R.id.tv_more)
		TextView tv_more;
		@InjectView(R.id.iv_more)
		ImageView iv_more;

		ViewHolderContent(View view) {
			ButterKnife.inject(this, view);
		}

		private Object tag;

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

	}

	/** 标题ViewHolder */
	class ViewHolderHeader {
		@InjectView(R.id.tv_name)
		TextView tv_name;

		ViewHolderHeader(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
