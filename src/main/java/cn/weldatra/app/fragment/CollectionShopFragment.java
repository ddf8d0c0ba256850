/*
 * Shows a paged list of followed shops from the "/follows/shops" endpoint, with pull-down refresh
 * and pull-up loading driven by FlsdListView listeners. Each listener checks the network through
 * NetUtil, then calls getShopListData with itself as the completion listener; with no network it
 * shows the no-data layout with the icon_internet_wrong image and completes with false. The page
 * counter currentPage_shop is shared by refresh, load-more and the request callbacks, and
 * mDataShopList is the list the adapter displays. Tapping a row opens ActivityStoreDetail2 for
 * that shop.
 */
package cn.weldatra.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterShopList;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.NetUtil;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionShopFragment extends Fragment {

	@InjectView(R.id.lv2) public FlsdListView mShopListView;
	@InjectView(R.id.bg_no_date) public LinearLayout mNoDataImgLayout;
	@InjectView(R.id.no_data_img) public ImageView mNoDataImg;
	private AdapterShopList adapterShop;
	/**
	 * Last page requested; starts at 1, is reset to 1 on refresh, is raised before a load-more
	 * request and is lowered again if that request times out or fails.
	 */
	private int currentPage_shop = 1;
	/**
	 * Page size sent as "size"; a page shorter than this marks the list as fully loaded.
	 */
	private int pageAmount = 10;
	private List<Shop> mDataShopList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collection_shop_fragment,
				container, false);

		ButterKnife.inject(this,view);

		return view;

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter wraps this same list instance, so later clear and addAll calls show up after
		// notifyDataSetChanged.
		mDataShopList = new ArrayList<Shop>();
		adapterShop = new AdapterShopList(getActivity(), mDataShopList);
		mShopListView
				.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {
					@Override
					public void onDownRefresh() {
						if (NetUtil.isNetworkAvailable(getContext()) ||
								NetUtil.isWifi(getContext()) ||
								NetUtil.isMobile(getContext())) {
							// Clearing before the request empties the screen at once; the page-1
							// success path clears again before adding.
							mDataShopList.clear();
							adapterShop.notifyDataSetChanged();
							currentPage_shop = 1;
							getShopListData(this, 1);
						} else {
							mNoDataImgLayout.setVisibility(View.VISIBLE);
							mNoDataImg.setImageResource(R.drawable.icon_internet_wrong);
							onComplete(false);
						}
					}
				});
		mShopListView
				.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
					@Override
					public void onUpLoadMore() {
						if (NetUtil.isNetworkAvailable(getContext()) ||
								NetUtil.isWifi(getContext()) ||
								NetUtil.isMobile(getContext())) {
							currentPage_shop = currentPage_shop + 1;
							getShopListData(this, currentPage_shop);
						} else {
							mNoDataImgLayout.setVisibility(View.VISIBLE);
							mNoDataImg.setImageResource(R.drawable.icon_internet_wrong);
							onComplete(false);
						}
					}
				});

		mShopListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the item through the list's own adapter; the shop id string must
						// parse as an int or parseInt throws.
						Shop shop_temp = (Shop) parent.getAdapter().getItem(position);
						Intent intent = new Intent(getActivity(),
								ActivityStoreDetail2.class);

						intent.putExtra("shop_id", Integer.parseInt(shop_temp.getId()));

						startActivity(intent);

					}
				});

		mShopListView.setAdapter(adapterShop);

	}

	@Override
	public void onResume() {
		// Runs on every resume, not only the first, so the downRefresh below repeats each time the
		// fragment returns.
		super.onResume();
		// 加载数据
		mShopListView.downRefresh();
	}

	// 获取店铺列表信息
	private void getShopListData(final FlsdListView.OnLoadDataListener listener,
			final int page) {

		((BaseActivity) getActivity()).showProgressDialog();

		// Posts page and size after showing the host's progress dialog; the host activity must be
		// a BaseActivity for these casts to succeed.
		ApiRequest request = new ApiRequest("/follows/shops");
		request.setParam("page", page);
		request.setParam("size", pageAmount);

		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				// getActivity is null once the fragment is detached, so late callbacks return here
				// before touching the host or the listener.
				if (getActivity() == null) return;
				((BaseActivity) getActivity()).dismissProgressDialog();

				Log.i("request", request.inspect().toString());

				Log.i("timeout", "please connect to networking");
				((BaseActivity) getActivity()).showToast("网络超时!");
				// Rolls back a load-more page so the next pull asks for the same page again; e.g.
				// page 3 times out and the counter returns to 2.
				if (page > 1) {
					currentPage_shop = page - 1;
				}
				listener.onComplete(false);
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				if (getActivity() == null) return;
				((BaseActivity) getActivity()).dismissProgressDialog();

				Log.i("request", request.inspect().toString());

				Log.i("success", "服务列表:" + response.getResponseString());
				String code, list;
				try {
					JSONObject obj = new JSONObject(response.getResponseString());
					code = obj.optString("code");

					// Only a "200" code reaches onComplete below; other codes and JSON errors
					// leave the listener uncalled.
					if (code.equals("200")) {
						list = obj.optJSONObject("data").getString("list");

						if (page == 1) {
							mDataShopList.clear();
						}

						List<Shop> mListShop;
						boolean isAllLoaded = false;
						mListShop = JSON.parseArray(list,Shop.class);

						if(mListShop.size()>0){

							// With pageAmount 10, a page of 7 shops sets isAllLoaded while a page
							// of 10 leaves it false.
							if (mListShop.size() < pageAmount || mListShop.size() == 0) {
								isAllLoaded = true;
							}
							mDataShopList.addAll(mListShop);

							adapterShop.notifyDataSetChanged();
							mShopListView.setVisibility(View.VISIBLE);
							mNoDataImgLayout.setVisibility(View.GONE);
							((BaseActivity) getActivity()).dismissNoDataTv();
							((BaseActivity) getActivity()).dismissNoDataAlert();
							((BaseActivity) getActivity()).dismissProgressDialog();

						}else{
							isAllLoaded = true;
							// The empty view replaces the list only when nothing was loaded
							// before; an empty later page keeps the shops already shown.
							if(mDataShopList.size()==0){
								mShopListView.setVisibility(View.GONE);
								mNoDataImgLayout.setVisibility(View.VISIBLE);
							}
						}


						// An empty page reaches here with isAllLoaded set to true.
						listener.onComplete(isAllLoaded);

					}

				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				if (getActivity() == null) return;
				((BaseActivity) getActivity()).dismissProgressDialog();

				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务分类:" + response.getResponseString());
				((BaseActivity) getActivity()).showToast(response.getMessage());
				if (page > 1) {
					currentPage_shop = page - 1;
				}
				listener.onComplete(false);
			}
		});

	}

}
