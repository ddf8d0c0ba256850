/*
 * Shows one shop's details. onCreate binds the views, and getData posts the shop id; a "200" reply
 * is parsed into shop_item. shop_item then feeds two fragments in store_info_layout, the header
 * views, a popup explaining the identify and guarantee marks, and an opening-hours popup built
 * from the 7 by 24 bXuanzhong table. Two radio groups mirror each other and pick the visible
 * fragment: one sits in the page, the other shows once the scroll passes the top block. The title
 * bar's right button opens a sheet for sharing, reporting and following, where isCollectionTemp
 * leads the button and isCollection holds the state the server confirmed.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterGridViewShowTime;
import cn.weldatra.app.adapter.AdapterStoreDetailResume;
import cn.weldatra.app.chat.data.RongChat;
import cn.weldatra.app.fragment.StoreDetailInforFragment;
import cn.weldatra.app.fragment.StoreServiceFragment;
import cn.weldatra.app.model.ItemTime;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.MyGridView;
import cn.weldatra.app.view.MyScrollView2;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.hang360.qpp.im.IMHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title bar access, toasts, dialogs, background dimming, buildPopWindow and the base onClick are
 * inherited, and this class adds its own view ids on top of them.
 */
public class ActivityStoreDetail extends BaseActivity {
    @InjectView(R.id.iv_avatar)
    public ImageView iv_avatar;// 店铺头像
    @InjectView(R.id.iv_tag01)
    public ImageView iv_tag01;// 店铺标签
    @InjectView(R.id.iv_xing_0)
    public ImageView iv_xing_0;// 店铺星级1
    @InjectView(R.id.iv_xing_1)
    public ImageView iv_xing_1;// 店铺星级2
    @InjectView(R.id.iv_xing_2)
    public ImageView iv_xing_2;// 店铺星级3
    @InjectView(R.id.iv_xing_3)
    public ImageView iv_xing_3;// 店铺星级4
    @InjectView(R.id.iv_xing_4)
    public ImageView iv_xing_4;// 店铺星级5
    @InjectView(R.id.tv_shop_name)
    public TextView tv_shop_name;// 店铺名字
    @InjectView(R.id.tv_rating)
    public TextView tv_rating;// 店铺评分
    @InjectView(R.id.tv_completion)
    public TextView tv_completion;// 信息完整度
    @InjectView(R.id.ll_call_shop)
    public LinearLayout ll_call_shop;// 点击打电话给商家
    @InjectView(R.id.ll_open_hour)
    public LinearLayout ll_open_hour;// 点击查看营业时间
    @InjectView(R.id.ll_identify)
    public LinearLayout ll_identify;// 认证标识
    @InjectView(R.id.ll_guarantees)
    public LinearLayout ll_guarantees;// 保障标识
    /**
     * In-page tab group; its checked button decides which fragment is shown, and the choice is
     * mirrored into rb_choose_1.
     */
    @InjectView(R.id.rb_choose)
    public RadioGroup rb_choose;

    /**
     * Bound to the ll_tops id; its measured height is the scroll offset at which the pinned tabs
     * take over from the in-page ones.
     */
    @InjectView(R.id.ll_tops)
    public LinearLayout ll_top;

    @InjectView(R.id.ll_tip_detail)
    public LinearLayout ll_tip_detail;

    @InjectView(R.id.ll_content)
    public LinearLayout ll_content;

    /**
     * Pinned copy of the tabs, which the scroll listener makes visible once the page has scrolled
     * past ll_top.
     */
    @InjectView(R.id.rb_choose_1)
    public RadioGroup rb_choose_1;

    @InjectView(R.id.rb_choose_service_1)
    public RadioButton rb_choose_service_1;// 点击切换到服务

    @InjectView(R.id.rb_choose_service)
    public RadioButton rb_choose_service;// 点击切换到服务

    @InjectView(R.id.rb_choose_description_1)
    public RadioButton rb_choose_description_1;// 点击切换到描述

    @InjectView(R.id.rb_choose_description)
    public RadioButton rb_choose_description;// 点击切换到描述

    /**
     * Custom scroll view: its scroll callback drives the tab swap, and smoothScrollTo on it
     * restores the offset after a tab switch.
     */
    @InjectView(R.id.sv_root)
    public MyScrollView2 sv_root;


    /**
     * Set true once data has arrived; setClickable passes it on to the call area, the hours area
     * and the right title button.
     */
    private boolean isClickable = false;
    /**
     * Raised by onDestroy so that a shop reply arriving afterwards adds no fragments.
     */
    private boolean isDestory = false;
    public TextView tv_contactSeller;// 联系店家
    public TextView tv_customer;// 联系客服
    public TextView tv_online;
    public TextView tv_cancle;// 取消
    /**
     * The 24 hour cells shown by the time grid adapter. Each switch of day tab copies their check
     * state into one row of bXuanzhong and loads another row from it.
     */
    private List<ItemTime> data;
    /**
     * Call-options popup. showPop builds a new one on every tap, and its four options route back
     * to onClick, which dismisses it.
     */
    private PopupWindow pw;
    public RadioGroup rgWeek;
    /**
     * weekCurrent is the bXuanzhong row shown in the grid, with Monday as row 0 in PopBuild's
     * mapping. timeNumber is declared first because bXuanzhong is sized from it when the object is
     * built.
     */
    private int weekCurrent = 0, timeNumber = 24;
    /**
     * bXuanzhong[d][h] is true when hour h of row d is marked. getData fills it from the reply's
     * hours, and the week tabs write the grid back into it. An hour outside 0 to 23, or more than
     * seven day arrays, would index past its bounds.
     */
    private boolean bXuanzhong[][] = new boolean[7][timeNumber];
    /**
     * Tab ids in order: index i is the tab for i days after today, and the week listener relies on
     * that order.
     */
    private int[] idsRb = {R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5, R.id.rb_6};
    /**
     * Indexed Sunday first, to match Calendar.DAY_OF_WEEK minus 1; for example, index 3 is
     * Wednesday.
     */
    final String[] dayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private AdapterStoreDetailResume adapterResumes;
    /**
     * Opening-hours popup built by PopBuild. It stays null until data arrives, and doOpenHour and
     * onKeyDown check for that.
     */
    private PopupWindow mpop;
    private MyGridView gv_time;
    private AdapterGridViewShowTime adapterTime;

    /**
     * Guards the pre-draw listener so that TopHeight is read only on the first pass.
     */
    private boolean hasMeasured = false;
    /**
     * Measured height of ll_top in pixels; it is 0 until the first pre-draw.
     */
    private int TopHeight;

    /**
     * Read back when a tab switch scrolls again, so the page returns to the same offset.
     */
    private int currentScrollY = 0;// 记录当前的ScrollY

    /**
     * Share sheet from doShare; its cancel and report buttons dismiss it.
     */
    private PopupWindow pop;
    /**
     * Popup for the identify and guarantee marks, built in setDate. While it is null,
     * doCertDescription only shows a toast.
     */
    private PopupWindow tipPop;
    private ImageView rightsecBtn;
    public Button btn_sinweibo;// 新浪微博
    public Button btn_qqspace;// QQ空间
    public Button btn_micro;// 微信
    public Button btn_microfriends;// 微信朋友圈
    public Button btn_qqfriends;// QQ好友
    public Button btn_collection;// 收藏
    public Button btn_report;// 举报

    /**
     * Share layout from the latest doShare call.
     */
    private View view;
    private String hours;
    /**
     * Follow state the server last confirmed. doCollection picks the follow or unfollow endpoint
     * from it, and collectionSuccess flips it.
     */
    private boolean isCollection;
    private String collection = "收藏";
    private String unCollection = "取消收藏";
    /**
     * Follow state the button currently shows. It is flipped on tap before the reply arrives, and
     * reset to isCollection on failure or timeout.
     */
    private boolean isCollectionTemp;
    /**
     * Taken from the intent extra, defaulting to 1. It is sent with the shop, follow and report
     * requests and passed to the rating list.
     */
    private int shop_id;
    /**
     * Read from preferences under service_tel; showCustomerAlertDialog checks it for null before
     * offering to call.
     */
    private String servicePhone;
    private RongChat mChat;

    /**
     * Both are set in initview, and setView needs them, so the shop reply has to be handled after
     * initview has run.
     */
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    /**
     * Replaced by an empty Shop in initview and by the parsed reply in getData. Each method that
     * reads it either checks it for null or runs only after such a check.
     */
    private Shop shop_item = null;

    /**
     * Order matters: the layout is set before ButterKnife.inject, and the views are bound before
     * getData and initview touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_detail);
        super.setTitleLeftButtonVisibility(true);
        ButterKnife.inject(this);
        servicePhone = PreferencesSaver.getStringAttr(this, "service_tel");
        getCenterTextView().setText("店铺详情");
        setTitleViewBackground(R.drawable.black);
        // getData runs before initview, yet its success path calls setView, which uses the
        // imageLoader and options that initview creates. initview also resets shop_item, so the
        // reply has to be delivered after onCreate returns.
        getData();
        // Checked before initview attaches the rb_choose listener, so this only sets the starting
        // tab and runs no fragment transaction. initFragment later shows the service fragment to
        // match.
        rb_choose_service.setChecked(true);
        initview();
    }

    /**
     * Both are created together in initFragment from the same shop JSON and nulled in onDestroy;
     * the tab listeners show or hide them only when both exist.
     */
    private StoreDetailInforFragment mStoreDetailInforFrag;
    private StoreServiceFragment mStoreServiceFrag;

    /**
     * Sets up image loading, the click targets, the scroll-driven tab swap, the two mirrored tab
     * groups and the share button. The fragments come later, from initFragment.
     */
    private void initview() {// 初始化视图和控件

        imageLoader = ImageLoader.getInstance();
        // Memory and disk caching with RGB_565 bitmaps, used for the avatar and tag images in
        // setView.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        shop_item = new Shop();

        // These clicks land in this class's onClick, which switches on the view id.
        ll_tip_detail.setOnClickListener(this);// 点击查看认证说明

        ll_call_shop.setOnClickListener(this);// 点击打电话
        ll_open_hour.setOnClickListener(this);// 点击查看营业时间
        tv_rating.setOnClickListener(this);// 点击查看评分
        // The right title button from the base class; it is made visible here and given the share
        // handler and the more icon below.
        rightsecBtn = getRightImageBtnMesage();
        rightsecBtn.setVisibility(View.VISIBLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        ViewTreeObserver vto = sv_root.getViewTreeObserver();
        // Runs before each draw. The first time, ll_top has been measured, so its height is stored
        // as the swap threshold and the page is scrolled back to the top. Returning true lets the
        // draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    TopHeight = ll_top.getMeasuredHeight();
                    sv_root.smoothScrollTo(0, 0);
                    hasMeasured = true;
                }
                return true;
            }
        });
        sv_root.setOnScrollListener(new MyScrollView2.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                currentScrollY = scrollY;
                if (scrollY >= TopHeight) {
                    rb_choose_1.setVisibility(View.VISIBLE);
                    rb_choose.setVisibility(View.INVISIBLE);
                }
                if (scrollY <= TopHeight) {
                    rb_choose.setVisibility(View.VISIBLE);
                    rb_choose_1.setVisibility(View.INVISIBLE);
                }
                System.out.println("scrollY====" + scrollY);
                System.out.println("TopHE====" + TopHeight);
            }
        });


        // When a pinned tab is picked, the matching in-page button is checked too. That fires
        // rb_choose's listener, which finds its own mirror already checked and stops, so the pair
        // settles after one round.
        rb_choose_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The switch is refused only when all three checks report no connection. In that
                // case the tab stays checked but the fragments do not change.
                if (!NetUtil.isMobile(getApplicationContext())
                        && !NetUtil.isWifi(getApplicationContext())
                        && !NetUtil.isNetworkAvailable(getApplicationContext())) {
                    showToast("网络不稳定，请稍后重试");

                } else {
                    FragmentTransaction fTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    if (checkedId == R.id.rb_choose_service_1) {
                        // Both fragments exist only after the shop reply; before that, only the
                        // tab states change.
                        if (mStoreDetailInforFrag != null && mStoreServiceFrag != null) {
                            fTransaction.show(mStoreServiceFrag);
                            fTransaction.hide(mStoreDetailInforFrag);
                        }
                        if (!rb_choose_service.isChecked()) {
                            rb_choose_service.setChecked(true);
                            // Scrolls to the offset saved by onScroll so the page stays where the
                            // user left it.
                            sv_root.smoothScrollTo(0, currentScrollY);
                        }
                    } else if (checkedId == R.id.rb_choose_description_1) {
                        if (mStoreDetailInforFrag != null && mStoreServiceFrag != null) {
                            fTransaction.show(mStoreDetailInforFrag);
                            fTransaction.hide(mStoreServiceFrag);
                        }
                        if (!rb_choose_description.isChecked()) {
                            rb_choose_description.setChecked(true);
                            sv_root.smoothScrollTo(0, currentScrollY);
                        }
                    }
                    fTransaction.commit();
                }
            }
        });


        // Same logic as the rb_choose_1 listener with the roles swapped. Each side checks its
        // mirror only when the mirror is not yet checked, which ends the back-and-forth.
        rb_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!NetUtil.isMobile(getApplicationContext())
                        && !NetUtil.isWifi(getApplicationContext())
                        && !NetUtil.isNetworkAvailable(getApplicationContext())) {
                    showToast("网络不稳定，请稍后重试");

                } else {
                    FragmentTransaction fTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    if (checkedId == R.id.rb_choose_service) {
                        if (mStoreDetailInforFrag != null && mStoreServiceFrag != null) {
                            fTransaction.show(mStoreServiceFrag);
                            fTransaction.hide(mStoreDetailInforFrag);
                        }
                        if (!rb_choose_service_1.isChecked()) {
                            rb_choose_service_1.setChecked(true);
                            sv_root.smoothScrollTo(0, currentScrollY);
                        }
                    } else if (checkedId == R.id.rb_choose_description) {
                        if (mStoreDetailInforFrag != null && mStoreServiceFrag != null) {
                            fTransaction.show(mStoreDetailInforFrag);
                            fTransaction.hide(mStoreServiceFrag);
                        }
                        if (!rb_choose_description_1.isChecked()) {
                            rb_choose_description_1.setChecked(true);
                            sv_root.smoothScrollTo(0, currentScrollY);
                        }
                    }
                    fTransaction.commit();
                }
            }
        });

        // Opens the share, follow and report sheet.
        rightsecBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doShare();

            }
        });
        rightsecBtn.setImageResource(R.drawable.icon_more);

    }

    /**
     * Creates both fragments from the shop JSON only when neither exists. It adds both to
     * store_info_layout and leaves the service one visible, matching the tab checked in onCreate.
     * commitAllowingStateLoss lets the commit go through even if the reply arrives after the
     * activity's state was saved.
     */
    private void initFragment(String data) {
        // After onDestroy the fragment fields are null and the activity is finishing, so nothing
        // is added.
        if (!isDestory) {
            if (mStoreDetailInforFrag == null && mStoreServiceFrag == null) {// 两个都为空时才创建
                mStoreDetailInforFrag = StoreDetailInforFragment.create(data);
                mStoreServiceFrag = StoreServiceFragment.create(data);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.store_info_layout, mStoreDetailInforFrag)
                    .add(R.id.store_info_layout, mStoreServiceFrag).show(mStoreServiceFrag)
                    .hide(mStoreDetailInforFrag).commitAllowingStateLoss();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {// 获取店铺详情
        // Posts the shop id to /shops/shop behind a progress dialog, and each of the three
        // callbacks dismisses that dialog.
        ApiRequest request = new ApiRequest("/shops/shop");

        // Falls back to shop 1 when the intent carries no shop_id.
        shop_id = this.getIntent().getIntExtra("shop_id", 1);
        request.addParam("shop_id", shop_id);

        showProgressDialog();
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                showToast("网络连接超时,请检查网络连接");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                try {
                    System.out.println("obj=" + response.getResponseString());
                    Log.e("success", response.getResponseString().toString());
                    Log.e("request", request.inspect().toString());
                    JSONObject obj = new JSONObject(response.getResponseString());
                    // optString turns a numeric code into text, so both 200 and "200" match. Any
                    // other code shows a not-found toast.
                    if (obj.optString("code").equals("200")) {
                        JSONObject data = obj.optJSONObject("data");
                        Log.d("/shops/shop...", data.toString());


                        // Parsed with fastjson into Shop and serialised again for the fragments,
                        // so they receive the fields that Shop maps rather than the raw reply.
                        shop_item = JSON.parseObject(data.toString(), Shop.class);
                        if (shop_item != null) {
                            initFragment(JSON.toJSONString(shop_item));
                            // Both follow flags start from the server's value, so the share sheet
                            // opens in step with it.
                            isCollection = shop_item.is_followed();
                            isCollectionTemp = shop_item.is_followed();
                        }

                        // hours is an array of day arrays of hour numbers. For example,
                        // [[9,10],[]] marks hours 9 and 10 in row 0 and nothing in row 1.
                        JSONArray hours_obj = data.optJSONArray("hours");
                        for (int i = 0; i < hours_obj.length(); i++) {
                            JSONArray day_hour = hours_obj.optJSONArray(i);
                            for (int j = 0; j < day_hour.length(); j++) {
                                int num = day_hour.getInt(j);
                                bXuanzhong[i][num] = true;
                                if (i == hours_obj.length() - 1 && j == day_hour.length()) {
                                    isClickable = true;
                                    setClickable(isClickable);
                                }
                            }
                        }
                        // Runs after the table is filled, so the grid that PopBuild builds sees
                        // these hours.
                        setDate();
                    } else {
                        // 没有找到店铺
                        showToast("找不到想要的店铺");
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged. setDate is not reached, so the popups stay
                    // null and their click handlers show a load-failure toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                // Shows the server's message; nothing else changes.
                Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
                dismissProgressDialog();
                showToast(response.getMessage());

            }
        });
    }

    /**
     * Fills the header from shop_item, builds the tip popup, enables the buttons and builds the
     * hours popup. The last two steps run even when shop_item is null.
     */
    private void setDate() {

        if (shop_item != null) {
            // These marks are only ever turned on here, so their starting visibility is whatever
            // the layout gives.
            if (shop_item.isIdentify()) {
                ll_identify.setVisibility(View.VISIBLE);
            }
            if (shop_item.isHas_guarantees()) {
                ll_guarantees.setVisibility(View.VISIBLE);
            }
            tipPopBuild(shop_item.getCompletion(), shop_item.isIdentify(), shop_item.isHas_guarantees());

            // information_integrity is a format string filled with the completion number, and a
            // percent sign is appended after formatting. For example, 80 gives the resource text
            // with 80 in it, followed by %.
            String title = this.getResString(R.string.information_integrity, shop_item.getCompletion());
            StringBuffer new_title = new StringBuffer(title);
            new_title.append("%");
            tv_completion.setText(new_title.toString());
            setView(shop_item);
        }
        isClickable = true;
        setClickable(isClickable);
        PopBuild();

    }

    /**
     * Runs the base class handling first, then this screen's ids. The ids tv_cancel, tv_customer,
     * tv_contactSeller and tv_online exist only once showPop has built pw, which is why each of
     * those cases can dismiss pw directly.
     */
    @Override
    public void onClick(View v) {// 模版中的点击事件在父类（BaseActivity）的基础上添加
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_call_shop:// 点击电话图标打电话给商家
                // Dims the page; the dismiss listener on pw undims it.
                showBGTran50();
                showPop();
                break;
            case R.id.ll_open_hour:// 点击营业时间弹出对话框
                doOpenHour(view);
                break;
            case R.id.ll_tip_detail:// 点击对号弹出相应的说明对话框
                doCertDescription(view);
                break;
            case R.id.tv_cancel:
                pw.dismiss();
                break;
            case R.id.tv_customer:
                pw.dismiss();
                showCustomerAlertDialog();
                break;
            case R.id.tv_contactSeller:
                pw.dismiss();
                showAlertDialog();
                break;
            case R.id.tv_rating:
                doRating();
                break;
            case R.id.tv_online:
                pw.dismiss();
                if (shop_item != null) {
                    onlineChat();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references and raises isDestory, so initFragment skips a reply that
        // lands after this.
        mStoreDetailInforFrag = null;
        mStoreServiceFrag = null;
        isDestory = true;
    }

    /**
     * 弹出客服电话
     */
    private void showCustomerAlertDialog() {
        // The right button dials through ACTION_DIAL, which opens the dialer with the number
        // filled in rather than placing the call.
        if (servicePhone != null) {
            showDialogTwoButton(ActivityStoreDetail.this, servicePhone, "取消", "呼叫", true, true,
                    new OnDialogButtonClickListener() {

                        @Override
                        public void OnRightButtonClick(View v) {
                            doCallCostumShop();
                        }

                        @Override
                        public void OnLeftButtonClick(View v) {
                            dismissDialog();
                        }

                        @Override
                        public void OnCenterButtonClick(View v) {

                        }
                    });
        } else {
            showToast(getResString(R.string.prompt_content_load_faile));
        }
    }

    /**
     * Uses servicePhone, which the dialog that calls this has already checked for null.
     */
    private void doCallCostumShop() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
        startActivity(intent);
    }

    /**
     * 在线聊天
     */
    private void onlineChat() {
        // Needs a logged-in user, a shop name and a chat object. A chat whose id equals getMe()
        // belongs to the user's own shop and is refused with a toast.
        if (ActivityUserInfo.checkLogin(this)) {
            if (shop_item.getName() != null && shop_item.getChat() != null) {
                mChat = shop_item.getChat();
                if (!mChat.getId().equals(mChat.getMe())) {
                    IMHelper.startConversation(this, mChat);
                } else {
                    showToast("不可以和自己聊天喔~");
                }
            } else {
                showToast(getResString(R.string.prompt_content_load_faile));
            }
        }
    }

    /**
     * 弹出联系电话
     */
    private void showAlertDialog() {
        // A missing shop and a missing phone number both lead to the same load-failure toast.
        if (shop_item != null) {
            if (shop_item.getTel() != null) {
                showDialogTwoButton(ActivityStoreDetail.this, "" + shop_item.getTel(), "取消", "呼叫", true, true,
                        new OnDialogButtonClickListener() {

                            @Override
                            public void OnRightButtonClick(View v) {
                                doCallShop();
                            }

                            @Override
                            public void OnLeftButtonClick(View v) {
                                dismissDialog();
                            }

                            @Override
                            public void OnCenterButtonClick(View v) {

                            }
                        });
            } else {
                showToast(getResString(R.string.prompt_content_load_faile));
            }

        } else {
            showToast(getResString(R.string.prompt_content_load_faile));
        }

    }

    /**
     * Builds a new call popup on each tap, reassigns the four option fields, and shows the popup
     * at the bottom of ll_content.
     */
    private void showPop() {// 弹出电话popupwindow点击事件
        View viewhead = LayoutInflater.from(this).inflate(R.layout.popcallshop, null);
        tv_contactSeller = (TextView) viewhead.findViewById(R.id.tv_contactSeller);// 联系商家
        tv_customer = (TextView) viewhead.findViewById(R.id.tv_customer);// 联系客服
        tv_online = (TextView) viewhead.findViewById(R.id.tv_online);// 在线聊天
        tv_cancle = (TextView) viewhead.findViewById(R.id.tv_cancel);// 取消

        tv_contactSeller.setOnClickListener(this);
        tv_customer.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_online.setOnClickListener(this);
        // Full width and content height; the true argument makes it focusable, so it takes the
        // back key while it is open.
        pw = new PopupWindow(viewhead, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.update();
        pw.setBackgroundDrawable(new PaintDrawable());// 设置背景透明（不调用失效...）
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);// 设置点击外部区域消失
        pw.setAnimationStyle(R.style.popupWindowAnimation);

        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.update();
        // ll_content only supplies the window token; the popup is placed at the bottom of the
        // screen.
        pw.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
        // Any dismissal, including an outside tap, undims the page again.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismissBGTran50();
            }
        });
    }

    /**
     * tipPop is built in setDate, so before the reply this only shows a toast.
     */
    private void doCertDescription(View view) {
        if (tipPop == null) {
            showToast("数据加载失败，请重新刷新数据或检查网络");

        } else {
            tipPop.showAtLocation(findViewById(R.id.sv_root), Gravity.BOTTOM | Gravity.CENTER,
                    0, 0);
            // 背景变50
            showBGTran50();
        }
    }

    /**
     * Shows the hours popup just under the title bar: y is the title height plus the status bar
     * height, for example 48 + 25 = 73 px.
     */
    private void doOpenHour(View view) {
        if (mpop == null) {
            showToast("数据加载失败，请重新刷新数据或检查网络");
        } else {
            mpop.showAtLocation(findViewById(R.id.sv_root), Gravity.TOP | Gravity.CENTER, 0,
                    this.getResources().getDimensionPixelOffset(R.dimen.base_title_height)
                            + SizeUtils.getStatusBarHeight());
            showBGTran50();
        }
    }

    /**
     * Builds the popup that explains the identify and guarantee marks, hiding the parts this shop
     * lacks and filling one slot per guarantee. doCertDescription shows it later.
     */
    private void tipPopBuild(int completion, boolean identify, boolean has_guarantees) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_store_detail_tip,
                null);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipPop.dismiss();
            }
        });

        // 隐藏一些可能隐藏的icon
        if (!identify) {
            contentView.findViewById(R.id.ll_tip02).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_detail02_01).setVisibility(View.GONE);
        } else if (shop_item != null && shop_item.getType() == 1) {// 类型为1时显示另一段认证说明
            contentView.findViewById(R.id.tv_detail02_01).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_detail02_02).setVisibility(View.VISIBLE);
        }

        if (!has_guarantees) {
            contentView.findViewById(R.id.ll_tip03).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_detail03_01).setVisibility(View.GONE);
        } else {// 根据服务器返回的数据，确定显示的保障
            // Three parallel slot tables, so the guarantees list must hold at most three entries.
            // For example, two guarantees fill slots 01 and 02 and leave 03 as the layout had it.
            int[] guarantee_layout = new int[]{R.id.ll_tip03_01, R.id.ll_tip03_02,
                    R.id.ll_tip03_03};
            int[] guarantee_name = new int[]{R.id.tv_tip_name_01, R.id.tv_tip_name_02,
                    R.id.tv_tip_name_03};
            int[] guarantee_description = new int[]{R.id.tv_detail03_01, R.id.tv_detail03_02,
                    R.id.tv_detail03_03};

            if (shop_item != null) {
                for (int i = 0; i < shop_item.getGuarantees().size(); i++) {
                    // 显示保障ic
                    ((LinearLayout) contentView.findViewById(guarantee_layout[i]))
                            .setVisibility(View.VISIBLE);
                    ((TextView) contentView.findViewById(guarantee_description[i]))
                            .setVisibility(View.VISIBLE);

                    // 获取保障名称和保障描述
                    ((TextView) contentView.findViewById(guarantee_name[i])).setText(""
                            + shop_item.getGuarantees().get(i).getName());
                    ((TextView) contentView.findViewById(guarantee_description[i])).setText(""
                            + shop_item.getGuarantees().get(i).getDescription());

                }
            }
        }

        // Focusable, so it closes on back. The ok button and outside taps dismiss it too, and the
        // dismiss listener undims the page.
        tipPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tipPop.setBackgroundDrawable(new PaintDrawable());// 设置背景透明（不调用失效...）
        tipPop.setTouchable(true);
        tipPop.setOutsideTouchable(true);// 设置点击外部区域消失
        tipPop.setAnimationStyle(R.style.popupWindowAnimation);

        tipPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismissBGTran50();
            }
        });
    }

    /**
     * Builds the opening-hours popup: seven day tabs labelled from today onwards, and a 24-cell
     * grid showing today's row of bXuanzhong.
     */
    private void PopBuild() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_shop_show_time,
                null);
        int month_0, month_1, month_2, month_3, month_4, month_5, month_6;
        int day_0, day_1, day_2, day_3, day_4, day_5, day_6;
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1.
        month_0 = c.get(Calendar.MONTH) + 1;
        day_0 = c.get(Calendar.DAY_OF_MONTH);
        final int weeknum = c.get(Calendar.DAY_OF_WEEK) - 1;// 0表示周日,1,2,3分别代表周一二三
        // Moves to the Monday-first rows of bXuanzhong: Sunday (0) becomes 6, Monday (1) becomes 0
        // and Wednesday (3) becomes 2.
        weekCurrent = (weeknum + 6) % 7;
        // Each add rolls the month and year over, so after a month's last day the next tab shows
        // day 1 of the following month.
        c.add(Calendar.DATE, 1);
        month_1 = c.get(Calendar.MONTH) + 1;
        day_1 = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DATE, 1);
        month_2 = c.get(Calendar.MONTH) + 1;
        day_2 = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DATE, 1);
        month_3 = c.get(Calendar.MONTH) + 1;
        day_3 = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DATE, 1);
        month_4 = c.get(Calendar.MONTH) + 1;
        day_4 = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DATE, 1);
        month_5 = c.get(Calendar.MONTH) + 1;
        day_5 = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DATE, 1);
        month_6 = c.get(Calendar.MONTH) + 1;
        day_6 = c.get(Calendar.DAY_OF_MONTH);
        RadioButton rb_0 = (RadioButton) contentView.findViewById(R.id.rb_0);
        rb_0.setText("今天\n" + month_0 + "." + day_0);
        RadioButton rb_1 = (RadioButton) contentView.findViewById(R.id.rb_1);
        rb_1.setText("明天\n" + month_1 + "." + day_1);
        RadioButton rb_2 = (RadioButton) contentView.findViewById(R.id.rb_2);
        rb_2.setText("后天\n" + month_2 + "." + day_2);
        RadioButton rb_3 = (RadioButton) contentView.findViewById(R.id.rb_3);
        // From the fourth tab on, labels use the weekday name. For example, on Friday (weeknum 5),
        // rb_3 gets dayNames[1], Monday.
        rb_3.setText(dayNames[(weeknum + 3) % 7] + "\n" + month_3 + "." + day_3);
        RadioButton rb_4 = (RadioButton) contentView.findViewById(R.id.rb_4);
        rb_4.setText(dayNames[(weeknum + 4) % 7] + "\n" + month_4 + "." + day_4);
        RadioButton rb_5 = (RadioButton) contentView.findViewById(R.id.rb_5);
        rb_5.setText(dayNames[(weeknum + 5) % 7] + "\n" + month_5 + "." + day_5);
        RadioButton rb_6 = (RadioButton) contentView.findViewById(R.id.rb_6);
        rb_6.setText(dayNames[(weeknum + 6) % 7] + "\n" + month_6 + "." + day_6);
        gv_time = (MyGridView) contentView.findViewById(R.id.gv_time);

        // One cell per hour, with its check taken from today's row.
        data = new ArrayList<ItemTime>();
        for (int i = 0; i < 24; i++) {
            ItemTime item = new ItemTime();
            item.setName(i + "点");
            item.setCheck(bXuanzhong[weekCurrent][i]);
            System.out.println(i + "点======" + bXuanzhong[weekCurrent][i]);
            data.add(item);
        }
        adapterTime = new AdapterGridViewShowTime(this, data);
        gv_time.setAdapter(adapterTime);
        rgWeek = (RadioGroup) contentView.findViewById(R.id.rg_week);// 星期选择
        rgWeek.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // -1 marks an id that is not among the tabs.
                int currentTemp = -1;
                for (int i = 0; i < idsRb.length; i++) {
                    if (checkedId == idsRb[i]) {
                        // Tab i is i days after today. On Wednesday (weeknum 3), rb_0 gives
                        // (3+0+6)%7 = 2, the row weekCurrent already holds, and rb_3 gives 5, the
                        // Saturday row, matching the label dayNames[6] set above.
                        currentTemp = (weeknum + i + 6) % 7;

                        break;
                    }
                }
                // Before the new day is loaded, the grid's current checks are saved into the old
                // row, so marks made in the grid survive moving between tabs.
                if (weekCurrent != currentTemp) {
                    for (int i = 0; i < timeNumber; i++) {
                        ItemTime item = data.get(i);
                        bXuanzhong[weekCurrent][i] = item.isCheck();
                    }
                    weekCurrent = currentTemp;
                    if (currentTemp != -1) {
                        for (int i = 0; i < timeNumber; i++) {
                            ItemTime item = data.get(i);
                            item.setCheck(bXuanzhong[weekCurrent][i]);
                        }
                        adapterTime.notifyDataSetChanged();
                    }
                }
            }
        });
        // Checked after the listener is attached. Today's tab maps to the row already loaded, so
        // the listener changes nothing.
        rb_0.setChecked(true);
        // No focus flag, so the back key reaches onKeyDown, which is where this popup is
        // dismissed.
        mpop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mpop.setBackgroundDrawable(new PaintDrawable());// 设置背景透明（不调用失效...）
        mpop.setTouchable(true);
        mpop.setOutsideTouchable(true);// 设置点击外部区域消失
        mpop.setAnimationStyle(R.style.popupWindowAnimation_Alpha);
        mpop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismissBGTran50();
            }
        });
    }

    /**
     * Once the hours popup is built, back closes it if it is showing and otherwise finishes the
     * activity. Before PopBuild has run, any key finishes the activity. Returning true marks every
     * key as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回事件
        if (mpop != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK && !mpop.isShowing()) {
                this.finish();
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && mpop.isShowing()) {
                mpop.dismiss();
            }
        } else {
            this.finish();
        }
        return true;
    }

    /**
     * Opens the dialer with the shop's number, and does nothing without a shop or a number.
     */
    private void doCallShop() {// 打电话
        if (shop_item != null) {
            if (shop_item.getTel() != null) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop_item.getTel()));
                startActivity(intent);
            }
        }
    }

    /**
     * shop_id is sent as a String here, while the report screen receives an int, so each receiver
     * must read the matching type.
     */
    private void doRating() {// 点击评分
        Intent intent = new Intent(this, ActivityRatingList.class);
        intent.putExtra("shop_id", String.valueOf(shop_id));
        startActivity(intent);
    }

    /**
     * Loads the avatar, sets the name, picks the tag image by type and fills in the stars.
     */
    private void setView(Shop shop_item) {
        // The avatar address gets /150/150 appended, and imageLoadingListenerBg swaps the loaded
        // image for a rounded copy.
        imageLoader.displayImage(shop_item.getAvatar() + "/150/150", iv_avatar, options,
                imageLoadingListenerBg);
        tv_shop_name.setText(shop_item.getName());
        if (shop_item.getType() == 1) {
            imageLoader.displayImage("drawable://" + R.drawable.tag_shop_personal, iv_tag01, options, null);
        } else {
            imageLoader.displayImage("drawable://" + R.drawable.tag_shop_organization, iv_tag01, options, null);
        }

        // A star value of 1 to 5 shows that many filled icons and gray for the rest; for example,
        // 3 gives filled, filled, filled, gray, gray. Any other value leaves the star views as
        // they were.
        switch (shop_item.getStar()) {
            case 1:
                iv_xing_0.setVisibility(View.VISIBLE);
                iv_xing_1.setVisibility(View.VISIBLE);
                iv_xing_2.setVisibility(View.VISIBLE);
                iv_xing_3.setVisibility(View.VISIBLE);
                iv_xing_4.setVisibility(View.VISIBLE);
                iv_xing_0.setImageResource(R.drawable.icon_star);
                iv_xing_1.setImageResource(R.drawable.icon_gray_star);
                iv_xing_2.setImageResource(R.drawable.icon_gray_star);
                iv_xing_3.setImageResource(R.drawable.icon_gray_star);
                iv_xing_4.setImageResource(R.drawable.icon_gray_star);
                break;
            case 2:
                iv_xing_0.setVisibility(View.VISIBLE);
                iv_xing_1.setVisibility(View.VISIBLE);
                iv_xing_2.setVisibility(View.VISIBLE);
                iv_xing_3.setVisibility(View.VISIBLE);
                iv_xing_4.setVisibility(View.VISIBLE);
                iv_xing_0.setImageResource(R.drawable.icon_star);
                iv_xing_1.setImageResource(R.drawable.icon_star);
                iv_xing_2.setImageResource(R.drawable.icon_gray_star);
                iv_xing_3.setImageResource(R.drawable.icon_gray_star);
                iv_xing_4.setImageResource(R.drawable.icon_gray_star);
                break;
            case 3:
                iv_xing_0.setVisibility(View.VISIBLE);
                iv_xing_1.setVisibility(View.VISIBLE);
                iv_xing_2.setVisibility(View.VISIBLE);
                iv_xing_3.setVisibility(View.VISIBLE);
                iv_xing_4.setVisibility(View.VISIBLE);
                iv_xing_0.setImageResource(R.drawable.icon_star);
                iv_xing_1.setImageResource(R.drawable.icon_star);
                iv_xing_2.setImageResource(R.drawable.icon_star);
                iv_xing_3.setImageResource(R.drawable.icon_gray_star);
                iv_xing_4.setImageResource(R.drawable.icon_gray_star);
                break;
            case 4:
                iv_xing_0.setVisibility(View.VISIBLE);
                iv_xing_1.setVisibility(View.VISIBLE);
                iv_xing_2.setVisibility(View.VISIBLE);
                iv_xing_3.setVisibility(View.VISIBLE);
                iv_xing_4.setVisibility(View.VISIBLE);
                iv_xing_0.setImageResource(R.drawable.icon_star);
                iv_xing_1.setImageResource(R.drawable.icon_star);
                iv_xing_2.setImageResource(R.drawable.icon_star);
                iv_xing_3.setImageResource(R.drawable.icon_star);
                iv_xing_4.setImageResource(R.drawable.icon_gray_star);
                break;
            case 5:
                iv_xing_0.setVisibility(View.VISIBLE);
                iv_xing_1.setVisibility(View.VISIBLE);
                iv_xing_2.setVisibility(View.VISIBLE);
                iv_xing_3.setVisibility(View.VISIBLE);
                iv_xing_4.setVisibility(View.VISIBLE);
                iv_xing_0.setImageResource(R.drawable.icon_star);
                iv_xing_1.setImageResource(R.drawable.icon_star);
                iv_xing_2.setImageResource(R.drawable.icon_star);
                iv_xing_3.setImageResource(R.drawable.icon_star);
                iv_xing_4.setImageResource(R.drawable.icon_star);
                break;
        }
    }

    /**
     * Rounds the loaded avatar's corners with a 5 dp radius, converted to pixels, and shows that
     * bitmap instead. Failures and cancels leave the view unchanged.
     */
    ImageLoadingListener imageLoadingListenerBg = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // 头像加圆角后显示
            Bitmap bgBitmap = BitmapUtils.getRadiusBitmap(loadedImage, SizeUtils.dpToPx(5));
            iv_avatar.setImageBitmap(bgBitmap);

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Inflates a new share sheet each time and wires the five share targets, the follow toggle and
     * report. It then sets the follow button from isCollection and shows the sheet at the bottom
     * over a dimmed page.
     */
    @SuppressLint("NewApi")
    private void doShare() {
        view = LayoutInflater.from(this).inflate(R.layout.share_item, null);

        btn_sinweibo = (Button) view.findViewById(R.id.btn_sinweibo);
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        btn_sinweibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareitem(false, SinaWeibo.NAME);
            }
        });

        btn_qqspace = (Button) view.findViewById(R.id.btn_qqspace);
        btn_qqspace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareitem(false, QZone.NAME);
            }
        });

        btn_micro = (Button) view.findViewById(R.id.btn_micro);
        btn_micro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareitem(false, Wechat.NAME);
            }
        });

        btn_microfriends = (Button) view.findViewById(R.id.btn_microfriends);
        btn_microfriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareitem(false, WechatMoments.NAME);
            }
        });

        btn_qqfriends = (Button) view.findViewById(R.id.btn_qqfriends);
        btn_qqfriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareitem(false, QQ.NAME);
            }
        });

        btn_collection = (Button) view.findViewById(R.id.btn_collection);
        btn_collection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After login, the request goes out and the button flips at once;
                // collectionSuccess or collectionFail later brings it into line with the reply.
                // For example, when not followed, followShop is sent and the button switches to
                // the unfollow text; on success isCollection becomes true.
                if (ActivityUserInfo.checkLogin(ActivityStoreDetail.this)) {
                    doCollection();
                    isCollectionTemp = !isCollectionTemp;
                    Drawable success = getResources().getDrawable(
                            R.drawable.icon_collection_success_80);
                    Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
                    if (isCollectionTemp) {
                        btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success,
                                null, null);
                        btn_collection.setText(unCollection);
                    } else {
                        btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse,
                                null, null);
                        btn_collection.setText(collection);
                    }
                }
            }
        });

        btn_report = (Button) view.findViewById(R.id.btn_report);
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUserInfo.checkLogin(ActivityStoreDetail.this)) {
                    Intent intent = new Intent(ActivityStoreDetail.this, ReportActivity.class);
                    intent.putExtra("shop_id", shop_id);
                    startActivity(intent);
                    pop.dismiss();
                }
            }
        });
        Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
        Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
        // The sheet opens in the confirmed state rather than the one held in isCollectionTemp.
        if (isCollection) {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null,
                    null);
            btn_collection.setText(unCollection);
        } else {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null,
                    null);
            btn_collection.setText(collection);
        }

        pop = buildPopWindow(view, true);
        showBGTran50();
        pop.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Initialises ShareSDK and opens its share UI with text built from the shop name in
     * tv_shop_name, the download address and an icon image. A non-null platform name sends the
     * share to that one target.
     */
    private void shareitem(boolean silent, String platform) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.setSilent(silent);
        // The text and title set here are replaced by the shop-specific versions further down.
        oks.setText("");
        oks.setTitle("好友分享");
        // titleUrl是标题的网络链接，仅在Linked-in,QQ和QQ空间使用
        oks.setTitleUrl(CaipiaoProtocal.url_download);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(CaipiaoProtocal.url_download);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("www.storefront.example");
        oks.setText("#服务360行#-服务行业交易第一平台。优秀店铺"
                + tv_shop_name.getText().toString() + "的优秀服务，为你精心推荐！"
                + CaipiaoProtocal.url_download);
        oks.setTitle("#服务360行#-服务行业交易第一平台。优秀服务者"
                + tv_shop_name.getText().toString() + "的优秀服务，为你精心推荐！"
                + CaipiaoProtocal.url_download);
        oks.setImageUrl("http://files.storefront.example/images/app-icon.png");

        // imagePath是本地的图片路径，除Linked-in外的所有平台都支持这个字段
        oks.setImagePath("");
        oks.setComment("我觉得这个平台还不错，下载app使用更加方便");
        oks.setSilent(false);
        oks.setDialogMode();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.show(this);
    }

    /**
     * Chooses unfollow or follow from the confirmed isCollection, not from the flipped button
     * state. Success goes to collectionSuccess; failure and timeout go to collectionFail.
     */
    private void doCollection() {
        ApiRequest request;
        request = new ApiRequest(isCollection ? "/follows/unFollowShop" : "/follows/followShop");
        request.setParam("shop_id", shop_id);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "收藏:" + response.getResponseString());
                collectionSuccess();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("failure", "收藏:" + response.getResponseString());
                collectionFail();
                showToast(response.getMessage());

            }

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                collectionFail();
            }
        });
    }

    /**
     * The toast is built before isCollection flips, so a successful unfollow gets the cancel
     * prefix. The button is redrawn from isCollectionTemp, and then isCollection catches up with
     * it.
     */
    @SuppressLint("NewApi")
    private void collectionSuccess() {
        showToast((isCollection ? "取消" : "") + "收藏成功");
        Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
        Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
        if (isCollectionTemp) {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null,
                    null);
            btn_collection.setText(unCollection);
        } else {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null,
                    null);
            btn_collection.setText(collection);
        }
        isCollection = !isCollection;
    }

    /**
     * Rolls the shown state back to the confirmed one, redraws the button to match, and names the
     * attempted action in the toast.
     */
    @SuppressLint("NewApi")
    private void collectionFail() {
        showToast((isCollection ? "取消" : "") + "收藏失败");
        isCollectionTemp = isCollection;
        Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
        Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
        if (isCollectionTemp) {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null,
                    null);
            btn_collection.setText(unCollection);
        } else {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null,
                    null);
            btn_collection.setText(collection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Enables or disables the call area, the hours area and the base class's mRightButtonTWO
     * together.
     */
    private void setClickable(boolean clickable) {
        ll_call_shop.setClickable(clickable);
        ll_open_hour.setClickable(clickable);
        mRightButtonTWO.setClickable(clickable);
    }

    /**
     * 动态设置listView的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sizes a list so every row shows without scrolling: it sums each row's measured height
        // and adds the dividers between rows. For example, three rows of 100 px with 2 px dividers
        // give 300 + 2 × 2 = 304. It returns at once when there is no adapter.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row view is built fresh and measured with 0 specs, which means unspecified, so
            // wrap-content rows report their natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 解析字符串
     */
    @SuppressWarnings("null")
    private void parseDataTime() {// 解析服务器返回的字符串
        String[] arrChars = hours.split(",");
        // 解析每天的小时
        try {
            JSONArray jsonArr = new JSONArray(hours);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONArray subArr = jsonArr.getJSONArray(i);
                for (int j = 0; j < subArr.length(); j++) {
                    bXuanzhong[i][subArr.getInt(j)] = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
