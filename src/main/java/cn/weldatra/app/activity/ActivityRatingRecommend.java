/*
 * Shows a paged list of recommended ratings. A pull-down refresh empties the list and fetches page
 * 1, and pulling up fetches the page after currentPage; each successful response appends its rows
 * to the list the adapter shows and tells the list view through its onComplete whether more pages
 * remain, or shows a no-data notice when the list stays empty.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.util.Log;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterRatingRecommend;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.JSONParser;

import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.FlsdListView.OnDownRefreshListener;
import com.zentarex.common.widget.FlsdListView.OnLoadDataListener;
import com.zentarex.common.widget.FlsdListView.OnUpLoadDataListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRatingRecommend extends BaseActivity {

	private FlsdListView lv_rating;
	private AdapterRatingRecommend adapter;
	private List<Rating> data;
	private int pageAmount = 10;
	/**
	 * Holds the last page that came back successfully; failures and timeouts leave it unchanged,
	 * so a retry asks for the same next page.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating_recommend);
		setTitleLeftButtonVisibility(true);
		getCenterTextView().setText("精彩评论");

		initView();
		setClick();
		// Creates the list and adapter that the refresh listener uses, so it has to run before the
		// first downRefresh below.
		initData();
		// Starts the first load through the refresh listener, which requests page 1.
		lv_rating.downRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		lv_rating = (FlsdListView) findViewById(R.id.lv_rating);
	}

	private void setClick() {
		lv_rating.setOnDownRefreshListener(new OnDownRefreshListener() {

			@Override
			public void onDownRefresh() {
				data.clear();
				adapter.notifyDataSetChanged();
				// Passes the listener itself so the response can end the refresh through
				// onComplete.
				getData(this, 1);
			}
		});

		lv_rating.setOnUpLoadDataListener(new OnUpLoadDataListener() {

			@Override
			public void onUpLoadMore() {
				// Requests the next page; success writes the requested page back into
				// currentPage.
				getData(this, currentPage + 1);
			}
		});
	}

	private void initData() {
		data = new ArrayList<Rating>();
		adapter = new AdapterRatingRecommend(this, data);
		lv_rating.setAdapter(adapter);
	}

	private void getData(final OnLoadDataListener listener, final int page) {
		showProgressDialog();
		ApiRequest apiRequest = new ApiRequest("/ratings/recommend/v2");
		apiRequest.setParam("page", page);
		apiRequest.setParam("size", pageAmount);
		apiRequest.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success", "热门评论:" + response.getResponseString());
				dismissProgressDialog();
				currentPage = page;
				try {
					JSONObject obj = response.getObjectData().getNativeObject();
					boolean isAllLoaded = false;
					
					ArrayList<Rating> temp = JSONParser.parseJSONArrayRating(obj.optJSONArray("list"));
					if (temp == null) {
						isAllLoaded = true;
					} else {
						data.addAll(temp);
						// A short page marks the end: with pageAmount at 10, a page of 4 rows
						// stops further loading.
						if (temp.size() < pageAmount) {
							isAllLoaded = true;
						}
					}
					listener.onComplete(isAllLoaded);
					
					if (data == null || data.size() == 0) {
						// An empty list shows the no-data text and hides the footer of the list
						// view.
						showNoDataTv(null);
						lv_rating.footHide();
					} else {
						dismissNoDataTv();
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure still ends the pending load but reports that more pages
					// remain.
					listener.onComplete(false);
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "热门评论:" + response.getResponseString());
				showToast(response.getMessage());
				dismissProgressDialog();
				listener.onComplete(false);
			}

			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
				dismissProgressDialog();
				listener.onComplete(false);
			}
		});
	}
}
