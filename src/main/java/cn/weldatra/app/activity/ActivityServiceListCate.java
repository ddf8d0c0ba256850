/*
 * Shows a three-level category tree: parents in a left-hand list, and a grid of second-level
 * headers holding third-level items for the selected parent, with a keyword search overlay on top.
 * The tree comes from a static cache in BaseInfo, or from a categories request whose result
 * refills that cache. resetViewData drops empty parents and picks which parent is shown, and
 * refreshData rebuilds the grid for that parent. Every change in the search box sends a server
 * query, and the results are listed over a gray backdrop. The intent flags isChooseType and
 * isFromFind decide whether a tapped item opens a detail screen or is returned as this activity's
 * result before it finishes.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.Yijianfankui;
import cn.weldatra.app.adapter.AdapterCateSearch;
import cn.weldatra.app.adapter.AdapterServiceListTypeGrid;
import cn.weldatra.app.adapter.AdapterServiceListTypeList;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.JSONParser;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部分类列表(包括搜索)
 */
public class ActivityServiceListCate extends BaseActivity {
    /**
     * Request code used by doAddCategory and matched in onActivityResult.
     */
    public static final int TYPE_ADD_CATEGORY = 1000;

    private ListView lv_parent;// 父类列表
    private StickyGridHeadersGridView gv_child;// 子类列表
    /**
     * Second-level entries of the selected parent; refreshData refills it and passes it to the
     * grid adapter as the section headers.
     */
    private List<ServiceType> dataHeader;
    /**
     * All third-level entries of the selected parent, concatenated in header order, used as the
     * grid cells.
     */
    private List<ServiceType> dataContent;
    private ArrayList<ServiceType> dataParent;// 父类数据
    private AdapterServiceListTypeList adapterList;// 父类adapter
    private AdapterServiceListTypeGrid adapterGrid;// 子类adapter
    private ServiceType serviceType;// 传递进来的数据

    private String title;// 标题
    /**
     * Id that resetViewData matches against both parent ids and third-level ids to pick the parent
     * to show; it is restored from the cache or set to the first parent of a fresh response.
     */
    private String first_id;

    /**
     * Either flag switches item taps from opening a screen to returning the item as a result; both
     * are read from the intent in onCreate.
     */
    private boolean isFromFind;
    private boolean isChooseType;

    @InjectView(R.id.ll_root)
    public View ll_root;
    @InjectView(R.id.ll_search_bar)
    public View ll_search_bar;
    @InjectView(R.id.et_search)
    public EditText et_search;
    @InjectView(R.id.lv_search)
    public ListView lv_search;
    private AdapterCateSearch adapterSearch;
    /**
     * Results of the latest search; a tap at the position equal to its size is handled as the
     * add-category row.
     */
    private List<ServiceType> dataSearch;
    @InjectView(R.id.ll_del)
    public View ll_del;
    @InjectView(R.id.v_gray)
    public View v_gray;
    @InjectView(R.id.ll_content)
    public View ll_content;



    /**
     * Only onResume updates this; it starts false.
     */
    private boolean isInternet;// 是否有网络连接

    /**
     * 删除关键字
     */
    @OnClick(R.id.ll_del)
    public void del(){
        // Clearing the text fires onTextChanged with empty text, which hides the result list, the
        // gray backdrop and this delete button.
        et_search.setText("");
    }

    /**
     * 隐藏页面
     */
    @OnClick(R.id.v_gray)
    public void del2(){
        // The keyboard is hidden first, then clearing the text makes the text watcher hide the
        // overlay.
        dismissKeyboardMust(et_search);
        et_search.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fuwuleibie);
        super.setTitleLeftButtonVisibility(false);
        setTitleViewBackground(R.drawable.black);
        // Injection must happen before initView, which attaches listeners to et_search, ll_root
        // and lv_search.
        ButterKnife.inject(this);

        serviceType = (ServiceType) getIntent().getSerializableExtra("ServiceType");
        isChooseType = getIntent().getBooleanExtra("isChooseType",false);
        isFromFind = getIntent().getBooleanExtra("isFromFind",false);

        // initView creates dataParent and adapterList, and readCache fills dataParent and may call
        // resetViewData, so this order must hold.
        initView();// 初始化view
        setClick();// 添加点击事件
        refreshTitle();// 刷新title
        readCache();

        //for add category
        if(isChooseType) ll_content.setPadding(0, 0, 0, 0);
        // With either flag the content loses its bottom padding; the layout listener in initView
        // applies the same rule while the keyboard is hidden.
        if(isFromFind) ll_content.setPadding(0, 0, 0, 0);



        //for search
        Button right = this.getRight_1Button();
        right.setVisibility(View.GONE);
        if(isFromFind)this.setTitleLeftButtonVisibility(true);
        Drawable searchDrawable = getResources().getDrawable(R.drawable.icon_cate_search);
        // setCompoundDrawables uses the drawable's own bounds, so a 16dp square is set here before
        // it is attached.
        searchDrawable.setBounds(0,0, SizeUtils.dpToPx(16), SizeUtils.dpToPx(16));
        right.setCompoundDrawables(null, null, searchDrawable, null);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityServiceListCate.this, ActivitySearch.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isInternet is cleared only when all three checks fail and set again when any of them
        // passes, so after this method it is true exactly when one check reports a connection.
        if (!NetUtil.isMobile(getApplicationContext())
                && !NetUtil.isNetworkAvailable(getApplicationContext())
                && !NetUtil.isWifi(getApplicationContext())) {
            isInternet = false;
        }
        if (!isInternet) {
            if (NetUtil.isMobile(getApplicationContext())
                    || NetUtil.isNetworkAvailable(getApplicationContext())
                    || NetUtil.isWifi(getApplicationContext())) {
                isInternet = true;

            }
        }
    }

    /**
     * 读取缓存
     */
    private void readCache() {
        // A non-empty cache is copied and its first_id restored without a request; otherwise
        // getTypeData fetches the tree and fills the cache on success.
        if(!BaseUtils.isEmptyList(BaseInfo.TYPE_LIST)){
            dataParent.addAll(BaseInfo.TYPE_LIST);
            first_id = BaseInfo.first_id;
            resetViewData();
        }else {
            getTypeData();
        }
    }

    /**
     * 写入缓存
     */
    private void writeCache(){
        // Clearing and refilling keeps the same shared list object, so any other holder of
        // BaseInfo.TYPE_LIST sees the new contents.
        BaseInfo.TYPE_LIST.clear();
        BaseInfo.TYPE_LIST.addAll(dataParent);
        BaseInfo.first_id = first_id;
    }

    /**
     * 初始化view
     */
    private void initView() {
        lv_parent = (ListView) findViewById(R.id.lv_parent);
        gv_child = (StickyGridHeadersGridView) findViewById(R.id.gv_child);

        dataParent = new ArrayList<ServiceType>();
        dataHeader = new ArrayList<ServiceType>();
        dataContent = new ArrayList<ServiceType>();

        adapterList = new AdapterServiceListTypeList(this, dataParent);
        lv_parent.setAdapter(adapterList);

        // Headers scroll with the grid instead of staying pinned at the top.
        gv_child.setAreHeadersSticky(false);

        //for search
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A request goes out for every non-empty change; getSearchData drops replies whose
                // keyword no longer matches the box.
                if(s.length()>0){
                    lv_search.setVisibility(View.VISIBLE);
                    v_gray.setVisibility(View.VISIBLE);
                    ll_del.setVisibility(View.VISIBLE);
                    //关键字在这里
                    getSearchData(s.toString());
                }else {
                    lv_search.setVisibility(View.GONE);
                    v_gray.setVisibility(View.GONE);
                    ll_del.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dataSearch = new ArrayList<ServiceType>();
        adapterSearch = new AdapterCateSearch(this,dataSearch,isChooseType);
        lv_search.setAdapter(adapterSearch);

        //adjust paddings when the soft keyboard shows or hides
        if(!isChooseType)
        ll_root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // A height gap above 128 px between the window's root view and ll_root is
                        // treated as the soft keyboard being open; for example root 1920 and
                        // ll_root 1100 give 820, so both paddings are removed.
                        int heightDiff = ll_root.getRootView().getHeight()
                                - ll_root.getHeight();
                        if (heightDiff > 128) {
                            lv_search.setPadding(0, 0, 0, 0);
                            ll_content.setPadding(0, 0, 0, 0);
                        } else {
                            if(!isChooseType && !isFromFind)
                                ll_content.setPadding(0, 0, 0, SizeUtils.dpToPx(46));
                            else
                                ll_content.setPadding(0,0,0,0);
                            // The padding is search bar plus result list plus twice 46dp, minus
                            // the root height; for example 100 + 900 + 2×138 − 1000 = 276 px. A
                            // result of zero or less leaves whatever padding the list already had.
                            int height = Utils.dip2px(ActivityServiceListCate.this,46);
                            int padding = ll_search_bar.getHeight() + lv_search.getHeight() + height*2
                                    - ll_root.getHeight();
                            if(padding>0)
                                lv_search.setPadding(0, 0, 0, padding);
                        }
                    }
                });

        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //for add category
                if(position==dataSearch.size()){
                    doAddCategory();
                    return;
                }
                ServiceType item = dataSearch.get(position);
                // Entries named exactly 建设中 ignore taps here and in the grid.
                if("建设中".equals(item.getName())){
                    return;
                }
                // Search results carry their name as the joined "top>secondary>name" path built in
                // getSearchData, so the name extra holds that joined form while the ServiceType
                // extra carries the leaf in full_name.
                if(isChooseType || isFromFind){
                    Intent back = new Intent();
                    back.putExtra("isAdd",true);back.putExtra("name",item.getName());
                    back.putExtra("id",item.getId());back.putExtra("unit",item.getUnit());
                    back.putExtra("ServiceType",item);
                    ActivityServiceListCate.this.setResult(RESULT_OK,back);
                    ActivityServiceListCate.this.finish();
                    return;
                }
                Intent i;
                // Categories flagged with a source open in the web view; others open the list
                // screen.
                if(item.isHas_source()){
                    i = new Intent(ActivityServiceListCate.this, ActivityServiceWebView.class);
                }else {
                    i = new Intent(ActivityServiceListCate.this, ActivityServiceListV2.class);
                }
                // The overlay is hidden and the text cleared before leaving, so it is closed when
                // the user comes back.
                lv_search.setVisibility(View.GONE);
                v_gray.setVisibility(View.GONE);
                et_search.setText("");
                i.putExtra("ServiceType",item);
                ActivityServiceListCate.this.startActivity(i);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result counts. Outside choose mode the screen stays open with a
        // thank-you toast; in choose mode the result is passed on unchanged as this screen's
        // result.
        switch (requestCode){
            case TYPE_ADD_CATEGORY:
                if(data !=null){
                    if(!isChooseType){
                        et_search.setText("");
                        showToast("分类已提交，感谢您的支持！");
                        return;
                    }
                    setResult(RESULT_OK,data);
                    finish();
                }
                break;
        }
    }

    /**
     * 跳转到建议分类
     * true跳到选择分类页
     * false跳到反馈页
     */
    private void doAddCategory(){
        Intent i;
        // In choose mode the typed keyword is handed to the category editor; otherwise the
        // feedback screen opens without it.
        if(isChooseType){
            i = new Intent(this, CategoryEditActivity.class);
            i.putExtra("keyword",et_search.getText().toString());
        }
        else{
            i = new Intent(this,Yijianfankui.class);
        }
        startActivityForResult(i,TYPE_ADD_CATEGORY);
    }

    /**
     * 添加点击事件
     */
    private void setClick() {
        // 子类点击事件
        gv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ServiceType item = (ServiceType) adapterGrid.getItem(position);
                if ("建设中".equals(item.getName())) {
                    return;
                }
                // Plain mode opens the item as the search list does; both picking modes return the
                // item together with its parents.
                if(!isChooseType && !isFromFind){
                    Intent i;
                    if(item.isHas_source()){
                        i = new Intent(ActivityServiceListCate.this, ActivityServiceWebView.class);
                    }else{
                        i = new Intent(ActivityServiceListCate.this, ActivityServiceListV2.class);
                    }
                    i.putExtra("ServiceType",item);
                    ActivityServiceListCate.this.startActivity(i);
                    return;
                }
                doChooseType(item);
            }
        });
    }

    /**
     * 返回所选分类及其上级分类
     */
    private void doChooseType(ServiceType item){
        // Walks parent, header and item levels with equals until the first match; the flag breaks
        // all three loops once it is found. If nothing matches, both parent extras are sent as
        // null.
        ServiceType serviceTypeParent = null;
        ServiceType serviceTypeHead = null;

        boolean isNeedFind = true;
        for(ServiceType serviceTypeParentTemp:dataParent){
            for(ServiceType serviceTypeHeadTemp:serviceTypeParentTemp.getSub()){
                for(ServiceType serviceTypeTemp:serviceTypeHeadTemp.getSub()){
                    if(serviceTypeTemp.equals(item)){
                        serviceTypeParent = serviceTypeParentTemp;
                        serviceTypeHead = serviceTypeHeadTemp;
                        isNeedFind = false;
                    }
                    if(!isNeedFind)break;
                }
                if(!isNeedFind)break;
            }
            if(!isNeedFind)break;
        }
        Intent back = new Intent();
        back.putExtra("ServiceTypeParent",serviceTypeParent);
        back.putExtra("ServiceTypeHead",serviceTypeHead);
        back.putExtra("ServiceType",item);
        setResult(RESULT_OK,back);
        finish();
    }


    /**
     * 获取分类数据
     */
    private void getTypeData() {
        showProgressDialog();
        // Requests the v2 category tree with the merge, expend and h5 switches set to 1.
        String path = "/service/categories/v2";
        ApiRequest request = new ApiRequest(path);
        request.setParam("merge", 1);
        request.setParam("expend", 1);
        request.setParam("h5", 1);
        request.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse resp) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "服务分类:" + resp.getResponseString());
                JSONObject dataObj = resp.getObjectData().getNativeObject();
                dataParent.clear();
                dataParent.addAll(JSONParser.parseJSONArrayServiceType(dataObj.optJSONArray("list1")));
                // The first parent of the response becomes the selection key, so resetViewData
                // shows it.
                first_id = dataParent.get(0).getId();

                resetViewData();
                // The cache is written after resetViewData has removed empty and "0"-id parents,
                // so it stores the pruned list.
                writeCache();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse resp) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "服务分类:" + resp.getResponseString());
                // The error dialog offers a retry that calls getTypeData again.
                showLoadError(resp.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                ActivityServiceListCate.this.showToast("网络超时!");
                showLoadError(getString(R.string.prompt_content_load_faile));
            }
        });
    }

    private void showLoadError(String message) {
        showDialogOneButton(this, message, getString(R.string.try_again), false,
                new OnDialogButtonClickListener() {
                    @Override
                    public void OnCenterButtonClick(View v) {
                    }

                    @Override
                    public void OnRightButtonClick(View v) {
                    }
                    @Override
                    public void OnLeftButtonClick(View v) {
                        dismissDialog();
                        // Retrying repeats the whole request, progress dialog included.
                        getTypeData();
                    }
                });
    }

    /**
     * Never reset to false, so once any pass finds first_id, later passes skip the fallback to the
     * last parent.
     */
    private boolean isHas = false;//是否存在
    private void resetViewData() {
        // For each parent every third-level entry is enabled and marked unused. The parent's on
        // state follows the last third-level entry checked, and the parent-id check below can then
        // turn it on. Each match calls refreshData, so the last match wins the grid.
        for (int i = 0; i < dataParent.size(); i++) {
            ServiceType temp = dataParent.get(i);
            for (ServiceType temp2 : temp.getSub()) {
                for (ServiceType temp3 : temp2.getSub()) {
                    temp3.setIs_enabled(true);
                    temp3.setIs_used(false);
                    if (temp3.getId().equals(first_id)) {
                        temp.setOn(true);
                        refreshData(temp);
                        isHas = true;
                    } else {
                        temp.setOn(false);
                    }
                }
            }
            if (temp.getId().equals(first_id)) {
                temp.setOn(true);
                refreshData(temp);
                isHas = true;
            }
            // 移除空节点数据
            if (temp.getSub() == null || temp.getSub().size() == 0) {
                dataParent.remove(temp);
                i--;
            }
            else if(temp.getId().equals("0")){
                dataParent.remove(temp);
                i--;
            }

        }

        // With no match, the last remaining parent is selected and its children shown.
        if (!isHas) {

            ServiceType temp = dataParent.get(dataParent.size() - 1);
            temp.setOn(true);
            refreshData(temp);
        }
        adapterList.notifyDataSetChanged();
    }

    /**
     * 根据关键字获取搜索结果
     */
    private void getSearchData(final String keyword){
        String path = "/service/categories/search";
        ApiRequest request = new ApiRequest(path);
        request.setParam("keyword",keyword);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse resp) {
                // Replies for a keyword that is no longer in the box are dropped; typing "ab"
                // quickly sends "a" then "ab", and a late reply for "a" is ignored.
                if (!keyword.equals(et_search.getText().toString())) {
                    return;
                }
                dataSearch.clear();
                adapterSearch.setKeyword(keyword);
                // The list is emptied and redrawn before parsing, then redrawn again once the new
                // entries are added.
                adapterSearch.notifyDataSetChanged();
                JSONArray dataArr = resp.getArrayData().getNativeObject();
                try {
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject jsonTemp = dataArr.getJSONObject(i);
                        ServiceType typeTemp = new ServiceType();
                        typeTemp.setId(jsonTemp.optString("id"));
                        /*拼接详情*/
                        String name = jsonTemp.optString("name");
                        typeTemp.setUnit(jsonTemp.optString("unit"));
                        // A missing top or secondary object makes optJSONObject return null, and
                        // the resulting exception is caught below, keeping only the entries added
                        // before it.
                        String nameTop = jsonTemp.optJSONObject("top").optString("name");
                        String nameSecondary = jsonTemp.optJSONObject("secondary").optString("name");
                        // The shown name is "top>secondary>name", while full_name keeps only the
                        // leaf name.
                        typeTemp.setName(nameTop+">"+nameSecondary+">"+name);
                        /*末尾名字*/
                        typeTemp.setFull_name(name);
                        dataSearch.add(typeTemp);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                adapterSearch.notifyDataSetChanged();
            }
            @Override
            public void failure(ApiRequest request, ApiResponse resp) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "搜索分类:" + resp.getResponseString());
                showToast(resp.getMessage());
            }
            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时!");
            }
        });
    }

    /**
     * Filters locally instead of asking the server: every third-level entry whose name contains
     * key as a substring is added, in tree order.
     */
    private void refreshSearchData(String key) {
        dataSearch.clear();
        adapterSearch.setKeyword(key);

        for(int i=0;i<dataParent.size();i++){
            List<ServiceType> l0 = dataParent.get(i).getSub();
            for(int j=0;j<l0.size();j++){
                List<ServiceType> l1 = l0.get(j).getSub();
                for(int k=0;k<l1.size();k++){
                    ServiceType stemp = l1.get(k);
                    if(stemp.getName().indexOf(key)!=-1){
                        dataSearch.add(stemp);
                    }
                }
            }
        }
        adapterSearch.notifyDataSetChanged();
    }

    /**
     * 刷新子类数据
     */
    public void refreshData(ServiceType temp) {
        // Both lists are cleared and refilled in place, and a new grid adapter is built from them
        // on every call.
        dataHeader.clear();
        dataContent.clear();
        dataHeader.addAll(temp.getSub());
        for (ServiceType item : dataHeader)
            dataContent.addAll(item.getSub());
        Log.e("refreshData", dataHeader.size() + " - " + dataContent.size());
        // The selected parent's name is kept in title, which refreshTitle later overwrites.
        title = temp.getName();
        adapterGrid = new AdapterServiceListTypeGrid(this, dataHeader,
                dataContent);
        gv_child.setAdapter(adapterGrid);
    }

    private void refreshTitle(){
        // The non-short-circuit | gives the same result here as || because both operands are plain
        // booleans.
        if(isChooseType|isFromFind)
            title = "分类选择";
        else
            title = "全部分类";
        super.getCenterTextView().setText(title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the screen stops, for example when a detail screen opens
        // on top of it.
        dismissKeyboardMust(et_search);
    }
}
