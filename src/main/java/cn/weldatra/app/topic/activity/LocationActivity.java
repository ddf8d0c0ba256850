/*
 * Lets the user pick an address from a list of places near the device and returns the choice to
 * the calling screen. The Baidu location client gets one position. Its listener stores the
 * coordinates and triggers the first page load from LocationApi into a pull-to-refresh, load-more
 * list. The list is backed by dataLocation, which the adapter shares and each reload rebuilds. It
 * starts with an empty "no location" item and the address passed in by the caller. Tapping a row
 * marks it selected and finishes with it.
 */
package cn.weldatra.app.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.topic.adapter.LocationAdapter;
import cn.weldatra.app.topic.api.LocationApi;
import cn.weldatra.app.topic.data.Location;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LocationActivity extends BaseActivity {
    private PtrFrameLayout layout_update;
    private LoadMoreListViewContainer layout_load;
    private ListView lv_location;
    private List<Address> dataLocation;
    /**
     * Address passed in by the caller, parsed from JSON in onCreate; null when the intent carries
     * no bundle.
     */
    private Address addressDefault;
    private LocationClient locClient;
    /**
     * Created with the activity but only registered with the client in initData, so no callback
     * can arrive before the list and adapter exist.
     */
    private MyLocationListenner locListener = new MyLocationListenner();
    private double longitude, latitude;
    /**
     * Last page that loaded successfully; load-more always asks for the page after it.
     */
    private int currentPageLocation = 1;
    private LocationAdapter adapterLocation;
    private String keyword;
    /**
     * Placeholder row with an empty id and empty Location, letting the user choose "no location".
     */
    private Address addressNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);

        setCenterTitle(getString(R.string.title_activity_location));
        super.setTitleLeftButtonVisibility(true);
        ButterKnife.inject(this);

        // Reads the same "bundle"/"data" JSON layout that setResult writes back, so a previous
        // choice can be passed in and returned unchanged.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            addressDefault = JSON.parseObject(bundle.getString("data"), Address.class);
        }

        initView();
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The listener already stops the client after its first fix, so this guard covers leaving
        // the screen before any fix arrives.
        if (locClient != null && locClient.isStarted())
            locClient.stop();
        super.onDestroy();
    }

    private void initView() {
        //下拉刷新
        layout_update = (PtrFrameLayout) findViewById(R.id.layout_update);
        //上拉加载
        layout_load = (LoadMoreListViewContainer) findViewById(R.id.layout_load);
        lv_location = (ListView) findViewById(R.id.lv_location);

        layout_load.useDefaultFooter();
    }

    private void setListener() {
        //下拉刷新
        layout_update.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                downRefreshLocation();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_location, header);
            }
        });
        //上拉加载
        layout_load.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                //页码仅在加载成功后更新
                getDataLocation(currentPageLocation + 1);
            }
        });

        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, not by index into dataLocation, so the tapped
                // row is passed on as the adapter holds it.
                Address temp = (Address) parent.getAdapter().getItem(position);
                setSelected(temp);
                setResult(temp);
            }
        });
    }

    private void initData() {
        addressNull = new Address();
        addressNull.setId("");
        addressNull.setLocation(new Location());
        // The placeholder starts selected only when the caller passed no default, so exactly one
        // of the two leading rows is marked at first.
        addressNull.setOn(addressDefault == null);//没有传入默认位置
        dataLocation = new ArrayList<Address>();

        doAddDefaultAddress();

        adapterLocation = new LocationAdapter(this, dataLocation);
        lv_location.setAdapter(adapterLocation);

        locClient = new LocationClient(this);
        locClient.registerLocationListener(locListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");// 设置坐标类型
        // A scan span of 0 means no periodic updates are set up. Together with the stop in the
        // listener, only one position is used for the whole screen.
        option.setScanSpan(0);
        locClient.setLocOption(option);
        locClient.start();

        showProgressDialog();
    }

    private void doAddDefaultAddress() {
        //处理空位置项和默认位置
        if (addressDefault == null || !addressDefault.equals(addressNull)) {//添加空位置项
            dataLocation.add(addressNull);
        }
        if (addressDefault != null) {//添加默认位置
            dataLocation.add(addressDefault);
        }
    }

    //下拉刷新-重新获取数据
    private void downRefreshLocation() {
        getDataLocation(1);
    }

    //加载数据
    private void getDataLocation(final int pageIndex) {
        // Both coordinates at zero mean no fix has arrived yet. Refresh and load-more end at once
        // without a request, and hasMore stays true so load-more can be tried again later.
        if (latitude == 0 && longitude == 0) {//尚未获取到经纬度
            layout_update.refreshComplete();
            layout_load.loadMoreFinish(BaseUtils.isEmptyList(dataLocation), true);
        } else {
            LocationApi.getNearbyData(latitude, longitude, keyword, pageIndex, new ApiRequestDelegate() {
                @Override
                public void success(ApiRequest request, ApiResponse response) {
                    dismissProgressDialog();

                    JSONArray data = response.getArrayData().getNativeObject();
                    // Page 1 replaces the list, but the leading placeholder and default rows are
                    // re-added before the new results.
                    if (pageIndex == 1) {
                        dataLocation.clear();
                        doAddDefaultAddress();
                    }
                    currentPageLocation = pageIndex;
                    List<Address> dataLocationTemp = JSON.parseArray(data.toString(), Address.class);
                    // Drops the first result equal to the default address, which is already shown
                    // near the top.
                    dataLocationTemp.remove(addressDefault);//去除与默认位置重复的项
                    dataLocation.addAll(dataLocationTemp);
                    adapterLocation.notifyDataSetChanged();

                    boolean isEmpty;
                    boolean hasMore;
                    if (BaseUtils.isEmptyList(dataLocationTemp)) {//返回数据为空则表示无更多数据了
                        isEmpty = true;
                        hasMore = false;
                    } else {//返回数据不少于20条则表示还需要进行下一页加载
                        isEmpty = false;
                        // A page with fewer than 20 results is treated as the last. For example,
                        // 12 results gives hasMore false, while 20 results lets load-more fetch
                        // the next page.
                        if (dataLocationTemp.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    }

                    layout_update.refreshComplete();
                    layout_load.loadMoreFinish(isEmpty, hasMore);
                }

                @Override
                public void failure(ApiRequest request, ApiResponse response) {
                    dismissProgressDialog();
                    showDialogOneButtonDefault(LocationActivity.this, response.getMessage(), false);

                    layout_update.refreshComplete();
                    // Shows the server message in the load-more footer so the user can retry. The
                    // error code passed is always 0.
                    layout_load.loadMoreError(0, response.getMessage());
                }

                @Override
                public void timeout(ApiRequest request) {
                    dismissProgressDialog();
                    // A timeout has no server message, so a fixed load-failed string is shown in
                    // both the dialog and the footer.
                    showDialogOneButtonDefault(LocationActivity.this, getString(R.string.prompt_content_load_faile), false);

                    layout_update.refreshComplete();
                    layout_load.loadMoreError(0, getString(R.string.prompt_content_load_faile));
                }
            });
        }
    }

    //设置选择项
    private void setSelected(Address address) {
        // Clears the flag on every row first, so only one row stays selected even if the same item
        // appears more than once.
        for (Address address1 : dataLocation) {
            address1.setOn(false);
        }
        address.setOn(true);
        adapterLocation.notifyDataSetChanged();
    }

    //跳转回上一个页面及传递选择项
    private void setResult(Address address) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data", JSON.toJSONString(address));
        intent.putExtra("bundle", bundle);
        // Sends back the chosen address as JSON under "data" inside the "bundle" extra, the same
        // layout onCreate reads, then closes the screen.
        setResult(RESULT_OK, intent);
        finish();
    }


    //定位
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // Stops after the first fix so later callbacks don't trigger further page-1 reloads.
            locClient.stop();

            // Loads page 1 now that the coordinates are set. On success this also dismisses the
            // progress dialog shown in initData.
            downRefreshLocation();

            Log.e("onReceiveLocation", latitude + " --- " + longitude + " --- " + keyword);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
