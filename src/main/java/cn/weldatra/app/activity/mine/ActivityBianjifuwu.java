/*
 * Publishes a new service or edits an existing one, depending on the "type" extra: TYPE_LEIBIE
 * starts an empty form, TYPE_DANJIA loads one. In edit mode it posts product_id to
 * /service/modifyForm, parseJSON turns the reply into an MService, and setData copies that into
 * the activity's fields and row labels. Each row opens a sub-screen with startActivityForResult,
 * using a TYPE_* constant as the request code. onActivityResult writes what comes back into the
 * same fields and labels and sets isEdit, so leaving asks for confirmation. doOk checks that every
 * label is filled, then posts all fields to /service/publish or /service/modify; the delete button
 * posts to /service/delete.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import solrivio.demo.ActivityServiceAddress;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityFuwufangshi;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.Categories;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.MMap;
import cn.weldatra.app.model.MService;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.PriceParams;
import cn.weldatra.app.model.PriceValue;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row labels and the confirm button send their clicks to onClick through this activity. The two
 * toggle buttons report to onCheckedChanged.
 */
public class ActivityBianjifuwu extends BaseActivity implements OnCheckedChangeListener {
    /**
     * These constants do two jobs. Only TYPE_LEIBIE (publish) and TYPE_DANJIA (edit) are used as
     * values of the "type" extra, while all six serve as request codes that onActivityResult
     * switches on.
     */
    public static final int TYPE_LEIBIE = 0;// 服务类别
    public static final int TYPE_DANJIA = 1;// 服务单价
    public static final int TYPE_JIANJIE = 2;// 服务简介
    public static final int TYPE_SHANGQUAN = 3;// 服务范围
    public static final int TYPE_SHIJIAN = 4;// 接单时间
    public static final int TYPE_FANGSHI = 5;// 服务方式
    /**
     * Holds bt_0 and bt_1 in that order, so index i stands for type_id i + 1.
     */
    private ToggleButton[] tbFuwu;
    private TextView tvFwdj, tvFwlb, tvFwfs, tvFwjj, tvFwsq, tvFwsqTitle, tvFwsj;
    private int product_id;
    /**
     * Only TYPE_LEIBIE and TYPE_DANJIA are handled by the switches in onCreate, onClick, doOk and
     * showSuccessDialog. Any other value matches none of their cases.
     */
    private int type;// 发布/修改
    private String strDanjia = "";
    /**
     * Sent unchanged by doOk. In edit mode setData fills the first four from the server. hours
     * comes from parseJSON's hours_json or from the time screen's result.
     */
    private String startTime = "",endTime = "",days = "",cd_hours = "",hours = "";
    private String unit;
    /**
     * radius is shown divided by 1000 with a "km" suffix, so 5000 displays as "5km-"; integer
     * division turns 1500 into "1km-". position stays -1 unless the caller passed one, and only
     * then is a result returned.
     */
    private int type_id, radius, position;
    private double lat, lng;
    private float map_zoom;
    /**
     * imgIds is a comma-separated id list. doOk trims one trailing comma before sending it.
     */
    private String category_id, parent_id, address_id, imgIds, service_type;
    private List<Price> priceData = new ArrayList<Price>();
    private List<MFile> fileData = new ArrayList<MFile>();// 服务简介数据
    /**
     * Static, so every instance of this activity shares it. Any sub-screen result that carries
     * data sets it to true, and onCreate clears it as its last step.
     */
    private static boolean isEdit;
    /**
     * True when type_id is 2. It picks the scope row's title and the toast checkInput shows when
     * that row is empty.
     */
    private boolean isDingdian;
    private MService mService;
    private Address addData;
    private MMap mapData;
    /**
     * Set by doOk for the chosen mode; msg only appears in the log lines of the post callbacks.
     */
    private String msg = null, url = null;
    private boolean isPublish;
    private ImageView rightBtn;
    /**
     * Sent as "1" or "0" under is_multiple.
     */
    private boolean multiple = false;
    /**
     * Reads the mode, the product id (1 if absent) and the optional list position. It builds the
     * views before branching, because both branches and the back handler rely on them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCaipiaoService = ((LotteryApplication) getApplication()).getCaipiaoService();
        setContentView(R.layout.activity_bianjifuwu);
        type = getIntent().getIntExtra("type", TYPE_LEIBIE);
        product_id = getIntent().getIntExtra("product_id", 1);
        position = getIntent().getIntExtra("position", -1);// 自己用于判断后退刷新
        super.setTitleLeftButtonVisibility(true);
        this.setTitleViewBackground(R.drawable.black);
        showPage();
        initView();
        switch (type) {
            case TYPE_LEIBIE:
                // Publish mode starts with an empty MService, so the setPrices, setFiles,
                // setAddress and setMap calls in onActivityResult have a target.
                super.getCenterTextView().setText("发布新服务");
                mService = new MService();
                break;
            case TYPE_DANJIA:
                super.getCenterTextView().setText("修改服务");
                // Edit mode starts the load request first. rightBtn is assigned right after and
                // stays hidden until the load succeeds.
                initData(product_id);
                rightBtn = getRightImageBtnMesage();
                rightBtn.setImageResource(R.drawable.del);
                rightBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDelDialog();
                    }
                });
                break;
        }
        // The title bar's left button behaves exactly like onBackPressed.
        mLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isEdit) {
                    showBackDialog(ActivityBianjifuwu.this);
                } else {
                    finish();
                }
            }
        });
        // Done last, so a true value left by an earlier instance of this static flag does not make
        // a fresh form ask for confirmation.
        isEdit = false;
    }

    @Override
    public void onBackPressed() {
        if (isEdit) {
            showBackDialog(ActivityBianjifuwu.this);
        } else {
            finish();
        }
    }

    private void showDelDialog() {
        // Only the right button acts, by calling delService. The other two handlers do nothing.
        showDialogTwoButton(this, "确认删除？", "取消", "确定", true, true,
                new OnDialogButtonClickListener() {

                    @Override
                    public void OnRightButtonClick(View v) {
                        delService();
                    }

                    @Override
                    public void OnLeftButtonClick(View v) {

                    }

                    @Override
                    public void OnCenterButtonClick(View v) {

                    }
                });
    }

    /**
     * Finds every row and routes its clicks to onClick. tv_jdsj_temp and tv_jdsj both open the
     * time screen.
     */
    private void initView() {
        tvFwlb = (TextView)findViewById(R.id.tv_fwlb);
        tvFwlb.setOnClickListener(this);
        tvFwdj = (TextView) findViewById(R.id.tv_fwdj);
        tvFwdj.setOnClickListener(this);
        tvFwjj = (TextView) findViewById(R.id.tv_fwjj);
        tvFwjj.setOnClickListener(this);
        
        tvFwsqTitle = (TextView) findViewById(R.id.tv_fwsq_title);
        tvFwsq = (TextView) findViewById(R.id.tv_fwsq);
        tvFwsq.setOnClickListener(this);
        tvFwsj = (TextView) findViewById(R.id.tv_jdsj);
        tvFwsj.setOnClickListener(this);
        tvFwfs = (TextView) findViewById(R.id.tv_fwfs);
        tvFwfs.setOnClickListener(this);
        this.findViewById(R.id.tv_jdsj_temp).setOnClickListener(this);
        this.findViewById(R.id.bt_queding).setOnClickListener(this);

        // The order of ids fixes the mapping: bt_0 is type_id 1 and bt_1 is type_id 2.
        int[] ids = { R.id.bt_0, R.id.bt_1};
        tbFuwu = new ToggleButton[ids.length];
        for (int i = 0; i < ids.length; i++) {
            tbFuwu[i] = (ToggleButton) findViewById(ids[i]);
            tbFuwu[i].setOnCheckedChangeListener(this);
        }
    }

    /**
     * Loads the stored service for editing. On success it parses, fills the form and shows the
     * delete button. Any exception from parseJSON or setData is only printed, and the progress
     * dialog is still dismissed because the dismiss call follows the try block. A timeout
     * dismisses the dialog with no message.
     */
    private void initData(int product_id) {
        showProgressDialog(false);
        ApiRequest request = new ApiRequest("/service/modifyForm");
        request.setParam("product_id", product_id);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    JSONObject serviceObj = response.getObjectData().getNativeObject();
                    mService = parseJSON(serviceObj);
                    setData();
                    // The delete button is shown only after parsing and filling the form have both
                    // succeeded without throwing.
                    rightBtn.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
                dismissProgressDialog();
                showToast("" + response.getMessage());
            }
        });
    }

    /**
     * Copies mService into the fields the submit request uses and fills each row label. It needs a
     * numeric id, type_id 1 or 2, at least one category, an address and a map whose center and
     * radius parse as numbers. Otherwise it throws part-way, and the exception is caught in
     * initData.
     */
    private void setData() {
        product_id = Integer.parseInt(mService.getId());// 修改服务id
        type_id = mService.getType_id();
        imgIds = mService.getFile_ids();// 图片ids
        startTime = mService.getTime_from();
        endTime = mService.getTime_to();
        days = mService.getTime_days();
        cd_hours = mService.getCd_hours();
        strDanjia = mService.getPrice_json();
        int id = mService.getType_id();
        // type_id 1 checks bt_0 and type_id 2 checks bt_1. Checking a button fires
        // onCheckedChanged, which sets type_id and isDingdian again from the toggles.
        tbFuwu[id - 1].setChecked(true);
        switch(type_id){
            case 1://上门
                tvFwfs.setText("上门");
                isDingdian = false;
                tvFwsqTitle.setText("服务范围");
                break;
            case 2://定点
                tvFwfs.setText("定点");
                isDingdian = true;
                tvFwsqTitle.setText("服务地点");
                break;
        }
        List<Categories> listCategory = mService.getCategories();
        Categories cate = listCategory.get(0);
        category_id = cate.getId();
        parent_id = cate.getParent_id();
        // The label joins the caller's "category" extra and the first category's name with "-",
        // for example "A-B". unit from that category later unlocks the price row.
        service_type =getIntent().getStringExtra("category")+"-"+cate.getName();
        tvFwlb.setText(service_type);// 设置服务类别
        unit = cate.getUnit();
        priceData.clear();
        priceData.addAll(mService.getPrices());// 设置服务单价
        addData = mService.getAddress();
        address_id = addData.getId();
        mapData = mService.getMap();
        // The map values arrive as strings and are parsed here into the numeric fields doOk sends.
        lat = Double.parseDouble(mapData.getCenter_lat());
        lng = Double.parseDouble(mapData.getCenter_lng());
        radius = Integer.parseInt(mapData.getRadius());
        // Parsed as a float, so a fractional zoom such as "12.5" is kept.
        map_zoom = Float.parseFloat(mapData.getZoom());
        tvFwdj.setText(getPriceStr());// 设置服务单价

        fileData.clear();
        fileData.addAll(mService.getFiles());
        tvFwjj.setText(mService.getFiles().size() + "张");
        // With radius "3000" this shows "3km-" followed by the full address. An empty radius
        // string gives the address alone.
        tvFwsq.setText((TextUtils.isEmpty(mapData.getRadius()) ? "" : (radius / 1000 + "km-"))
                + addData.getFull());
        
        // hours was set by parseJSON from hours_json. The time row counts as filled only when that
        // text parses as a non-empty JSON array; anything else is printed and the label stays
        // empty.
        if(hours != null && hours.length() > 0){
            try {
                JSONArray jsonArr = new JSONArray(hours);
                if(jsonArr.length()>0)
                    tvFwsj.setText("已选择");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a comma-separated list of day numbers into one label, for example "1,3,7" becomes
     * "周一,三,日". Each part must parse as an int, or NumberFormatException is thrown.
     */
    private String parseTime(String time) {
        String[] times = time.split(",");
        StringBuffer sb = new StringBuffer("周");
        for (int i = 0; i < times.length; i++) {
            int day = Integer.parseInt(times[i]);
            String temp = null;
            switch (day) {
                case 1:
                    temp = "一";
                    break;
                case 2:
                    temp = "二";
                    break;
                case 3:
                    temp = "三";
                    break;
                case 4:
                    temp = "四";
                    break;
                case 5:
                    temp = "五";
                    break;
                case 6:
                    temp = "六";
                    break;
                case 7:
                    temp = "日";
                    break;
            }
            sb.append(temp);
            if (i < times.length - 1)
                sb.append(",");
        }
        return sb.toString();
    }

    /**
     * 解析服务数据
     * 
     * @param jsonObj
     * @return
     */
    private MService parseJSON(JSONObject jsonObj) throws JSONException {
        // optJSONArray and optJSONObject return null when a key is missing. The loops and reads
        // below then throw, so categories, files, prices, address, address.map and map must all be
        // present.
        JSONArray cateArr = jsonObj.optJSONArray("categories");
        JSONArray fileArr = jsonObj.optJSONArray("files");
        JSONObject addObj = jsonObj.optJSONObject("address");
        JSONObject addMapObj = addObj.optJSONObject("map");
        JSONObject mapObj = jsonObj.optJSONObject("map");
        JSONArray priceArr = jsonObj.optJSONArray("prices");
        MService temp = new MService();
        List<Categories> cateList = new ArrayList<Categories>();
        List<MFile> fileList = new ArrayList<MFile>();
        Address addTemp = new Address();
        MMap mapTemp = new MMap();
        List<Price> priceList = new ArrayList<Price>();

        temp.setId(jsonObj.optString("id"));
        temp.setCategory_ids(jsonObj.optString("category_ids"));
        temp.setType_id(jsonObj.optInt("type_id"));
        temp.setDescription(jsonObj.optString("description"));
        temp.setFile_ids(jsonObj.optString("file_ids"));
        temp.setTime_from(jsonObj.optString("time_from"));
        temp.setTime_to(jsonObj.optString("time_to"));
        temp.setTime_days(jsonObj.optString("time_days"));
        temp.setCd_hours(jsonObj.optString("cd_hours"));
        temp.setPrice_strings(jsonObj.optString("price_strings"));
        temp.setPrice_json(jsonObj.optString("price_json"));
        // These two values go straight into activity fields instead of the returned MService, so
        // calling this method also changes the form's state.
        multiple = jsonObj.optBoolean("is_multiple");
        hours = jsonObj.optString("hours_json");
        for (int i = 0; i < cateArr.length(); i++) {
            JSONObject objTemp = cateArr.getJSONObject(i);
            Categories cateTemp = new Categories();
            cateTemp.setId(objTemp.optString("id"));
            cateTemp.setName(objTemp.optString("name"));
            cateTemp.setParent_id(objTemp.optString("parent_id"));
            cateTemp.setParent_name(objTemp.optString("parent_name"));
            cateTemp.setUnit(objTemp.optString("unit"));
            cateList.add(cateTemp);
        }
        for (int i = 0; i < fileArr.length(); i++) {
            JSONObject objTemp = fileArr.getJSONObject(i);
            MFile fileTemp = new MFile();
            fileTemp.setId(objTemp.optString("id"));
            fileTemp.setUrl(objTemp.optString("url"));
            fileList.add(fileTemp);
        }

        addTemp.setId(addObj.optString("id"));
        addTemp.setProvince_id(addObj.optString("province_id"));
        addTemp.setCity_id(addObj.optString("city_id"));
        addTemp.setTown_id(addObj.optString("town_id"));
        addTemp.setProvince_name(addObj.optString("province_name"));
        addTemp.setCity_name(addObj.optString("city_name"));
        addTemp.setTown_name(addObj.optString("town_name"));
        addTemp.setDetail(addObj.optString("detail"));
        addTemp.setFull(addObj.optString("full"));
        MMap addMap = new MMap();
        addMap.setLat(addMapObj.optDouble("lat"));
        addMap.setLng(addMapObj.optDouble("lng"));
        addTemp.setMap(addMap);
        mapTemp.setCenter_lat(mapObj.optString("center_lat"));
        mapTemp.setCenter_lng(mapObj.optString("center_lng"));
        mapTemp.setZoom(mapObj.optString("zoom"));
        mapTemp.setRadius(mapObj.optString("radius"));
        for (int i = 0; i < priceArr.length(); i++) {
            JSONObject objTemp = priceArr.getJSONObject(i);
            Price priceTemp = new Price();
            priceTemp.setId(objTemp.optString("id"));
            priceTemp.setName(objTemp.optString("name"));
            priceTemp.setPrice(objTemp.optString("price"));
            priceTemp.setDescription(objTemp.optString("description"));
            // getJSONObject throws JSONException if a price has no params object. Each key becomes
            // a PriceValue with its value read as a string, and all of them are stored as required
            // params.
            JSONObject params = objTemp.getJSONObject("params");
            Iterator<String> it = params.keys();
            List<PriceValue> listPv = new ArrayList<PriceValue>();
            while (it.hasNext()) {
                String paramKey = it.next();
                PriceValue pv = new PriceValue();
                pv.setId(paramKey);
                pv.setValue(params.optString(paramKey));
                listPv.add(pv);
            }
            PriceParams pp = new PriceParams();
            pp.setRequiredParams(listPv);
            priceTemp.setParams(pp);
            priceList.add(priceTemp);
        }

        temp.setCategories(cateList);
        temp.setFiles(fileList);
        temp.setAddress(addTemp);
        temp.setMap(mapTemp);
        temp.setPrices(priceList);

        return temp;
    }

    /**
     * Deletes the service being edited. On success it toasts and finishes without setting a
     * result, so the caller gets no position back. On failure the server message is shown and the
     * screen stays open.
     */
    private void delService() {
        showProgressDialog();
        ApiRequest request = new ApiRequest("/service/delete");
        request.setParam("product_id", product_id);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                showToast("删除成功");
                finish();
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
                dismissProgressDialog();
                showToast("" + response.getMessage());
            }
        });
    }

    /**
     * The category row opens its picker only in publish mode and shows an alert in edit mode. The
     * price row needs unit, which comes from a category. The scope row needs the service-method
     * label to be filled.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_queding:
                doOk();
                break;
            case R.id.tv_fwlb:
                switch (type) {
                    case TYPE_LEIBIE:
                        doFwlb();
                        break;
                    case TYPE_DANJIA:
                        showAlertDialog("服务类别不可更改，如需更改请发布新服务！");
                        break;
                }
                break;
            case R.id.tv_fwdj:
                if (!TextUtils.isEmpty(unit))
                    doFwdj();
                else
                    showToast("请先选择服务类别!");
                break;
            case R.id.tv_fwjj:
                doFwjj();
                break;
            case R.id.tv_fwfs:
                doFwfs();
                break;
            case R.id.tv_fwsq:
                if (!TextUtils.isEmpty(tvFwfs.getText().toString()))
                    doFwsq();
                else
                    showToast("请先选择服务方式!");
                
                break;
            case R.id.tv_jdsj_temp:
            case R.id.tv_jdsj:
                doJdsj();
                break;
        }
    }

    /**
     * Only the left button acts, and only when isSuccess is true. A failed submit just closes the
     * dialog and keeps the form. On success, publish mode opens the detail screen with the
     * product_id from the response. If a position was passed in, RESULT_OK with that position goes
     * back, and the screen then finishes.
     */
    private void showSuccessDialog(String message, final boolean isSuccess) {
        showDialogOneButton(this, message, "确定", false, new OnDialogButtonClickListener() {

            @Override
            public void OnRightButtonClick(View v) {
            }

            @Override
            public void OnLeftButtonClick(View v) {
                if(isSuccess){
                    switch (type) {
                        case TYPE_LEIBIE:
                            Intent intent = new Intent(ActivityBianjifuwu.this, ActivityServiceDetail.class);
                            intent.putExtra("id", product_id);
                            startActivity(intent);
                            break;
                    }
                    if (position != -1) {
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        ActivityBianjifuwu.this.setResult(RESULT_OK, intent);
                    }
                    ActivityBianjifuwu.this.finish();
                }
            }

            @Override
            public void OnCenterButtonClick(View v) {
            }
        });
    }

    private void showAlertDialog(String message) {
        showDialogOneButton(this, message, "知道了", false, new OnDialogButtonClickListener() {

            @Override
            public void OnRightButtonClick(View v) {
            }

            @Override
            public void OnLeftButtonClick(View v) {
            }

            @Override
            public void OnCenterButtonClick(View v) {
            }
        });
    }

    /**
     * Does nothing unless checkInput passes. It then picks the endpoint for the mode, trims
     * imgIds, posts every field, and adds product_id only when modifying.
     */
    private void doOk() {
        if (checkInput()) {
            switch (type) {
                case TYPE_LEIBIE:
                    msg = "发布";
                    url = "/service/publish";
                    isPublish = true;
                    break;
                case TYPE_DANJIA:
                    msg = "修改";
                    url = "/service/modify";
                    isPublish = false;
                    break;
            }
            // 去掉末尾多余的逗号
            if (imgIds != null && imgIds.endsWith(",")) {
                // For example "12,15," becomes "12,15". Only one trailing comma is removed.
                imgIds = imgIds.substring(0, imgIds.length() - 1);
            }
            showProgressDialog();
            ApiRequest request = new ApiRequest(url);
            request.setParam("category_id", category_id);
            request.setParam("type_id", type_id);
            request.setParam("file_ids", imgIds);
            request.setParam("address_id", address_id);
            request.setParam("map_center_lat", lat);
            request.setParam("map_center_lng", lng);
            request.setParam("map_zoom", map_zoom);
            request.setParam("map_radius", radius);
            request.setParam("time_from", startTime);
            request.setParam("time_to", endTime);
            request.setParam("time_days", days);
            request.setParam("cd_hours", cd_hours);
            request.setParam("hours", hours);
            request.setParam("is_multiple", multiple ? "1":"0");
            // prices is sent as a JSON array string built from priceData.
            request.setParam("prices", getParamsPrice());
            if (!isPublish){
            	request.setParam("product_id", product_id);
            	Log.e("product_id", ""+product_id);
            }

            Log.e("category_id", ""+category_id);
            Log.e("type_id", ""+type_id);
            Log.e("imgIds", ""+imgIds);
            Log.e("address_id", ""+address_id);
            Log.e("lat", ""+lat);
            Log.e("lng", ""+lng);
            Log.e("map_zoom", ""+map_zoom);
            Log.e("radius", ""+radius);
            Log.e("startTime", ""+startTime);
            Log.e("endTime", ""+endTime);
            Log.e("days", ""+days);
            Log.e("cd_hours", ""+cd_hours);
            Log.e("strDanjia", ""+strDanjia);
            Log.e("request", request.inspect().toString());
            request.post(new ApiRequestDelegate() {

                @Override
                public void success(ApiRequest request, ApiResponse response) {
                    dismissProgressDialog();
                    Log.i("request", request.inspect().toString());
                    Log.i("success", msg + "服务:" + response.getResponseString());
                    if (isPublish) {
                        // Takes the new id from the response so showSuccessDialog can open its
                        // detail screen. If the response has no id, the previous product_id is
                        // kept.
                        product_id = response.getObjectData().getNativeObject().optInt("id", product_id);
                    }
                    showSuccessDialog(response.getMessage(), true);
                }

                @Override
                public void failure(ApiRequest request, ApiResponse response) {
                    dismissProgressDialog();
                    Log.i("request", request.inspect().toString());
                    Log.i("failure", msg + "服务:" + response.getResponseString());
                    // A server failure uses the same dialog as success, with isSuccess false, so
                    // the user stays on the form.
                    showSuccessDialog(response.getMessage(), false);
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
    }

    /**
     * Checks the row labels, not the fields behind them, and toasts for the first empty row it
     * finds. Labels are filled only by setData or by sub-screen results, so a filled label stands
     * for a chosen value. In edit mode the time row is filled only if hours_json held a non-empty
     * array.
     */
    private boolean checkInput() {
        boolean result = false;
        if (tvFwlb.getText().length() == 0) {
            Toast.makeText(this, "请选择服务类别！", Toast.LENGTH_SHORT).show();
        } else if (tvFwdj.getText().length() == 0) {
            Toast.makeText(this, "请输入套系详情！", Toast.LENGTH_SHORT).show();
        } else if (tvFwjj.getText().length() == 0) {
            Toast.makeText(this, "请添加作品相册！", Toast.LENGTH_SHORT).show();
        } else if (tvFwfs.getText().length() == 0) {
            Toast.makeText(this, "请选择服务方式！", Toast.LENGTH_SHORT).show();
        } else if (tvFwsq.getText().length() == 0) {
            if(isDingdian)
                Toast.makeText(this, "请选择服务地点！", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, "请选择服务范围！", Toast.LENGTH_SHORT).show();
        } else if (tvFwsj.getText().length() == 0) {
            Toast.makeText(this, "请选择服务时间！", Toast.LENGTH_SHORT).show();
        } else
            result = true;
        return result;
    }

    /**
     * Passes the current address. When mService has a map, it also passes that map's radius parsed
     * as an int. The result arrives under TYPE_SHANGQUAN.
     */
    private void doFwsq() {
        Intent intent = new Intent(this, ActivityServiceAddress.class);
        intent.putExtra("isDingdian", isDingdian);
        intent.putExtra("addData", addData);
        MMap map = mService != null ? mService.getMap() : null;
        if(map != null)
            intent.putExtra("map_radius", Integer.parseInt(map.getRadius()));
        startActivityForResult(intent, TYPE_SHANGQUAN);
    }

    private void doFwjj() {
        Intent intent = new Intent(this, ActivityFuwujianjie.class);
        intent.putExtra("imgids", imgIds);
        // The cast needs fileData to be an ArrayList. It starts as one, and the lists assigned to
        // it in onActivityResult come from getParcelableArrayListExtra.
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) fileData);
        startActivityForResult(intent, TYPE_JIANJIE);
    }

    private void doFwfs() {
        Intent intent = new Intent(this, ActivityFuwufangshi.class);
        intent.putExtra("type_id", type_id);
        startActivityForResult(intent, TYPE_FANGSHI);
    }

    private void doFwdj() {
        // Passes the mode and category details together with the current price list. The edited
        // list comes back under TYPE_DANJIA as a Serializable "data" extra.
        Intent intent = new Intent(this, ActivityFuwudanjiaYingxiang.class);
        intent.putExtra("type", type);
        intent.putExtra("unit", unit);
        intent.putExtra("parent_id", parent_id);
        intent.putExtra("category_id", category_id);
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) priceData);
        startActivityForResult(intent, TYPE_DANJIA);
    }

    private void doFwlb() {
        Intent intent = new Intent(this, ActivityFuwuleibie.class);
        intent.putExtra("parent_id", parent_id);
        intent.putExtra("category_id", category_id);
        startActivityForResult(intent, TYPE_LEIBIE);
    }

    private void doJdsj() {
        // Passes the current hours JSON and the multiple flag. Both come back under TYPE_SHIJIAN.
        Intent intent = new Intent(this, ActivityJiedanshijian.class);
        intent.putExtra("hours", hours);
        intent.putExtra("multiple", multiple);
        startActivityForResult(intent, TYPE_SHIJIAN);
    }

    /**
     * Makes the toggles act as a pair where exactly one is checked. Each listener is detached
     * before setChecked so these changes do not call back into this method. The tapped button is
     * always set checked, so tapping the checked one leaves it checked. Tapping bt_1, for example,
     * gives type_id 2 and isDingdian true, and the scope title changes to match.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (int i = 0; i < tbFuwu.length; i++) {
            // 取消绑定，为了设置不触发后续改变
            tbFuwu[i].setOnCheckedChangeListener(null);
            boolean isSelected = (tbFuwu[i] == buttonView);
            if (isSelected)
                type_id = i + 1;
            tbFuwu[i].setChecked(isSelected);
            tbFuwu[i].setOnCheckedChangeListener(this);
        }
        // 设置不同状态下的按钮名等显示问题
        isDingdian = tbFuwu[1].isChecked();
        if (isDingdian) {
            tvFwsqTitle.setText("服务地点");
        } else {
            tvFwsqTitle.setText("服务范围");
        }
    }

    /**
     * resultCode is ignored. Any result that carries an Intent marks the form as edited, and a
     * result without one is dropped.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            isEdit = true;
        } else
            return;
        switch (requestCode) {
            case TYPE_LEIBIE:
                String value = data.getStringExtra("value");
                // The album list is replaced only when the category screen returns a "data"
                // extra. The TYPE_JIANJIE branch handles a null list.
                ArrayList<MFile> cateFiles = data.getParcelableArrayListExtra("data");
                if (cateFiles != null)
                    fileData = cateFiles;
                tvFwlb.setText(value);
                tvFwlb.setTextColor(getResources().getColor(R.color.color_33));
                parent_id = data.getStringExtra("parent_id");
                category_id = data.getStringExtra("category_id");
                unit = data.getStringExtra("unit");
                Log.i("category_id", category_id);
                break;
            // 服务单价
            case TYPE_DANJIA:
                Bundle bundle2 = data.getExtras();
                // The price screen must return its list as a Serializable "data" extra, because
                // the size call dereferences it.
                ArrayList<Price> priceList = (ArrayList<Price>) bundle2.getSerializable("data");
                System.out.println("priceList.size():" + priceList.size());
                priceData.clear();
                priceData.addAll(priceList);
                // mService is updated too, so the price row label and mService both reflect the
                // new list.
                mService.setPrices(priceData);
                tvFwdj.setText(getPriceStr());// 设置服务单价
                Log.i("price", strDanjia);
                break;
            // 服务简介
            case TYPE_JIANJIE:
                imgIds = data.getStringExtra("imgids");
                ArrayList<MFile> fileList = data.getParcelableArrayListExtra("data");
                if (fileData == null)
                    fileData = new ArrayList<MFile>();
                else
                    fileData.clear();
                // The returned "data" list must be present for addAll. imgIds is taken separately
                // and drives the count label.
                fileData.addAll(fileList);
                mService.setFiles(fileData);
                Log.i("imgIds", imgIds);
                if (imgIds != null) {
                    if("".equals(imgIds)){
                        tvFwjj.setText("");
                        tvFwjj.setHint("未添加");
                    }else{
                        // For example "3,5,9" splits into three parts and shows "3张".
                        String[] parts = imgIds.split(",");
                        tvFwjj.setText(parts.length + "张");
                    }
                }
                break;
            // 服务商圈
            case TYPE_SHANGQUAN:
                // The whole update runs inside a try block. If it fails part-way, the fields set
                // before the failure keep their new values.
                try{
                    address_id = data.getStringExtra("address_id");
                    addData = (Address) data.getSerializableExtra("addData");
                    mService.setAddress(addData);
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    radius = data.getIntExtra("radius", 0);
                    // Missing extras default to 0. A radius of 0 shows the address without a
                    // distance prefix.
                    map_zoom = data.getFloatExtra("map_zoom", 0);
                    mapData = new MMap();
                    mapData.setCenter_lat(lat+"");
                    mapData.setCenter_lng(lng+"");
                    mapData.setRadius(radius+"");
                    mapData.setZoom(map_zoom+"");
                    mService.setMap(mapData);
                    System.out.println("address_id:" + address_id);
                    System.out.println("lat:" + lat);
                    System.out.println("lng:" + lng);
                    System.out.println("radius:" + radius);
                    System.out.println("map_zoom:" + map_zoom);
                    String serviceRange = (radius == 0 ? "" : (radius / 1000 + "km-"));
                    tvFwsq.setText(serviceRange + addData.getFull());
                    tvFwsq.setTextColor(getResources().getColor(R.color.color_33));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 接单时间
            case TYPE_SHIJIAN:
                hours = data.getStringExtra("hours");
                multiple = data.getBooleanExtra("multiple", false);
                tvFwsj.setText("已选择");
                tvFwsj.setTextColor(getResources().getColor(R.color.color_33));
                break;
            // 服务方式
            case TYPE_FANGSHI:
                // A missing type_id becomes 0 and falls into the else branch, the same as type_id
                // 2. The toggle buttons are not updated here.
                type_id = data.getIntExtra("type_id", 0);
                System.out.println("---type=" + type);
                if(type_id == 1){// 上门
                    tvFwfs.setText("上门");
                    tvFwfs.setTextColor(getResources().getColor(R.color.color_33));
                    tvFwsqTitle.setText("服务范围");
                    isDingdian = false;
                }else{
                    tvFwfs.setText("定点");
                    tvFwfs.setTextColor(getResources().getColor(R.color.color_33));
                    tvFwsqTitle.setText("服务地点");
                    isDingdian = true;
                }
                break;
        }
    }

    private void showPage() {

    }

    /**
     * Any non-empty price list shows the same fixed text. checkInput only tests whether this label
     * is empty.
     */
    private String getPriceStr() {
        return (priceData.size() > 0) ? "已填写" : "";
    }

    /**
     * Serializes priceData for the prices parameter. An empty id is sent as 0, a non-empty price
     * is sent as an int and an empty price is left out. Required and optional params are merged
     * into one object, with null optional values sent as "". For example, id "", name "A", price
     * "200" and required k=v give
     * {"id":0,"name":"A","description":"套餐描述","price":200,"params":{"k":"v"}}. A JSONException is
     * printed and the array built so far is returned.
     */
    private String getParamsPrice() {
        JSONArray arr = new JSONArray();
        Price price;
        try {
            for (int i = 0; i < priceData.size(); i++) {
                price = priceData.get(i);
                JSONObject json = new JSONObject();
                JSONObject params = new JSONObject();
                String id = price.getId();
                String name = price.getName();
                if(id == null || id.length() == 0){
                    json.put("id", 0);
                }else{
                    json.put("id", Integer.parseInt(id));
                }
                json.put("name", name);
                json.put("description", "套餐描述");
                if (!TextUtils.isEmpty(price.getPrice())) json.put("price", Integer.parseInt(price.getPrice()));
                List<PriceValue> listPv = price.getParams().getRequiredParams();
                if(listPv != null){
                    for(PriceValue pv : listPv)
                        params.put(pv.getId(), pv.getValue());
                }
                listPv = price.getParams().getOptionalParams();
                if(listPv != null){
                    for(PriceValue pv : listPv){
                        String value = pv.getValue();
                        if(value == null)
                            value = "";
                        params.put(pv.getId(), value);
                    }
                }
                json.put("params", params);
                arr.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr.toString();
    }
}
