/*
 * Shows a paged list of services for one category. Above the list sit two headers: a strip of hot
 * sub-categories and a sort filter. An overlay grid can show all categories. onCreate reads the
 * ServiceType extra, injects views, then runs initView, setListener and initData in that order,
 * because each step uses fields the previous one set. The list's pull-down and load-more listeners
 * call getListData, while filter and category changes call lv_service.downRefresh(). The first
 * successful page-1 response also fills the hot strip and the all grid. Sort order, selected
 * category and currentPage are shared state read whenever a request is built.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterServiceListTypeGridV2;
import cn.weldatra.app.adapter.AdapterServiceListTypeV2;
import cn.weldatra.app.adapter.AdapterServiceListV2;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.stickygridheaders.StickyGridHeadersGridView;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 服务列表页面 */
public class ActivityServiceListV2 extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.inject in onCreate. layout_filter holds a second copy of the filter
     * radio group that floats above the list.
     */
    @InjectView(R.id.lv_service)
    public FlsdListView lv_service;
    @InjectView(R.id.tv_tips)
    public TextView tv_tips;
    @InjectView(R.id.img_tips)
    public ImageView img_tips;
    @InjectView(R.id.tv_bg)
    public View tv_bg;
    @InjectView(R.id.gv_type_all)
    public StickyGridHeadersGridView gv_type_all;
    @InjectView(R.id.layout_filter)
    public View layout_filter;
    @InjectView(R.id.layout_line)
    public View layout_line;
    @InjectView(R.id.layout_type_all)
    public View layout_type_all;

    /**
     * Both are inflated in initView and added as list headers in setListener. The scroll listener
     * shows the floating filter once firstVisibleItem reaches 2.
     */
    private View head_1;
    private View head_2;
    /**
     * rg_filter lives in head_2 and rg_filter_float in layout_filter. Both share one listener,
     * which keeps them checked on the same button.
     */
    private RadioGroup rg_filter;
    private RadioGroup rg_filter_float;
    private GridView gv_type_hot;

    private AdapterServiceListV2 adapterService;
    private List<ServiceDetail> dataService;
    private AdapterServiceListTypeV2 adapterTypeHot;
    private List<ServiceType> dataTypeHot;
    private AdapterServiceListTypeGridV2 adapterTypeAll;
    /**
     * dataTypeAllHeader holds the top-level categories. dataTypeAllContent holds the sub lists of
     * all of them, flattened in header order.
     */
    private List<ServiceType> dataTypeAllHeader;
    private List<ServiceType> dataTypeAllContent;

    private boolean isTypeAllVisible;
    private ServiceType serviceType; // 从外部获得的 serviceType
    private ServiceType serviceTypeSelected; // 子类选中的类型
    private boolean isServiceNullData; // 是否服务为空

    /**
     * The last page that loaded successfully. Load-more asks for currentPage + 1, so after a
     * failed request the same page is requested again.
     */
    private int currentPage = 1;
    /**
     * Sent as size. A response with fewer items than this marks the list as fully loaded.
     */
    private int pageAmount = 10;
    private String order = "default"; // default : 综合, new : 最新, hot : 最热, rating : 评分,
                                      // near : 最近
    private String type_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list_v2);
        super.setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.black);
        // The extra may be absent, in which case the title stays unchanged until the first page
        // response sets it from top_category.
        serviceType = (ServiceType) getIntent().getSerializableExtra("ServiceType");
        if (serviceType != null) {
            setCenterTitle(serviceType.getCategory_name());
        }

        // 加载搜索
        Button right = getRight_1Button();
        right.setVisibility(View.VISIBLE);
        Drawable rightDrawable = (getResources().getDrawable(R.drawable.icon_cate_search));
        // setCompoundDrawables draws a drawable using its bounds, so they are set here to a 16dp
        // square first.
        rightDrawable.setBounds(0, 0, SizeUtils.dpToPx(16), SizeUtils.dpToPx(16));
        right.setCompoundDrawables(null, null, rightDrawable, null);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityServiceListV2.this, ActivitySearch.class);
                startActivity(intent);
            }
        });

        // Views must be injected before initView runs, because initView reads layout_filter.
        ButterKnife.inject(this);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        // Inflated without a parent so that they can be added as list header views.
        head_1 = View.inflate(this, R.layout.layout_service_list_type_hot_v2, null);
        head_2 = View.inflate(this, R.layout.layout_service_list_filter_v2, null);

        gv_type_hot = (GridView) head_1.findViewById(R.id.gv_type_hot);
        rg_filter = (RadioGroup) head_2.findViewById(R.id.rg_filter);
        // The floating layout reuses the rg_filter id, so the lookup is scoped to layout_filter to
        // reach the second group.
        rg_filter_float = (RadioGroup) layout_filter.findViewById(R.id.rg_filter);
    }

    private void setListener() {
        // 筛选
        RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case maps a button to the order value sent to the server and checks the
                // same button in the other group. For example, tapping rb_2 in either group sets
                // order to "near" and checks rb_2 in both. setChecked on a button that is already
                // checked does not fire the listener again, so the mirroring stops after one
                // round.
                switch (checkedId) {
                    case R.id.rb_1:
                        order = "default";
                        ((RadioButton) rg_filter.findViewById(R.id.rb_1)).setChecked(true);
                        ((RadioButton) rg_filter_float.findViewById(R.id.rb_1)).setChecked(true);
                        break;
                    case R.id.rb_2:
                        order = "near";
                        ((RadioButton) rg_filter.findViewById(R.id.rb_2)).setChecked(true);
                        ((RadioButton) rg_filter_float.findViewById(R.id.rb_2)).setChecked(true);
                        break;
                    case R.id.rb_3:
                        order = "new";
                        ((RadioButton) rg_filter.findViewById(R.id.rb_3)).setChecked(true);
                        ((RadioButton) rg_filter_float.findViewById(R.id.rb_3)).setChecked(true);
                        break;
                    case R.id.rb_4:
                        order = "hot";
                        ((RadioButton) rg_filter.findViewById(R.id.rb_4)).setChecked(true);
                        ((RadioButton) rg_filter_float.findViewById(R.id.rb_4)).setChecked(true);
                        break;
                    case R.id.rb_5:
                        order = "rating";
                        ((RadioButton) rg_filter.findViewById(R.id.rb_5)).setChecked(true);
                        ((RadioButton) rg_filter_float.findViewById(R.id.rb_5)).setChecked(true);
                        break;
                    default:
                        break;
                }
                // Any checked change, including an id not listed above, reloads from page 1 with
                // the current order.
                lv_service.downRefresh();
            }
        };
        rg_filter.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_filter_float.setOnCheckedChangeListener(onCheckedChangeListener);

        // 下拉刷新
        lv_service.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {

            @Override
            public void onDownRefresh() {
                // Pull-down always requests page 1, whose success clears dataService. this is
                // passed as the listener that getListData signals through onComplete.
                getListData(this, 1);
            }
        });
        // 上拉加载
        lv_service.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {

            @Override
            public void onUpLoadMore() {
                // currentPage 只在请求成功后更新
                getListData(this, currentPage + 1);
            }
        });
        lv_service.setCustomOnScrollListener(new FlsdListView.CustomOnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At firstVisibleItem 2 or more, the floating copy of the filter is shown.
                // Scrolling back above that point hides it.
                if (firstVisibleItem >= 2) {
                    layout_filter.setVisibility(View.VISIBLE);
                } else {
                    layout_filter.setVisibility(View.GONE);
                }
            }
        });
        // 背景点击
        tv_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the dimmed background closes the all-categories grid.
                setTypeAllVisible(false);
            }
        });
        lv_service.addHeaderView(head_1);
        lv_service.addHeaderView(head_2);
    }

    private void initData() {
        layout_line.setVisibility(View.GONE);
        dataService = new ArrayList<ServiceDetail>();
        adapterService = new AdapterServiceListV2(this, dataService);
        lv_service.setAdapter(adapterService);
        // hot
        dataTypeHot = new ArrayList<ServiceType>();
        adapterTypeHot = new AdapterServiceListTypeV2(this, dataTypeHot);
        gv_type_hot.setAdapter(adapterTypeHot);
        adapterTypeHot.setOnMoreClickListener(new AdapterServiceListTypeV2.OnMoreClickListener() {

            @Override
            public void onMoreClick(int position) {
                // 设置排列的paddingTop，要让他紧贴在type hot下
                int paddingTop = head_1.getMeasuredHeight() + (int) head_1.getY();
                layout_type_all.setPadding(0, paddingTop, 0, 0);
                // The more item toggles the grid. setTypeAllVisible also switches that item's
                // state.
                setTypeAllVisible(!isTypeAllVisible);
            }
        });
        adapterTypeHot.setOnSelectedListener(new AdapterServiceListTypeV2.OnSelectedListener() {

            @Override
            public void onSelected(final ServiceType serviceType) {
                setTypeHotSelected(serviceType);
            }
        });
        // all
        dataTypeAllHeader = new ArrayList<ServiceType>();
        dataTypeAllContent = new ArrayList<ServiceType>();
        adapterTypeAll = new AdapterServiceListTypeGridV2(this, dataTypeAllHeader, dataTypeAllContent);
        gv_type_all.setAdapter(adapterTypeAll);
        adapterTypeAll.setOnSelectedListener(new AdapterServiceListTypeGridV2.OnSelectedListener() {

            @Override
            public void onSelected(ServiceType serviceType) {
                setTypeAllSelected(serviceType);
            }
        });

        // 设置默认状态
        ((RadioButton) rg_filter.findViewById(R.id.rb_1)).setChecked(true);
        // Checking rb_1 above fires the filter listener only if the check actually changes. This
        // call starts the first page-1 load either way, and its response also fills both category
        // lists.
        lv_service.downRefresh();
        setTypeAllVisible(false);
    }

    /** 设置all是否可视 */
    private void setTypeAllVisible(boolean isVisible) {
        // Keeps the flag, the dim background, the grid and the more item in step. The item is set
        // to MORE_TYPE.STOP while the grid is open and MORE while it is closed.
        isTypeAllVisible = isVisible;
        tv_bg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        gv_type_all.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        adapterTypeHot.setMore_type(isVisible ? AdapterServiceListTypeV2.MORE_TYPE.STOP
                : AdapterServiceListTypeV2.MORE_TYPE.MORE);
        adapterTypeHot.notifyDataSetChanged();
    }

    /**
     * Marks only the given object as on within dataTypeHot, then reloads page 1 with its id as
     * category_id and closes the grid. The highlight shows in the strip only if the argument is an
     * element of dataTypeHot.
     */
    private void setTypeHotSelected(ServiceType serviceType) {
        serviceTypeSelected = serviceType;
        // 1.修改数据
        for (ServiceType temp : dataTypeHot) {
            temp.setOn(false);
        }
        serviceType.setOn(true);
        // 2.刷新adapter
        adapterTypeHot.notifyDataSetChanged();
        // 3.更新列表
        lv_service.downRefresh();
        // 4.设置为gone
        setTypeAllVisible(false);
    }

    /**
     * Handles a pick in the all grid. It makes sure the type is in the hot strip, then selects it
     * there through setTypeHotSelected.
     */
    private void setTypeAllSelected(ServiceType serviceType) {
        serviceTypeSelected = serviceType;
        // 1.修改数据
        for (ServiceType type : dataTypeAllContent) {
            type.setOn(false);
        }
        serviceType.setOn(true);
        // 2.刷新adapter
        adapterTypeAll.notifyDataSetChanged();
        // 3.添加数据到 hot
        if (!dataTypeHot.contains(serviceType)) {
            // contains and indexOf rely on ServiceType.equals. A new type goes in after the
            // leading 全部 item, and the item just before the trailing blank ServiceType is dropped,
            // so the strip keeps its length. For example, [all, A, B, C, blank] plus X becomes
            // [all, X, A, B, C, blank], and removing index 4 drops C.
            dataTypeHot.add(1, serviceType);
            dataTypeHot.remove(dataTypeHot.size() - 2);
        } else { // 更新serviceTypeSelected
            // When an equal item is already in the strip, that strip instance becomes the
            // selection, so its own on flag is the one set.
            serviceTypeSelected = dataTypeHot.get(dataTypeHot.indexOf(serviceType));
        }
        setTypeHotSelected(serviceTypeSelected);
    }

    /**
     * Builds a request for one page with the current order and category, then posts it. Every
     * callback dismisses the progress dialog and calls listener.onComplete so the list can end its
     * loading state. onComplete(true) means there are no more pages.
     */
    private void getListData(final FlsdListView.OnLoadDataListener listener, final int page) {
        // 服务列表
        showProgressDialog();
        ApiRequest request = new ApiRequest("/service/list/v2");
        request.setParam("page", page);
        request.setParam("size", pageAmount);
        request.setParam("order", order);
        // Falls back to the category from the intent until the user picks one in the strip or
        // grid.
        request.setParam("category_id", serviceTypeSelected == null ? serviceType.getId() : serviceTypeSelected.getId());
        request.setParam("type_id", type_id);
        request.setParam("location_lat", BaseInfo.location_lat);
        request.setParam("location_lng", BaseInfo.location_lng);
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "服务列表:" + response.getResponseString());
                JSONArray dataArr = response.getObjectData().getNativeObject().optJSONArray("list");
                // Set only on success, so currentPage always matches the last page that is
                // actually shown.
                currentPage = page; // 当前页数
                // 显示type
                if (page == 1) {
                    // Page 1 replaces the list. Category data is parsed only while its lists are
                    // still empty, so later refreshes keep the user's edits to the strip.
                    dataService.clear();
                    if (dataTypeHot.size() == 0) {
                        JSONArray typeHotArr = response.getObjectData().getNativeObject().optJSONArray("hot_categories");
                        JSONObject typeTopObj = response.getObjectData().getNativeObject().optJSONObject("top_category");
                        ServiceType topServiceType = JSON.parseObject(typeTopObj.toString(), ServiceType.class);
                        dataTypeHot.addAll(JSON.parseArray(typeHotArr.toString(), ServiceType.class));
                        // If the intent's category is among the hot ones, that item is
                        // highlighted; otherwise the top category is.
                        if (dataTypeHot.contains(serviceType)) {
                            dataTypeHot.get(dataTypeHot.indexOf(serviceType)).setOn(true); // 选择当前分类
                        } else {
                            topServiceType.setOn(true);
                        }
                        setCenterTitle(topServiceType.getCategory_name());
                        // 添加hot前后item
                        topServiceType.setName("全部");
                        // The strip becomes [top category named 全部, hot items..., blank
                        // ServiceType]. setTypeAllSelected depends on this first and last item.
                        dataTypeHot.add(0, topServiceType);
                        dataTypeHot.add(new ServiceType());
                        adapterTypeHot.notifyDataSetChanged();
                    }
                    if (dataTypeAllHeader.size() == 0 && dataTypeAllContent.size() == 0) {
                        JSONArray typeAllArr = response.getObjectData().getNativeObject().optJSONArray("all_categories");
                        dataTypeAllHeader.addAll(JSON.parseArray(typeAllArr.toString(), ServiceType.class));
                        for (ServiceType item : dataTypeAllHeader) {
                            // Appends each header's sub list in header order, so the grid content
                            // follows its headers.
                            dataTypeAllContent.addAll(item.getSub());
                        }
                        Log.e("dataTypeAllHeader", "" + dataTypeAllHeader.size());
                        Log.e("dataTypeAllContent", "" + dataTypeAllContent.size());
                        adapterTypeAll.notifyDataSetChanged();
                    }
                }
                List<ServiceDetail> temp = new ArrayList<ServiceDetail>();
                temp.addAll(JSON.parseArray(dataArr.toString(), ServiceDetail.class));
                dataService.addAll(temp);
                adapterService.notifyDataSetChanged();
                boolean isAllLoaded = false;
                // A short page ends paging. With size 10, a response of 7 items marks the list as
                // done, while 10 items leave load-more active.
                if (temp.size() < pageAmount || temp.size() == 0) {
                    isAllLoaded = true;
                }
                // When the combined list is empty, the tip image is shown with no text and the
                // footer is hidden.
                if (dataService.size() == 0) {
                    isServiceNullData = true;
                    showTips(null);
                    lv_service.footHide();
                } else {
                    isServiceNullData = false;
                    dismissTips();
                }
                listener.onComplete(isAllLoaded);
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "服务列表:" + response.getResponseString());
                showToast(response.getMessage());
                // Reports not-all-loaded, so load-more stays available and retries from the
                // unchanged currentPage.
                listener.onComplete(false);
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时!");
                listener.onComplete(false);
            }
        });
    }

    /**
     * setText(null) leaves the text empty, so showTips(null) shows just the image.
     */
    private void showTips(String msg) {
        tv_tips.setText(msg);
        tv_tips.setVisibility(View.VISIBLE);
        img_tips.setVisibility(View.VISIBLE);
    }

    private void dismissTips() {
        tv_tips.setVisibility(View.GONE);
        img_tips.setVisibility(View.GONE);
    }
}
