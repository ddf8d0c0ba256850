/*
 * Shows a paged list of services that match filter values passed in as string extras of the
 * launching Intent. onCreate reads the filters, finds the list view, registers its pull-down and
 * load-more listeners, and binds an adapter to one shared list before starting a pull-down
 * refresh. getData posts every filter along with page and size to "/service/filter". On success it
 * replaces the list for page 1 or appends to it for later pages, records the page in currentPage,
 * and tells the calling listener whether the data is exhausted. Failure and timeout dismiss the
 * dialog, show a toast and report that loading is not finished.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.util.Log;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterServiceListV2;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 筛选结果
 */
public class ActivityFindServiceResult extends BaseActivity {
	//---------视图---------
	private FlsdListView lv_service;//服务列表
	
	//--------------
	private AdapterServiceListV2 adapterService;
	/**
	 * The adapter holds this same instance, so it is cleared and filled in place and never
	 * reassigned.
	 */
	private List<ServiceDetail> dataServiceAll;
	
	//---------筛选参数
	private String category_id;
	private String type_id;
	private String price_from;
	private String price_to;
	private String organization_type;
	private String guarantee_types;
	private String degree;
	private String horoscope;
	private String gender;
	private String age_from;
	private String age_to;
	
	//-----------分页------------
	private int currentPage = 1;
	/**
	 * Used both as the requested page size and as the end-of-data threshold: any page shorter than
	 * this marks the list as fully loaded.
	 */
	private int pageAmount = 10;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_service_result);
		super.setTitleLeftButtonVisibility(true);
		setCenterTitle("筛选结果");
		
		//-----------筛选参数------------
		category_id = getIntent().getStringExtra("category_id");
		type_id = getIntent().getStringExtra("type_id");
		price_from = getIntent().getStringExtra("price_from");
		price_to = getIntent().getStringExtra("price_to");
		organization_type = getIntent().getStringExtra("organization_type");
		guarantee_types = getIntent().getStringExtra("guarantee_types");
		degree = getIntent().getStringExtra("degree");
		horoscope = getIntent().getStringExtra("horoscope");
		gender = getIntent().getStringExtra("gender");
		age_from = getIntent().getStringExtra("age_from");
		age_to = getIntent().getStringExtra("age_to");
		
		// Order matters: setClick and initData use lv_service, so initView runs first, and the
		// adapter and list must exist before downRefresh can lead to a response.
		initView();
		setClick();
		initData();
		downRefresh();
	}
	
	private void initView() {
		lv_service = (FlsdListView) findViewById(R.id.lv_service);
	}
	
	private void setClick() {
		lv_service.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {
			@Override
			public void onDownRefresh() {
				// A pull-down always asks for page 1, which shows the progress dialog and, on
				// success, clears the list before refilling it.
				getData(this, 1);
			}
		});
		lv_service.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
			@Override
			public void onUpLoadMore() {
				// The next page is requested without advancing the counter. A successful response
				// sets it to the page actually loaded.
				getData(this, currentPage + 1);
			}
		});
	}

	private void initData() {
		dataServiceAll = new ArrayList<ServiceDetail>();
		adapterService = new AdapterServiceListV2(this, dataServiceAll);
		lv_service.setAdapter(adapterService);
	}

	/**
	 * 下拉刷新数据
	 */
	private void downRefresh() {
		lv_service.downRefresh();
	}

	/**
	 * 获取数据
	 */
	private void getData(final FlsdListView.OnLoadDataListener listener, final int pageIndex) {
		// Only first-page loads show the blocking dialog, while every callback dismisses it
		// whatever the page.
		if (pageIndex == 1) showProgressDialog();
		
		ApiRequest request = new ApiRequest("/service/filter");
		request.setTimeout(BaseKey.timeOut);
		request.setParam("page", pageIndex);
		request.setParam("size", pageAmount);
		request.setParam("category_id", category_id);
		request.setParam("type_id", type_id);
		request.setParam("price_from", price_from);
		request.setParam("price_to", price_to);
		request.setParam("organization_type", organization_type);
		request.setParam("guarantee_types", guarantee_types);
		request.setParam("degree", degree);
		request.setParam("horoscope", horoscope);
		request.setParam("gender", gender);
		request.setParam("age_from", age_from);
		request.setParam("age_to", age_to);
		request.post(new ApiRequestDelegate() {
			
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "筛选结果信息:" + response.getResponseString());
				
				// Updated only on success, so after a failed load-more the next attempt asks for
				// the same page number again.
				currentPage = pageIndex;

				//-------------服务列表-------------
				JSONArray dataArr = response.getObjectData().getNativeObject().optJSONArray("list");
				// Page 1 replaces the content and later pages append to it; for example, after
				// pages 1 and 2 of size 10 the list holds 20 items, and a refresh brings it back
				// to 10.
				if(pageIndex == 1) dataServiceAll.clear();
				
				boolean isAllLoaded = false;
				
				List<ServiceDetail> temp = JSON.parseArray(dataArr.toString(), ServiceDetail.class);

				// A null parse result is treated as the end of the data and adds nothing.
				if(temp == null) {
					isAllLoaded = true;
				} else { 
					dataServiceAll.addAll(temp);
					
					// For example, 7 items with size 10 marks the end. Exactly 10 leaves load-more
					// enabled, so the next request may come back empty and only then end loading.
					if(temp.size()<pageAmount){
						isAllLoaded = true;
					}
				}
				
				Log.e("dataServiceAll","" + dataServiceAll.size());
				
				// The listener is whichever one started this request, the pull-down or the
				// load-more handler.
				listener.onComplete(isAllLoaded);
				
				adapterService.notifyDataSetChanged();
				
				// When nothing matched, the empty-result image replaces the list and the footer is
				// hidden.
				if(dataServiceAll==null||dataServiceAll.size()==0){
					showNoDataAlert(R.drawable.icon_noservice_tip);
					lv_service.footHide();
				}else {
					dismissNoDataAlert();
				}
			}
			
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "筛选结果信息:" + response.getResponseString());
				showToast(response.getMessage());
				
				// Passing false keeps further loading possible after an error.
				listener.onComplete(false);
			}
			
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
				
				listener.onComplete(false);
			}
		});
	}
}
