/*
 * Shows one service order loaded from the server by its code, and offers the actions that fit its
 * state: pay, cancel, finish, rate, order again, chat or phone. onCreate reads the code, avatar
 * and ifframe extras, binds the views and wires click listeners in initview. Each onResume posts
 * /orders/detail/v2. Its success handler fills the labels, picks one of five state panels, copies
 * the order into the shared item object and builds the call popup. The click handlers read item,
 * chat, tel, shop_id, ifframe and isZhuanqian, so most actions see empty or default values until a
 * detail response has arrived.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityPingjiadingdan;
import cn.weldatra.app.activity.mine.BetRecordActivity;
import cn.weldatra.app.adapter.AdapterZhuanqian;
import cn.weldatra.app.chat.data.RongChat;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.PayInfo;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.user.ItemZhuanqiandingdan;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.ImageHelper;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;

import com.hang360.qpp.im.IMHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentarex.common.util.ToastManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderDetail extends BaseActivity {
    @InjectView(R.id.tv_order_state)
    public TextView tv_order_state;
    @InjectView(R.id.tv_order_code)
    public TextView tv_order_code;
    @InjectView(R.id.tv_order_time)
    public TextView tv_order_time;
    @InjectView(R.id.tv_order_address)
    public TextView tv_order_address;
    @InjectView(R.id.tv_order_cate_name)
    public TextView tv_order_cate_name;
    @InjectView(R.id.tv_order_shop_name)
    public TextView tv_order_shop_name;
    @InjectView(R.id.tv_order_price)
    public TextView tv_order_price;
    @InjectView(R.id.tv_order_count)
    public TextView tv_order_count;
    @InjectView(R.id.tv_order_pay_amount)
    public TextView tv_order_pay_amount;
    @InjectView(R.id.tv_order_call)
    public TextView tv_order_call;
    @InjectView(R.id.tv_order_rating)
    public TextView tv_order_rating;
    @InjectView(R.id.tv_order_notif_service)
    public TextView tv_order_notif_service;
    @InjectView(R.id.tv_order_code_02)
    public TextView tv_order_code_02;
    @InjectView(R.id.tv_order_time_02)
    public TextView tv_order_time_02;
    @InjectView(R.id.tv_order_time_03)
    public TextView tv_order_time_03;
    @InjectView(R.id.tv_coupon)
    public TextView tv_coupon;
    @InjectView(R.id.tv_order_pay01)
    public TextView tv_order_pay01;
    @InjectView(R.id.tv_order_again_05)
    public TextView tv_order_again_05;
    @InjectView(R.id.tv_wait_service03)
    public TextView tv_wait_service03;
    @InjectView(R.id.tv_bg)
    public TextView tv_bg;
    @InjectView(R.id.tv_bddh)
    public TextView mCallBtn;
    @InjectView(R.id.layout_service)
    public View layout_service;
    @InjectView(R.id.tv_order_lianxiren)
    public TextView tv_order_lianxiren;
    @InjectView(R.id.tv_order_tel)
    public TextView tv_order_tel;
    @InjectView(R.id.tv_dpmc)
    public TextView tv_dpmc;
    @InjectView(R.id.shop_avatar)
    public ImageView shop_avatar;
    @InjectView(R.id.iv_order_state)
    public ImageView iv_order_state;
    @InjectView(R.id.imageView2)
    public ImageView imageView2;
    @InjectView(R.id.iv_shop_type)
    public ImageView iv_shop_type;
    @InjectView(R.id.ll_state_01)
    public LinearLayout ll_state_01;
    @InjectView(R.id.ll_state_02)
    public LinearLayout ll_state_02;
    @InjectView(R.id.ll_state_03)
    public LinearLayout ll_state_03;
    @InjectView(R.id.ll_state_04)
    public LinearLayout ll_state_04;
    @InjectView(R.id.ll_state_05)
    public LinearLayout ll_state_05;
    /**
     * Taken from the product object of the detail response and passed as the id extra when
     * ordering again.
     */
    private int product_id;
    private String order_code;
    private String shop_id;
    private String shop_name;
    /**
     * Also from the product object. Value 1 or 2 replaces the shop-name label with a service-mode
     * text; any other value leaves the user name shown there.
     */
    private int type_id;
    private String manager_name;
    /**
     * Null until the first successful detail load. showPopupWindow returns silently while it is
     * null, so the call buttons do nothing before then.
     */
    private PopupWindow popupWindow;
    /**
     * Recreated on every detail load. It stays null only if no load has succeeded, which is the
     * case doChat reports with a toast.
     */
    private RongChat chat;
    private String tel;
    private ImageView rightBtnMes;
    private String Service_tel;
    /**
     * False until a response arrives, then set to the negation of is_from_me. When true, the
     * rating, order-again and wait-service buttons switch to their other behaviour and styling.
     */
    private boolean isZhuanqian;
    /**
     * Snapshot of the current order. getDataOrderDetail fills it, and the pay, cancel, finish,
     * rate and order-again handlers read it. Before a load its fields keep the defaults of a fresh
     * ItemZhuanqiandingdan.
     */
    private ItemZhuanqiandingdan item;
    private int service_type_id;
    private String avatar;
    private TextView tv_del_05;
    private TextView tv_del_01;
    /**
     * Numeric order state from the response. Values 1 to 5 select a panel, and 1 also hides the
     * service-call row of the popup.
     */
    private int state;
    /**
     * Starts from the ifframe extra (-1 when absent) and is then replaced by the product's state
     * on each load. Only the value 3 lets doorderagain open the service page.
     */
    private int ifframe;

    /**
     * The order matters: the layout must be set before ButterKnife.inject, and injection must
     * finish before initview, which dereferences injected fields such as ll_state_01.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_order_detail);
        order_code = getIntent().getStringExtra("code");
        avatar = getIntent().getStringExtra("avatar");
        item = new ItemZhuanqiandingdan();
        super.setTitleLeftButtonVisibility(true);
        ifframe = getIntent().getIntExtra("ifframe", -1);
        setTitleViewBackground(R.drawable.black);
        setCenterTitle("订单详情");
        ButterKnife.inject(this);
        initview();
    }

    /**
     * Reloads the order on every resume, so returning from payment, rating or chat screens
     * refreshes the labels and the state panel.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDataOrderDetail();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the title-bar call button and wires every clickable view to this activity's onClick.
     * The only exception is layout_service, which gets its own listener.
     */
    private void initview() {
        rightBtnMes = super.getRightImageBtnMesage();
        rightBtnMes.setVisibility(View.VISIBLE);
        rightBtnMes.setImageResource(R.drawable.icon_call_action);
        rightBtnMes.setPadding(0, 30, 0, 30);
        rightBtnMes.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup.LayoutParams lp = rightBtnMes.getLayoutParams();
        // The button is forced to 150 x 150 px. The 30 px top and bottom padding leaves 150 - 30 -
        // 30 = 90 px of height, and FIT_CENTER scales the icon into it.
        lp.width = 150;
        lp.height = 150;
        rightBtnMes.setLayoutParams(lp);
        rightBtnMes.setOnClickListener(this);
        // Read once here. buildPopupWindow uses it for the support-line label and its dial intent.
        Service_tel = PreferencesSaver.getStringAttr(this, "service_tel");
        findViewById(R.id.ll_dpmc).setOnClickListener(this);
        // Shows the cover from the extra before the detail loads. The URL is avatar, width in px
        // and height in px joined by slashes, e.g. cover/300/200 if the sizes convert to 300 and
        // 200 px.
        if (avatar != null) {
            ImageLoader.getInstance().displayImage(avatar + "/" + SizeUtils.dpToPx(AdapterZhuanqian.imgWidth) + "/"
                    + SizeUtils.dpToPx(AdapterZhuanqian.imgHeight), imageView2);
        }
        // These buttons are found inside their panels, not activity-wide, so the ids must sit
        // within ll_state_01 and ll_state_05.
        tv_del_01 = (TextView) ll_state_01.findViewById(R.id.tv_del_01);
        tv_del_05 = (TextView) ll_state_05.findViewById(R.id.tv_del_05);
        tv_del_01.setOnClickListener(this);
        tv_del_05.setOnClickListener(this);
        tv_order_rating.setOnClickListener(this);
        tv_order_call.setOnClickListener(this);
        tv_order_pay01.setOnClickListener(this);
        tv_order_again_05.setOnClickListener(this);
        tv_order_notif_service.setOnClickListener(this);
        tv_wait_service03.setOnClickListener(this);
        findViewById(R.id.tv_zxkf).setOnClickListener(this);
        findViewById(R.id.tv_bddh).setOnClickListener(this);
        // Unlike tv_order_again_05, this path calls doorderagain without checking isZhuanqian.
        layout_service.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doorderagain();
            }
        });
    }

    /**
     * chat is non-null after any successful load, even when the response had no chat object; in
     * that case its fields stay at their defaults.
     */
    private void doChat() {
        if (chat != null) {
            IMHelper.startConversation(this, chat);
        } else {
            showToast("数据有问题，请重新进入该页试试！");
        }
    }

    /**
     * Clears the static refresh flag on BetRecordActivity before the base class handles the
     * title-bar back button.
     */
    @Override
    protected void onLeftButtonClick() {
        BetRecordActivity.isRefresh = false;
        super.onLeftButtonClick();
    }

    /**
     * super.onClick runs first so the base class can handle its own ids. The switch then
     * dispatches this screen's buttons; unknown ids fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_dpmc:
                // The action proceeds if any one of the three NetUtil checks is true; only when
                // all three are false does the toast appear.
                if (NetUtil.isNetworkAvailable(getApplicationContext()) || NetUtil.isWifi(getApplicationContext()) || NetUtil.isMobile(getApplicationContext())) {
                    // shop_id is null until a detail response arrives, so taps before that do
                    // nothing. Integer.parseInt requires the id string to be numeric.
                    if (shop_id != null) {
                        Intent intent = new Intent(this, ActivityStoreDetail2.class);
                        intent.putExtra("shop_id", Integer.parseInt(shop_id));
                        startActivity(intent);
                    }
                } else {
                    showToast("网络异常，请检查网络");
                }
                break;
            case R.id.tv_order_call:
                showPopupWindow();
                break;
            case R.id.tv_bddh:
                showPopupWindow();
                break;
            case R.id.tv_zxkf:
                if (NetUtil.isNetworkAvailable(getApplicationContext()) || NetUtil.isWifi(getApplicationContext()) || NetUtil.isMobile(getApplicationContext())) {
                    this.doChat();
                } else {
                    showToast("网络异常，请检查网络");
                }
                break;
            case R.id.tv_order_rating:
                // For orders not started by the current user this button only shows a toast.
                // Otherwise it opens the rating screen.
                if (isZhuanqian) {
                    showToast("等待评价");
                } else {
                    dopingjia();
                }
                break;
            case R.id.tv_del_05:
                // tv_del_05 cancels at once, while tv_del_01 goes through the confirmation in
                // delOrder first.
                doQuxiaodingdan(item);
                break;
            case R.id.tv_order_again_05:
                if (isZhuanqian) {
                    showToast("已评价");
                } else {
                    doorderagain();
                }
                break;
            case R.id.tv_del_01:
                delOrder();
                break;
            case R.id.tv_order_pay01:
                doquzhifu(item);
                break;
            case R.id.tv_wait_service03:
                if (isZhuanqian) {
                    showOrderFinishDialog(item);
                } else {
                    donotifservice();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The confirm button's listener only starts the cancel request. The cancel button dismisses
     * the dialog.
     */
    private void delOrder() {
        showAlertDialog("提示", "您确定取消订单吗？");
        getButtonLeftCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        });
        getButtonRightOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQuxiaodingdan(item);
            }
        });
    }

    /**
     * Blocks finishing before the booked time. Otherwise it asks for confirmation and, if any
     * network check passes, posts the finish request.
     */
    private void showOrderFinishDialog(final ItemZhuanqiandingdan item) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // arrive_date and arrive_time are joined with one space and parsed to the minute. If
            // the result is later than now, only the toast is shown and the method returns.
            if (sdf.parse(item.arrive_date + " " + item.arrive_time).getTime() > System.currentTimeMillis()) {
                showToast("还没有到服务时间哟~");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        showDialogTwoButton(this, "确定完成订单？", "取消", "确定", true, true, new OnDialogButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                if (NetUtil.isMobile(getApplicationContext()) || NetUtil.isWifi(getApplicationContext()) || NetUtil.isNetworkAvailable(getApplicationContext())) {
                    doOrderFinish(item);
                } else {
                    showToast("网络异常，请检查网络");
                }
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
     * Only the left-button callback closes the screen; the other two callbacks do nothing.
     */
    private void showDialogSuccessQuxiaodingdan() {
        showDialogOneButton(this, "该订单已取消！", "我知道了", false, new OnDialogButtonClickListener() {

            @Override
            public void OnRightButtonClick(View v) {

            }

            @Override
            public void OnLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void OnCenterButtonClick(View v) {

            }
        });
    }

    /**
     * Posts /orders/cancel with item.code, so it relies on a detail load having set that code. A
     * progress dialog covers the request and is dismissed on every outcome.
     */
    private void doQuxiaodingdan(ItemZhuanqiandingdan item) {
        showProgressDialog("加载数据中...");
        ApiRequest request = new ApiRequest("/orders/cancel");
        request.setParam("code", item.code);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                dismissProgressDialog();
                showToast("请求出错，请重试...");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                showDialogSuccessQuxiaodingdan();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                showToast(response.getMessage());
            }
        });
    }

    /**
     * On back: if a progress dialog reference exists and is showing, it is dismissed and the
     * reference dropped. If the reference exists but is not showing, nothing happens here. With no
     * reference, the activity finishes. In every case the event is still passed to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog.cancel();
                    mProgressDialog = null;
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A timeout closes the progress dialog and shows a toast; the finish request is not sent
     * again automatically.
     */
    private void doOrderFinish(final ItemZhuanqiandingdan item) {
        // The progress dialog is dismissed in all three callbacks, and the request inspection is
        // logged each time.
        showProgressDialog("加载数据中...");
        ApiRequest request = new ApiRequest("/orders/finish");
        request.setParam("code", item.code);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                dismissProgressDialog();
                showToast("网络异常，请检查网络");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "完成订单信息：" + response.getResponseString());
                showToast("确认成功");
                // The screen closes after a confirmed finish, so the updated state is seen
                // elsewhere, not reloaded here.
                finish();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "完成订单信息：" + response.getResponseString());
                showToast(response.getMessage());
            }
        });
    }

    /**
     * Changes only the local label and shows a toast; no request is sent, and the next onResume
     * reload does not reset this label.
     */
    private void donotifservice() {// 通知服务
        tv_order_notif_service.setText("等待服务中");
        ToastManager.showShortToast(this, "客官莫急，服务者正火速赶来！");
    }

    /**
     * Opens the service page only when ifframe is 3. Any other value, including the initial -1
     * before a load, shows the unavailable-service dialog with the order's category.
     */
    private void doorderagain() {
        if (NetUtil.isWifi(getApplicationContext()) || NetUtil.isMobile(getApplicationContext()) || NetUtil.isNetworkAvailable(getApplicationContext())) {
            if (3 == ifframe) {
                Intent intent = new Intent(this, ActivityServiceDetail.class);
                intent.putExtra("id", product_id);
                startActivity(intent);
                finish();
            } else {
                // item.getService_type() is the category set during the detail load, so it may
                // still be null here. showOrderDialog handles that case with a toast.
                showOrderDialog("抱歉，该服务已下架！", item.getService_type());
            }
        } else {
            showToast("网络异常，请检查网络");
        }

    }

    /**
     * The right button opens ActivityServiceListV2 with the ServiceType as a Serializable extra.
     * The left and center callbacks do nothing beyond the dialog's own closing.
     */
    private void showOrderDialog(String msg, final ServiceType type) {
        showDialogTwoButton(ActivityOrderDetail.this, msg, "我知道了", "看看别的", true, true, new OnDialogButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                //看看别的
                if (type != null) {
                    Intent intent = new Intent(ActivityOrderDetail.this, ActivityServiceListV2.class);
                    intent.putExtra("ServiceType", type);
                    startActivity(intent);
                } else {
                    ActivityOrderDetail.this.showToast("获取数据异常，请刷新数据");
                }
            }

            @Override
            public void OnLeftButtonClick(View v) {
                //我知道了
            }

            @Override
            public void OnCenterButtonClick(View v) {
            }
        });
    }

    /**
     * Rebuilds the checkout data from item for ActivityOrderPay and sends it in one Bundle under
     * the extra key bundle. isPay is set to true on the Bundle.
     */
    private void doquzhifu(ItemZhuanqiandingdan item) {
        Intent intent = new Intent(this, ActivityOrderPay.class);
        PayInfo payInfo = new PayInfo();
        payInfo.code = item.code;
        payInfo.total_amount = item.total_amount;
        payInfo.pay_amount = item.pay_amount;
        Address address = new Address();
        address.setFull(item.address);
        Price price = new Price();
        price.setName(item.type_name);
        price.setPrice("" + item.price);
        price.setUnit(item.unit);
        // priceSum carries item.total_amount and priceNum carries item.pay_amount; both come from
        // the detail response.
        int count = item.count;
        int priceSum = item.total_amount;
        int priceNum = item.pay_amount;
        String time_content_1 = item.arrive_date;
        String time_content_2 = item.arrive_time;
        String remark = item.remark;
        Bundle bundle = new Bundle();
        bundle.putSerializable("product_type", price);
        bundle.putSerializable("payInfo", payInfo);
        bundle.putInt("count", count);
        bundle.putInt("priceNum", priceNum);
        bundle.putInt("priceSum", priceSum);
        bundle.putSerializable("address", address);
        bundle.putString("phone", item.tel);
        bundle.putString("time_content_1", time_content_1);
        bundle.putString("time_content_2", time_content_2);
        bundle.putString("remark", remark);
        bundle.putBoolean("isPay", true);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        // Closing this screen means backing out of payment does not return here; the order is
        // reloaded only when it is reopened.
        finish();

    }

    /**
     * The shop_name extra is filled from item.user_name, which the detail load sets to the shop's
     * name, not the user's. The screen closes after the rating screen starts.
     */
    private void dopingjia() {
        Intent intent = new Intent(this, ActivityPingjiadingdan.class);
        intent.putExtra("shop_name", item.user_name);
        intent.putExtra("service_name", item.type_name);
        intent.putExtra("cover", item.avatar);
        intent.putExtra("money", item.total_amount);
        intent.putExtra("service_type_id", item.service_type_id);
        intent.putExtra("code", order_code);
        startActivity(intent);
        finish();
    }

    private void doCall() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Service_tel));
        startActivity(intent);
    }

    /**
     * Posts the order code and, on success, parses the JSON into labels, the fields and item in
     * one try block.
     */
    private void getDataOrderDetail() {

        ApiRequest request = new ApiRequest("/orders/detail/v2");
        request.addParam("code", order_code);
        request.post(new ApiRequestDelegate() {

            // A timeout does nothing: no toast, and the labels keep what the previous load wrote.
            @Override
            public void timeout(ApiRequest request) {

            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                mCallBtn.setEnabled(true);
                mCallBtn.setClickable(true);

                try {
                    JSONObject data = response.getObjectData().getNativeObject();
                    // category, user, product and categories are read with getJSONObject or
                    // getJSONArray, which throw JSONException when the key is absent. The catch
                    // then skips every later step, including buildPopupWindow.
                    JSONObject cateObj = data.getJSONObject("category");
                    ServiceType category = new ServiceType();
                    category.setId(cateObj.optString("id"));
                    category.setName(cateObj.optString("name"));
                    // The category id is stored twice: as a string on the ServiceType and as an
                    // int in service_type_id. The int copy is passed to the rating screen.
                    service_type_id = cateObj.optInt("id");
                    item.setService_type(category);
                    JSONObject user = data.getJSONObject("user");
                    String userName = user.optString("name");
                    tv_order_lianxiren.setText("联系人：" + userName);
                    // This user name may be replaced further down when type_id is 1 or 2.
                    tv_order_shop_name.setText(userName);
                    JSONObject pro = data.getJSONObject("product");
                    // Overwrites the ifframe extra with the product's state, so doorderagain and
                    // the label further down use the server value.
                    ifframe = pro.optInt("state");
                    product_id = pro.optInt("id");
                    type_id = pro.optInt("type_id");
                    avatar = pro.optString("cover");
                    ImageLoader.getInstance().displayImage(avatar + "/" + SizeUtils.dpToPx(AdapterZhuanqian.imgWidth) + "/"
                            + SizeUtils.dpToPx(AdapterZhuanqian.imgHeight), imageView2);
                    String type_name = pro.optString("name");
                    tv_order_cate_name.setText(type_name);
                    // A fresh RongChat each time. When the chat key is absent, its fields stay at
                    // their defaults but the object is non-null.
                    chat = new RongChat();
                    JSONObject chatObj = data.optJSONObject("chat");
                    System.out.println("chatobj= ===" + chatObj);
                    if (null != chatObj) {
                        chat.setMe(chatObj.optString("me"));
                        chat.setId(chatObj.optString("id"));
                        chat.setAvatar(chatObj.optString("avatar"));
                        chat.setAvatar2(chatObj.optString("avatar2"));
                        chat.setName(chatObj.optString("name"));
                        chat.setName2(chatObj.optString("name2"));
                    }
                    // optString returns an empty string when tel is missing, and then the phone
                    // label keeps its previous text.
                    tel = data.optString("tel");
                    if (tel.length() > 0) {
                        tv_order_tel.setText("联系电话：" + tel);
                    }
                    JSONArray categories = data.getJSONArray("categories");
                    categories.optString(0);

                    JSONObject shop = data.optJSONObject("shop");
                    shop_id = shop.optString("id");
                    shop_name = shop.optString("name");
                    JSONObject manager = data.optJSONObject("manager");
                    manager_name = manager.optString("name");
                    tv_dpmc.setText(shop_name);
                    // The contact label written just above is overwritten here. Shop logins see
                    // the user's name; other logins see the manager's name.
                    if (BetRecordActivity.isShop) {
                        // 商家登陆
                        tv_order_lianxiren.setText("联系人：" + userName);
                    } else {
                        tv_order_lianxiren.setText("联系人：" + manager_name);
                    }
                    String shop_avatar_path = shop.optString("avatar");
                    int organization_type = shop.optInt("organization_type");
                    // organization_type 1 gets the company badge; any other value, including a
                    // missing key read as 0, gets the person badge.
                    if (organization_type == 1)
                        iv_shop_type.setImageResource(R.drawable.icon_cert_company);
                    else
                        iv_shop_type.setImageResource(R.drawable.icon_cert_person);
                    ImageHelper.display(shop_avatar_path + "/" + SizeUtils.dpToPx(121) + "/" + SizeUtils.dpToPx(67),
                            shop_avatar, ImageHelper.options);
                    String address = data.optString("address");
                    tv_order_address.setText("服务地址：" + address);
                    String unit = data.optString("unit");
                    int price = data.optInt("price");
                    // The unit price label is set only when unit is non-empty, e.g. price 50 with
                    // unit X shows 50元/X.
                    if (!unit.equals("") && unit != null) {
                        tv_order_price.setText("" + price + "元" + "/" + unit);
                    }
                    final int pay_amount = data.optInt("pay_amount");
                    tv_order_pay_amount.setText("" + pay_amount + "元");
                    int count = data.optInt("count");
                    state = data.optInt("state");
                    // States 1 to 5 each show exactly the matching ll_state panel and set the
                    // title and image. Any other value leaves all panels and labels as they were.
                    switch (state) {
                        case 1:// 未支付
                            tv_order_state.setText("等待支付");
                            iv_order_state.setImageResource(R.drawable.img_order_state_weizhifu);
                            ll_state_01.setVisibility(View.VISIBLE);
                            ll_state_02.setVisibility(View.GONE);
                            ll_state_03.setVisibility(View.GONE);
                            ll_state_04.setVisibility(View.GONE);
                            ll_state_05.setVisibility(View.GONE);
                            break;
                        case 2:// 已支付
                            tv_order_state.setText("已支付");
                            iv_order_state.setImageResource(R.drawable.img_order_state_yizhifu);
                            ll_state_01.setVisibility(View.GONE);
                            ll_state_02.setVisibility(View.VISIBLE);
                            ll_state_03.setVisibility(View.GONE);
                            ll_state_04.setVisibility(View.GONE);
                            ll_state_05.setVisibility(View.GONE);
                            break;
                        case 3:// 已接单
                            tv_order_state.setText("已接单");
                            iv_order_state.setImageResource(R.drawable.img_order_state_yijiedan);
                            ll_state_01.setVisibility(View.GONE);
                            ll_state_02.setVisibility(View.GONE);
                            ll_state_03.setVisibility(View.VISIBLE);
                            // isZhuanqian still holds the value from the previous response here
                            // (false on the first load), because it is recomputed further down.
                            // When it turns out true, the later block sets this same confirm text.
                            if (isZhuanqian) {
                                tv_wait_service03.setText("确认完成");
                            } else {
                                tv_wait_service03.setText("等待服务");
                            }
                            ll_state_04.setVisibility(View.GONE);
                            ll_state_05.setVisibility(View.GONE);
                            break;
                        case 4:// 待评价
                            tv_order_state.setText("待评价");
                            iv_order_state.setImageResource(R.drawable.img_order_state_daipingjia);
                            ll_state_01.setVisibility(View.GONE);
                            ll_state_02.setVisibility(View.GONE);
                            ll_state_03.setVisibility(View.GONE);
                            ll_state_04.setVisibility(View.VISIBLE);
                            ll_state_05.setVisibility(View.GONE);
                            break;
                        case 5:// 已完成
                            tv_order_state.setText("已完成");
                            iv_order_state.setImageResource(R.drawable.img_order_state_yiwancheng);
                            ll_state_01.setVisibility(View.GONE);
                            ll_state_02.setVisibility(View.GONE);
                            ll_state_03.setVisibility(View.GONE);
                            ll_state_04.setVisibility(View.GONE);
                            ll_state_05.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                    String created_at = data.optString("created_at");
                    String finished_at = data.optString("finished_at");
                    String arrive_at = data.optString("arrive_date") + " " + data.optString("arrive_time");
                    JSONObject wallet = data.optJSONObject("wallet");
                    wallet.optDouble("available");
                    wallet.optBoolean("has_password");

                    tv_order_code.setText("订单号：" + order_code);
                    tv_order_code_02.setText("订单号：" + order_code);
                    // A value of "0" means no timestamp, so that label is left alone. times
                    // expects Unix seconds that fit in an int.
                    if (!created_at.equals("0")) {
                        String created_ats = times(created_at);
                        tv_order_time_02.setText("订单创建时间：" + created_ats);
                    }
                    // tv_order_time_03 is only made visible here and never hidden again, so it
                    // stays visible once any load has had a finish time.
                    if (!finished_at.equals("0")) {
                        String finished_ats = times(finished_at);
                        tv_order_time_03.setVisibility(View.VISIBLE);
                        tv_order_time_03.setText("订单完成时间：" + finished_ats);
                    }
                    tv_order_time.setText("预约时间：" + arrive_at);
                    tv_order_count.setText("X" + count);
                    // A positive reduce wins: reduce 5 shows -¥5. With reduce 0 and discount 8 it
                    // shows 8折. Without a coupon object the whole coupon row is hidden.
                    JSONObject coupon = data.optJSONObject("coupon");
                    if (coupon != null) {
                        coupon.optString("name");
                        int discount = coupon.optInt("discount");
                        int reduce = coupon.optInt("reduce");
                        if (reduce > 0) {
                            tv_coupon.setText("-¥" + reduce);
                        } else {
                            tv_coupon.setText(discount + "折");
                        }
                    } else {
                        findViewById(R.id.ll_coupon).setVisibility(View.GONE);
                    }


                    if (1 == type_id) {
                        tv_order_shop_name.setText("商家上门服务");
                    } else if (2 == type_id) {
                        tv_order_shop_name.setText("商家定点服务");
                    }

                    // Copies the parsed values into item so the action handlers can build their
                    // intents and requests without reparsing.
                    item.code = order_code;
                    item.product_id = product_id;
                    item.pay_amount = pay_amount;
                    item.tel = tel;
                    item.address = address;
                    item.arrive_date = data.optString("arrive_date");
                    item.arrive_time = data.optString("arrive_time");
                    item.is_from_me = data.optBoolean("is_from_me");
                    item.is_billed = data.optBoolean("is_billed");
                    item.state = state;
                    item.unit = unit;
                    item.count = count;
                    item.type_id = type_id;
                    item.price = price;
                    item.service_type_id = service_type_id;
                    item.type_name = type_name;
                    item.total_amount = data.optInt("total_amount");
                    // user_name receives the shop's name; dopingjia passes it on as the shop_name
                    // extra.
                    item.user_name = shop_name;
                    item.avatar = avatar;
                    // 自己发起的订单 isZhuanqian = false
                    isZhuanqian = !item.is_from_me;
                    // For orders the current user did not start, all three buttons are forced
                    // visible, relabelled and greyed or highlighted. In the other case only the
                    // off-shelf label is set when ifframe is not 3.
                    if (isZhuanqian) {
                        tv_wait_service03.setVisibility(View.VISIBLE);
                        tv_order_again_05.setVisibility(View.VISIBLE);
                        tv_order_rating.setVisibility(View.VISIBLE);
                        tv_wait_service03.setText("确认完成");
                        tv_order_again_05.setText("已评价");
                        tv_order_rating.setText("等待评价");
                        tv_wait_service03.setTextColor(getResources().getColor(R.color.price));
                        tv_wait_service03.setBackgroundResource(R.drawable.shape_yuyue);
                        tv_order_again_05.setBackgroundResource(R.drawable.shape_wait_grey);
                        tv_order_rating.setBackgroundResource(R.drawable.shape_wait_grey);
                        tv_order_again_05.setTextColor(getResources().getColor(R.color.color_66));
                        tv_order_rating.setTextColor(getResources().getColor(R.color.color_66));
                    } else {
                        if (3 != ifframe) {
                            tv_order_again_05.setText("已下架");
                        }
                    }
                    // Built after tel and state are set, since the popup's labels and its
                    // service-call row depend on them.
                    buildPopupWindow();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // No progress dialog is opened for this request, so the dismiss only affects one left
            // over from elsewhere.
            @Override
            public void failure(ApiRequest request, ApiResponse response) {

                dismissProgressDialog();
                showToast("请求出错，请重试...");
            }
        });
    }

    /**
     * Inflates a new popup on every successful load, replacing the previous one. It offers a dial
     * intent for the other party's tel and one for Service_tel.
     */
    private void buildPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_chose_call, null);
        TextView tv_kefu = (TextView) contentView.findViewById(R.id.tv_kefu);
        TextView tv_call = (TextView) contentView.findViewById(R.id.tv_call);
        LinearLayout ll_servicecall = (LinearLayout) contentView.findViewById(R.id.ll_servicecall);
        // For an unpaid order (state 1) the row for calling the other party is hidden, leaving
        // only the support line.
        if (state == 1) {
            ll_servicecall.setVisibility(View.GONE);
        } else {
            ll_servicecall.setVisibility(View.VISIBLE);
        }
        tv_kefu.setText("联系客服：" + Service_tel.toString());
        if (isZhuanqian) {
            tv_call.setText("联系对方：" + tel);
        } else {
            tv_call.setText("联系对方：" + tel);
        }
        tv_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);
                disPopupWindow();
            }
        });
        tv_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Service_tel));
                startActivity(intent);
                disPopupWindow();
            }
        });
        // The popup wraps its content and is focusable. The outside-touch setting applies to the
        // window created here.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnimation_Alpha);
        // An empty ColorDrawable gives the popup a background, so touches outside can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        // Every way of closing the popup, whether an outside tap or a dial button, hides the tv_bg
        // backdrop that showPopupWindow made visible.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv_bg.setVisibility(View.GONE);
            }
        });
    }

    private void showPopupWindow() {
        if (popupWindow == null) {
            return;
        }
        // Anchored on tv_order_state only to reach the window; Gravity.CENTER with zero offsets
        // centres the popup on screen.
        popupWindow.showAtLocation(tv_order_state, Gravity.CENTER, 0, 0);
        tv_bg.setVisibility(View.VISIBLE);
    }

    /**
     * Called only from the popup's own button listeners, so popupWindow already exists whenever
     * this runs.
     */
    private void disPopupWindow() {
        popupWindow.dismiss();

    }


    /**
     * Turns a Unix time in seconds into a local date string whose pattern has two spaces before
     * the hour. For 1500000000, i * 1000L gives 1500000000000 ms as a long, so the multiplication
     * cannot overflow int. Strings that are not whole numbers within int range make
     * Integer.parseInt throw NumberFormatException.
     */
    public String times(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Long.valueOf(time);
        int i = Integer.parseInt(time);
        return sdr.format(new Date(i * 1000L));
    }

}
