/*
 * Fills a LinearLayout with one child per adapter row and gives each row its index as its id and
 * the shared click listener. getChildCount reports the adapter's count rather than the number of
 * attached children.
 */
package cn.weldatra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * linearLayout的模拟ListView
 * 
 */
public class LinearListView extends LinearLayout {

	private static final String TAG = "LinearListView";

	private View.OnClickListener mOnClickListener = null;

	private BaseAdapter baseAdapter;

	// 用来指标LineaerListView所对应的对象
	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseAdapter getAdapter() {
		return baseAdapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.baseAdapter = adapter;
		bindLinearLayout();
	}

	/**
	 * Returns 0 until an adapter is set.
	 */
	@Override
	public int getChildCount() {
		return baseAdapter == null ? 0 : baseAdapter.getCount();
	}

	private void bindLinearLayout() {
		final int count = baseAdapter.getCount();

		Log.d(TAG, "count:" + count);

		// Rows of an earlier setAdapter go first, so a second call shows only the new rows.
		this.removeAllViews();
		for (int i = 0; i < count; i++) {
			View childView = baseAdapter.getView(i, null, null);
			// A shared click listener can tell rows apart by getId(); the ids run from 0 to count
			// minus 1.
			childView.setId(i);
			childView.setOnClickListener(mOnClickListener);
			this.addView(childView, i);
		}
	}

	/**
	 * Applies only to rows bound after this call, because each row is given the listener while it
	 * is bound.
	 */
	public void setOnItemClickListener(View.OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

}
