/*
 * Shows the user's saved addresses in a pull-to-refresh list and, depending on the "type" extra,
 * hands a tapped address back to the caller. Every load goes through getData, which posts
 * "/addresses/list", replaces the whole list with the response and updates the empty-state alert.
 * onResume reloads page 1, so the list is refreshed on first show and after returning from the
 * add-address screen. That screen is started with request code 0; when type is 1 its result is
 * passed straight back to this activity's caller.
 */
package solrivio.demo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterAddress;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivityAddress extends BaseActivity {
	private PullToRefreshListView lv_address;
	private AdapterAddress adapter;
	private ArrayList<Address> data;
	private TextView tv_add_address;
	// 设置分页的条数
	private int currentPage = 1;
	/**
	 * A page shorter than this many items counts as the last page in getData.
	 */
	private int pageAmount = 10;

	// 页面类型
	private int type;

	/**
	 * Always true when sent; set only just before it is put into the forwarded result.
	 */
	private boolean shouldRefresh = false;

	private boolean hasAdd ;//是否有地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// Without the extra, type is -1 and tapping an address does nothing.
		type = getIntent().getIntExtra("type", -1);
		setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		super.getCenterTextView().setText("地址管理");
		initView();
		setClick();
		
		// Read after initView and setClick so the views exist; a false value sends the user
		// straight to the add screen, while a missing extra counts as true.
		hasAdd = getIntent().getBooleanExtra("hasAdd", true);
		if(!hasAdd){
			doAddAddress();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and after each return from another screen, so the list is always
		// reloaded from page 1 here.
		refreshData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, from doAddAddress, is handled; for any type but 1 the list simply
		// reloads in onResume.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (type == 1) {
					shouldRefresh = true;
					data.putExtra("shouldRefresh", shouldRefresh);
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			}
		}
	}

	/**
	 * 加载资源文件
	 */
	private void initView() {
		lv_address = (PullToRefreshListView) findViewById(R.id.lv_address);
		tv_add_address = (TextView) findViewById(R.id.tv_add_address);
		data = new ArrayList<Address>();
		adapter = new AdapterAddress(this, data);
		// BOTH enables pull-down to reload page 1 and pull-up to ask for the next page.
		lv_address.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout endLabels = lv_address.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在加载~~~");
		endLabels.setReleaseLabel("放开以加载更多");

		ILoadingLayout startLabels = lv_address.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新~~~");
		startLabels.setReleaseLabel("放开以刷新");

		lv_address.setAdapter(adapter);
		adapter.setOnContentClickListener(new AdapterAddress.OnContentClickListener() {

			@Override
			public void OnClick(int position) {
				// Positions come from AdapterAddress and index the same list the adapter shows.
				Address temp = data.get(position);
				Intent intent = new Intent();
				Log.e("onclick", "点击了该");
				switch (type) {
				case 1:
					intent = new Intent();
					intent.putExtra("data", temp);
					ActivityAddress.this.setResult(RESULT_OK, intent);
					ActivityAddress.this.finish();
					break;
				case 3:
					intent = new Intent();
					// The id is a String and is parsed here, so a non-numeric id throws
					// NumberFormatException.
					intent.putExtra("data", Integer.parseInt(temp.getId()));
					intent.putExtra("full", temp.getFull());
					ActivityAddress.this.setResult(RESULT_OK, intent);
					ActivityAddress.this.finish();
					break;
				default:
					break;
				}
			}
		});

	}

	private void setClick() {

		// 设置上拉可以加载旧页面，下拉刷新数据
		lv_address.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(null, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// currentPage advances only when a request succeeds, so a failed pull-up asks for
				// the same page next time.
				getData(null, currentPage + 1);
			}
		});

		tv_add_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doAddAddress();
			}
		});
	}

	/**
	 * 加载数据
	 * 
	 * @param listener
	 */
	private void getData(final FlsdListView.OnLoadDataListener listener, final int pageNum) {
		// The progress dialog and the list's refreshing state are closed in each of the three
		// callbacks.
		showProgressDialog("数据加载中...");
		ApiRequest request = new ApiRequest("/addresses/list");
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {

				dismissProgressDialog();
				lv_address.onRefreshComplete();
				// Recorded before parsing so the next pull-up requests pageNum + 1.
				currentPage = pageNum;
				boolean isAllLoaded = false;
				// Every success replaces the list rather than appending, so the adapter shows only
				// the latest response.
				data.clear();

				JSONArray arr = response.getArrayData().getNativeObject();
				List<Address> temp = JSON.parseArray(arr.toString(), Address.class);
				// For example, 7 addresses with pageAmount 10 set isAllLoaded to true, while
				// exactly 10 leave it false.
				if (temp == null) {
					isAllLoaded = true;
				} else if (temp.size() < pageAmount) {
					isAllLoaded = true;
				}
				if (temp != null) {
					data.addAll(temp);
				}

				// An empty response shows the no-address image; otherwise both empty-state views
				// are hidden.
				if (data.size() == 0) {
					showNoDataAlert(R.drawable.img_noaddress_tip);
				} else {
					dismissNoDataTv();
					dismissNoDataAlert();
				}
				adapter.notifyDataSetChanged();

				// Every call in this class passes null, so this only matters for callers that
				// supply a listener.
				if (listener != null) {
					listener.onComplete(isAllLoaded);
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				lv_address.onRefreshComplete();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "地址列表信息:" + response.getResponseString());
				showToast(response.getMessage());
				if (listener != null) {
					listener.onError(response.getCode());
				}
			}

			// Unlike failure, a timeout does not notify the listener.
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				lv_address.onRefreshComplete();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}
		});
	}

	private void doAddAddress() {
		Intent intent = new Intent(this, ActivityAddress2.class);
		// The request code 0 is what onActivityResult checks to forward the result.
		startActivityForResult(intent, 0);
	}

	/**
	 * Public entry point for a full reload from page 1, the same as a pull-down.
	 */
	public void refreshData() {
		getData(null, 1);
	}

}
