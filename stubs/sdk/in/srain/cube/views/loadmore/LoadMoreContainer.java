/*
 * Own copy of cube's in.srain.cube.views.loadmore.LoadMoreContainer (the served cube-sdk 1.0.44
 * lacks useDefaultFooter() and loadMoreError(int, String)): a list container that asks its
 * LoadMoreHandler for the next page, and is told how the load ended.
 */
package in.srain.cube.views.loadmore;

import android.widget.AbsListView;

public interface LoadMoreContainer {

	void setLoadMoreHandler(LoadMoreHandler handler);

	void setOnScrollListener(AbsListView.OnScrollListener listener);

	/** emptyResult: the list has nothing; hasMore: there are more pages to load. */
	void loadMoreFinish(boolean emptyResult, boolean hasMore);

	void loadMoreError(int errorCode, String errorMessage);
}
