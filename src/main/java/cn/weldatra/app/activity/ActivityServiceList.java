/*
 * Shows a service list and a shop list under one radio toggle, each with three drop-down filter
 * panels: mode, category and sort. onCreate reads the starting ServiceType from the intent, looks
 * up the panels inside the two injected layouts, and calls getTypeData. That request chains
 * getTypeDataShop, whose success starts page one of both lists and enables the filter headers.
 * Each filter choice writes shared fields (type_id, category_ids, order and their _shop twins),
 * rewrites the header labels through refreshPopData, closes its panel and reloads page one. Panel
 * visibility is the open/closed state; refreshPopView reads it to colour the headers and show the
 * dim backdrop.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterServiceList;
import cn.weldatra.app.adapter.AdapterServiceListTypeGrid;
import cn.weldatra.app.adapter.AdapterServiceListTypeList;
import cn.weldatra.app.adapter.AdapterServiceListTypeShop;
import cn.weldatra.app.adapter.AdapterShopList;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.JSONParser;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.stickygridheaders.StickyGridHeadersGridView;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityServiceList extends SubBaseActivity {
    private View layout_mode;
    private View layout_type;
    private View layout_sort;
    /**
     * The unsuffixed label and arrow sit in the header bar inside layout_service. The _mode, _type
     * and _sort copies sit inside the matching panel. refreshPopData and refreshPopView write all
     * four copies alike, so an open panel's own header matches the bar.
     */
    private TextView tv_mode;
    private TextView tv_mode_mode;
    private TextView tv_mode_type;
    private TextView tv_mode_sort;
    private ImageView img_mode;
    private ImageView img_mode_mode;
    private ImageView img_mode_type;
    private ImageView img_mode_sort;
    private TextView tv_type;
    private TextView tv_type_mode;
    private TextView tv_type_type;
    private TextView tv_type_sort;
    private ImageView img_type;
    private ImageView img_type_mode;
    private ImageView img_type_type;
    private ImageView img_type_sort;
    private TextView tv_sort;
    private TextView tv_sort_mode;
    private TextView tv_sort_type;
    private TextView tv_sort_sort;
    private ImageView img_sort;
    private ImageView img_sort_mode;
    private ImageView img_sort_type;
    private ImageView img_sort_sort;

    /**
     * The same header views for the shop list. They are looked up under layout_shop with the same
     * ids as the service ones, so only the _shop suffix keeps the two sets apart.
     */
    private View layout_mode_shop;
    private View layout_type_shop;
    private View layout_sort_shop;
    private TextView tv_mode_shop;
    private TextView tv_mode_mode_shop;
    private TextView tv_mode_type_shop;
    private TextView tv_mode_sort_shop;
    private ImageView img_mode_shop;
    private ImageView img_mode_mode_shop;
    private ImageView img_mode_type_shop;
    private ImageView img_mode_sort_shop;
    private TextView tv_type_shop;
    private TextView tv_type_mode_shop;
    private TextView tv_type_type_shop;
    private TextView tv_type_sort_shop;
    private ImageView img_type_shop;
    private ImageView img_type_mode_shop;
    private ImageView img_type_type_shop;
    private ImageView img_type_sort_shop;
    private TextView tv_sort_shop;
    private TextView tv_sort_mode_shop;
    private TextView tv_sort_type_shop;
    private TextView tv_sort_sort_shop;
    private ImageView img_sort_shop;
    private ImageView img_sort_mode_shop;
    private ImageView img_sort_type_shop;
    private ImageView img_sort_sort_shop;

    /**
     * The three service panels. Their visibility is the only record of which panel is open; the
     * header toggles, showFilterView and refreshPopView all read it.
     */
    private View modeView;
    private View typeView;
    private View sortView;

    /**
     * The shop counterparts of the service panels. They are opened and closed only through the
     * Shop variants of show and dismiss, so one panel from each layout can be open at once.
     */
    private View modeShopView;
    private View typeShopView;
    private View sortShopView;

    /**
     * gv_child shows the children of the chosen top-level category: section headers come from
     * dataHeader and items from dataContent. lv_parent lists dataParent.
     */
    private StickyGridHeadersGridView gv_child;
    private ListView lv_parent;
    private GridView gv_type_shop;
    private RadioGroup rg_mode;
    private RadioGroup rg_sort;
    private RadioGroup rg_mode_shop;
    private RadioGroup rg_sort_shop;

    private RadioButton rb_mode_all;
    private RadioButton rb_mode_door;
    private RadioButton rb_mode_point;
    private RadioButton rb_sort_all;
    private RadioButton rb_sort_price_up;
    private RadioButton rb_sort_price_down;
    private RadioButton rb_sort_count_order;
    private RadioButton rb_sort_star;

    private RadioButton rb_mode_all_shop;
    private RadioButton rb_mode_company;
    private RadioButton rb_mode_person;
    private RadioButton rb_sort_all_shop;
    private RadioButton rb_sort_price_up_shop;
    private RadioButton rb_sort_price_down_shop;
    private RadioButton rb_sort_count_order_shop;
    private RadioButton rb_sort_star_shop;

    /**
     * Assigned directly by ActivityServiceList$$ViewInjector during ButterKnife.inject, which is
     * why these fields are public and unassigned here.
     */
    @InjectView(R.id.rg_list_type)
    public RadioGroup rg_list_type;
    @InjectView(R.id.rb_service)
    public RadioButton rb_service;
    @InjectView(R.id.rb_shop)
    public RadioButton rb_shop;

    @InjectView(R.id.layout_back)
    public View layout_back;
    @InjectView(R.id.tv_navigation)
    public View tv_navigation;
    @InjectView(R.id.layout_service)
    public View layout_service;
    @InjectView(R.id.layout_shop)
    public View layout_shop;
    @InjectView(R.id.tv_bg)
    public View tv_bg;
    @InjectView(R.id.tv_bg_shop)
    public View tv_bg_shop;
    @InjectView(R.id.tv_line_head_shop)
    public View tv_line_head_shop;
    @InjectView(R.id.tv_tips)
    public TextView tv_tips;
    @InjectView(R.id.tv_tips_shop)
    public TextView tv_tips_shop;
    @InjectView(R.id.img_tips)
    public ImageView img_tips;
    @InjectView(R.id.img_tips_shop)
    public ImageView img_tips_shop;
    @InjectView(R.id.lv_service)
    public FlsdListView lv_service;
    @InjectView(R.id.lv_shop)
    public FlsdListView lv_shop;

    /**
     * Reused for every radio button. Each button gets a freshly loaded instance, and this field
     * only holds the latest one.
     */
    private Drawable rightDra;

    /**
     * type_id is 0 for all, 1 for rb_mode_door and 2 for rb_mode_point, and is sent as "type_id".
     * type_id_shop is 0 for all, 1 for company and 2 for person, and is sent as "type".
     */
    private int type_id;
    private int type_id_shop;

    /**
     * Service and shop panels use separate Animation objects, loaded from the same two animation
     * resources.
     */
    private Animation animFilterIn;
    private Animation animFilterInShop;
    private Animation animFilterOut;
    private Animation animFilterOutShop;

    /**
     * Both come from the intent's ServiceType in refreshTitle. title is also overwritten with the
     * name of the category loaded into the grid. id is matched against the fetched category tree.
     */
    private String title;
    private String id;

    /**
     * The order values are "default", "price", "price_desc", "orders" and "rating", and are sent
     * as the "order" parameter. category_ids starts as "0" when the start-up picker is requested
     * and as id otherwise.
     */
    private String category_ids;
    private String category_ids_shop;
    private String order;
    private String order_shop;
    /**
     * Header labels. The mode and sort names are copied from the checked radio button's text; the
     * type names start as fixed literals until a category is picked.
     */
    private String mode_name;
    private String type_name;
    private String sort_name;
    private String mode_name_shop;
    private String type_name_shop;
    private String sort_name_shop;
    /**
     * dataParent holds the top-level service categories; dataHeader holds the children of the
     * selected one; dataContent holds all their children flattened. dataTypeShop holds the shop
     * categories. Each list object is created once and refilled in place.
     */
    private List<ServiceType> dataParent;
    private List<ServiceType> dataHeader;
    private List<ServiceType> dataContent;
    private List<ServiceType> dataTypeShop;
    /**
     * dataServiceAll holds every loaded ServiceDetail in server order. dataService is rebuilt from
     * it two per row and is what adapterService shows. dataShop feeds adapterShop directly.
     */
    private List<ServiceDetail> dataServiceAll;
    private List<ServiceOther> dataService;
    private List<Shop> dataShop;

    private AdapterServiceList adapterService;
    private AdapterShopList adapterShop;
    private AdapterServiceListTypeList adapterParent;
    private AdapterServiceListTypeGrid adapterGrid;
    private AdapterServiceListTypeShop adapterTypeShop;
    /**
     * Filled by the six build*Pop methods in call order; refreshPopView walks it to restyle the
     * headers.
     */
    private List<View> filterViewList;

    /**
     * An open panel's header uses imgUp and colorUp; a closed one uses imgDown and colorDown. The
     * bitmaps are decoded once in initView and shared by all header copies.
     */
    private Bitmap imgUp;
    private Bitmap imgDown;
    private int colorUp;
    private int colorDown;

    /**
     * Page size sent with every list request. A page shorter than this marks the list as fully
     * loaded.
     */
    private static final int Size = 10;
    private int pageAmount = Size;
    /**
     * The last page requested or received. Load-more increments it before sending, a success
     * overwrites it with the page asked for, and failure or timeout moves it back one.
     */
    private int currentPage = 1;
    private int currentPageShop = 1;
    /**
     * Set by the last successful load from whether the accumulated list is empty. refreshListView
     * uses it to show the empty tips again after a tab switch.
     */
    private boolean isServiceNullData;
    private boolean isShopNullData;
    /**
     * Set when the fetched category tree contains the starting id. If it stays false, the last
     * top-level category is selected instead.
     */
    private boolean isHas = false;
    private boolean isFirst = true;

    private ServiceType serviceType; // 页面跳转服务分类
    private boolean isNeedShowType; // 是否需要显示服务分类
    private boolean isNeedChangePopSize; // 是否需要改变popView大小
    private boolean isNeedChangePopSizeShop; // 是否需要改变popView大小
    private boolean isNeedBackShowType;
    private boolean isNeedBackShowTypeNow; // 是否已关闭过筛选视图

    /**
     * Chosen by rg_list_type. It decides which of layout_service and layout_shop refreshListView
     * shows.
     */
    private ListType listType = ListType.SERVICE;
    private enum ListType {
        SERVICE, SHOP
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Injection must precede initView, which searches inside
        // layout_service and layout_shop. initView creates filterViewList and the adapters that
        // the build*Pop methods and setAdapter use. The panels must be built before setClick wires
        // their radio groups and before refreshTitle reads rb_mode_all's text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        setTitleViewBackground(R.drawable.black);
        setTitleColor(R.drawable.shape_title_bar_gradient);
        setTitleLeftButtonVisibility(true);

        // The "ServiceType" extra must be present, because refreshTitle reads its name and id
        // without a check.
        serviceType = (ServiceType) getIntent().getSerializableExtra("ServiceType");
        isNeedShowType = getIntent().getBooleanExtra("isNeedShowType", false);
        setNeedShow();
        ButterKnife.inject(this);
        initView();
        buildModePop();
        buildTypePop();
        buildSortPop();
        buildModeShopPop();
        buildTypeShopPop();
        buildSortShopPop();
        setClick();
        // If this changes the check state, the rg_list_type listener set in setClick runs and
        // shows the service layout.
        rb_service.setChecked(true);
        lv_service.setAdapter(adapterService);
        lv_shop.setAdapter(adapterShop);
        refreshTitle();
        // Both lists stay empty until this request chain finishes; the filter headers stay
        // disabled by setClickable(false) until then.
        getTypeData();

    }


    /**
     * When the start-up category picker is requested, all three flags start true. showTypeView
     * then opens the type panels at full height, and the first close in each layout shrinks them
     * back.
     */
    private void setNeedShow() {
        isNeedChangePopSize = isNeedShowType;
        isNeedChangePopSizeShop = isNeedShowType;
        isNeedBackShowType = isNeedShowType;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    /**
     * Resets every filter to its default and copies the intent category into title and id. For
     * example, with id "12" and isNeedShowType false, both category_ids and category_ids_shop
     * become "12". With isNeedShowType true, the service list starts with "0" while the shop list
     * still uses "12".
     */
    private void refreshTitle() {
        title = serviceType.getName();
        id = serviceType.getId();
        super.getCenterTextView().setText(title);
        type_id = 0;
        category_ids = isNeedShowType ? "0" : id;
        order = "default";
        type_id_shop = 0;
        category_ids_shop = id;
        order_shop = "default";
        // Reads radio button texts, so the mode and sort panels must already be built.
        mode_name = rb_mode_all.getText().toString();
        type_name = "服务类别";
        sort_name = rb_sort_all.getText().toString();
        mode_name_shop = rb_mode_all_shop.getText().toString();
        type_name_shop = "店铺类别";
        sort_name_shop = rb_sort_all_shop.getText().toString();
        refreshPopData();
    }

    private void initView() {
        // Decoded once and shared; refreshPopView only swaps which bitmap each arrow shows.
        imgUp = BitmapFactory.decodeResource(getResources(), R.drawable.service_up);
        imgDown = BitmapFactory.decodeResource(getResources(), R.drawable.service_down);
        colorUp = getResources().getColor(R.color.red_new);
        colorDown = getResources().getColor(R.color.color_33);

        // Both layouts contain the same child ids. Each lookup is scoped to its own parent so that
        // it finds that layout's copy rather than the first match in the window.
        layout_mode = layout_service.findViewById(R.id.layout_mode);
        layout_type = layout_service.findViewById(R.id.layout_type);
        layout_sort = layout_service.findViewById(R.id.layout_sort);
        tv_mode = (TextView) layout_service.findViewById(R.id.tv_mode);
        img_mode = (ImageView) layout_service.findViewById(R.id.img_mode);
        tv_type = (TextView) layout_service.findViewById(R.id.tv_type);
        img_type = (ImageView) layout_service.findViewById(R.id.img_type);
        tv_sort = (TextView) layout_service.findViewById(R.id.tv_sort);
        img_sort = (ImageView) layout_service.findViewById(R.id.img_sort);

        layout_mode_shop = layout_shop.findViewById(R.id.layout_mode);
        layout_type_shop = layout_shop.findViewById(R.id.layout_type);
        layout_sort_shop = layout_shop.findViewById(R.id.layout_sort);
        tv_mode_shop = (TextView) layout_shop.findViewById(R.id.tv_mode);
        img_mode_shop = (ImageView) layout_shop.findViewById(R.id.img_mode);
        tv_type_shop = (TextView) layout_shop.findViewById(R.id.tv_type);
        img_type_shop = (ImageView) layout_shop.findViewById(R.id.img_type);
        tv_sort_shop = (TextView) layout_shop.findViewById(R.id.tv_sort);
        img_sort_shop = (ImageView) layout_shop.findViewById(R.id.img_sort);

        // The adapters keep these list objects. The code only clears and refills them, so
        // notifyDataSetChanged is enough to update the views.
        dataServiceAll = new ArrayList<ServiceDetail>();
        dataService = new ArrayList<ServiceOther>();
        adapterService = new AdapterServiceList(this, dataService);
        dataShop = new ArrayList<Shop>();
        adapterShop = new AdapterShopList(this, dataShop);

        // Must exist before the build*Pop calls, which append the panels to it.
        filterViewList = new ArrayList<View>();

        animFilterIn = AnimationUtils.loadAnimation(this, R.anim.anim_filter_in);// 具体的动画效果
        animFilterOut = AnimationUtils.loadAnimation(this, R.anim.anim_filter_out);// 具体的动画效果
        animFilterInShop = AnimationUtils.loadAnimation(this, R.anim.anim_filter_in);// 具体的动画效果
        animFilterOutShop = AnimationUtils.loadAnimation(this, R.anim.anim_filter_out);// 具体的动画效果
    }

    private void setClick() {
        // Tapping the dim backdrop closes whichever service panel is open. Passing null makes
        // showFilterView only dismiss.
        tv_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFilterView(null);
            }
        });
        tv_bg_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFilterViewShop(null);
            }
        });
        layout_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        // Switching tabs only changes which layout is visible. Each list keeps its data, page and
        // filters.
        rg_list_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_service:
                    listType = ListType.SERVICE;
                    break;
                case R.id.rb_shop:
                    listType = ListType.SHOP;
                    break;
                default:
                    break;
                }
                refreshListView();
            }
        });
        // Both header bars use the same child ids, so each is wired through its own parent view.
        setNavigationClick(layout_service);

        setNavigationShopClick(layout_shop);
        // Fires only when the selection actually changes; tapping the already checked button is
        // handled by modeListener. The panel closes before the labels are rewritten, and page one
        // is then reloaded with the new type_id.
        rg_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_mode_all:
                    type_id = 0;
                    break;
                case R.id.rb_mode_door:
                    type_id = 1;
                    break;
                case R.id.rb_mode_point:
                    type_id = 2;
                    break;
                default:
                    break;
                }
                mode_name = ((RadioButton) group.findViewById(checkedId)).getText().toString();
                dismissFilterView(modeView);
                refreshPopData();
                getData();
            }
        });
        // An item named exactly "建设中" ignores taps. An item with has_source opens
        // ActivityServiceWebView and leaves the panel open. Any other item filters the service
        // list by its id, closes the panel, scrolls to the top and reloads.
        gv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceType temp = (ServiceType) adapterGrid.getItem(position);
                if ("建设中".equals(temp.getName())) {
                } else {
                    if (temp.isHas_source()) { // 跳转网页服务
                        Intent intent = new Intent(ActivityServiceList.this, ActivityServiceWebView.class);
                        intent.putExtra("ServiceType", temp);
                        startActivity(intent);
                    } else { // 按分类刷新服务列表
                        category_ids = temp.getId();
                        type_name = temp.getName();
                        dismissFilterView(typeView);
                        refreshPopData();
                        lv_service.smoothScrollToPositionFromTop(0, 0);
                        getData();
                    }
                }
            }
        });
        // Maps the checked button to the order value sent to the server. The label is the button's
        // own text, so the header shows the same wording as the panel.
        rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_sort_all:
                    order = "default";
                    break;
                case R.id.rb_sort_price_up:
                    order = "price";
                    break;
                case R.id.rb_sort_price_down:
                    order = "price_desc";
                    break;
                case R.id.rb_sort_count_order:
                    order = "orders";
                    break;
                case R.id.rb_sort_star:
                    order = "rating";
                    break;
                default:
                    break;
                }
                sort_name = ((RadioButton) group.findViewById(checkedId)).getText().toString();
                dismissFilterView(sortView);
                refreshPopData();
                getData();
            }
        });

        // The shop mode panel's "all" button uses the id R.id.rb_mode_all, because
        // buildModeShopPop looks it up by that id, so that case matches here. Person maps to 2 and
        // company to 1.
        rg_mode_shop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_mode_all:
                    type_id_shop = 0;
                    break;
                case R.id.rb_mode_person:
                    type_id_shop = 2;
                    break;
                case R.id.rb_mode_company:
                    type_id_shop = 1;
                    break;
                default:
                    break;
                }
                mode_name_shop = ((RadioButton) group.findViewById(checkedId)).getText().toString();
                dismissFilterViewShop(modeShopView);
                refreshPopData();
                getDataShop();
            }
        });
        // Unlike gv_child, every shop category item filters the shop list; has_source is not
        // checked.
        gv_type_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceType temp = (ServiceType) adapterTypeShop.getItem(position);
                category_ids_shop = temp.getId();
                type_name_shop = temp.getName();
                dismissFilterViewShop(typeShopView);
                refreshPopData();
                lv_shop.smoothScrollToPositionFromTop(0, 0);
                getDataShop();
            }
        });
        // The shop sort panel reuses the service sort button ids, looked up inside sortShopView,
        // so the case labels are the same as in rg_sort.
        rg_sort_shop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_sort_all:
                    order_shop = "default";
                    break;
                case R.id.rb_sort_price_up:
                    order_shop = "price";
                    break;
                case R.id.rb_sort_price_down:
                    order_shop = "price_desc";
                    break;
                case R.id.rb_sort_count_order:
                    order_shop = "orders";
                    break;
                case R.id.rb_sort_star:
                    order_shop = "rating";
                    break;
                default:
                    break;
                }
                sort_name_shop = ((RadioButton) group.findViewById(checkedId)).getText().toString();
                dismissFilterViewShop(sortShopView);
                refreshPopData();
                getDataShop();
            }
        });

        // Pull-down always asks for page one. The list is passed as the listener, so getListData
        // can report completion to it.
        lv_service.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {

            @Override
            public void onDownRefresh() {
                getListData(this, 1);
            }
        });
        lv_service.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {

            @Override
            public void onUpLoadMore() {
                // Increments before the request, so the load asks for the next page. For example,
                // with currentPage 3 it asks for page 4; on failure or timeout currentPage goes
                // back to 3.
                getListData(this, ++currentPage);
            }
        });

        lv_shop.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {

            @Override
            public void onDownRefresh() {
                getListDataShop(this, 1);
            }
        });
        lv_shop.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {

            @Override
            public void onUpLoadMore() {
                getListDataShop(this, ++currentPageShop);
            }
        });
        // Opens the store detail screen with the shop's string id parsed to an int under
        // "shop_id".
        lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Shop temp = (Shop) parent.getItemAtPosition(position);
                Intent intent = new Intent(ActivityServiceList.this, ActivityStoreDetail2.class);
                intent.putExtra("shop_id", Integer.parseInt(temp.getId()));
                startActivity(intent);
            }
        });
        // These click listeners run after the radio group's check-change listener, on every tap.
        rb_mode_all.setOnClickListener(modeListener);
        rb_mode_door.setOnClickListener(modeListener);
        rb_mode_point.setOnClickListener(modeListener);
        rb_sort_all.setOnClickListener(sortListener);
        rb_sort_price_up.setOnClickListener(sortListener);
        rb_sort_price_down.setOnClickListener(sortListener);
        rb_sort_count_order.setOnClickListener(sortListener);
        rb_sort_star.setOnClickListener(sortListener);

        rb_mode_all_shop.setOnClickListener(modeShopListener);
        rb_mode_person.setOnClickListener(modeShopListener);
        rb_mode_company.setOnClickListener(modeShopListener);
        rb_sort_all_shop.setOnClickListener(sortShopListener);
        rb_sort_price_up_shop.setOnClickListener(sortShopListener);
        rb_sort_price_down_shop.setOnClickListener(sortShopListener);
        rb_sort_count_order_shop.setOnClickListener(sortShopListener);
        rb_sort_star_shop.setOnClickListener(sortShopListener);
        // The header layouts stay disabled until getTypeDataShop succeeds. Neither failure path
        // enables them.
        setClickable(false);
    }

    private void setNavigationClick(View v) {
        v.findViewById(R.id.layout_mode).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping an open panel's header closes it; tapping a closed one closes the others
                // and opens it.
                if (modeView.getVisibility() != View.VISIBLE) {
                    showFilterView(modeView);
                } else {
                    dismissFilterView(modeView);
                }
            }
        });
        v.findViewById(R.id.layout_type).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (typeView.getVisibility() != View.VISIBLE) {
                    showFilterView(typeView);
                } else {
                    dismissFilterView(typeView);
                }
            }
        });
        v.findViewById(R.id.layout_sort).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sortView.getVisibility() != View.VISIBLE) {
                    showFilterView(sortView);
                } else {
                    dismissFilterView(sortView);
                }
            }
        });
    }

    private void setNavigationShopClick(View v) {
        // 点击一个选项打开一个popView，且另一个ui消失，再次点击已打开的popView时关闭；点击蒙版关闭所有popView
        v.findViewById(R.id.layout_mode).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (modeShopView.getVisibility() != View.VISIBLE) {
                    showFilterViewShop(modeShopView);
                } else {
                    dismissFilterViewShop(modeShopView);
                }
            }
        });
        v.findViewById(R.id.layout_type).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (typeShopView.getVisibility() != View.VISIBLE) {
                    showFilterViewShop(typeShopView);
                } else {
                    dismissFilterViewShop(typeShopView);
                }
            }
        });
        v.findViewById(R.id.layout_sort).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sortShopView.getVisibility() != View.VISIBLE) {
                    showFilterViewShop(sortShopView);
                } else {
                    dismissFilterViewShop(sortShopView);
                }
            }
        });
    }

    /**
     * Enables or disables all six header layouts together, so service and shop filtering become
     * available at the same time.
     */
    private void setClickable(boolean clickable) {
        layout_mode.setEnabled(clickable);
        layout_type.setEnabled(clickable);
        layout_sort.setEnabled(clickable);
        layout_mode_shop.setEnabled(clickable);
        layout_type_shop.setEnabled(clickable);
        layout_sort_shop.setEnabled(clickable);
    }

    /**
     * Runs only after both category lists have loaded, and only when the intent asked for the
     * picker.
     */
    private void showTypeView() {
        Log.e("isNeedShowType", "" + isNeedShowType);
        Log.e("isNeedChangePopSize", "" + isNeedChangePopSize);
        Log.e("isNeedChangePopSizeShop", "" + isNeedChangePopSizeShop);
        if (isNeedShowType) { // 需要显示服务分类
            if (isNeedChangePopSize) {
                ViewGroup.LayoutParams params = lv_parent.getLayoutParams();
                // Fills the space below the title bar. Example: with screen height 1920, title
                // height 144, 34dp giving 102 and a status bar of 72, the height is 1920 - 144 -
                // 102 - 72 = 1602 pixels.
                params.height = getScreenHeight() - getResources().getDimensionPixelOffset(R.dimen.base_title_height) - SizeUtils.dpToPx(34)
                        - SizeUtils.getStatusBarHeight();
                lv_parent.setLayoutParams(params);
                params = gv_child.getLayoutParams();
                params.height = getScreenHeight() - getResources().getDimensionPixelOffset(R.dimen.base_title_height) - SizeUtils.dpToPx(34)
                        - SizeUtils.getStatusBarHeight();
                gv_child.setLayoutParams(params);
            }

            if (isNeedChangePopSizeShop) {
                ViewGroup.LayoutParams params = gv_type_shop.getLayoutParams();
                params.height = getScreenHeight() - getResources().getDimensionPixelOffset(R.dimen.base_title_height) - SizeUtils.dpToPx(34)
                        - SizeUtils.getStatusBarHeight();
                gv_type_shop.setLayoutParams(params);
            }
            // Opens the type panel in both layouts, so the picker is already showing if the user
            // switches tabs.
            showFilterView(typeView);
            showFilterViewShop(typeShopView);
        }
    }

    private void doFinish() {
        finish();
    }

    /**
     * Closes all three service panels first, so at most one is open. Null only closes. Called on a
     * panel that is already open, it closes and reopens it, so the header toggles call
     * dismissFilterView for that case instead.
     */
    private void showFilterView(View view) {
        dismissFilterView(modeView);
        dismissFilterView(typeView);
        dismissFilterView(sortView);
        if (view != null && view.getVisibility() != View.VISIBLE) {
            // Visibility must change before refreshPopView, which reads it to pick the header
            // colour and the backdrop.
            view.setVisibility(View.VISIBLE);
            refreshPopView();
            view.startAnimation(animFilterIn);
            animFilterIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
    }

    /**
     * Does nothing for null or a hidden panel, which lets showFilterView call it for all three
     * without checking.
     */
    private void dismissFilterView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.startAnimation(animFilterOut);
            view.setVisibility(View.GONE);
            refreshPopView();
            animFilterOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });

            // The popup lists go back from full screen height to 400dp on the first service
            // dismissal after the start-up type picker was requested; isNeedChangePopSize is then
            // cleared.
            if (isNeedChangePopSize) {
                ViewGroup.LayoutParams params = lv_parent.getLayoutParams();
                params.height = SizeUtils.dpToPx(400);
                lv_parent.setLayoutParams(params);
                params = gv_child.getLayoutParams();
                params.height = SizeUtils.dpToPx(400);
                gv_child.setLayoutParams(params);
                isNeedChangePopSize = false;
            }
            // Set on every close of a visible panel in either layout.
            isNeedBackShowTypeNow = true;
        }
    }

    /**
     * Mirrors showFilterView for the shop panels, with its own animations and resize flag.
     */
    private void showFilterViewShop(View view) {
        dismissFilterViewShop(modeShopView);
        dismissFilterViewShop(typeShopView);
        dismissFilterViewShop(sortShopView);
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            refreshPopView();
            view.startAnimation(animFilterInShop);
            animFilterInShop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
    }

    /**
     * Mirrors dismissFilterView for the shop panels. Only gv_type_shop has its height restored.
     */
    private void dismissFilterViewShop(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.startAnimation(animFilterOutShop);
            view.setVisibility(View.GONE);
            refreshPopView();
            animFilterOutShop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });

            // The shop grid goes back to 400dp on the first shop dismissal after the start-up type
            // picker was requested; isNeedChangePopSizeShop is then cleared.
            if (isNeedChangePopSizeShop) {
                ViewGroup.LayoutParams params = gv_type_shop.getLayoutParams();
                params.height = SizeUtils.dpToPx(400);
                gv_type_shop.setLayoutParams(params);
                isNeedChangePopSizeShop = false;
            }
            isNeedBackShowTypeNow = true;
        }
    }

    // 获取商品分类
    private void getTypeData() {
        // Success leaves the progress dialog open, because getTypeDataShop shows it again and
        // dismisses it when the chain ends. Failure and timeout dismiss it and stop the chain.
        showProgressDialog();
        ApiRequest request = new ApiRequest("/service/categories/v2");
        request.setParam("merge", 1);
        request.setParam("expend", 1);
        request.setParam("h5", 1);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "服务分类:" + response.getResponseString());
                // The top-level categories are read from the "list1" array.
                JSONObject dataObj = response.getObjectData().getNativeObject();
                dataParent.clear();
                dataParent.addAll(JSONParser.parseJSONArrayServiceType(dataObj.optJSONArray("list1")));

                // Walks three levels. Every grandchild is reset to enabled and unused. A parent is
                // marked on and loaded into the grid when it, or any of its grandchildren, has the
                // starting id. With several matches, the last refreshPopTypeData call decides the
                // grid and the title.
                for (int i = 0; i < dataParent.size(); i++) {
                    ServiceType temp = dataParent.get(i);
                    for (ServiceType temp2 : temp.getSub()) {
                        for (ServiceType temp3 : temp2.getSub()) {
                            temp3.setIs_enabled(true);
                            temp3.setIs_used(false);
                            if (temp3.getId().equals(id)) {
                                temp.setOn(true);
                                refreshPopTypeData(temp);
                                isHas = true;
                            }
                        }
                    }
                    if (temp.getId().equals(id)) {
                        temp.setOn(true);
                        refreshPopTypeData(temp);
                        isHas = true;
                    }
                    // Matching runs before removal, so a parent that is removed here may already
                    // have been loaded into the grid. The i-- keeps the loop on the element that
                    // shifted into the removed slot: removing at index 2 of 5 makes the old index
                    // 3 the next one checked.
                    if (temp.getSub() == null || temp.getSub().size() == 0) { // 无数据项去除
                        dataParent.remove(temp);
                        i--;
                    } else if (temp.getId().equals("0")) { // 商品分类为0的去除
                        dataParent.remove(temp);
                        i--;
                    }
                }

                // The fallback needs at least one parent left after filtering; with an empty list,
                // get(-1) throws.
                if (!isHas) {
                    ServiceType temp = dataParent.get(dataParent.size() - 1);
                    temp.setOn(true);
                    refreshPopTypeData(temp);
                }

                adapterParent.notifyDataSetChanged();
                // Shop categories are requested only after the service tree succeeds, so both
                // lists start loading together in the next callback.
                getTypeDataShop();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "服务分类:" + response.getResponseString());
                showToast(response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时!");
            }
        });
    }

    /**
     * Same endpoint and parameters as getTypeData except h5 0. It applies the same removals but
     * marks nothing and selects nothing.
     */
    private void getTypeDataShop() {
        showProgressDialog();
        ApiRequest request = new ApiRequest("/service/categories/v2");
        request.setParam("merge", 1);
        request.setParam("expend", 1);
        request.setParam("h5", 0);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "服务分类:" + response.getResponseString());
                JSONObject dataObj = response.getObjectData().getNativeObject();
                dataTypeShop.clear();
                dataTypeShop.addAll(JSONParser.parseJSONArrayServiceType(dataObj.optJSONArray("list1")));
                for (int i = 0; i < dataTypeShop.size(); i++) {
                    ServiceType temp = dataTypeShop.get(i);
                    if (temp.getSub() == null || temp.getSub().size() == 0) { // 无数据项去除
                        dataTypeShop.remove(temp);
                        i--;
                    } else if (temp.getId().equals("0")) { // 商品分类为0的去除
                        dataTypeShop.remove(temp);
                        i--;
                    }
                }
                adapterTypeShop.notifyDataSetChanged();
                // Starts page one of both lists, then enables the headers, then opens the type
                // panels if the intent asked for them.
                getData();
                getDataShop();
                setClickable(true);
                showTypeView();

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "服务分类:" + response.getResponseString());
                showToast(response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时!");
            }
        });
    }

    /** 获取商品列表（服务） */
    private void getListData(final FlsdListView.OnLoadDataListener l, final int page) {
        showProgressDialog();
        if (dataServiceAll.size() == 0) {
        }
        ApiRequest request = new ApiRequest("/service/list/v2");
        request.setParam("page", page);
        request.setParam("size", pageAmount);
        request.setParam("order", order);
        request.setParam("category_id", category_ids);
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
                // Keeps currentPage at the page actually received, so a pull-down resets paging to
                // 1.
                currentPage = page;
                boolean isAllLoaded = false;
                if (page == 1) {
                    dataServiceAll.clear();
                }
                List<ServiceDetail> temp = new ArrayList<ServiceDetail>();
                temp.addAll(JSON.parseArray(dataArr.toString(), ServiceDetail.class));
                dataServiceAll.addAll(temp);
                // Rebuilds the two-per-row list from everything loaded so far, not only the new
                // page.
                addServices();
                Log.e("dataServiceAll", "" + dataServiceAll.size());
                adapterService.notifyDataSetChanged();

                // With 10 requested, 7 returned marks the list complete. Exactly 10 does not, and
                // the next load-more then receives the short or empty page that ends it.
                if (temp.size() < pageAmount || temp.size() == 0) { // 数据接收小于请求数据说明已全部加载
                    isAllLoaded = true;
                }
                // Tests the accumulated list, so an empty load-more page after earlier data does
                // not bring the tips back.
                if (dataServiceAll.size() == 0) {
                    isServiceNullData = true;
                    showTips(null);
                    lv_service.footHide();
                } else {
                    isServiceNullData = false;
                    dismissTips();
                }
                // Reapplies the empty state for whichever tab is visible; this may be the shop tab
                // while service data arrives.
                refreshListView();

                l.onComplete(isAllLoaded);
                if (isFirst) {
                    isFirst = false;
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "服务列表:" + response.getResponseString());
                showToast(response.getMessage());
                // Page one has nothing earlier to return to, so only later pages roll currentPage
                // back.
                if (page > 1) {
                    currentPage = page - 1;
                }
                l.onComplete(false);
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时!");
                if (page > 1) {
                    currentPage = page - 1;
                }
                l.onComplete(false);
            }
        });
    }

    /**
     * Pairs details two per row. With five details the rows are (0,1), (2,3) and (4, empty): an
     * odd count is padded with a new empty ServiceDetail.
     */
    private void addServices() {
        dataService.clear();
        for (int i = 0; i < dataServiceAll.size(); i += 2) {
            ServiceOther other = new ServiceOther();
            int position_1 = i;
            int position_2 = i + 1;
            other.setDetail_1(position_1 >= dataServiceAll.size() ? new ServiceDetail() : dataServiceAll.get(position_1));
            other.setDetail_2(position_2 >= dataServiceAll.size() ? new ServiceDetail() : dataServiceAll.get(position_2));
            dataService.add(other);
        }
    }

    // 获取商品列表（商户）
    private void getListDataShop(final FlsdListView.OnLoadDataListener l, final int page) {
        showProgressDialog();

        if (dataShop.size() == 0) {
        }
        ApiRequest request = new ApiRequest("/shops/list");
        request.setParam("page", page);
        request.setParam("size", pageAmount);
        request.setParam("order", order_shop);
        request.setParam("category_id", category_ids_shop);
        request.setParam("type", type_id_shop);
        request.setParam("location_lat", BaseInfo.location_lat);
        request.setParam("location_lng", BaseInfo.location_lng);

        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "店铺列表:" + response.getResponseString());
                JSONArray dataArr = response.getObjectData().getNativeObject().optJSONArray("list");
                currentPageShop = page;
                boolean isAllLoaded = false;
                if (page == 1) {
                    dataShop.clear();
                }
                List<Shop> temp = new ArrayList<Shop>();
                temp.addAll(JSON.parseArray(dataArr.toString(), Shop.class));
                dataShop.addAll(temp);
                Log.e("dataShop", "" + dataShop.size());
                adapterShop.notifyDataSetChanged();

                if (temp.size() < pageAmount || temp.size() == 0) { // 数据接收小于请求数据说明已全部加载
                    isAllLoaded = true;
                }
                if (dataShop.size() == 0) {
                    isShopNullData = true;
                    showTipsShop(null);
                    lv_shop.footHide();
                    // tv_line_head_shop is set invisible whether or not the list is empty.
                    tv_line_head_shop.setVisibility(View.INVISIBLE);
                } else {
                    isShopNullData = false;
                    dismissTipsShop();
                    tv_line_head_shop.setVisibility(View.INVISIBLE);
                }
                refreshListView();
                l.onComplete(isAllLoaded);
                if (isFirst) {
                    isFirst = false;
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "店铺列表:" + response.getResponseString());
                showToast(response.getMessage());
                if (page > 1) {
                    currentPageShop = page - 1;
                }
                l.onComplete(false);
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时!");
                if (page > 1) {
                    currentPageShop = page - 1;
                }
                l.onComplete(false);
            }
        });
    }

    /**
     * Shows only the active layout and reapplies its empty tips from the flag left by the last
     * successful load; nothing is fetched here.
     */
    private void refreshListView() {
        switch (listType) {
        case SERVICE:
            layout_service.setVisibility(View.VISIBLE);
            layout_shop.setVisibility(View.GONE);
            if (isServiceNullData) {
                showTips(null);
                lv_service.footHide();
            } else {
                dismissTips();
            }
            break;
        case SHOP:
            layout_service.setVisibility(View.GONE);
            layout_shop.setVisibility(View.VISIBLE);
            if (isShopNullData) {
                showTipsShop(null);
                lv_shop.footHide();
            } else {
                dismissTipsShop();
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 根据选项显示刷新导航栏状态
     */
    private void refreshPopView() {
        boolean isOn;
        int color;
        Bitmap bitmap;
        for (View view : filterViewList) {
            isOn = view.getVisibility() == View.VISIBLE ? true : false;
            color = isOn ? colorUp : colorDown;
            bitmap = isOn ? imgUp : imgDown;
            if (view == modeView) {
                tv_mode.setTextColor(color);
                tv_mode_mode.setTextColor(color);
                tv_mode_type.setTextColor(color);
                tv_mode_sort.setTextColor(color);
                img_mode.setImageBitmap(bitmap);
                img_mode_mode.setImageBitmap(bitmap);
                img_mode_type.setImageBitmap(bitmap);
                img_mode_sort.setImageBitmap(bitmap);

            } else if (view == typeView) {
                tv_type.setTextColor(color);
                tv_type_mode.setTextColor(color);
                tv_type_type.setTextColor(color);
                tv_type_sort.setTextColor(color);
                img_type.setImageBitmap(bitmap);
                img_type_mode.setImageBitmap(bitmap);
                img_type_type.setImageBitmap(bitmap);
                img_type_sort.setImageBitmap(bitmap);
            } else if (view == sortView) {
                tv_sort.setTextColor(color);
                tv_sort_mode.setTextColor(color);
                tv_sort_type.setTextColor(color);
                tv_sort_sort.setTextColor(color);
                img_sort.setImageBitmap(bitmap);
                img_sort_mode.setImageBitmap(bitmap);
                img_sort_type.setImageBitmap(bitmap);
                img_sort_sort.setImageBitmap(bitmap);
            } else if (view == modeShopView) {
                tv_mode_shop.setTextColor(color);
                tv_mode_mode_shop.setTextColor(color);
                tv_mode_type_shop.setTextColor(color);
                tv_mode_sort_shop.setTextColor(color);
                img_mode_shop.setImageBitmap(bitmap);
                img_mode_mode_shop.setImageBitmap(bitmap);
                img_mode_type_shop.setImageBitmap(bitmap);
                img_mode_sort_shop.setImageBitmap(bitmap);
            } else if (view == typeShopView) {
                tv_type_shop.setTextColor(color);
                tv_type_mode_shop.setTextColor(color);
                tv_type_type_shop.setTextColor(color);
                tv_type_sort_shop.setTextColor(color);
                img_type_shop.setImageBitmap(bitmap);
                img_type_mode_shop.setImageBitmap(bitmap);
                img_type_type_shop.setImageBitmap(bitmap);
                img_type_sort_shop.setImageBitmap(bitmap);
            } else if (view == sortShopView) {
                tv_sort_shop.setTextColor(color);
                tv_sort_mode_shop.setTextColor(color);
                tv_sort_type_shop.setTextColor(color);
                tv_sort_sort_shop.setTextColor(color);
                img_sort_shop.setImageBitmap(bitmap);
                img_sort_mode_shop.setImageBitmap(bitmap);
                img_sort_type_shop.setImageBitmap(bitmap);
                img_sort_sort_shop.setImageBitmap(bitmap);
            }
        }
        boolean isNeedShowBgTran = (isVisible(modeView) || isVisible(typeView) || isVisible(sortView)) ? true : false;
        boolean isNeedShowBgTranShop = (isVisible(modeShopView) || isVisible(typeShopView) || isVisible(sortShopView)) ? true : false;
        tv_bg.setVisibility(isNeedShowBgTran ? View.VISIBLE : View.GONE);
        tv_bg_shop.setVisibility(isNeedShowBgTranShop ? View.VISIBLE : View.GONE);
    }

    private boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Copies the six label fields into all four header copies in both layouts and resets the
     * centre title. Runs after every filter change, so the labels always match the current filter
     * fields.
     */
    private void refreshPopData() {
        Log.e("mode_name", mode_name);
        Log.e("type_name", type_name);
        Log.e("sort_name", sort_name);
        Log.e("mode_name_shop", mode_name_shop);
        Log.e("type_name_shop", type_name_shop);
        Log.e("sort_name_shop", sort_name_shop);
        Log.e("title", title);

        tv_mode.setText(mode_name);
        tv_mode_mode.setText(mode_name);
        tv_mode_type.setText(mode_name);
        tv_mode_sort.setText(mode_name);
        tv_type.setText(type_name);
        tv_type_mode.setText(type_name);
        tv_type_type.setText(type_name);
        tv_type_sort.setText(type_name);
        tv_sort.setText(sort_name);
        tv_sort_mode.setText(sort_name);
        tv_sort_type.setText(sort_name);
        tv_sort_sort.setText(sort_name);

        tv_mode_shop.setText(mode_name_shop);
        tv_mode_mode_shop.setText(mode_name_shop);
        tv_mode_type_shop.setText(mode_name_shop);
        tv_mode_sort_shop.setText(mode_name_shop);
        tv_type_shop.setText(type_name_shop);
        tv_type_mode_shop.setText(type_name_shop);
        tv_type_type_shop.setText(type_name_shop);
        tv_type_sort_shop.setText(type_name_shop);
        tv_sort_shop.setText(sort_name_shop);
        tv_sort_mode_shop.setText(sort_name_shop);
        tv_sort_type_shop.setText(sort_name_shop);
        tv_sort_sort_shop.setText(sort_name_shop);
        super.getCenterTextView().setText(title);
    }
    
    /**
     * Reloads go through the list widget rather than calling getListData directly, because
     * getListData needs the list's OnLoadDataListener to report completion.
     */
    private void getData() {
        lv_service.downRefresh();
    }

    private void getDataShop() {
        lv_shop.downRefresh();
    }

    /**
     * Every call in this class passes null, so the tip text is cleared and only the image and
     * empty text view are shown.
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

    private void showTipsShop(String msg) {
        tv_tips_shop.setText(msg);
        tv_tips_shop.setVisibility(View.VISIBLE);
        img_tips_shop.setVisibility(View.VISIBLE);
    }

    private void dismissTipsShop() {
        tv_tips_shop.setVisibility(View.GONE);
        img_tips_shop.setVisibility(View.GONE);
    }

    /**
     * The panel repeats the header bar, so its own tv_mode, tv_type and tv_sort copies are fetched
     * here for refreshPopView and refreshPopData. Registering the panel in filterViewList is what
     * lets refreshPopView style it.
     */
    private void buildModePop() {
        modeView = layout_service.findViewById(R.id.layout_mode_content);
        rg_mode = (RadioGroup) modeView.findViewById(R.id.rg_mode);
        rb_mode_all = (RadioButton) modeView.findViewById(R.id.rb_mode_all);
        rb_mode_door = (RadioButton) modeView.findViewById(R.id.rb_mode_door);
        rb_mode_point = (RadioButton) modeView.findViewById(R.id.rb_mode_point);

        tv_mode_mode = (TextView) modeView.findViewById(R.id.tv_mode);
        img_mode_mode = (ImageView) modeView.findViewById(R.id.img_mode);
        tv_type_mode = (TextView) modeView.findViewById(R.id.tv_type);
        img_type_mode = (ImageView) modeView.findViewById(R.id.img_type);
        tv_sort_mode = (TextView) modeView.findViewById(R.id.tv_sort);
        img_sort_mode = (ImageView) modeView.findViewById(R.id.img_sort);

        // Each button gets a newly loaded selector drawable with explicit 10dp bounds.
        // setCompoundDrawables draws with the bounds already set and does not size the drawable
        // itself.
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_mode_all.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_mode_door.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_mode_point.setCompoundDrawables(null, null, rightDra, null);
        filterViewList.add(modeView);
    }

    /**
     * Creates dataParent, dataHeader and dataContent, which getTypeData fills. The grid adapter is
     * created later, in refreshPopTypeData.
     */
    private void buildTypePop() {
        typeView = layout_service.findViewById(R.id.layout_type_content);
        lv_parent = (ListView) typeView.findViewById(R.id.lv_parent);
        gv_child = (StickyGridHeadersGridView) typeView.findViewById(R.id.gv_child);
        tv_mode_type = (TextView) typeView.findViewById(R.id.tv_mode);
        img_mode_type = (ImageView) typeView.findViewById(R.id.img_mode);
        tv_type_type = (TextView) typeView.findViewById(R.id.tv_type);
        img_type_type = (ImageView) typeView.findViewById(R.id.img_type);
        tv_sort_type = (TextView) typeView.findViewById(R.id.tv_sort);
        img_sort_type = (ImageView) typeView.findViewById(R.id.img_sort);

        dataParent = new ArrayList<ServiceType>();
        dataHeader = new ArrayList<ServiceType>();
        dataContent = new ArrayList<ServiceType>();

        adapterParent = new AdapterServiceListTypeList(this, dataParent);
        lv_parent.setAdapter(adapterParent);
        gv_child.setAreHeadersSticky(false);

        filterViewList.add(typeView);
    }

    /**
     * Loads one top-level category into the grid. For example, a parent with children B1 (C1, C2)
     * and B2 (C3) gives headers [B1, B2] and items [C1, C2, C3]. title is assigned after
     * refreshPopData runs, so the centre title shows it at the next refreshPopData.
     */
    public void refreshPopTypeData(ServiceType temp) {
        type_name = temp.getName();
        refreshPopData();
        dataHeader.clear();
        dataContent.clear();
        dataHeader.addAll(temp.getSub());
        for (ServiceType item : dataHeader) {
            dataContent.addAll(item.getSub());// 直接获取子类的具体分类
        }
        title = temp.getName();
        // A new grid adapter is built on every call, over the same two refilled lists.
        adapterGrid = new AdapterServiceListTypeGrid(this, dataHeader, dataContent);
        gv_child.setAdapter(adapterGrid);
    }

    private void buildSortPop() {
        sortView = layout_service.findViewById(R.id.layout_sort_content);
        rg_sort = (RadioGroup) sortView.findViewById(R.id.rg_sort);
        rb_sort_all = (RadioButton) sortView.findViewById(R.id.rb_sort_all);
        rb_sort_price_up = (RadioButton) sortView.findViewById(R.id.rb_sort_price_up);
        rb_sort_price_down = (RadioButton) sortView.findViewById(R.id.rb_sort_price_down);
        rb_sort_count_order = (RadioButton) sortView.findViewById(R.id.rb_sort_count_order);
        rb_sort_star = (RadioButton) sortView.findViewById(R.id.rb_sort_star);

        tv_mode_sort = (TextView) sortView.findViewById(R.id.tv_mode);
        img_mode_sort = (ImageView) sortView.findViewById(R.id.img_mode);
        tv_type_sort = (TextView) sortView.findViewById(R.id.tv_type);
        img_type_sort = (ImageView) sortView.findViewById(R.id.img_type);
        tv_sort_sort = (TextView) sortView.findViewById(R.id.tv_sort);
        img_sort_sort = (ImageView) sortView.findViewById(R.id.img_sort);

        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_sort_all.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_sort_price_up.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_sort_price_down.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_sort_count_order.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_sort_star.setCompoundDrawables(null, null, rightDra, null);
        
        filterViewList.add(sortView);
    }

    /**
     * The shop "all" button is found by R.id.rb_mode_all inside this panel, which the rg_mode_shop
     * listener matches on.
     */
    private void buildModeShopPop() {
        modeShopView = layout_shop.findViewById(R.id.layout_mode_shop_content);
        rg_mode_shop = (RadioGroup) modeShopView.findViewById(R.id.rg_mode_shop);
        rb_mode_all_shop = (RadioButton) modeShopView.findViewById(R.id.rb_mode_all);
        rb_mode_person = (RadioButton) modeShopView.findViewById(R.id.rb_mode_person);
        rb_mode_company = (RadioButton) modeShopView.findViewById(R.id.rb_mode_company);

        tv_mode_mode_shop = (TextView) modeShopView.findViewById(R.id.tv_mode);
        img_mode_mode_shop = (ImageView) modeShopView.findViewById(R.id.img_mode);
        tv_type_mode_shop = (TextView) modeShopView.findViewById(R.id.tv_type);
        img_type_mode_shop = (ImageView) modeShopView.findViewById(R.id.img_type);
        tv_sort_mode_shop = (TextView) modeShopView.findViewById(R.id.tv_sort);
        img_sort_mode_shop = (ImageView) modeShopView.findViewById(R.id.img_sort);

        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_mode_all_shop.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_mode_person.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_mode_company.setCompoundDrawables(null, null, rightDra, null);
        filterViewList.add(modeShopView);
    }

    /**
     * The shop category grid is single-level. It is filled from dataTypeShop, which
     * getTypeDataShop refills.
     */
    private void buildTypeShopPop() {
        typeShopView = layout_shop.findViewById(R.id.layout_type_shop_content);
        gv_type_shop = (GridView) typeShopView.findViewById(R.id.gv_type_shop);

        tv_mode_type_shop = (TextView) typeShopView.findViewById(R.id.tv_mode);
        img_mode_type_shop = (ImageView) typeShopView.findViewById(R.id.img_mode);
        tv_type_type_shop = (TextView) typeShopView.findViewById(R.id.tv_type);
        img_type_type_shop = (ImageView) typeShopView.findViewById(R.id.img_type);
        tv_sort_type_shop = (TextView) typeShopView.findViewById(R.id.tv_sort);
        img_sort_type_shop = (ImageView) typeShopView.findViewById(R.id.img_sort);

        dataTypeShop = new ArrayList<ServiceType>();
        adapterTypeShop = new AdapterServiceListTypeShop(this, dataTypeShop);
        gv_type_shop.setAdapter(adapterTypeShop);

        filterViewList.add(typeShopView);
    }

    /**
     * The sort buttons use the same ids as the service sort panel, found inside sortShopView.
     */
    private void buildSortShopPop() {
        sortShopView = layout_shop.findViewById(R.id.layout_sort_shop_content);
        rg_sort_shop = (RadioGroup) sortShopView.findViewById(R.id.rg_sort);
        rb_sort_all_shop = (RadioButton) sortShopView.findViewById(R.id.rb_sort_all);
        rb_sort_price_up_shop = (RadioButton) sortShopView.findViewById(R.id.rb_sort_price_up);
        rb_sort_price_down_shop = (RadioButton) sortShopView.findViewById(R.id.rb_sort_price_down);
        rb_sort_count_order_shop = (RadioButton) sortShopView.findViewById(R.id.rb_sort_count_order);
        rb_sort_star_shop = (RadioButton) sortShopView.findViewById(R.id.rb_sort_star);

        tv_mode_sort_shop = (TextView) sortShopView.findViewById(R.id.tv_mode);
        img_mode_sort_shop = (ImageView) sortShopView.findViewById(R.id.img_mode);
        tv_type_sort_shop = (TextView) sortShopView.findViewById(R.id.tv_type);
        img_type_sort_shop = (ImageView) sortShopView.findViewById(R.id.img_type);
        tv_sort_sort_shop = (TextView) sortShopView.findViewById(R.id.tv_sort);
        img_sort_sort_shop = (ImageView) sortShopView.findViewById(R.id.img_sort);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_sort_all_shop.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_sort_price_up_shop.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_sort_price_down_shop.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_sort_count_order_shop.setCompoundDrawables(null, null, rightDra, null);
        rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
        rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
        rb_sort_star_shop.setCompoundDrawables(null, null, rightDra, null);
        filterViewList.add(sortShopView);
    }

    /**
     * A RadioButton is already checked when its click listener runs, so the test passes on every
     * tap. If the selection changed, the check-change listener has already closed the panel and
     * this dismiss does nothing. If it did not change, this is the only path that closes the
     * panel.
     */
    private View.OnClickListener modeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RadioButton temp = (RadioButton) modeView.findViewById(v.getId());
            if (temp.isChecked()) { // 未改变
                refreshPopData();
                dismissFilterView(modeView);
            }
        }
    };
    /**
     * Same rule as modeListener for the sort panel, without rewriting the labels.
     */
    private View.OnClickListener sortListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RadioButton temp = (RadioButton) sortView.findViewById(v.getId());
            if (temp.isChecked()) { // 未改变
                dismissFilterView(sortView);
            }
        }
    };
    /**
     * Shop version of modeListener, closing the shop mode panel.
     */
    private View.OnClickListener modeShopListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RadioButton temp = (RadioButton) modeShopView.findViewById(v.getId());
            if (temp.isChecked()) { // 未改变
                refreshPopData();
                dismissFilterViewShop(modeShopView);
            }
        }
    };
    /**
     * Shop version of sortListener, closing the shop sort panel.
     */
    private View.OnClickListener sortShopListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RadioButton temp = (RadioButton) sortShopView.findViewById(v.getId());
            if (temp.isChecked()) { // 未改变
                dismissFilterViewShop(sortShopView);
            }
        }
    };

    @SuppressLint("ResourceAsColor")
    @Override
    protected void loadViewLayout() {
        setTitleViewVisibility(false);
        setTitleColor(R.color.white);
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickEvent(View view) {
    }
}
