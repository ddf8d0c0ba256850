/*
 * Shows the user's coupons in a paged pull-to-refresh list and, when opened with a
 * product_type_id, lets the user pick one and hand it back to the caller. onCreate reads the
 * intent extras, binds views, requests wallet info, builds the adapter over mDataList and starts a
 * refresh. The list's refresh and load-more listeners call getData, which posts a coupon request,
 * parses it with parseJSON, appends the results and tells the list whether paging is done.
 * mDataList, currentPage and mAdapter are state shared by these callbacks. The title popup, the
 * toggle buttons and PopView go through playWayChange or set czId, then refresh the list. A
 * withdrawal path checks an entered amount against the balance from getInfoWallet before posting
 * it.
 */
package cn.weldatra.app.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterQianbao;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.model.CouponItem;
import cn.weldatra.app.model.user.ItemQianbao2;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.PlayWayView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityQianbao2 extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlayWayView.IPlayWayChangeCallBack {
    @InjectView(R.id.listview)
    public FlsdListView mRefreshListView;

    private PopupWindow mPop;
    /**
     * Filter code set by PopView and reset to "0" by playWayChange; it is held as a string.
     */
    private String czId = "0";

    private AdapterQianbao mAdapter;
    /**
     * Order amount from the "amount" extra, or -1 when the extra is absent. It is sent with
     * /coupons/mine and compared with a coupon's amount when the user picks one.
     */
    private int priceSum;
    private boolean isZhifu;

    /**
     * Backing list shared by the adapter and getData. A pull-down refresh empties it, and every
     * successful page is appended to it.
     */
    private ArrayList<ItemQianbao2> mDataList = new ArrayList<ItemQianbao2>();
    /**
     * A page with fewer items than this marks the end of paging; each request asks for 10 items
     * per page.
     */
    private int pageAmount = 10;
    public static final int pageSize = 20;
    /**
     * Last page that loaded. It is set only on a successful response, so load-more always asks for
     * the page after the last one received.
     */
    private int currentPage = 1;
    private int TotalNum;
    // product_type_id 为 -1 表示未指定产品类型
    private int type, product_type_id;
    private int betRecordType = 0;

    private String dataType = BetRecordAdapter.DataType_BR;
    private String TAG = "BetRecordActivity";
    @InjectView(R.id.ll_ddh)
    public View viewDdh;
    @InjectView(R.id.ll_yfje)
    public View viewYfje;
    @InjectView(R.id.rl_yhk)
    public View viewYhk;
    @InjectView(R.id.bt_tjyhk)
    public View viewTjyhk;

    private CaipiaoService mCaipiaoService;

    private EditText editText_amount;
    public TextView tv_account_balance;
    private AlertDialog checkPasswordDialog;
    private int typeDialog;
    private TextView tv__tixian_amount;
    /**
     * Withdrawable balance from /wallet/info. setpayPassword accepts only amounts from 1 up to
     * this value.
     */
    private int available;
    /**
     * Boxed Boolean that stays null until /wallet/info answers; doTjyhk passes it on as an extra
     * unchanged.
     */
    private Boolean has_password;
    @InjectView(R.id.pass_set_tip)
    public TextView pass_set_tip;
    /**
     * Calls doOkDialog as soon as the text is longer than five characters, that is, when the sixth
     * character is typed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() > 5) {
                doOkDialog();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Holds -1 until a non-empty amount is entered. After that it is the shown withdraw amount
     * minus the entered one, e.g. 300 - 120 = 180.
     */
    private int tempdata = -1;

    /**
     * Closes the password dialog first, then acts on typeDialog. The rl_yhk id only shows a
     * success toast, the bt_tjyhk id opens the add-card screen, and any other value just leaves
     * the dialog closed.
     */
    protected void doOkDialog() {
        checkPasswordDialog.dismiss();
        switch (typeDialog) {
            case R.id.rl_yhk:
                Toast.makeText(ActivityQianbao2.this, "支付成功！", Toast.LENGTH_SHORT)
                        .show();
                break;
            case R.id.bt_tjyhk:

                doTjyhk();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qianbao2);
        // Binding must come before findView and setOnClickListener, because both use the injected
        // views.
        ButterKnife.inject(this);
        // Extras are read before findView because setType, getData and the item-click check rely
        // on betRecordType, product_type_id and priceSum.
        betRecordType = getIntent().getIntExtra("qiaobaoType", 0);
        type = getIntent().getIntExtra("type", 0);
        product_type_id = getIntent().getIntExtra("product_type_id", -1);
        isZhifu = getIntent().getBooleanExtra("isZhifu", false);
        priceSum = getIntent().getIntExtra("amount", -1);
        findView();
        setOnClickListener();
        initData();
        // Whatever setType did, only the list stays visible after these lines.
        mRefreshListView.setVisibility(View.VISIBLE);
        viewDdh.setVisibility(View.GONE);
        viewYfje.setVisibility(View.GONE);
        viewYhk.setVisibility(View.GONE);
        viewTjyhk.setVisibility(View.GONE);
    }

    private void findView() {
        mCaipiaoService = ((LotteryApplication) getApplication())
                .getCaipiaoService();
        viewYhk.setOnClickListener(this);
        viewTjyhk.setOnClickListener(this);
        // The wallet request starts here so that available and has_password are normally filled
        // before the user withdraws or adds a card.
        getInfoWallet();

        View v = getLayoutInflater().inflate(R.layout.switch_rule_layout, null);
        mPop = PlayWayView.getPopWin(v, this);
        setTitleViewBackground(R.drawable.black);
        setCenterTitle((byte)0,"优惠券", mTitleClickListener);
        setTitleLeftButtonVisibility(true);
        setType();
    }

    /**
     * Posts /wallet/info and stores available and has_password. A parse error is only logged and
     * the earlier values stay. Timeout, success and failure each dismiss the progress dialog shown
     * at the start.
     */
    private void getInfoWallet() {
        showProgressDialog();
        ApiRequest request = new ApiRequest("/wallet/info");
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    JSONObject data = response.getObjectData()
                            .getNativeObject();
                    available = data.getInt("available");
                    has_password = data.getBoolean("has_password");
                    if (has_password) {
                        pass_set_tip.setText("修改支付密码");
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode() + "message:"
                        + response.getMessage());
                dismissProgressDialog();
                showToast(response.getMessage() + "");
            }
        });
    }

    /**
     * Handles the withdraw dialog's two buttons: confirm goes to setpayPassword, cancel closes the
     * dialog.
     */
    public void clickView(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_tixian_queding:
                setpayPassword();
                break;
            case R.id.bt_tixian_cancel:
                checkPasswordDialog.dismiss();
                break;
        }
    }

    /**
     * Validates the entered amount, then posts /wallet/withdraw. An empty field only shows a
     * toast.
     */
    private void setpayPassword() {
        showProgressDialog();
        String edit_amount = editText_amount.getText().toString();
        if (TextUtils.isEmpty(edit_amount)) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_LONG).show();
        } else {
            int edit = Integer.parseInt(editText_amount.getText().toString());
            tempdata = Integer.parseInt(tv__tixian_amount.getText().toString())
                    - edit;
            // With available 500, entries of 600 or 0 are rejected with a toast, while 200 is
            // posted.
            if (edit <= available && edit > 0) {
                ApiRequest request = new ApiRequest("/wallet/withdraw");
                request.setParam("amount", edit);
                request.post(new ApiRequestDelegate() {

                    @Override
                    public void timeout(ApiRequest request) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void success(ApiRequest request, ApiResponse response) {
                        try {
                            JSONObject data = response.getObjectData()
                                    .getNativeObject();
                            int count_available = data.getInt("count_available");
                            // The balance view takes the server's count_available and does not
                            // subtract locally.
                            tv_account_balance.setText("¥" + count_available);
                            String message = "工作人员会在3-5个工作日之内会打入你的银行卡中，谢谢合作！";
                            showConfirmDialog(message);
                            checkPasswordDialog.dismiss();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void failure(ApiRequest request, ApiResponse response) {
                        Log.d("failure", "code:" + response.getCode()
                                + "message:" + response.getMessage());
                        dismissProgressDialog();
                        showToast(response.getMessage() + "");
                    }
                });

            } else {
                Toast.makeText(this, "请输入正确的提现金额", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showConfirmDialog(String message) {
        showDialogOneButton(this, message, "确定", true, null);
    }

    /**
     * Only betRecordType 1 changes visibility, showing the list and hiding the four other views;
     * other values change nothing.
     */
    private void setType() {
        switch (betRecordType) {
            case 1:
                mRefreshListView.setVisibility(View.VISIBLE);
                viewDdh.setVisibility(View.GONE);
                viewYfje.setVisibility(View.GONE);
                viewYhk.setVisibility(View.GONE);
                viewTjyhk.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setOnClickListener() {
        // 刷新部分
        mRefreshListView
                .setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {

                    @Override
                    public void onDownRefresh() {
                        // The list is emptied before page 1 is requested because getData always
                        // appends, so a refresh would otherwise repeat items.
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                        getData(this, betRecordType, 1);
                    }
                });
        mRefreshListView.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {

            @Override
            public void onUpLoadMore() {
                // Load-more asks for the page after currentPage, which only advances when a
                // response succeeds.
                getData(this, betRecordType, currentPage + 1);
            }
        });
        mRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A tap returns a coupon only in selection mode, where a product type was
                        // passed in; otherwise taps do nothing.
                        if (product_type_id != -1) {
                            ItemQianbao2 temp = (ItemQianbao2) parent
                                    .getAdapter().getItem(position);
                            CouponItem coutontItem = temp.getCoupontItem();
                            	// E.g. with priceSum 100, a coupon of amount 80 is returned with
                            	// RESULT_OK and the screen closes, while amount 120 shows the
                            	// minimum-spend toast. With the default priceSum -1, no coupon of
                            	// amount 0 or more qualifies.
                            	if(priceSum>=coutontItem.getAmount()){
                                    Intent intent = new Intent();
                                    intent.putExtra("coupon", coutontItem);
                                    setResult(RESULT_OK, intent);
                                    finish();
                            	}else{
                            		showToast("订单金额不满足优惠券的最低消费限制!");
                            	}
                       
                        }

                    }
                });
    }

    /**
     * The adapter wraps mDataList itself, so appending to that list and notifying is enough to
     * redraw. It must exist before downRefresh, because the refresh listener calls
     * notifyDataSetChanged on it.
     */
    private void initData() {

        mAdapter = new AdapterQianbao(this,mDataList, dataType);
        mRefreshListView.setAdapter(mAdapter);

        mRefreshListView.downRefresh();
    }

    /**
     * Without a product type it requests /coupons/mineAll by page. Otherwise it requests
     * /coupons/mine, also sending priceSum and product_type_id. Both ask for 10 per page. The
     * result goes to the listener passed by the list: onComplete on success, onError(200) on
     * timeout or failure.
     */
    private void getData(final FlsdListView.OnLoadDataListener listener, int betType,
                         final int pageNumber) {
        showProgressDialog();
        ApiRequest request = null;
        if (product_type_id == -1) {
            request = new ApiRequest("/coupons/mineAll");
            request.setParam("page", pageNumber);
            request.setParam("size", 10);
        } else {
            request = new ApiRequest("/coupons/mine");
            request.setParam("amount", priceSum);
            request.setParam("product_type_id", product_type_id);
            request.setParam("page", pageNumber);
            request.setParam("size", 10);
        }
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                listener.onError(200);
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                boolean isAllLoaded = false;
                try {
                	Log.e("request", request.inspect().toString());
                    // currentPage advances only once a response has arrived for that page.
                    currentPage = pageNumber;
                    JSONObject data = response.getObjectData()
                            .getNativeObject();
                    JSONArray jsonArray = data.getJSONArray("list");
                    System.out.println("jsonArray:" + jsonArray.toString());
                    // parseJSON drops coupons whose state does not match type, so the size checked
                    // below counts only the kept items. If 10 come back and 4 match, the count is
                    // 4 and paging ends.
                    ArrayList<ItemQianbao2> data2 = parseJSON(jsonArray);
                    if (data2 == null) {
                        isAllLoaded = true;
                    } else {
                        mDataList.addAll(data2);
                        // E.g. 7 items with pageAmount 10 means there is nothing more to load.
                        if (data2.size() < pageAmount) {
                            isAllLoaded = true;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    listener.onComplete(isAllLoaded);
                    // If the list is still empty after a load, the no-coupon image is shown and
                    // the list footer is hidden.
                    if (mDataList.size() == 0) {
                        showNoDataAlert(R.drawable.img_nocoupon_tip);
                        mRefreshListView.footHide();
                    } else {
                        dismissNoDataAlert();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode() + "message:"
                        + response.getMessage());
                dismissProgressDialog();
                listener.onError(200);
                showToast(response.getMessage() + "");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs before this activity's own id switch.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.bt_queding:
                doOkDialog();
                break;
            case R.id.bt_cancel:
                checkPasswordDialog.dismiss();
                break;
            case R.id.right_imgbtn:
                // The tapped button is stored because PopView.show anchors its popup under
                // rightBtn.
                rightBtn = (ImageButton) v;
                showRightPop();
                break;
            case R.id.bt_tjyhk:
                doTjyhk();
                break;
        }

    }

    /**
     * Opens the add-card screen and passes has_password, which is null if the wallet info has not
     * arrived yet.
     */
    private void doTjyhk() {
        Intent intent = new Intent(this, ActivityTianjiayinhangka.class);
        intent.putExtra("has_password", has_password);
        startActivity(intent);
    }

    /**
     * 解析得到数组形式的json
     */
    public ArrayList<ItemQianbao2> parseJSON(JSONArray jsonArr) {
        // Each array element becomes an ItemQianbao2 of type 1 wrapping a CouponItem. The opt
        // getters give 0 or an empty string for missing keys. An element that is not an object is
        // logged and skipped, and the returned list is non-null even when empty.
        ArrayList<ItemQianbao2> list = new ArrayList<ItemQianbao2>();
        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                JSONObject temp = jsonArr.getJSONObject(i);
                ItemQianbao2 item = new ItemQianbao2();
                CouponItem coutontItem = new CouponItem();
                coutontItem.setId(temp.optInt("id"));
                coutontItem.setCover(temp.optString("cover"));
                coutontItem.setDescription(temp.optString("description"));
                coutontItem.setAmount(temp.optInt("amount"));
                coutontItem.setDiscount(temp.optInt("discount"));
                coutontItem.setReduce(temp.optInt("reduce"));
                coutontItem.setDate_from(temp.optString("date_from"));
                coutontItem.setDate_to(temp.optString("date_to"));
                coutontItem.setState(temp.optInt("state"));
                item.setType(1);
                item.setCoupontItem(coutontItem);

                // type 为 0 时不按状态过滤
                if (type == 0
                        || type == coutontItem.getState()) {
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;

    }

    @Override
    public void playWayChange(boolean isSameClick, int id, String playWayName) {
        if (mPop.isShowing()) {
            mPop.dismiss();
        }
        if (!isSameClick) {
            czId = "0";
            betRecordType = id;
            mRefreshListView.downRefresh();

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int currentId = 0;
        for (int i = 0; i < tbSearchType.length; i++) {
            tbSearchType[i].setOnCheckedChangeListener(null);
            boolean isCurrent = buttonView == tbSearchType[i];
            if (isCurrent)
                currentId = i;
            tbSearchType[i].setChecked(isCurrent);
            tbSearchType[i].setOnCheckedChangeListener(this);

        }
        playWayChange(false, currentId, "");
    }

    /**
     * Title taps toggle the play-way popup: open becomes closed, closed becomes open under the
     * title.
     */
    View.OnClickListener mTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPop.isShowing()) {
                mPop.dismiss();
            } else {
                PlayWayView.showPop(mPop, v, 0, 0, ActivityQianbao2.this);
                mPop.showAsDropDown(v, 0, 0);
            }
        }
    };

    ToggleButton[] tbSearchType;
    
    private ImageButton rightBtn;
    private PopView popView;

    /**
     * PopView is built on first use and reused afterwards.
     */
    private void showRightPop() {
        if (popView == null) {
            popView = new PopView();
            popView.initView();
        }
        popView.show();
    }

    /**
     * Right-hand filter popup whose five text rows each set czId and then refresh the list.
     */
    class PopView implements View.OnClickListener {
        private View view;

        public PopView() {
            initView();
        }

        private void initView() {
            view = View.inflate(ActivityQianbao2.this, R.layout.right_shaixuan, null);
            view.findViewById(R.id.textView0).setOnClickListener(this);
            view.findViewById(R.id.textView1).setOnClickListener(this);
            view.findViewById(R.id.textView2).setOnClickListener(this);
            view.findViewById(R.id.textView3).setOnClickListener(this);
            view.findViewById(R.id.textView4).setOnClickListener(this);
        }

        private PopupWindow title_rightPop;

        /**
         * The window is created once and reused. The transparent background together with
         * focusable lets the window take focus and close on an outside touch.
         */
        private void show() {
            if (title_rightPop == null) {
                title_rightPop = new PopupWindow(view,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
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
         * Closes the popup before changing czId. textView4 maps to "5", not "4". Any tap,
         * including one on the current choice, triggers a refresh.
         */
        @Override
        public void onClick(View v) {
            dismiss();
            switch (v.getId()) {
                case R.id.textView1:
                    czId = "1";
                    break;
                case R.id.textView2:
                    czId = "2";
                    break;
                case R.id.textView3:
                    czId = "3";
                    break;
                case R.id.textView4:
                    czId = "5";
                    break;
                case R.id.textView0:
                    czId = "0";
                    break;
            }
            mRefreshListView.downRefresh();
        }
    }
}
