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
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterShopList;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 店铺列表 page: the shops from /shops/list near the current location, pageAmount per page,
 * pulled down to reload and loaded on at the bottom. Tapping one opens the shop.
 */
public class StoreListFragment extends Fragment {

    private FlsdListView mShopListView;

    private List<Shop> mDataShopList;
    private AdapterShopList adapterShop;
    private int currentPage = 1;
    private int pageAmount = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_list_fragment, container, false);
        mShopListView = (FlsdListView) view.findViewById(R.id.lv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDataShopList = new ArrayList<>();
        adapterShop = new AdapterShopList(getActivity(), mDataShopList);
        mShopListView.setAdapter(adapterShop);

        mShopListView.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {
            @Override
            public void onDownRefresh() {
                getListData(this, 1);
            }
        });

        mShopListView.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
            @Override
            public void onUpLoadMore() {
                getListData(this, currentPage + 1);
            }
        });

        mShopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Shop) {
                    Intent intent = new Intent(getActivity(), ActivityStoreDetail2.class);
                    intent.putExtra("shop_id", Integer.parseInt(((Shop) item).getId()));
                    startActivity(intent);
                }
            }
        });

        mShopListView.downRefresh();
    }

    /**
     * Page 1 replaces the list and later pages append. The page counter moves only on success.
     */
    private void getListData(final FlsdListView.OnLoadDataListener listener, final int page) {
        ApiRequest request = new ApiRequest("/shops/list");
        request.setParam("page", page);
        request.setParam("size", pageAmount);
        request.setParam("order", "default");
        request.setParam("location_lat", BaseInfo.location_lat);
        request.setParam("location_lng", BaseInfo.location_lng);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "店铺列表:" + response.getResponseString());
                JSONArray dataArr = response.getObjectData().getNativeObject().optJSONArray("list");
                currentPage = page;
                if (page == 1) {
                    mDataShopList.clear();
                }
                List<Shop> temp = new ArrayList<Shop>();
                temp.addAll(JSON.parseArray(dataArr.toString(), Shop.class));
                mDataShopList.addAll(temp);
                adapterShop.notifyDataSetChanged();

                if (mDataShopList.size() == 0) {
                    mShopListView.footHide();
                }
                listener.onComplete(temp.size() < pageAmount);
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "店铺列表:" + response.getResponseString());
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
