/*
 * Own copy of cube's in.srain.cube.views.loadmore.LoadMoreListViewContainer (the served cube-sdk
 * 1.0.44 lacks useDefaultFooter() and loadMoreError(int, String), and its default footer needs
 * cube's resources). It holds a ListView (its first child in the layout). When the list comes to
 * rest scrolled to its end, it asks the LoadMoreHandler for the next page, unless a load is
 * running, the last load failed, or the last load said there is nothing more. useDefaultFooter()
 * adds a footer row, built in code, that shows the state ("加载中...", "没有更多了", "暂无数据",
 * "加载失败，点击重试"); a click on it loads again.
 */
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

	private ListView listView;
	private TextView footer;
	private LoadMoreHandler loadMoreHandler;
	private AbsListView.OnScrollListener onScrollListener;

	private boolean isLoading;
	private boolean hasMore = false;
	private boolean listEmpty = true;
	private boolean loadError;
	private boolean isEnd;

	public LoadMoreListViewContainer(Context context) {
		super(context);
	}

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) getChildAt(0);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (onScrollListener != null) {
					onScrollListener.onScrollStateChanged(view, scrollState);
				}
				if (scrollState == SCROLL_STATE_IDLE && isEnd) {
					onReachBottom();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (onScrollListener != null) {
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				isEnd = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
			}
		});
	}

	/** Adds the footer row that shows the loading state. */
	public void useDefaultFooter() {
		if (footer != null || listView == null) {
			return;
		}
		footer = new TextView(getContext());
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		footer.setPadding(pad, pad, pad, pad);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(0xff999999);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tryToPerformLoadMore();
			}
		});
		// The row keeps its place in the list and takes no room while the text is hidden.
		LinearLayout row = new LinearLayout(getContext());
		row.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView.addFooterView(row, null, false);
	}

	@Override
	public void setLoadMoreHandler(LoadMoreHandler handler) {
		loadMoreHandler = handler;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		loadError = false;
		listEmpty = emptyResult;
		isLoading = false;
		this.hasMore = hasMore;
		if (hasMore) {
			showFooter(null);
		} else {
			showFooter(emptyResult ? "暂无数据" : "没有更多了");
		}
	}

	@Override
	public void loadMoreError(int errorCode, String errorMessage) {
		isLoading = false;
		loadError = true;
		showFooter("加载失败，点击重试");
	}

	private void onReachBottom() {
		if (loadError) {
			return;
		}
		tryToPerformLoadMore();
	}

	private void tryToPerformLoadMore() {
		if (isLoading) {
			return;
		}
		if (!hasMore && !listEmpty) {
			return;
		}
		isLoading = true;
		showFooter("加载中...");
		if (loadMoreHandler != null) {
			loadMoreHandler.onLoadMore(this);
		}
	}

	private void showFooter(String text) {
		if (footer == null) {
			return;
		}
		if (text == null) {
			footer.setVisibility(View.GONE);
		} else {
			footer.setText(text);
			footer.setVisibility(View.VISIBLE);
		}
	}
}
