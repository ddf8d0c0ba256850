/*
 * Drives a search screen that switches among three panels (recommended keywords, search results,
 * and an error panel) while showing a live suggestion list under the input box. Typing in etInput
 * runs a TextWatcher that copies the text into searchContent, clears old results and requests
 * suggestions. A submit (search button, keyboard search action, keyword, suggestion or history
 * tap) reaches getData, which posts the keyword and fills the shop and service lists and their
 * expand/collapse headers. Search terms are kept newest-first in a private text file that
 * getSearchHistory reads, writeSearchHistory prepends to and doDelHistory overwrites with a
 * marker.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterGridViewSearch;
import cn.weldatra.app.adapter.AdapterHistory;
import cn.weldatra.app.adapter.AdapterSearchHomePage;
import cn.weldatra.app.adapter.AdapterServiceListV2;
import cn.weldatra.app.adapter.AdapterShopList;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.Categories;
import cn.weldatra.app.model.SearchSuggestBean;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentarex.common.widget.FlsdListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides onCreate, the class fills the SubBaseActivity hooks loadViewLayout, findView,
 * setListener, initData and onClickEvent; of these, only loadViewLayout and initData do any work.
 */
public class ActivitySearch extends SubBaseActivity {

    /**
     * These two flags hold the expanded state of the shop and service result sections. Both start
     * expanded, and each header click flips its own flag.
     */
    private boolean isShowShop = true;
    private boolean isShowService = true;
    private int pageAmount = 10;
    /**
     * This is the keyword for the next getData call. It is set by the text watcher, the keyboard
     * search action and history taps. It starts empty, so getData only shows a toast until some
     * text has been entered.
     */
    private String searchContent = "";
    /**
     * When true, the text watcher skips the suggestion request and hides the suggestion area. It
     * is set before text is put into the box from a suggestion or history tap. It is cleared when
     * the input differs from the last tapped suggestion, or after any search response is parsed.
     */
    private boolean isNotNeedSearch;
    private boolean isFirstSearch = true;
    /**
     * Latitude and longitude are copied from the intent, with 0 when the caller omits them.
     */
    private double location_lat;
    private double location_lng;
    /**
     * This is optional prefill text from the intent. When it is present, initView schedules
     * handler to put it into etInput.
     */
    String content;


    @InjectView(R.id.layout_back)
    public LinearLayout layout_back;

    @InjectView(R.id.ll_shop_state)
    public LinearLayout ll_shop_state;

    @InjectView(R.id.ll_service_state)
    public LinearLayout ll_service_state;

    @InjectView(R.id.tv_search_history)
    public TextView tv_search_history;

    @InjectView(R.id.iv_clean)
    public ImageView iv_clean;

    @InjectView(R.id.tv_search)
    public TextView tv_search;

    @InjectView(R.id.tv_search_total)
    public TextView tv_search_total;

    @InjectView(R.id.tv_shop_state)
    public TextView tv_shop_state;

    @InjectView(R.id.tv_service_state)
    public TextView tv_service_state;

    @InjectView(R.id.img_search_error)
    public ImageView img_search_error;

    @InjectView(R.id.iv_shop_state)
    public ImageView iv_shop_state;

    @InjectView(R.id.iv_service_state)
    public ImageView iv_service_state;

    @InjectView(R.id.tv_shop_tip)
    public TextView tv_shop_tip;

    @InjectView(R.id.tv_search_error)
    public TextView tv_search_error;

    @InjectView(R.id.tv_line_shop)
    public TextView tv_line_shop;

    @InjectView(R.id.tv_service_tip)
    public TextView tv_service_tip;

    @InjectView(R.id.tv_history_tip)
    public TextView tv_history_tip;

    @InjectView(R.id.btn_search_error)
    public Button btn_search_error;

    @InjectView(R.id.rl_searchtuijian)
    public RelativeLayout rl_searchtuijian;

    @InjectView(R.id.ll_search_about)
    public LinearLayout ll_search_about;

    /**
     * The field name differs from its layout id, edt_content; the injector maps one to the other.
     */
    @InjectView(R.id.edt_content)
    public EditText etInput;

    //默认界面技能标签布局
    @InjectView(R.id.layout_tuijian)
    public LinearLayout layout_tuijian;

    @InjectView(R.id.gv_tuijian)
    public GridView gv_tuijian;

    //搜索界面布局
    @InjectView(R.id.layout_search)
    public LinearLayout layout_search;

    @InjectView(R.id.gv_search)
    public GridView gv_search;

    @InjectView(R.id.lv_shop_search)
    public FlsdListView lv_shop_search;

    @InjectView(R.id.gv_service)
    public FlsdListView gv_service;

    @InjectView(R.id.lv_search_history)
    public ListView lv_search_history;

    @InjectView(R.id.lv_search_about)
    public ListView lv_search_about;

    @InjectView(R.id.layout_error)
    public View layout_error;

    /**
     * This keyboard service is fetched in onCreate and used by handler to pop up the keyboard
     * after prefilling.
     */
    private InputMethodManager imm;
    /**
     * This holds the three mutually exclusive panels that showLayout switches between: keywords,
     * results and error.
     */
    private List<View> lyoutList;
    /**
     * currentPage is reset to 1 on every non-empty text change.
     */
    private int currentPage;

    //推荐关键词
    private List<Categories> tuijianData;
    /**
     * tuijianAdapter is bound to tuijianData, which initData fills from the server before showing
     * the keyword panel.
     */
    private AdapterGridViewSearch tuijianAdapter;

    //推荐信息集合
    private SearchSuggestBean searchSuggestBean;

    //搜索界面
    private List<Categories> searchCateData;
    private AdapterGridViewSearch searchCateAdapter;
    /**
     * The shop, service and history lists are handed to their adapters by reference, so any clear
     * or add must be followed by notifyDataSetChanged (or re-setting the adapter) before the
     * screen reflects it.
     */
    private List<Shop> dataShop;
    private List<ServiceDetail> dataService;
    /**
     * After getSearchHistory runs, search_history is newest first and free of duplicates.
     */
    private List<String> search_history;//search_history来保存搜索历史记录

    private AdapterShopList adapterShop;
    private AdapterServiceListV2 adapterService;
    private AdapterHistory adapterHistory;

    private AdapterSearchHomePage adapterSearchHomePage;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * This holds the text of the suggestion row tapped last, compared by the watcher to decide
     * when suggestions resume.
     */
    private String tv_search_tip;


    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //注入
        ButterKnife.inject(this);
        // The coordinates default to 0 when the intent has no such extras.
        location_lat = getIntent().getDoubleExtra("location_lat", 0);
        location_lng = getIntent().getDoubleExtra("location_lng", 0);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // setClick only registers listeners, so it can run before initView. initView creates the
        // lists and adapters those listeners use. getSearchHistory must come after initView
        // because it fills search_history and sets views through adapterHistory's list.
        findView();
        setClick();
        initView();
        getSearchHistory();
    }

    /***
     * 搜索网络请求及解析
     */
    private void getData() {
        // With empty searchContent no request is made; the user only gets a toast.
        if (searchContent.length() > 0) {
            String apiPath = "/service/search/v2";//搜索路径
            final ApiRequest req = new ApiRequest(apiPath);
            System.out.println("searchContent=" + searchContent);
            if (searchContent.length() > 0) {
                this.showProgressDialog("正在搜索~");
                // Spaces are stripped from searchContent itself, not a copy, before posting.
                // Because doSearch calls writeSearchHistory after this, the stripped term is what
                // gets saved: typing "a b" posts and records "ab".
                searchContent = searchContent.replace(" ", "");
                req.addParam("keyword", "" + searchContent);
                // Each of the three callbacks dismisses the progress dialog shown above before
                // doing anything else.
                req.post(new ApiRequestDelegate() {

                    @Override
                    public void timeout(ApiRequest request) {
                        dismissProgressDialog();
                        Log.i("request", request.inspect().toString());
                        Log.i("timeout", "please connect to networking");
                        showToast(getString(R.string.prompt_content_load_faile));
                    }

                    @Override
                    public void success(ApiRequest request, ApiResponse response) {
                        dismissProgressDialog();
                        Log.i("request", request.inspect().toString());
                        Log.i("success", "服务列表:" + response.getResponseString());
                        try {
                            JSONObject obj = new JSONObject(response.getResponseString());
                            // Lists change only when the body's code is "200". Any other code
                            // leaves the screen as it was, but still clears isNotNeedSearch below.
                            if (obj.optString("code").equals("200")) {
                                JSONObject data = obj.optJSONObject("data");
                                JSONArray shopsArr = data.optJSONArray("shops");
                                JSONArray productsArr = data.optJSONArray("products");
                                // temp starts as an empty list, so the addAll below changes
                                // nothing when there are no products.
                                List<ServiceDetail> temp = new ArrayList<ServiceDetail>();
                                if (productsArr.length() > 0) {
                                    temp = JSON.parseArray(productsArr.toString(), ServiceDetail.class);
                                }
                                // Products are appended, not replaced. Callers clear dataService
                                // first: doSearch and the keyword tap do so directly, and the text
                                // watcher does it when setText changes the input.
                                dataService.addAll(temp);
                                adapterService.notifyDataSetChanged();

                                // Shops are rebuilt from scratch on every response. Each field is
                                // read with opt, so a missing key becomes "" or 0 instead of
                                // raising JSONException.
                                dataShop.clear();
                                if (shopsArr.length() > 0) {
                                    dismissNoDataTv();
                                    dismissNoDataAlert();
                                    for (int i = 0; i < shopsArr.length(); i++) {
                                        Shop temp_shop = new Shop();
                                        JSONObject list_item = shopsArr.optJSONObject(i);
                                        temp_shop.setId(list_item.optString("id"));
                                        temp_shop.setAvatar(list_item.optString("avatar"));
                                        temp_shop.setName(list_item.optString("name"));
                                        temp_shop.setType(list_item.optInt("type"));
                                        temp_shop.setStar(list_item.optInt("star"));
                                        temp_shop.setPrice(list_item.optInt("price"));
                                        temp_shop.setCount_products(list_item
                                                .optInt("count_products"));
                                        temp_shop.setCount_visits(list_item.optInt("count_visits"));
                                        temp_shop.setOccupation(list_item.optString("occupation"));
                                        dataShop.add(temp_shop);
                                    }
                                    // The shop adapter is attached again after the list is
                                    // refilled, which makes the list view reload its rows.
                                    lv_shop_search.setAdapter(adapterShop);
                                }

                                // 既没有店铺，也没有服务
                                if (productsArr.length() == 0 && shopsArr.length() == 0) {
                                    // With no results at all, every panel ends hidden and the
                                    // suggestion area is hidden too, so the no-results alert image
                                    // is the only thing left visible.
                                    showLayout(layout_error);
                                    layout_error.setVisibility(View.GONE);
                                    showNoDataAlert(R.drawable.img_nosearch_tip);
                                    rl_searchtuijian.setVisibility(View.GONE);
                                }
                                // 无服务
                                if (productsArr.length() == 0 && shopsArr.length() != 0) {
                                    showLayout(layout_search);
                                    ll_service_state.setVisibility(View.GONE);
                                    ll_shop_state.setVisibility(View.VISIBLE);
                                    dismissNoDataAlert();
                                    rl_searchtuijian.setVisibility(View.GONE);
                                }
                                // 无店铺
                                if (productsArr.length() != 0 && shopsArr.length() == 0) {
                                    showLayout(layout_search);
                                    ll_service_state.setVisibility(View.VISIBLE);
                                    dismissNoDataAlert();
                                    ll_shop_state.setVisibility(View.GONE);
                                    rl_searchtuijian.setVisibility(View.GONE);
                                }
                                // 店铺和服务都有
                                if (productsArr.length() != 0 && shopsArr.length() != 0) {
                                    ll_service_state.setVisibility(View.VISIBLE);
                                    dismissNoDataAlert();
                                    ll_shop_state.setVisibility(View.VISIBLE);
                                    showLayout(layout_search);
                                    rl_searchtuijian.setVisibility(View.GONE);
                                }
                            }
                            // This is reached for any parseable body, including non-200 codes, so
                            // a later keystroke will request suggestions again.
                            isNotNeedSearch = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void failure(ApiRequest request, ApiResponse response) {
                        dismissProgressDialog();
                        Log.i("request", request.inspect().toString());
                        Log.i("failure", "服务列表:" + response.getResponseString());
                        // On failure only the server's message is shown; the current lists and
                        // panels are left unchanged.
                        showToast(response.getMessage());
                    }
                });
            }
        } else {
            showToast("请输入您想要的服务或商家");
        }
    }

    /**
     * This is the shared submit path for the search button, the keyboard action and suggestion
     * taps. It hides the keyboard, resets the service list and tips, starts the request and
     * records the term.
     */
    public void doSearch() {
        InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Clearing the product list here matters because getData appends to it rather than
        // replacing it.
        dataService.clear();
        adapterService.notifyDataSetChanged();
        // Tips are reset for a fresh search: both "nothing found" tips are hidden and the shop
        // divider line is shown.
        tv_shop_tip.setVisibility(View.GONE);
        tv_line_shop.setVisibility(View.VISIBLE);
        tv_service_tip.setVisibility(View.GONE);
        getData();
        // 保存历史纪录
        writeSearchHistory(searchContent);
    }

    /***
     * 下面内容为解决点击EditText外部隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down event can hide the keyboard. The event still goes through the normal
        // dispatch afterwards, so the touched view gets its tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lands outside its
     * bounds in window coordinates. The bounds are strict, so a touch exactly on the border counts
     * as outside. For example, a box at left 20, top 100, 300 wide and 50 high keeps the keyboard
     * only for 20<x<320 and 100<y<150.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        // Measuring with UNSPECIFIED specs gives the error text's natural width before layout has
        // run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv_search_error.measure(w, h);
        int width = tv_search_error.getMeasuredWidth();
        Log.i("width", width + "");
        // The cast requires img_search_error's parent to be a LinearLayout. Width and height are
        // both set to the text width, so the error image is square and exactly as wide as the text
        // below it.
        LinearLayout.LayoutParams img_search_error_params = (android.widget.LinearLayout.LayoutParams) img_search_error
                .getLayoutParams();
        img_search_error_params.width = width;
        img_search_error_params.height = width;
        img_search_error.setLayoutParams(img_search_error_params);
        imageLoader.displayImage("drawable://" + R.drawable.search_error, img_search_error, BaseInfo.options);

        tuijianData = new ArrayList<Categories>();
        tuijianAdapter = new AdapterGridViewSearch(this, tuijianData);
        gv_tuijian.setAdapter(tuijianAdapter);

        searchCateData = new ArrayList<Categories>();
        searchCateAdapter = new AdapterGridViewSearch(this, searchCateData);
        gv_search.setAdapter(searchCateAdapter);

        dataShop = new ArrayList<Shop>();
        dataService = new ArrayList<ServiceDetail>();
        search_history = new ArrayList<String>();//初始化搜索历史
        adapterService = new AdapterServiceListV2(this, dataService);
        adapterShop = new AdapterShopList(this, dataShop);
        adapterHistory = new AdapterHistory(this, search_history);//设置历史adapter
        lv_search_history.setAdapter(adapterHistory);
        gv_service.setAdapter(adapterService);
        lv_shop_search.setAdapter(adapterShop);

        // Order in this list does not matter, because showLayout hides all three before showing
        // one.
        lyoutList = new ArrayList<View>();
        lyoutList.add(layout_tuijian);
        lyoutList.add(layout_search);
        lyoutList.add(layout_error);

        // 自动弹出键盘
        etInput.requestFocus();
        // The title extra, when present, replaces the centre title text.
        String title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");

        if (title != null) {
            getCenterTextView().setText(title);
        }
        if (content != null) {
            // The 280 ms delay posts to handler. Its handleMessage sets the text, which fires the
            // watcher registered in setClick and so requests suggestions for the prefilled
            // content.
            handler.sendMessageDelayed(new Message(), 280);
        }
        // The clear icon starts hidden; the watcher shows it once the input holds any text.
        iv_clean.setVisibility(View.GONE);
    }

    private void setClick() {
        lv_search_about.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is raised before setText. tv_search_tip is then set to the same text,
                // so the watcher's inequality check fails and leaves the flag true. That skips the
                // suggestion request and hides the suggestion area while the search runs.
                isNotNeedSearch = true;
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_search_tip = tv_content.getText().toString();
                // The colour span covers the whole text, from 0 to its length.
                SpannableStringBuilder builder = new SpannableStringBuilder(tv_search_tip);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(
                        R.color.color_33));
                builder.setSpan(blueSpan, 0, tv_search_tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                etInput.setText(builder);
                // Moving the cursor to the end keeps typing after the inserted text.
                etInput.setSelection(etInput.getText().length());
                doSearch();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty box is ignored. Otherwise doSearch uses searchContent, which the
                // watcher has already set to the current text.
                if (!etInput.getText().toString().equals("")) {
                    doSearch();
                }
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText from code, so programmatic changes also
                // reset state here.
                if (s.length() > 0) {
                    iv_clean.setVisibility(View.VISIBLE);
                } else {
                    iv_clean.setVisibility(View.GONE);
                }
                Log.i("Search_Content", s.toString());
                dismissNoDataAlert();
                // Once the input no longer matches the last tapped suggestion, live suggestions
                // resume.
                if (tv_search_tip != null
                        && !tv_search_tip.equals(etInput.getText().toString())) {
                    isNotNeedSearch = false;
                }
                tv_search.setEnabled(true);
                // An empty input goes back to the keyword panel and re-reads the history file, so
                // a clear (including iv_clean) shows up-to-date history.
                if (TextUtils.isEmpty(s)) {
                    showLayout(layout_tuijian);
                    // 从搜索栏清空返回回来搜索历史进行更新数据
                    getSearchHistory();
                    adapterHistory.notifyDataSetChanged();
                } else {
                    // Non-empty text clears both result lists without notifying their adapters.
                    // The next search response notifies them, or re-sets the adapter.
                    currentPage = 1;
                    searchContent = s.toString();
                    dataService.clear();
                    dataShop.clear();
                }
                // The results panel is hidden on every keystroke and comes back only after the
                // next search response.
                layout_search.setVisibility(View.GONE);
                rl_searchtuijian.setVisibility(View.VISIBLE);
                ll_search_about.setVisibility(View.VISIBLE);
                lv_search_about.setVisibility(View.VISIBLE);
                // Non-empty text shows the suggestion area and requests suggestions unless
                // isNotNeedSearch is set. Empty text disables the search button and shows the
                // keyword panel.
                if (!etInput.getText().toString().equals("")) {
                    ll_search_about.setVisibility(View.VISIBLE);
                    layout_tuijian.setVisibility(View.GONE);
                    if (!isNotNeedSearch) {
                        requestForSearchAbout();
                    } else {
                        rl_searchtuijian.setVisibility(View.GONE);
                    }
                } else {
                    tv_search.setEnabled(false);
                    ll_search_about.setVisibility(View.GONE);
                    layout_tuijian.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, but returning true consumes
                // every editor action, so other keyboard actions do nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContent = etInput.getText().toString();
                    doSearch();
                }
                return true;
            }
        });
        gv_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the watcher, which sets searchContent to the keyword's name before
                // getData and writeSearchHistory read it below.
                Categories temp = (Categories) parent.getAdapter().getItem(position);
                etInput.setText(temp.getName());
                etInput.setSelection(etInput.getText().toString().length());
                dataService.clear();
                adapterService.notifyDataSetChanged();
                tv_shop_tip.setVisibility(View.GONE);
                tv_line_shop.setVisibility(View.VISIBLE);
                tv_service_tip.setVisibility(View.GONE);
                getData();
                // 保存历史纪录
                writeSearchHistory(searchContent);
            }
        });
        gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Categories temp = (Categories) parent.getAdapter().getItem(position);
                // The tapped category's id, name, icon and unit are copied into a ServiceType and
                // passed to the service list screen as an extra.
                ServiceType tempServiceType = new ServiceType();
                Intent intent = new Intent(ActivitySearch.this, ActivityServiceListV2.class);
                tempServiceType.setId(temp.getId());
                tempServiceType.setName(temp.getName());
                tempServiceType.setIcon(temp.getIcon());
                tempServiceType.setUnit(temp.getUnit());
                intent.putExtra("ServiceType", tempServiceType);
                startActivity(intent);
            }
        });
        gv_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataService directly. The service id must be a numeric string,
                // because Integer.parseInt throws on anything else.
                ServiceDetail temp = dataService.get(position);
                Intent intent = new Intent(ActivitySearch.this, ActivityServiceDetail.class);
                intent.putExtra("id", Integer.parseInt(temp.getId()));
                System.out.println("id============" + temp.getId());
                startActivity(intent);
            }
        });
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history tap goes straight to getData, not doSearch. It therefore neither
                // rewrites the history file nor hides the keyboard.
                isNotNeedSearch = true;
                searchContent = search_history.get(position);
                etInput.setText(searchContent);
                etInput.setSelection(etInput.getText().toString().length());
                getData();
            }
        });
        lv_shop_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shop id must also be a numeric string for the parseInt below.
                Shop temp = (Shop) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ActivitySearch.this, ActivityStoreDetail2.class);
                Log.i("category_ids", temp.getId() + "");
                intent.putExtra("shop_id", Integer.parseInt(temp.getId()));
                startActivity(intent);
            }
        });
        layout_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_service_state.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The header toggles between hidden and shown. When there are no services, the
                // "nothing found" tip follows the expanded state: hidden on collapse, shown on
                // expand.
                if (isShowService) {
                    gv_service.setVisibility(View.GONE);
                    iv_service_state.setBackgroundResource(R.drawable.icon_search_on);
                    tv_service_state.setText("展开");
                    System.out.println("dataSerivce====" + dataService.size());
                    if (dataService.size() == 0) {
                        tv_service_tip.setVisibility(View.GONE);
                    }
                    isShowService = false;
                } else {
                    gv_service.setVisibility(View.VISIBLE);
                    tv_service_state.setText("收起");
                    iv_service_state.setBackgroundResource(R.drawable.icon_search_off);
                    isShowService = true;
                    if (dataService.size() == 0) {
                        tv_service_tip.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        ll_shop_state.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowShop) {
                    lv_shop_search.setVisibility(View.GONE);
                    iv_shop_state.setBackgroundResource(R.drawable.icon_search_on);
                    tv_shop_state.setText("展开");
                    System.out.println("dataShop====" + dataShop.size());
                    // With no shops, collapsing hides the "nothing found" tip and shows the
                    // divider line, and expanding swaps the two back.
                    if (dataShop.size() == 0) {
                        tv_shop_tip.setVisibility(View.GONE);
                        tv_line_shop.setVisibility(View.VISIBLE);
                    }
                    isShowShop = false;
                } else {
                    lv_shop_search.setVisibility(View.VISIBLE);
                    iv_shop_state.setBackgroundResource(R.drawable.icon_search_off);
                    tv_shop_state.setText("收起");
                    if (dataShop.size() == 0) {
                        tv_shop_tip.setVisibility(View.VISIBLE);
                        tv_line_shop.setVisibility(View.GONE);
                    }
                    isShowShop = true;
                }
            }
        });
        tv_search_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete runs only from the dialog's right button; the left one just closes
                // the dialog.
                showDialogTwoButton(ActivitySearch.this, "是否确定删除所有数据", "取消", "确定", true, true,
                        new BaseActivity.OnDialogButtonClickListener() {

                            @Override
                            public void OnRightButtonClick(View v) {
                                doDelHistory();
                                tv_search_history.setVisibility(View.GONE);
                            }

                            @Override
                            public void OnLeftButtonClick(View v) {
                                dismissDialog();
                            }

                            @Override
                            public void OnCenterButtonClick(View v) {

                            }
                        });

            }
        });
        btn_search_error.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The error screen's button opens the full service list only when checkLogin
                // returns true.
                if (ActivityUserInfo.checkLogin(ActivitySearch.this)) {
                    Intent intent = new Intent(ActivitySearch.this, ActivityServiceListMore.class);
                    startActivity(intent);
                }
            }
        });
        iv_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher's empty branch, which shows the keyword
                // panel and reloads history.
                etInput.setText("");
                layout_search.setVisibility(View.GONE);
                rl_searchtuijian.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * handleMessage ignores what, arg1, arg2 and obj; it is used only for the delayed prefill
     * posted from initView.
     */
    TransactionHandler handler = new TransactionHandler() {

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // setText here fires the watcher from setClick, so a suggestion request goes out for
            // the prefilled text.
            etInput.setText(content);
            etInput.setSelection(content.length());
            etInput.requestFocus();
            imm.showSoftInput(etInput, 0);

            // Every message handled adds another watcher that only logs; it stays registered
            // alongside the one from setClick.
            etInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.i("Search_Content", s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        @Override
        public void handleError(int what, int arg1, int arg2, Object obj) {

        }
    };

    /**
     * The suggestion keyword is the raw input, spaces included, unlike getData, which strips them.
     */
    private void requestForSearchAbout() {
        ApiRequest request = new ApiRequest("/service/searchSuggest");
        request.setParam("keyword", etInput.getText().toString());
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                String data = response.getResponseString();
                Log.e("服务和店铺", data.toString());
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // fastjson maps the "data" object to SearchSuggestBean, whose shops and
                    // products arrays drive the list.
                    searchSuggestBean = JSON.parseObject(jsonObject.getString("data"),
                            SearchSuggestBean.class);
                    String[] shops = searchSuggestBean.getShops();
                    String[] products = searchSuggestBean.getProducts();
                    // With both arrays empty, setting a null adapter empties the suggestion list.
                    if (shops.length == 0 && products.length == 0) {
                        lv_search_about.setAdapter(null);
                    } else {
                        // A new adapter is built for each response, given both arrays and the
                        // input text as it stands when the response arrives.
                        adapterSearchHomePage = new AdapterSearchHomePage(ActivitySearch.this, shops, products, etInput.getText().toString());
                        lv_search_about.setAdapter(adapterSearchHomePage);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                showToast("联网失败");
            }

            @Override
            public void timeout(ApiRequest request) {
                showToast("网络超时");
            }
        });
    }

    /***
     * 展示加载布局
     */
    private void showLayout(View view) {
        // All three panels are hidden first, so exactly the given view ends up visible.
        for (View layoutView : lyoutList) {
            layoutView.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A bad array item is logged and left out; parsing goes on with the next index instead of
     * giving up.
     */
    private ArrayList<Categories> parseCateJSON(JSONArray jsonArr) {
        ArrayList<Categories> list = new ArrayList<Categories>();
        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                JSONObject itemObj = jsonArr.getJSONObject(i);
                Categories cate = new Categories();
                cate.setId(itemObj.optString("id"));
                cate.setName(itemObj.optString("name"));
                cate.setIcon(itemObj.optString("icon"));
                list.add(cate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void getSearchHistory() {
        // The directory is created under external storage. openFileInput takes only the file name,
        // though, so the file actually read lives in the app's private files directory.
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/360hang");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        File history_file = new File(tmpDir.getAbsolutePath() + "/search_history.txt");
        FileInputStream fis = null;
        try {
            fis = openFileInput(history_file.getName());
            // At most 1024 bytes are read. Unused buffer bytes stay 0 and decode to NUL
            // characters, so the last element of the split is the NUL-filled tail, and the loop
            // skips it. For example, "b\na\n" followed by zeros splits into "b", "a" and the tail,
            // giving [b, a].
            byte[] buffer = new byte[1024];
            fis.read(buffer);
            String fileContent = EncodingUtils.getString(buffer, "UTF-8");
            String[] history = fileContent.split(System.getProperty("line.separator"));
            System.out.println("history00000" + history[0]);
            search_history.clear();
            if (history.length > 1) {
                for (int i = 0; i < history.length; i++) {
                    if (i != history.length - 1 && !history[i].equals("")) {
                        System.out.println("list====" + history[i]);
                        search_history.add(history[i]);
                    }
                }
            } else if (history.length == 1 && history[0].trim().length() > 0) {
                if (history[0].substring(0, 4).equals("#tag")) {
                    tv_history_tip.setVisibility(View.VISIBLE);
                } else {
                    search_history.add(history[0]);
                }
            }
            // The HashSet keeps only the first occurrence and preserves order: [a, b, a] becomes
            // [a, b]. Because entries are newest first, each term stays at its most recent
            // position.
            Set set = new HashSet();
            List newList = new ArrayList();
            for (Iterator iter = search_history.iterator(); iter.hasNext(); ) {
                Object element = iter.next();
                if (set.add(element))
                    newList.add(element);
            }
            search_history.clear();
            search_history.addAll(newList);
            // The clear-history header is shown when entries exist; this method never hides it.
            if (search_history.size() > 0) {
                tv_search_history.setVisibility(View.VISIBLE);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 文件的写操作
    private void writeSearchHistory(String words) {
        // The same directory-then-name pattern as getSearchHistory: only the name reaches
        // openFileOutput, so both methods use one private file.
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/360hang");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        File history_file = new File(tmpDir.getAbsolutePath() + "/search_history.txt");
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces the file as soon as it is opened, so it is opened only for a
            // non-empty words argument.
            if (words.length() > 0) {
                fos = openFileOutput(history_file.getName(), MODE_PRIVATE);
                // The new term is written first, then the in-memory list, so the file stays newest
                // first and duplicates are removed on the next read. search_history is then
                // updated to match, so the next write keeps this term.
                String inputFileContext = words + System.getProperty("line.separator");
                for (int i = 0; i < search_history.size(); i++) {
                    inputFileContext = inputFileContext + search_history.get(i)
                            + System.getProperty("line.separator");
                }
                fos.write(inputFileContext.getBytes());
                fos.close();
                // Removing and then inserting at 0 moves a repeated term to the front, as in the
                // file: [b, a] plus "a" becomes [a, b].
                search_history.remove(words);
                search_history.add(0, words);
                adapterHistory.notifyDataSetChanged();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The file is overwritten with just the "#tag" marker, which getSearchHistory treats as a
     * cleared history.
     */
    private void doDelHistory() {
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/360hang");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        File history_file = new File(tmpDir.getAbsolutePath() + "/search_history.txt");
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(history_file.getName(), MODE_PRIVATE);
            String inputFileContext = "#tag";
            fos.write(inputFileContext.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The in-memory list is cleared and the adapter notified even if the write above failed.
        search_history.clear();
        adapterHistory.notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void loadViewLayout() {
        // The shared title bar is hidden for this screen, and the title colour is set to white.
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

        // Fetches the recommended keywords. Each array entry becomes a Categories item with only a
        // name, added to tuijianData, which initView must already have created.
        String url = "/service/keywords";
        ApiRequest req = new ApiRequest(url);
        req.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
            }

            @Override
            public void success(ApiRequest request, ApiResponse result) {
                dismissProgressDialog();
                try {
                    // tuijianData is cleared before refilling, so a repeated call replaces the
                    // keywords rather than adding to them.
                    tuijianData.clear();
                    JSONArray jsonArr = result.getArrayData().getNativeObject();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        Categories cate = new Categories();
                        cate.setName(jsonArr.optString(i));
                        tuijianData.add(cate);
                    }
                    tuijianAdapter.notifyDataSetChanged();
                    // After the keywords load, the keyword panel is made the only visible one.
                    showLayout(layout_tuijian);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse result) {
                Log.d("failure", "code:" + result.getCode() + "message:" + result.getMessage());
                dismissProgressDialog();
                showToast(result.getMessage() + "");
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

}
