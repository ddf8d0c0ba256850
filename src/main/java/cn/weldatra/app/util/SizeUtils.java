/*
 * Converts between dp and px with the system display density, reads the status bar height, and
 * sets a ListView's height so that all its rows show.
 */
package cn.weldatra.app.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 尺寸换算工具，按系统屏幕密度计算
 */
public class SizeUtils {

	public static int dpToPx(int dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel; at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
		return (int) (dp * density + 0.5f);
	}

	public static int pxToDp(int px) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	/**
	 * 系统状态栏高度（px），取不到时为 0
	 */
	public static int getStatusBarHeight() {
		Resources res = Resources.getSystem();
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return res.getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * 把 ListView 的高度设为所有行高之和加分隔线，用于嵌在 ScrollView 中完整显示
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Measures each row with unspecified width and height, so each row's natural height is
			// used, not one fitted to the list's width.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n-1 dividers, and max keeps an empty list at 0; three 40 px rows with 1 px
		// dividers give 122 px.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
