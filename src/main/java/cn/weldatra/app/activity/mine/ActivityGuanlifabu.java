/*
 * Shows the signed-in user's published services as a paged list and lets the user take each one
 * offline or online and open it for editing. Opening or returning to the screen runs a pull-down
 * refresh, which clears mDataList and asks the service for page 1; load-more asks for currentPage
 * + 1, and each successful reply appends parsed items and redraws mAdapter. The adapter calls back
 * through offShelf and onShelf, which send one request per item and flip its state only on a "200"
 * reply. The edit screen returns the row position through onActivityResult, which then puts that
 * row back online.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterGuanlifabu;
import cn.weldatra.app.adapter.AdapterGuanlifabu.UpperAndDown;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.model.Categories;
import cn.weldatra.app.model.user.ItemGuanlifabu;
import cn.weldatra.app.service.CaipiaoService;

import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.FlsdListView.OnDownRefreshListener;
import com.zentarex.common.widget.FlsdListView.OnLoadDataListener;
import com.zentarex.common.widget.FlsdListView.OnUpLoadDataListener;
import com.zentarex.common.widget.PlayWayView;
import com.zentarex.common.widget.PlayWayView.IPlayWayChangeCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务下架 上架界面
 * 
 */
public class ActivityGuanlifabu extends BaseActivity implements OnClickListener,
        OnCheckedChangeListener, IPlayWayChangeCallBack,UpperAndDown {

    private ImageButton rightBtn;
    ToggleButton[] tbSearchType;
    /**
     * Request code for editing an existing service; onActivityResult matches it to put the edited
     * row back online.
     */
    private static final int REQUEST_UPDATE = 1;
    public static final int pageSize = 20;
    private int TotalNum;
    // 服务接口
    private CaipiaoService mCaipiaoService;
    // 下面表格
    private FlsdListView mRefreshListView;
    // 适配器
    private AdapterGuanlifabu mAdapter;
    // 所有記錄列表
    private ArrayList<ItemGuanlifabu> mDataList = new ArrayList<ItemGuanlifabu>();
    /**
     * Built on first use by showRightPop and reused on later calls.
     */
    private PopView popView;

    // 一次获取多少条数据
    private int pageAmount = 10;
    // 当前页
    private int currentPage = 1;
    // 记录类型
    private int betRecordType = 0;
    // 控件默认显示记录类型
    private String dataType = BetRecordAdapter.DataType_BR;
    // log日志标记
    private String TAG = "BetRecordActivity";
    // PopupWindow
    private PopupWindow mPop;

    // 暂停服务按钮
    private Button btZtfw;

    // 标题弹出选择上方弹出框的点击事件
    View.OnClickListener mTitleClickListener = new View.OnClickListener() {
        // Toggles the title drop-down: a second tap on the title closes a window that is already
        // showing.
        @Override
        public void onClick(View v) {
            if (mPop.isShowing()) {
                mPop.dismiss();
            } else {
                PlayWayView.showPop(mPop, v, 0, 0,
                        ActivityGuanlifabu.this);
                mPop.showAsDropDown(v, 0, 0);
            }
        }
    };
    /**
     * 是否暂停服务
     */
    private boolean isZtfw = false;

    /**
     * findView must run before setOnClickListener because the listeners are attached to the list
     * it looks up. The adapter is set in initData before onResume runs its first refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanlifabu);
        mCaipiaoService = ((LotteryApplication) getApplication())
                .getCaipiaoService();
        betRecordType = getIntent().getIntExtra("betRecordType", 0);
        setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.black);
        findView();
        setOnClickListener();
        initData();
    }

    /**
     * Refreshes every time the screen comes back to the front, including on return from the edit
     * screen, so changed services show without a manual pull.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * 刷新列表
     */
    private void refreshData() {
        showProgressDialog();

        // Starts the list's pull-down refresh, which ends in the onDownRefresh listener below; the
        // progress dialog is closed by the request handler in getData.
        mRefreshListView.downRefresh();
    }

    /**
     * 寻找控件
     */
    private void findView() {
        mRefreshListView = (FlsdListView) findViewById(R.id.listview);

        View v = getLayoutInflater().inflate(R.layout.switch_rule_layout,
                null);
        mPop = PlayWayView.getPopWin(v, this);
        getCenterTextView().setText("服务管理");
        btZtfw = (Button) findViewById(R.id.bt_ztfw);
        btZtfw.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    private void setOnClickListener() {
        // Empties the list and redraws it before fetching page 1, so the new page is not appended
        // to stale rows.
        mRefreshListView.setOnDownRefreshListener(new OnDownRefreshListener() {
            @Override
            public void onDownRefresh() {
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                // The refresh listener itself is passed on as the OnLoadDataListener, so getData
                // can report completion or error back to the list.
                getData(this, betRecordType, 1);
            }
        });
        mRefreshListView.setOnUpLoadDataListener(new OnUpLoadDataListener() {
            @Override
            public void onUpLoadMore() {
                // Asks for the page after the last one that answered with "200", e.g. page 3 after
                // pages 1 and 2.
                getData(this, betRecordType, currentPage + 1);
            }
        });
        mRefreshListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long id) {
                // Reads the row through the view's adapter rather than mDataList, so the position
                // matches what the list displays.
                ItemGuanlifabu item = (ItemGuanlifabu) arg0.getAdapter().getItem(
                        position);
                // Only state 1 (shows a toast saying the service is not yet on the shelf) and
                // state 3 (opens the detail screen by id) react to a tap; any other state does
                // nothing.
                switch (item.getState()) {
                case 1:
                    showToast("服务还没有上架哟~");
                    break;

                case 3:
                    Intent intent = new Intent(ActivityGuanlifabu.this,
                            ActivityServiceDetail.class);
                    intent.putExtra("id", item.getId());
                    ActivityGuanlifabu.this.startActivity(intent);
                    break;

                default:
                    break;
                }
            }
        });
    }

    // 数据的填充
    private void initData() {
        mAdapter = new AdapterGuanlifabu(ActivityGuanlifabu.this, mDataList,
                dataType);
        mRefreshListView.setAdapter(mAdapter);
    }

    // 获取服务数据的方法
    private void getData(final OnLoadDataListener listener, int betType,
            int pageNumber) {
        // Handles one page request; both paths close the progress dialog, and every path ends by
        // reporting back to the list's listener.
        TransactionHandler mRefreshHandler = new TransactionHandler() {
            @Override
            public void handleError(int errCode, int arg1, int arg2, Object obj) {
                dismissProgressDialog();
                listener.onError(errCode);
            }

            @Override
            public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
                dismissProgressDialog();
                boolean isAllLoaded = false;
                System.out.println("管理服务记录返回:" + obj);
                try {
                    // The page number is recorded only after a success code arrives, so the next
                    // load-more asks for the page after the one that answered.
                    JSONObject jsonObj = new JSONObject(obj.toString());
                    String code = jsonObj.optString("code");
                    // 数据获取成功...
                    if ("200".equals(code)) {
                        currentPage = pageNumber;
                        JSONArray jsonArr = jsonObj.getJSONObject("data")
                                .getJSONArray("list");
                        ArrayList<ItemGuanlifabu> data = parseJSON(jsonArr);
                        // An empty reply list still ends the paging, because a size of 0 passes
                        // the short-page test below.
                        if (data == null) {
                            isAllLoaded = true;
                        } else {
                            mDataList.addAll(data);
                            // A page shorter than the requested size is taken as the last one:
                            // with pageAmount 10, a reply of 7 items marks everything loaded,
                            // while a reply of exactly 10 leaves load-more enabled.
                            if (data.size() < pageAmount) {
                                isAllLoaded = true;
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                        listener.onComplete(isAllLoaded);
                        // When nothing is listed after the reply, the empty-state text and image
                        // replace the footer; otherwise any earlier empty state is removed.
                        if (mDataList.size() == 0) {
                            showNoDataTv("快去添加您的第一笔服务吧~");
                            mRefreshListView.footHide();
                            showNoDataAlert(R.drawable.img_kongjieguo_2x);
                        } else {

                            dismissNoDataTv();
                            dismissNoDataAlert();
                        }
                    } else {
                        // A non-"200" code or a parse failure reports "not all loaded", so the
                        // user can still pull up to retry.
                        listener.onComplete(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onComplete(false);
                }

            }
        };
        // For page 2 the request path is /service/mine?pp_token=<token>&page=2&size=10; the size
        // comes from pageAmount, not pageSize.
        getService().doGeneralUri(
                mRefreshHandler,
                "/service/mine?pp_token=" + ActivityUserInfo.token + "&page=" + pageNumber
                        + "&size=" + pageAmount, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.bt_ztfw:
            // The pause-service button opens the same new-service editor as the right title
            // button.
            doZantingfuwu();
            break;
        case R.id.right_imgButtonmes:
            doBianjifuwuneirong();
            break;
        default:
            break;
        }

    }

    /**
     * 暂停服务
     */
    private void doZantingfuwu() {
        doBianjifuwuneirong();
    }

    /**
     * 暂停服务回传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null result, e.g. leaving the editor with back, changes nothing.
        if (data != null) {
            switch (requestCode) {
            case 0:
                // Request code 0 shows a fixed time range on the pause button and marks service as
                // paused.
                btZtfw.setText("15:00-18:00");
                isZtfw = true;
                break;
            case REQUEST_UPDATE:
                // The position is the one doBianjifuwuneirong(int) put into the launching intent,
                // echoed back by the editor.
                onShelf(data.getIntExtra("position", -1));
                break;
            }
        }
    }

    /**
     * Maps each reply object to an ItemGuanlifabu with id, price and state, plus a Categories
     * holding its name, unit and the ordered parent_names list; it returns an empty list, not
     * null, for an empty array.
     */
    private ArrayList<ItemGuanlifabu> parseJSON(JSONArray jsonArr) {
        ArrayList<ItemGuanlifabu> list = new ArrayList<ItemGuanlifabu>();
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject itemObj = jsonArr.optJSONObject(i);
            JSONObject cateObj = itemObj.optJSONObject("category");
            JSONArray parentArr = cateObj.optJSONArray("parent_names");

            ItemGuanlifabu item = new ItemGuanlifabu();
            Categories category = new Categories() ;
            List<String> parent = new ArrayList<String>();
            item.setId(itemObj.optInt("id"));
            item.setPrice(itemObj.optInt("price"));
            item.setState(itemObj.optInt("state"));

            category.setName(cateObj.optString("name"));
            for (int j = 0; j < parentArr.length(); j++) {
                parent.add(parentArr.optString(j));
            }
            category.setParent_names(parent);
            category.setUnit(cateObj.optString("unit"));
            item.setCategory(category);
            list.add(item);
        }

        return list;
    }

    // PlayWayView 回调
    @Override
    public void playWayChange(boolean isSameClick, int id, String playWayName) {
        // Closes the type picker first, then reloads only when a different type was picked; a
        // repeat pick of the current type just closes it.
        if (mPop.isShowing()) {
            mPop.dismiss();
        }
        if (!isSameClick) {
            showProgressDialog(getString(R.string.loading_data));
            betRecordType = id;
            mRefreshListView.downRefresh();
        }
    }
    

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Makes the toggle buttons act as one group: only the tapped button stays checked, and its
        // index becomes the new record type.
        int currentId = 0;
        for (int i = 0; i < tbSearchType.length; i++) {
            // The listener is removed while setChecked runs, so the programmatic change does not
            // call onCheckedChanged again and recurse.
            tbSearchType[i].setOnCheckedChangeListener(null);
            boolean isSelected = buttonView == tbSearchType[i];
            if (isSelected) {
                currentId = i;
            }
            tbSearchType[i].setChecked(isSelected);
            tbSearchType[i].setOnCheckedChangeListener(this);
        }
        // Passes false so a tap always reloads, even if the same index was already selected.
        playWayChange(false, currentId, "");
    }

    private void showRightPop() {
        if (popView == null){
            popView = new PopView();
            popView.initView();
        }
        popView.show();
    }

    //上架-继续修改服务内容
    public void doBianjifuwuneirong(int position) {
        // Starts the editor in update mode with the product id, a display category and the row
        // position, expecting a result under REQUEST_UPDATE.
        ItemGuanlifabu item = mDataList.get(position);
        Intent intent = new Intent(this, ActivityBianjifuwu.class);
        intent.putExtra("type", 1);
        intent.putExtra("product_id", item.getId());
        intent.putExtra("position", position);
        intent.putExtra("category", getCategory(item));
        startActivityForResult(intent,REQUEST_UPDATE);
    }

    /**
     * Builds the category label as the parent names joined by "-", e.g. ["Home","Repair"] gives
     * "Home-Repair"; with no parents it falls back to the category's own name.
     */
    public static String getCategory(ItemGuanlifabu item){
        Categories category = item.getCategory();
        List<String> parent = category.getParent_names();
        StringBuffer parentStr = new StringBuffer();
        if (parent!= null && parent.size() > 0){
            for (int i = 0; i<parent.size();i++){
                parentStr.append(parent.get(i));
                if (i < parent.size() - 1){
                    parentStr.append("-");
                }
            }
        }
        return (TextUtils.isEmpty(parentStr.toString())) ? category.getName() : parentStr.toString();
    }
    /**
     * Opens the editor in type 0 without expecting a result; onResume's refresh picks up anything
     * created there.
     */
    private void doBianjifuwuneirong() {
           Intent intent = new Intent(this, ActivityBianjifuwu.class);
           intent.putExtra("type", 0);  
           startActivity(intent);
    }

    /**
     * Right-hand filter menu of five options shown under rightBtn; the menu closes on any option
     * and the list reloads.
     */
    class PopView implements OnClickListener {

        private PopupWindow title_rightPop;
        private View view;

        public PopView() {
            initView();
        }

        private void initView() {
            view = View.inflate(ActivityGuanlifabu.this, R.layout.right_shaixuan, null);
            view.findViewById(R.id.textView0).setOnClickListener(this);
            view.findViewById(R.id.textView1).setOnClickListener(this);
            view.findViewById(R.id.textView2).setOnClickListener(this);
            view.findViewById(R.id.textView3).setOnClickListener(this);
            view.findViewById(R.id.textView4).setOnClickListener(this);
        }

        /**
         * The PopupWindow is made once and reused; it is transparent and focusable, so it takes
         * key and touch focus while shown.
         */
        private void show() {
            if (title_rightPop == null) {
                title_rightPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                title_rightPop.setBackgroundDrawable(new PaintDrawable(Color
                        .parseColor("#00000000")));
                title_rightPop.setFocusable(true);
            }
            title_rightPop.showAsDropDown(rightBtn);
        }

        private void dismiss() {
            if (title_rightPop != null && title_rightPop.isShowing()) {
                title_rightPop.dismiss();
            }
        }

        /**
         * All five options act the same: close the menu and rerun the pull-down refresh.
         */
        @Override
        public void onClick(View view) {
            dismiss();
            showProgressDialog();
            mRefreshListView.downRefresh();
        }

    }
    /**
     * Takes the item at position offline on the server; the item is captured before the request so
     * the callback updates that same object.
     */
    @Override
    public void offShelf(int position) {
        showProgressDialog();
        final ItemGuanlifabu temp = mDataList.get(position);
        TransactionHandler mHandler = new TransactionHandler() {
            @Override
            public void handleError(int errCode, int arg1, int arg2, Object obj) {
                dismissProgressDialog();
                showToast("服务下架失败");
            }

            @Override
            public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {

                try {
                    dismissProgressDialog();
                    String code = new JSONObject(obj.toString()).getString("code");

                    // Only a "200" code flips the local state and redraws the row; any other code
                    // leaves the row as it was, with no message.
                    if ("200".equals(code)) {
                        showToast("服务下架成功");
                        temp.stateChange();
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        mCaipiaoService
                .doGeneralUri(mHandler, "/service/offline?pp_token=" + ActivityUserInfo.token
                        + "&product_id=" + temp.getId(), null);
    }

    /**
     * Mirrors offShelf with the online endpoint; it is called by the adapter and after a
     * successful edit returns through onActivityResult.
     */
    @Override
    public void onShelf(int position) {
        showProgressDialog();
        final ItemGuanlifabu temp = mDataList.get(position);
        TransactionHandler mHandler = new TransactionHandler() {
            @Override
            public void handleError(int errCode, int arg1, int arg2, Object obj) {
                dismissProgressDialog();
                showToast("服务上架失败");
            }

            @Override
            public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {

                try {
                    dismissProgressDialog();
                    String code = new JSONObject(obj.toString()).getString("code");

                    if ("200".equals(code)) {
                        showToast("服务上架成功");
                        temp.stateChange();
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        mCaipiaoService
                .doGeneralUri(mHandler, "/service/online?pp_token=" + ActivityUserInfo.token
                        + "&product_id=" + temp.getId(), null);
    }
}
