/*
 * Own copy of cube's in.srain.cube.views.loadmore.LoadMoreHandler (the served cube-sdk 1.0.44 lacks
 * useDefaultFooter() and loadMoreError(int, String)): asked to load the next page.
 */
package in.srain.cube.views.loadmore;

public interface LoadMoreHandler {

	void onLoadMore(LoadMoreContainer loadMoreContainer);
}
