/*
 * Shows a paged list of products from the /follows/products endpoint, two products per list row.
 * Views are bound in onCreateView, and onActivityCreated creates the backing list and adapter and
 * wires pull-down refresh and load-more callbacks to the list view. Both callbacks share
 * currentPage_service and call getListDataV2. That method posts the request, turns the JSON array
 * into paired rows, appends them to the shared list and tells the calling listener whether paging
 * is finished. Pull-down refresh restarts at page 1; load-more advances the counter, which a
 * failed request winds back.
 */
package cn.weldatra.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterServiceList;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.NetUtil;

import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionServiceFragment extends Fragment {

    /**
     * Filled by ButterKnife.inject in onCreateView; onActivityCreated and every request callback
     * use it, so they rely on injection having run first.
     */
    @InjectView(R.id.lv)
    public FlsdListView mServiceListView;  //服务列表

    /**
     * Created once in onActivityCreated and handed to the adapter, then only cleared or appended
     * to, never replaced.
     */
    private List<ServiceOther> mDataServiceList;
    private AdapterServiceList adapterService;
    /**
     * Last page requested; refresh resets it to 1, load-more increments it and failures wind it
     * back.
     */
    private int currentPage_service = 1;              // 第一页

    /**
     * Products requested per page; getListDataV2 also compares twice the row count against it to
     * decide whether paging is finished.
     */
    private int pageAmount = 10;
    @InjectView(R.id.bg_no_date)
    public LinearLayout mNoDataImgLayout; //  断网加载布局
    @InjectView(R.id.no_data_img)
    public ImageView mNoDataImg;  // 断网加载图标



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collection_service_fragment, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The list and adapter must exist before the callbacks below are registered, since both
        // callbacks and getListDataV2 use them.
        mDataServiceList = new ArrayList<>();
        adapterService = new AdapterServiceList(getActivity(), mDataServiceList);
        mServiceListView.setAdapter(adapterService);

        //当拉动listview时回调
        mServiceListView.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {
            @Override
            public void onDownRefresh() {
                //判断断网或者无网络时
                if (!NetUtil.isNetworkAvailable(getContext()) && !NetUtil.isWifi(getContext()) && !NetUtil.isMobile(getContext())) {
                    // The offline picture appears only when all three network checks fail;
                    // onComplete(false) is still called so the list view is told the attempt has
                    // ended.
                    mNoDataImgLayout.setVisibility(View.VISIBLE);
                    mNoDataImg.setImageResource(R.drawable.icon_internet_wrong);
                    onComplete(false);
                } else {
                    // Clearing before the request empties the visible list at once; the success
                    // callback clears again for page 1, so rows are never doubled.
                    mDataServiceList.clear();
                    adapterService.notifyDataSetChanged();
                    // The listener passes itself so getListDataV2 can report completion back to
                    // it; resetting the counter makes the next load-more ask for page 2.
                    getListDataV2(this, 1);
                    currentPage_service = 1;
                }
            }

        });

        //FlsdListView加载
        mServiceListView.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
            @Override
            public void onUpLoadMore() {
                //判断断网或者无网络时
                if (!NetUtil.isNetworkAvailable(getContext()) && !NetUtil.isWifi(getContext()) && !NetUtil.isMobile(getContext())) {
                    mNoDataImgLayout.setVisibility(View.VISIBLE);
                    mNoDataImg.setImageResource(R.drawable.icon_internet_wrong);
                    onComplete(false);
                } else {

                    // The counter advances before the request; on failure or timeout it moves
                    // back, e.g. a failed page 3 leaves it at 2, so the next load-more retries
                    // page 3.
                    currentPage_service++;
                    getListDataV2(this, currentPage_service);
                }
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();

        //页面可见时刷新
        mServiceListView.downRefresh();

    }

    /**
     * The listener gets onComplete on success, failure and timeout alike.
     */
    private void getListDataV2(final FlsdListView.OnLoadDataListener listener, final int page) {

        ((BaseActivity) getActivity()).showProgressDialog();
        // The cast above requires a BaseActivity host; its progress dialog stays up until one of
        // the callbacks dismisses it.
        mServiceListView.footHide();
        // The request carries the 1-based page and the page size; page is captured so the
        // callbacks can tell a first page from a later one.
        ApiRequest request = new ApiRequest("/follows/products");
        request.setParam("page", page);
        request.setParam("size", pageAmount);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                // A response can arrive after the fragment has left its activity; getActivity() is
                // then null and the callback stops before touching views or casting the activity.
                if (getActivity() == null) return;

                mServiceListView.footHide();
                ((BaseActivity) getActivity()).dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "服务列表:" + response.getResponseString());
                JSONArray dataArr = response.getObjectData().getNativeObject().optJSONArray("list");

                // A first-page response replaces the shown rows, while later pages are appended.
                if (page == 1)
                    mDataServiceList.clear();

                boolean isAllLoaded = false;

                //每两个数据组成一行
                List<ServiceOther> temp = new ArrayList<>();
                if (dataArr.length() > 0) {

                    // Items are paired into rows, so n items give (n + 1) / 2 rows. For example, 7
                    // items give 4 rows, with item 6 alone in the last row; even indexes fill the
                    // left cell and the following odd index fills the right.
                    for (int index = 0; index < (dataArr.length() + 1) / 2; index++) {
                        ServiceOther item_other = new ServiceOther();

                        JSONObject item = dataArr.optJSONObject(2 * index);
                        ServiceDetail temp_item = new ServiceDetail();
                        temp_item.setId(item.optString("id"));
                        temp_item.setType_id(item.optString("type_id"));
                        temp_item.setCover(item.optString("cover"));
                        temp_item.setName(item.optString("name"));
                        temp_item.setPrice(item.optString("price"));
                        temp_item.setCount_visits(item.optInt("count_visits"));

                        item_other.setDetail_1(temp_item);


                        if (2 * index + 1 < dataArr.length()) {
                            JSONObject item_1 = dataArr.optJSONObject(2 * index + 1);
                            ServiceDetail temp_item_1 = new ServiceDetail();
                            temp_item_1.setId(item_1.optString("id"));
                            temp_item_1.setType_id(item_1.optString("type_id"));
                            temp_item_1.setCover(item_1.optString("cover"));
                            temp_item_1.setName(item_1.optString("name"));
                            temp_item_1.setPrice(item_1.optString("price"));
                            temp_item_1.setCount_visits(item_1.optInt("count_visits"));

                            item_other.setDetail_2(temp_item_1);
                            temp.add(item_other);
                        } else {
                            // When the count is odd, the last row gets an empty ServiceDetail as
                            // its right cell, so detail_2 is never left unset.
                            ServiceDetail temp_item_1 = new ServiceDetail();
                            item_other.setDetail_2(temp_item_1);
                            temp.add(item_other);
                        }


                    }
                }


                mDataServiceList.addAll(temp);
                adapterService.notifyDataSetChanged();

                // Paging is finished when this page filled fewer cells than pageAmount. For
                // example, 7 items give 4 rows and 8 < 10, so the result is true; 10 items give 5
                // rows and 10 is not below 10, so more may follow.
                if (temp.size() * 2 < pageAmount || temp.size() == 0) {
                    isAllLoaded = true;
                }

                // The empty state is judged on the whole accumulated list, not on this page, so an
                // empty later page keeps the earlier rows visible.
                if (mDataServiceList.size() == 0) {
                    mServiceListView.footHide();
                    //显示无数据显示图片
                    mNoDataImgLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoDataImgLayout.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).dismissNoDataAlert();
                }


                // Called last, after the adapter has the new rows, with whether paging is
                // finished.
                listener.onComplete(isAllLoaded);

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                if (getActivity() == null) return;

                ((BaseActivity) getActivity()).dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "服务列表:" + response.getResponseString());

                ((BaseActivity) getActivity()).showToast(response.getMessage());
                // Only later pages are wound back, so the next load-more requests the same page
                // again; page 1 is restored by refresh instead.
                if (page > 1) {
                    currentPage_service = page - 1;
                }
                listener.onComplete(false);
            }

            @Override
            public void timeout(ApiRequest request) {
                if (getActivity() == null) return;
                ((BaseActivity) getActivity()).dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                ((BaseActivity) getActivity()).showToast("网络超时!");
                // Same rollback as on failure, so a timed-out page is requested again by the next
                // load-more.
                if (page > 1) {
                    currentPage_service = page - 1;
                }
                listener.onComplete(false);
            }
        });


    }
}
