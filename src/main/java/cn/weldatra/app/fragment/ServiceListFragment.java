package cn.weldatra.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterServiceListV2;
import cn.weldatra.app.base.BaseInfo;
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
 * 服务列表 page: the services from /service/list/v2 near the current location, pageAmount per
 * page, pulled down to reload and loaded on at the bottom. Tapping one opens its detail.
 */
public class ServiceListFragment extends Fragment {

    private FlsdListView mServiceListView;

    private List<ServiceDetail> mDataServiceList;
    private AdapterServiceListV2 adapterService;
    private int currentPage = 1;
    private int pageAmount = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_list_fragment, container, false);
        mServiceListView = (FlsdListView) view.findViewById(R.id.lv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDataServiceList = new ArrayList<>();
        adapterService = new AdapterServiceListV2(getActivity(), mDataServiceList);
        mServiceListView.setAdapter(adapterService);

        mServiceListView.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {
            @Override
            public void onDownRefresh() {
                getListData(this, 1);
            }
        });

        mServiceListView.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
            @Override
            public void onUpLoadMore() {
                getListData(this, currentPage + 1);
            }
        });

        mServiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ServiceDetail) {
                    Intent intent = new Intent(getActivity(), ActivityServiceDetail.class);
                    intent.putExtra("id", Integer.parseInt(((ServiceDetail) item).getId()));
                    startActivity(intent);
                }
            }
        });

        mServiceListView.downRefresh();
    }

    /**
     * Page 1 replaces the list and later pages append. The page counter moves only on success.
     */
    private void getListData(final FlsdListView.OnLoadDataListener listener, final int page) {
        ApiRequest request = new ApiRequest("/service/list/v2");
        request.setParam("page", page);
        request.setParam("size", pageAmount);
        request.setParam("order", "default");
        request.setParam("location_lat", BaseInfo.location_lat);
        request.setParam("location_lng", BaseInfo.location_lng);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "服务列表:" + response.getResponseString());
                JSONArray dataArr = response.getObjectData().getNativeObject().optJSONArray("list");
                currentPage = page;
                if (page == 1) {
                    mDataServiceList.clear();
                }
                List<ServiceDetail> temp = new ArrayList<ServiceDetail>();
                temp.addAll(JSON.parseArray(dataArr.toString(), ServiceDetail.class));
                mDataServiceList.addAll(temp);
                adapterService.notifyDataSetChanged();

                if (mDataServiceList.size() == 0) {
                    mServiceListView.footHide();
                }
                listener.onComplete(temp.size() < pageAmount);
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "服务列表:" + response.getResponseString());
                ((BaseActivity) getActivity()).showToast(response.getMessage());
                listener.onError(200);
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                ((BaseActivity) getActivity()).showToast("网络超时!");
                listener.onError(200);
            }
        });
    }
}
