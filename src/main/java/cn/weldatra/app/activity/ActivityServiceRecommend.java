/*
 * Shows a paged list of recently viewed services. onCreate inflates the layout, injects the views
 * and binds an adapter to dataServiceAll, then calls lv_service.downRefresh(). The list's refresh
 * and load-more listeners call getData for page 1 or for the page after currentPage. getData posts
 * size and page, then on success either replaces the list (page 1) or appends to it, advances
 * currentPage, and reports through the listener whether the last page has arrived.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterServiceListV2;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivityServiceRecommend extends BaseActivity {

    @InjectView(R.id.lv_service)
    public FlsdListView lv_service;
    @InjectView(R.id.tv_tips_shop)
    public TextView tv_tips_shop;

    /**
     * Row view of dataServiceAll filled by addServices, holding two details per row.
     */
    private List<ServiceOther> dataService;
    private AdapterServiceListV2 adapterService;
    /**
     * Every item loaded so far, in page order. The adapter is given this same list, so the success
     * handler clears and appends it in place rather than replacing it.
     */
    private List<ServiceDetail> dataServiceAll;

    /**
     * Page size sent as the "size" parameter; it is also the threshold for detecting the last
     * page.
     */
    private int pageAmount = 10;
    /**
     * Last page loaded successfully; load-more asks for the page after it.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_recommend);
        super.setTitleLeftButtonVisibility(true);
        setCenterTitle((byte) 0, "近期浏览", null);
        setTitleViewBackground(R.drawable.black);
        // Must run after setContentView so the ids resolve, and before initView, which uses
        // lv_service.
        ButterKnife.inject(this);

        initView();
        lv_service.downRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        dataServiceAll = new ArrayList<ServiceDetail>();
        adapterService = new AdapterServiceListV2(this, dataServiceAll);
        setClick();
        lv_service.setAdapter(adapterService);

    }
    private void setClick() {
        lv_service.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {

            @Override
            public void onDownRefresh() {
                // The listener passes itself in so that getData can report completion back to the
                // list.
                getData(this, 1);
            }
        });

        lv_service.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {

            @Override
            public void onUpLoadMore() {
                // The next page is requested without touching currentPage. Only a successful
                // response advances it.
                getData(this, currentPage + 1);
            }
        });
    }

    /**
     * Fetches one page of pageAmount items. listener.onComplete is called on success, failure and
     * timeout alike.
     */
    private void getData(final FlsdListView.OnLoadDataListener listener, final int page) {
        // The progress dialog shown here is dismissed in each of success, failure and timeout.
        showProgressDialog();
        ApiRequest request = new ApiRequest("/service/visited/v2");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("size", pageAmount);
        request.setParam("page", page);

        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "最近浏览信息:" + response.getResponseString());
                // Reads the "list" array from the response's data object; its items are parsed
                // below as ServiceDetail.
                JSONArray dataArr = response.getObjectData().getNativeObject().optJSONArray("list");
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "服务列表:" + response.getResponseString());
                // currentPage moves only here, so a failed or timed-out load-more retries the same
                // page next time.
                currentPage = page;
                boolean isAllLoaded = false;
                // Page 1 is a refresh, so earlier items are dropped before the new ones are added;
                // later pages append.
                if (page == 1) {
                    dataServiceAll.clear();
                }
                List<ServiceDetail> temp = new ArrayList<ServiceDetail>();
                temp.addAll(JSON.parseArray(dataArr.toString(), ServiceDetail.class));
                dataServiceAll.addAll(temp);
                Log.e("dataServiceAll", "" + dataServiceAll.size());
                adapterService.notifyDataSetChanged();

                // The last page is detected by a short page: with pageAmount 10, receiving 7 items
                // sets isAllLoaded, while receiving exactly 10 leaves more pages expected.
                if (temp.size() < pageAmount || temp.size() == 0) {
                    isAllLoaded = true;
                }
                // When the whole list is empty, the no-data image is shown and the list footer is
                // hidden; otherwise the no-data image is removed.
                if(dataServiceAll.size()==0){
                    showNoDataAlert(R.drawable.img_noskip_tip);
                    lv_service.footHide();
                }else {
                    dismissNoDataAlert();
                }
                listener.onComplete(isAllLoaded);
            }
            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "最近浏览信息:" + response.getResponseString());
                showToast(response.getMessage());
                // Failure and timeout both report false, so the list is not marked fully loaded.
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

    // 将服务列表的单行数据添加
    private void addServices() {
        dataService.clear();
        // Steps two items at a time and fills an empty ServiceDetail when the count is odd. For
        // example, 5 items give 3 rows, and the last row pairs item 4 with an empty detail.
        for (int i = 0; i < dataServiceAll.size(); i += 2) {
            ServiceOther other = new ServiceOther();
            int position_1 = i;
            int position_2 = i + 1;
            other.setDetail_1(position_1 >= dataServiceAll.size() ? new ServiceDetail() : dataServiceAll.get(position_1));
            other.setDetail_2(position_2 >= dataServiceAll.size() ? new ServiceDetail() : dataServiceAll.get(position_2));
            dataService.add(other);
        }
    }

    /**
     * Puts the message into tv_tips_shop and makes it visible; dismissTips hides it again with
     * GONE.
     */
    private void showTips(String msg) {
        tv_tips_shop.setText(msg);
        tv_tips_shop.setVisibility(View.VISIBLE);
    }

    private void dismissTips() {
        tv_tips_shop.setVisibility(View.GONE);
    }

}
