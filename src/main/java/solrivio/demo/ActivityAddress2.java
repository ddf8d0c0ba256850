/*
 * Lets the user build an address by searching places by keyword, picking one, and typing a detail
 * such as a building and door number, then posts it to the server as a new or changed address.
 * Typing in the location field runs a city place search whose results fill the list. Picking a
 * result fills the field, moves focus to the detail field, and asks the server for the address
 * record at that place's coordinates. Submitting needs that record, or one passed in for editing,
 * with a city name, plus a non-empty detail field. In edit mode it sends the address id and
 * finishes; otherwise it returns the created address to the caller.
 */
package solrivio.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterLocation;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.NetUtil;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityAddress2 extends BaseActivity {
    private EditText edt_loction;
    private EditText edt_detail;
    private View layout_location_del;
    private View layout_detail_del;
    private ListView lv_location;
    private Button btn_submit;

    /**
     * Backing list shared with the adapter; the search listener clears and refills it in place, so
     * the adapter must keep seeing this same instance.
     */
    private List<PoiInfo> data;
    private AdapterLocation adapter;

    private PoiSearch mPoiSearch;
    private boolean shouldSearch;//控制是否可以向服务器查询
    private String keyword; //查询关键字
    /**
     * Place picked from the result list; it stays null when the user only types, which makes
     * doSubmit build the detail from the typed location text instead.
     */
    private PoiInfo info;
    /**
     * Kept in step with the detail field by its watcher, then overwritten in doSubmit with the
     * combined text sent to the server.
     */
    private String detail;// 小区名称 门牌号
    /**
     * Record that submission depends on: taken from the intent when editing, replaced by the
     * server's answer after a pick, and cleared by every search so checkData rejects submission
     * until a new pick loads one.
     */
    private Address address;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address2);
        setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.black);
        super.getCenterTextView().setText("新增地址");
        initView();
        setClick();
    }

    @Override
    protected void onDestroy() {
        // Releases the search instance created in initView.
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, hide the keyboard when the focused view is a text field and the press lands
        // outside it, then let the normal dispatch run.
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

        // Other actions go to the window and then to onTouchEvent, the same order the base
        // Activity uses for events that are not a press.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    /**
     * Returns true only for a focused EditText whose window bounds, from getLocationInWindow plus
     * width and height, do not strictly contain the touch point. For a field at (10, 100) sized
     * 200 by 40, a touch at (50, 120) is inside and gives false, while (5, 120) or a touch exactly
     * on the edge at x 10 gives true.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        else {
            return false;
        }
    }

    /**
     * Binds the views, switches to edit mode when an Address arrives under the "Address" extra,
     * and creates the result list and search instance; setClick needs all of these, so onCreate
     * calls it second.
     */
    private void initView() {
        edt_loction = (EditText) findViewById(R.id.edt_loction);
        edt_detail = (EditText) findViewById(R.id.edt_detail);
        layout_location_del = findViewById(R.id.layout_location_del);
        layout_detail_del = findViewById(R.id.layout_detail_del);
        lv_location = (ListView) findViewById(R.id.lv_location);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        Address temp = (Address)getIntent().getSerializableExtra("Address");
        if(temp!=null){
            /* 从地址修改页面跳转来的，需要把该地址的信息显示出来*/
            address = temp;
            // The stored detail is "location detail" joined by one space, as built in doSubmit.
            // For example, "A B" fills the location field with "A" and the detail field with "B".
            // With fewer than two parts both fields stay empty, and everything after the first
            // space goes to the detail field.
            String[] detail_temp = temp.getDetail().split(" ", 2);
            if(detail_temp.length>1) {
                edt_loction.setText(detail_temp[0]);
                edt_loction.setSelection(detail_temp[0].length());
                edt_detail.setText(detail_temp[1]);
            }
            // Edit mode makes doSubmit use the modify endpoint and send this id.
            isModify = true;
            editingAddressID = temp.getId();
            getCenterTextView().setText("修改地址");
        }
        data = new ArrayList<PoiInfo>();
        adapter = new AdapterLocation(ActivityAddress2.this, data);
        lv_location.setAdapter(adapter);
        mPoiSearch = PoiSearch.newInstance();
    }

    /**
     * Paging for the city search: nothing here changes these values, so every search asks for the
     * first page with up to 20 results.
     */
    private int currentPage = 0;
    private int pageAmount = 20;
    private boolean isModify = false;
    private String editingAddressID = "";
    /**
     * Location text captured at submit time, used to build the detail when nothing was picked from
     * the list.
     */
    private String mOldAddress;

    private void setClick() {
        // 监听位置输入框值的变化
        edt_loction.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty field hides its clear button and the result list without searching.
                if (TextUtils.isEmpty(s)) {
                    layout_location_del.setVisibility(View.GONE);
                    lv_location.setVisibility(View.GONE);
                } else {
                    layout_location_del.setVisibility(View.VISIBLE);
                    keyword = s.toString();
                    // Search only while the user types in this field. A setText call made while
                    // focus is elsewhere changes the text without a new search. The one in
                    // doChooseAddress runs after focus has moved to the detail field.
                    shouldSearch = (getCurrentFocus() == edt_loction);
                    Log.e("shouldSearch", shouldSearch+"");
                    if (shouldSearch) {
                        doSearch();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edt_loction.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs a search directly and shows a progress dialog
                // that onGetPoiResult dismisses. Every action returns true, so any editor action
                // counts as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edt_loction.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyword = edt_loction.getText().toString();
                    doSearch();
                    showProgressDialog("搜索中...");
                }
                return true;
            }
        });

        // 监听详细地址输入框值的变化
        edt_detail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the field into detail, null when empty; doSubmit may later replace it
                // with a combined string.
                if (TextUtils.isEmpty(s)) {
                    layout_detail_del.setVisibility(View.GONE);
                    detail = null;
                } else {
                    layout_detail_del.setVisibility(View.VISIBLE);
                    detail = s.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 位置输入框清除按钮
        layout_location_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing fires the location watcher, which hides this button and the result
                // list.
                edt_loction.setText("");
            }
        });

        // 详细地址输入框的清除按钮
        layout_detail_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edt_detail.setText("");
            }
        });

        // 确认提交
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submission goes ahead if any one of the three network checks reports a
                // connection.
                if ((NetUtil.isMobile(getApplicationContext()) || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    if (checkData()) {
                        doSubmit();
                    }
                }
                else {
                    showToast("网络异常，请检查网络");
                }
            }
        });

        // 位置点击处理
        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 详细地址输入框获取焦点
                edt_detail.setFocusable(true);
                edt_detail.setFocusableInTouchMode(true);
                edt_detail.requestFocus();
                edt_detail.requestFocusFromTouch();
                // 获得点击的location
                info = (PoiInfo) parent.getAdapter().getItem(position);

                doChooseAddress();
            }
        });

        // 搜索结果的监听
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    // Poi查询监听
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // The list is cleared before the result is checked, so a failed search leaves it empty
            // and hidden rather than showing old places.
            data.clear();
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> infoList = result.getAllPoi();
                for (PoiInfo temp : infoList) {
                    Log.i("PoiInfo", temp.name + "--" + temp.address);
                }
                data.addAll(infoList);
                lv_location.setVisibility(View.VISIBLE);
            } else {
                lv_location.setVisibility(View.GONE);
                showToast("搜索错误");
            }
            // Runs on both branches so the adapter redraws after the clear and the dialog opened
            // by the search key closes.
            adapter.notifyDataSetChanged();
            dismissProgressDialog();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            Log.i("PoiDetailResult", result.getAddress() + result.getName());
            dismissProgressDialog();
        }
    };

    /**
     * 进行查询
     */
    private void doSearch() {
        // Dropping the record forces a new pick before submitting: checkData rejects a null
        // address, so text typed after a search cannot reuse the previous place's record.
        address = null;
        // Searches places by keyword in a fixed city, using currentPage and pageAmount for the
        // page.
        mPoiSearch.searchInCity(new PoiCitySearchOption().city("北京").keyword(keyword)
                .pageNum(currentPage).pageCapacity(pageAmount));
    }

    /**
     * 搜索出来的位置被选中操作，通过选中的位置的经纬度，查询出位置详情
     */
    private void doChooseAddress() {
        // Hides the list, writes the picked place's name into the location field with the cursor
        // at its end, then requests that place's address record.
        String location = info.name;
        lv_location.setVisibility(View.GONE);
        edt_loction.setText(location);
        edt_loction.setSelection(location.length());

        getAddressInfo();
    }

    /**
     * 根据经纬度获取地址的信息
     */
    private void getAddressInfo() {
        // Needs the picked place to carry coordinates; they are posted as lat and lng.
        LatLng location = info.location;
        showProgressDialog("数据加载中...", false);
        ApiRequest request = new ApiRequest("/addresses/location");
        request.setParam("lat", location.latitude);
        request.setParam("lng", location.longitude);

        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "地址信息:" + response.getResponseString());
                // The parsed record replaces address; checkData later needs its city name and
                // doSubmit its town id.
                JSONObject obj = response.getObjectData().getNativeObject();
                address = JSON.parseObject(obj.toString(), Address.class);
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "地址信息:" + response.getResponseString());
                // Failure does not touch address, so checkData keeps blocking submission unless a
                // record is already held.
                showToast(response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
                // A timeout closes the dialog. Searching and picking a place again requests it anew.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 提交添加的地址
     */
    private void doSubmit() {
        // For a picked place named P with detail 3-101, detail becomes "P 3-101". With nothing
        // picked, location X and detail " 5 " give "X 5". With nothing picked and either field
        // blank after trimming, detail keeps the raw text set by its watcher.
        mOldAddress = edt_loction.getText().toString();
        if(info!=null){
            // 详细地址加上小区名
            if(info.name!=null)
                detail = info.name + " " + edt_detail.getText().toString();
        }else{
            // 直接输入地址
            if(mOldAddress.trim().length()>0 && edt_detail.getText().toString().trim().length()>0)
                detail = mOldAddress + " " + edt_detail.getText().toString().trim();
        }
        showProgressDialog("数据加载中...");
        // Both the endpoint and the address_id parameter follow isModify, which is set only when
        // an Address came in through the intent.
        ApiRequest request = new ApiRequest(isModify ? "/addresses/modify" : "/addresses/add");
        // address is non-null here because checkData passed just before this call.
        request.setParam("town_id", address.getTown_id());
        request.setParam("detail", detail);
        // Coordinates are sent only when a place was picked; typed-only submissions and unchanged
        // edits leave them out.
        if (info != null && info.location != null) {
            LatLng location = info.location;
            request.setParam("map_lat", location.latitude);
            request.setParam("map_lng", location.longitude);
        }
        if(isModify){
            request.setParam("address_id",editingAddressID);
        }
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "添加地址信息:" + response.getResponseString());
                Intent intent = new Intent();
                // Edits finish without setting a result. Additions return the server's created
                // address to the caller under the "data" extra with RESULT_OK.
                if(isModify){
                    finish();
                }else {
                    // Without an object in the response, the screen stays open and shows a retry
                    // toast.
                    if(response.getObjectData()!=null) {
                        if (response.getObjectData().getNativeObject() != null) {
                            String mAddress = response.getObjectData().getNativeObject().toString();
                            if (mAddress != null) {
                                showToast("地址添加成功");
                                Address address = JSON.parseObject(mAddress, Address.class);
                                intent.putExtra("data", address);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                        else {
                            showToast("添加失败，请重试");
                        }
                    }
                    else {
                        showToast("添加失败，请重试");
                    }

                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "添加地址信息:" + response.getResponseString());
                showToast(response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
            }
        });
    }

    //检查数据
    private boolean checkData() {
        // 检查基本地址是否有
        if (address == null || TextUtils.isEmpty(address.getCity_name())) {
            showToast("请选择正确的小区或者大厦!");
            return false;
        }
        // 门牌号
        if (TextUtils.isEmpty(edt_detail.getText().toString())) {
            showToast("楼号门牌号不能为空!");
            return false;
        }
        // Both checks passed: a record with a city name exists and the door-number field is not
        // empty. Whitespace-only text passes, since nothing is trimmed here.
        return true;
    }
}
