package com.zentarex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.weldatra.app.R;

/**
 * The list of ways (玩法) a screen can switch between, shown in a drop-down under the title. Each
 * entry has a name and an id; tapping one tells the listener, with isSameClick true when it was
 * already the selected one.
 */
public class PlayWayView extends LinearLayout implements View.OnClickListener {

	public interface IPlayWayChangeCallBack {
		public void playWayChange(boolean isSameClick, int id, String playWayName);
	}

	private IPlayWayChangeCallBack mCallBack;
	private int mSelectId = -1;

	public PlayWayView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PlayWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Builds one entry per name: names[i] with id ids[i], for i below size. currentId is selected.
	 */
	public void initView(int currentId, int size, String[] names, int[] ids) {
		removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < size; i++) {
			TextView item = new TextView(getContext());
			item.setText(names[i]);
			item.setTag(Integer.valueOf(ids[i]));
			item.setGravity(Gravity.CENTER);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			item.setPadding(padding, padding, padding, padding);
			item.setOnClickListener(this);
			addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setSelect(currentId);
	}

	/**
	 * Marks the entry with this id as selected.
	 */
	public void setSelect(int id) {
		mSelectId = id;
		for (int i = 0; i < getChildCount(); i++) {
			TextView item = (TextView) getChildAt(i);
			boolean selected = ((Integer) item.getTag()).intValue() == id;
			item.setSelected(selected);
			item.setTextColor(getResources().getColor(selected ? R.color.red : R.color.color_33));
		}
	}

	public void setOnPlayWayChangeListener(IPlayWayChangeCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onClick(View v) {
		int id = ((Integer) v.getTag()).intValue();
		boolean isSameClick = id == mSelectId;
		setSelect(id);
		if (mCallBack != null) {
			mCallBack.playWayChange(isSameClick, id, ((TextView) v).getText().toString());
		}
	}

	/**
	 * A drop-down holding contentView, as wide as the screen. A tap outside it closes it.
	 */
	public static PopupWindow getPopWin(View contentView, Context context) {
		PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		return pop;
	}

	/**
	 * Shows pop under anchor, moved by x and y pixels. Does nothing if it is already showing.
	 */
	public static void showPop(PopupWindow pop, View anchor, int x, int y, Context context) {
		if (!pop.isShowing()) {
			pop.showAsDropDown(anchor, x, y);
		}
	}
}
