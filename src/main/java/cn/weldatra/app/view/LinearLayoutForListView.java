/*
 * Lays out every row of a BaseAdapter as a child of a vertical LinearLayout. setAdapter builds the
 * rows, and notifyDataSetChange removes the children, clears the views list and builds them again.
 * Each row's click handler finds its own position in the views list at click time and passes it to
 * the item click listener.
 */
package cn.weldatra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.Vector;

/**
 * 用LinearLayout模拟ListView的视图
 * 
 */
public class LinearLayoutForListView extends LinearLayout {
	private OnItemClickListener onItemClickListener;
	private Context context;
	private BaseAdapter adapter;
	private View.OnClickListener onClickListener = null;
	/**
	 * Rows in the order they were added, so indexOf on a row gives its adapter position; it is
	 * cleared together with the children on refresh.
	 */
	private Vector<View> views = new Vector<View>();
	private int tem_index = 0;
	private int dividerLineResId = 0;

	public LinearLayoutForListView(Context context) {
		super(context);
		init(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// 构建视图
	private void bindLinearLayout() {
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// No convertView is passed, so each row is a new view from the adapter.
			View v = adapter.getView(i, null, null);
			tem_index = i;
			views.add(v);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after setAdapter still
					// applies.
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(LinearLayoutForListView.this, v, views.indexOf(v));
				}
			});
			this.addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	private void init(Context context) {
		this.setOrientation(VERTICAL);
		this.context = context;
	}

	public BaseAdapter getAdpater() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adpater) {
		this.adapter = adpater;
		// Calling setAdapter again appends rows without removing the old ones; notifyDataSetChange
		// is the path that rebuilds from scratch.
		bindLinearLayout();
	}

	public OnClickListener getOnclickListner() {
		return onClickListener;
	}

	public void setOnclickLinstener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public Object getItemAtPosition(int i) {
		return adapter.getItem(i);
	}

	/**
	 * 动态更新数据
	 */
	public void notifyDataSetChange() {
		this.removeAllViews();
		views.clear();
		bindLinearLayout();
	}

	public static interface OnItemClickListener {
		public void onItemClick(LinearLayoutForListView adapterView, View view, int i);
	}
}
