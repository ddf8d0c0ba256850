/*
 * Base for pages that load a server list of T near BaseInfo's stored location, one page at a time,
 * into one adapter. A subclass supplies the API path and element class through the constructor,
 * the adapter through createAdapter, and the screen to open through openIntent. onActivityCreated
 * wires pull-down to reload page 1 and scrolling to the bottom to load currentPage + 1, both
 * through getListData, then starts the first reload. Each reply replaces or extends mDataList and
 * reports back to the listener that asked for it.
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
import android.widget.BaseAdapter;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * A page of ViewPagerFragmentAdapter: the items of a list path near the current location,
 * pageAmount per page, pulled down to reload and loaded on at the bottom. Tapping one opens it.
 */
public abstract class NearbyListFragment<T> extends Fragment {

    private final String path;
    /**
     * Used both to parse the JSON list and to check each tapped row before it is cast.
     */
    private final Class<T> type;
    private FlsdListView mListView;

    private List<T> mDataList;
    private BaseAdapter adapter;
    /**
     * The last page that loaded successfully; load-more asks for the page after it.
     */
    private int currentPage = 1;
    private int pageAmount = 10;

    protected NearbyListFragment(String path, Class<T> type) {
        this.path = path;
        this.type = type;
    }

    protected abstract BaseAdapter createAdapter(List<T> data);

    /** The screen a tapped item opens. */
    protected abstract Intent openIntent(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_list_fragment, container, false);
        mListView = (FlsdListView) view.findViewById(R.id.lv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter keeps this same list object, so getListData only mutates it and then calls
        // notifyDataSetChanged.
        mDataList = new ArrayList<>();
        adapter = createAdapter(mDataList);
        mListView.setAdapter(adapter);

        mListView.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {
            @Override
            public void onDownRefresh() {
                // The listener passes itself so getListData can report the result back to the same
                // refresh gesture.
                getListData(this, 1);
            }
        });

        mListView.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
            @Override
            public void onUpLoadMore() {
                getListData(this, currentPage + 1);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that hold no T, including null, fail the isInstance check and are ignored.
                Object item = parent.getItemAtPosition(position);
                if (type.isInstance(item)) {
                    startActivity(openIntent(type.cast(item)));
                }
            }
        });

        // Starts the first load as if the user had pulled down, so page 1 arrives through the same
        // path as any later refresh.
        mListView.downRefresh();
    }

    /**
     * Page 1 replaces the list and later pages append. The page counter moves only on success.
     */
    private void getListData(final FlsdListView.OnLoadDataListener listener, final int page) {
        ApiRequest request = new ApiRequest(path);
        request.setParam("page", page);
        request.setParam("size", pageAmount);
        request.setParam("order", "default");
        request.setParam("location_lat", BaseInfo.location_lat);
        request.setParam("location_lng", BaseInfo.location_lng);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", path + ":" + response.getResponseString());
                JSONArray dataArr = response.getObjectData().getNativeObject().optJSONArray("list");
                // Set only here, so a failed or timed-out load-more leaves currentPage unchanged
                // and the next attempt asks for the same page again.
                currentPage = page;
                // The list is cleared only after a successful reply, so the old rows stay visible
                // while page 1 loads and also if it fails.
                if (page == 1) {
                    mDataList.clear();
                }
                List<T> temp = new ArrayList<T>();
                temp.addAll(JSON.parseArray(dataArr.toString(), type));
                mDataList.addAll(temp);
                adapter.notifyDataSetChanged();

                if (mDataList.size() == 0) {
                    mListView.footHide();
                }
                // Passes true when the page came back short, e.g. 7 items against pageAmount 10; a
                // full page of 10 passes false.
                listener.onComplete(temp.size() < pageAmount);
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", path + ":" + response.getResponseString());
                // The reply can arrive after the fragment is detached, when getActivity returns
                // null, so the toast is skipped then.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showToast(response.getMessage());
                }
                listener.onError(200);
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showToast("网络超时!");
                }
                listener.onError(200);
            }
        });
    }
}
