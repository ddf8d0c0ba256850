/*
 * Shows the details of one service product and lets the user chat, open the shop, book, favourite,
 * share or report it. onCreate reads the "id" extra, inflates a detached header and footer, binds
 * views, then getData posts /service/detail/v2; its success callback enables the action controls
 * and hands the JSON to setData. setData fills serviceDetail, the text, badges, photos and
 * parameter lists, and builds the popups and the 7×24 hour picker. It also starts a background
 * thread that blurs the shop avatar into the header background. The click handlers read
 * serviceDetail, so setClick ends with setEnable(false), which keeps most of them disabled until
 * the detail has loaded. Favouriting keeps two flags: the state the server last confirmed, and the
 * state the button shows before the response arrives.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterGridViewShowTime;
import cn.weldatra.app.adapter.AdapterOtherService;
import cn.weldatra.app.adapter.AdapterServiceDetailContentGV;
import cn.weldatra.app.adapter.AdapterServiceDetailContentLV;
import cn.weldatra.app.adapter.AdapterServiceDetailContentLVBeauty;
import cn.weldatra.app.adapter.AdapterServiceDetailContentLVLegal;
import cn.weldatra.app.adapter.AdapterServiceDetailContentLVSport;
import cn.weldatra.app.adapter.AdapterServiceList;
import cn.weldatra.app.adapter.GukepingjiaAdapter;
import cn.weldatra.app.adapter.ServicePhotoAdapter;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.chat.data.RongChat;
import cn.weldatra.app.model.ItemTime;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.PriceParams;
import cn.weldatra.app.model.PriceValue;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.Cert;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.ImageUtil;
import cn.weldatra.app.util.JSONParser;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.MyGridView;
import cn.weldatra.app.view.RollScrollView;
import cn.weldatra.app.view.horizontalView.HorizontalListView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hang360.qpp.im.IMHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityServiceDetail extends SubBaseActivity {

    /**
     * fl_bg is the header background frame, resized to a 2:1 box in initView; a tap on
     * fl_serivce_details opens the shop page.
     */
    private FrameLayout fl_bg, fl_serivce_details;
    /**
     * Shared inflater used for the header, footer and popup layouts.
     */
    private LayoutInflater inflater;
    /**
     * Both are inflated with a null parent and stay detached until setData adds them to
     * lv_service_content, which happens only inside the optional-params branch for a known
     * top_code.
     */
    private View headerView, footerView;


    // 服务详情页
    private View view;
    private LinearLayout ll_serivce_aptitude, ll_serivce_person,layout_service_content_tips;
    private TextView service_person, service_apptitude, tv_photo_size, tv_service_name;
    /**
     * Product id from the "id" intent extra, or -1 when absent; sent with the detail, check and
     * report requests.
     */
    private int product_id;
    private ImageView icon_person, icon_aptitude, iv_serivce_photo, iv_serivce_level;
    private HorizontalListView hListview;
    /**
     * Day selector inside the hour-picker popup; its listener switches which row of bXuanzhong the
     * grid shows.
     */
    public RadioGroup rgWeek;

    /**
     * layout_title_bg_fill and layout_title_bg_tran are stacked title layers that
     * refreshTitleAlpha cross-fades as the page scrolls; tv_bg is the dim overlay shown behind the
     * share sheet.
     */
    private View layout_back, layout_more, layout_title_bg_fill, layout_title_bg_tran,
            layout_service, tv_bg;
    private TextView tv_title_bar, tv_title;
    private ImageView fl_content_bg;
    private GridView gv_service_content;
    private ListView lv_service, lv_service_content, lv_service_content_2;
    /**
     * Custom scroll view whose onScroll callback drives the title fade.
     */
    private RollScrollView sv_content;

    private RadioGroup mRadioGroup;
    /**
     * CheckBoxes used as tappable header buttons: visit mode, rating list, address or service
     * area, and the booking-hours popup.
     */
    private CheckBox mRadioVisit, mRadioComment, mRadioAddress, mRadioPrecontract;
    // 提交、聊天、入驻点击
    private Button btn_chat, btn_enter, btn_buy;

    // 分享
    private Button btn_sinweibo, btn_qqspace, btn_microfriends, btn_qqfriends, btn_micro,btn_report;

    // 收藏
    private Button btn_collection;
    /**
     * Favourite state the server last confirmed; it picks the follow or unfollow endpoint and is
     * flipped only in collectionSuccess.
     */
    private boolean isCollection;
    /**
     * Favourite state the button shows; it is toggled on tap before the request returns and reset
     * to isCollection in collectionFail.
     */
    private boolean isCollectionTemp;

    /**
     * Button labels for the not-favourited and favourited states.
     */
    private String collection = "收藏";
    private String unCollection = "取消收藏";
    private TextView tv_name, tv_price, tv_location, tv_visit;

    // 店铺窗口
    private PopupWindow pop, pop_location, pop_visit;
    /**
     * Other products of this shop, filled in setData; adapterOtherService holds this same list, so
     * notifyDataSetChanged is enough to refresh it.
     */
    private List<ServiceDetail> products;
    private GukepingjiaAdapter adapterRating;
    private ArrayList<Rating> dataRating;
    private AdapterServiceList adapterService;
    private List<ItemTime> data;
    /**
     * dataServiceAll is a second copy of the products; addServices regroups it into pairs in
     * dataService.
     */
    private List<ServiceDetail> dataServiceAll;
    private List<ServiceOther> dataService;
    private List<MFile> dataPhoto;
    private List<Cert> dataCert;
    private AdapterOtherService adapterOtherService;
    /**
     * Parsed detail, assigned in setData; every click handler that reads it runs after the detail
     * request has succeeded.
     */
    private ServiceDetail serviceDetail;
    private List<ServiceDetail> user;
    private List<ImageView> starList;
    /**
     * Avatar bitmap downloaded by loadBg on a worker thread; onStop and loadBg both touch it while
     * holding the activity's monitor.
     */
    private Bitmap bmp = null;

    /**
     * Row of bXuanzhong that the hour grid shows, with Monday as 0 and Sunday as 6; PopBuild sets
     * it to today.
     */
    private int weekCurrent = 0;
    private int timeNumber = 24;
    /**
     * Bookable hours: 7 day rows by timeNumber hour columns, all false until setData marks the
     * hours the server sends.
     */
    private boolean[][] bXuanzhong = new boolean[7][timeNumber];
    private PopupWindow mpop;
    private MyGridView gv_time;
    private AdapterGridViewShowTime adapterTime;
    private String phone;
    private Drawable visit, shopVisit;
    private String cityName;
    //添加几个全局的变量
    private String anli;
    private boolean isHasSecond = false;
    /**
     * Day buttons in the picker, in order of days from today: position 0 is today and position 6
     * is six days ahead.
     */
    private int[] idsRb = new int[]{R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5, R.id.rb_6,};
    /**
     * Sunday-first names, indexed by Calendar.DAY_OF_WEEK minus 1 plus a day offset, modulo 7.
     */
    final String[] dayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    private boolean isClickable = false;

    // 相册图片链接
    String url;
    private List<String> urlList;
    private ServicePhotoAdapter photoAdapter;

    /**
     * photoWidth is set to the screen width in onCreate and sizes the avatar URL requested in
     * loadBg.
     */
    private int photoHeight = -1;
    private int photoWidth = -1;

    /**
     * Scroll distance, half the screen width (set in initView), over which the filled title goes
     * from transparent to opaque.
     */
    private static int ROLL_DISTANCE;
    private static long rollingTime = 3000L;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Caches images in memory and on disk, honours EXIF rotation and decodes as RGB_565, which
     * uses half the memory of ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Created on the UI thread, so its messages run there; message 1 from loadBg shows the blurred
     * bitmap, read from the bmpBg field rather than msg.obj. setData also posts its delayed
     * scroll-to-top through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    fl_content_bg.setImageBitmap(bmpBg);

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Photo URLs in album order, handed to the full-screen viewer with the tapped position.
     */
    private List<String> urls;
    /**
     * Blurred copy of bmp, written on the loadBg thread and read by the handler.
     */
    private Bitmap bmpBg;

    /**
     * The header and footer are inflated before initView because initView looks up most widgets
     * inside them. getData only starts an asynchronous request, so the title sizing below always
     * runs before setData.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_service_detail);

        // Missing extra yields -1, which is still sent to the server as product_id.
        product_id = getIntent().getIntExtra("id", -1);
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.service_liset_header, null);
        footerView = inflater.inflate(R.layout.service_liset_fotter, null);
        initView();
        getData();

        setClick();
        setContentMargins(0);
        // Both title layers get the inherited height value added to their top padding, so their
        // contents sit below a strip of that height.
        layout_title_bg_fill.setPadding(layout_title_bg_fill.getPaddingLeft(),
                layout_title_bg_fill.getPaddingTop() + height, layout_title_bg_fill.getPaddingRight(),
                layout_title_bg_fill.getPaddingBottom());
        layout_title_bg_tran.setPadding(layout_title_bg_tran.getPaddingLeft(),
                layout_title_bg_tran.getPaddingTop() + height,
                layout_title_bg_tran.getPaddingRight(), layout_title_bg_tran.getPaddingBottom());
        // The title layers are screen-wide and base_title_height plus that same height tall, to
        // cover the padded strip.
        ViewGroup.LayoutParams params = layout_title_bg_fill.getLayoutParams();
        params.width = getScreenWidth();
        photoWidth = getScreenWidth();
        params.height = getResources().getDimensionPixelOffset(R.dimen.base_title_height) + height;
        layout_title_bg_fill.setLayoutParams(params);

        params = layout_title_bg_tran.getLayoutParams();
        params.width = getScreenWidth();
        params.height = getResources().getDimensionPixelOffset(R.dimen.base_title_height) + height;
        layout_title_bg_tran.setLayoutParams(params);

        // tv_title_bar covers just the extra strip: screen width by height.
        params = tv_title_bar.getLayoutParams();
        params.width = getScreenWidth();
        params.height = height;
        tv_title_bar.setLayoutParams(params);

        // Starts fully scrolled up: the filled layer at alpha 0 and the transparent layer at alpha
        // 1.
        refreshTitleAlpha(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so after the user binds a phone in ActivityBoundPhoneNumber and
        // comes back, the buy button sees the new number.
        phone = PreferencesSaver.getStringAttr(ActivityServiceDetail.this,
                "last_login_mblno");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Holds the same monitor as the blur step in loadBg, so recycling cannot happen while
        // blurBitmap is reading bmp.
        synchronized (this) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
                Log.e("svc", "回收了");
            }
        }
    }

    /**
     * Binds header, footer and activity widgets, creates every data list and the other-services
     * adapter, and sets ROLL_DISTANCE; it must run before setClick and before any setData call.
     */
    private void initView() {

        urls = new ArrayList<String>();
        mRadioGroup = (RadioGroup) headerView.findViewById(R.id.mRadioGroup);
        mRadioVisit = (CheckBox) headerView.findViewById(R.id.mRadioVisit);
        mRadioPrecontract = (CheckBox) headerView.findViewById(R.id.mRadioPrecontract);
        mRadioComment = (CheckBox) headerView.findViewById(R.id.mRadioComment);
        mRadioAddress = (CheckBox) headerView.findViewById(R.id.mRadioAddress);
        rl_invisible = (RelativeLayout) headerView.findViewById(R.id.rl_invisible);
        hListview = (HorizontalListView) headerView.findViewById(R.id.photo_list);


        fl_content_bg = (ImageView) headerView.findViewById(R.id.fl_content_bg);

        fl_bg = (FrameLayout) headerView.findViewById(R.id.fl_bg);


        // The header background keeps a 2:1 ratio: on a 1080 px wide screen it is 1080×540.
        LayoutParams lp = fl_bg.getLayoutParams();

        lp.width = getScreenWidth();
        lp.height = getScreenWidth() / 2;

        fl_bg.setLayoutParams(lp);

        // Looked up in the activity layout, not the header.
        btn_collection = (Button) findViewById(R.id.btn_collection);
        service_person = (TextView) headerView.findViewById(R.id.service_person);
        service_apptitude = (TextView) headerView.findViewById(R.id.service_apptitude);
        ll_serivce_aptitude = (LinearLayout) headerView.findViewById(R.id.ll_serivce_aptitude);
        ll_serivce_person = (LinearLayout) headerView.findViewById(R.id.ll_serivce_person);

        tv_photo_size = (TextView) headerView.findViewById(R.id.tv_photo_size);
        icon_person = (ImageView) headerView.findViewById(R.id.icon_person);
        icon_aptitude = (ImageView) headerView.findViewById(R.id.icon_aptitude);
        layout_title_bg_fill = findViewById(R.id.layout_title_bg_fill);
        layout_title_bg_tran = findViewById(R.id.layout_title_bg_tran);
        layout_back = findViewById(R.id.layout_back);
        layout_more = findViewById(R.id.layout_more);
        layout_service = footerView.findViewById(R.id.layout_service);
        // 常规
        tv_bg = findViewById(R.id.tv_bg);
        sv_content = (RollScrollView) findViewById(R.id.sv_content);

        iv_serivce_photo = (ImageView) headerView.findViewById(R.id.iv_serivce_photo);
        iv_serivce_level = (ImageView) headerView.findViewById(R.id.iv_serivce_level);
        tv_title_bar = (TextView) findViewById(R.id.tv_title_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_price = (TextView) headerView.findViewById(R.id.tv_price);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        fl_serivce_details = (FrameLayout) headerView.findViewById(R.id.fl_serivce_details);
        tv_service_name = (TextView) headerView.findViewById(R.id.tv_service_name);
        gv_service_content = (GridView) headerView.findViewById(R.id.gv_service_content);
        lv_service_content = (ListView) findViewById(R.id.lv_service_content);
        lv_service_content_2 = (ListView) headerView.findViewById(R.id.lv_service_content_2);
        lv_service = (ListView) footerView.findViewById(R.id.lv_service);

        btn_chat = (Button) findViewById(R.id.btn_chat);
        btn_enter = (Button) findViewById(R.id.btn_enter);
        btn_buy = (Button) findViewById(R.id.btn_buy);

        layout_service_content_tips = (LinearLayout) headerView.findViewById(R.id.layout_service_content_tips);

        fl_content_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

        // The lists are created here so that setData can addAll into them and the adapters can
        // hold them from the start.
        dataPhoto = new ArrayList<MFile>();
        urlList = new ArrayList<String>();
        user = new ArrayList<ServiceDetail>();
        dataRating = new ArrayList<Rating>();
        dataServiceAll = new ArrayList<ServiceDetail>();
        dataService = new ArrayList<ServiceOther>();
        products = new ArrayList<ServiceDetail>();
        dataCert = new ArrayList<Cert>();
        adapterOtherService = new AdapterOtherService(this, products);
        // 其他服务
        lv_service.setAdapter(adapterOtherService);

        // A tap opens another instance of this same activity for that product; getId is a String,
        // so Integer.valueOf throws NumberFormatException when the id is not numeric.
        lv_service.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ActivityServiceDetail.this, ActivityServiceDetail.class);
                intent.putExtra("id", Integer.valueOf(products.get(position).getId()));
                Log.e("svc", products.get(position).getId());
                startActivity(intent);
            }
        });

        // Matches the header height set above, so the title becomes fully opaque once the header
        // has scrolled away.
        ROLL_DISTANCE = getScreenWidth() / 2;

    }


    /**
     * Builds the hour-picker popup for the seven days starting today. The grid shows bXuanzhong
     * for the selected day. setData calls it after marking the hours, and mpop stays null until
     * then, which doOpenHour checks.
     */
    private void PopBuild() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_shop_show_time, null);
        // Calendar.MONTH is zero-based, hence the +1 for display.
        Calendar c = Calendar.getInstance();
        int month_0 = c.get(Calendar.MONTH) + 1;
        int day_0 = c.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from Sunday as 1, so weeknum has Sunday as 0; adding 6 modulo 7 gives
        // Monday 0. On a Wednesday, 4-1=3 and (3+6)%7=2.
        int weeknum = c.get(Calendar.DAY_OF_WEEK) - 1;
        weekCurrent = (weeknum+6)%7;

        // Each add rolls over the month and year, so from 31 January the next label reads 2.1.
        c.add(Calendar.DAY_OF_MONTH, 1);
        int month_1 = c.get(Calendar.MONTH) + 1;
        int day_1 = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, 1);
        int month_2 = c.get(Calendar.MONTH) + 1;
        int day_2 = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, 1);
        int month_3 = c.get(Calendar.MONTH) + 1;
        int day_3 = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, 1);
        int month_4 = c.get(Calendar.MONTH) + 1;
        int day_4 = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, 1);
        int month_5 = c.get(Calendar.MONTH) + 1;
        int day_5 = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, 1);
        int month_6 = c.get(Calendar.MONTH) + 1;
        int day_6 = c.get(Calendar.DAY_OF_MONTH);
        final List<ArrayList<ItemTime>> data2 = new ArrayList<ArrayList<ItemTime>>();



        RadioButton rb_0 = (RadioButton) contentView.findViewById(R.id.rb_0);
        rb_0.setText("今天\n" + month_0 + "." + day_0);
        RadioButton rb_1 = (RadioButton) contentView.findViewById(R.id.rb_1);
        rb_1.setText("明天\n" + month_1 + "." + day_1);
        RadioButton rb_2 = (RadioButton) contentView.findViewById(R.id.rb_2);
        rb_2.setText("后天\n" + month_2 + "." + day_2);
        RadioButton rb_3 = (RadioButton) contentView.findViewById(R.id.rb_3);
        // From the fourth button on, the label is a weekday name: on a Friday (weeknum 5),
        // (5+3)%7=1 picks 周一, three days later.
        rb_3.setText(dayNames[(weeknum+3)%7] + "\n" + month_3 + "." + day_3);
        RadioButton rb_4 = (RadioButton) contentView.findViewById(R.id.rb_4);
        rb_4.setText(dayNames[(weeknum+4)%7] + "\n" + month_4 + "." + day_4);
        RadioButton rb_5 = (RadioButton) contentView.findViewById(R.id.rb_5);
        rb_5.setText(dayNames[(weeknum+5)%7] + "\n" + month_5 + "." + day_5);
        RadioButton rb_6 = (RadioButton) contentView.findViewById(R.id.rb_6);
        rb_6.setText(dayNames[(weeknum+6)%7] + "\n" + month_6 + "." + day_6);




        gv_time = (MyGridView) contentView.findViewById(R.id.gv_time);
        // A new list of 24 hour cells, each checked from today's row; the loop's literal 24 has to
        // match timeNumber because the day listener walks timeNumber cells of this list.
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


        // 下面是上门服务时间规划的实现
        rgWeek = (RadioGroup) contentView.findViewById(R.id.rg_week);
        // Maps the tapped button's position i to a Monday-first row with (weeknum+i+6)%7. On a
        // Wednesday (weeknum 3), tapping rb_2 gives (3+2+6)%7=4, Friday.
        rgWeek.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	int currentTemp = -1;
                for (int i = 0; i < idsRb.length; i++) {
                    if (checkedId == idsRb[i]) {
                    	currentTemp = (weeknum+i+6)%7;
                        break;
                    }
                }
                Log.e("test", "current="+currentTemp);
                Log.e("test", "weekend="+weekCurrent);
                // Re-selecting the shown day does nothing. An id outside idsRb sets weekCurrent to
                // -1 and skips the refresh.
                if(weekCurrent == currentTemp) return;
                weekCurrent = currentTemp;
                if(currentTemp == -1) return;
                // The existing ItemTime objects are updated in place, so the adapter keeps its
                // list and only needs notifyDataSetChanged.
                for(int i=0;i<timeNumber;i++){
                	ItemTime item = data.get(i);
                	item.setCheck(bXuanzhong[weekCurrent][i]);
                }
                adapterTime.notifyDataSetChanged();

            }
        });

        // Checking today fires the listener, which returns at once because today's row already
        // equals weekCurrent.
        rb_0.setChecked(true);
        mpop = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mpop.setBackgroundDrawable(new PaintDrawable());
        mpop.setTouchable(true);
        mpop.setOutsideTouchable(true);
        // 如果不设置PopupWindow的背景，则Back键和点击外部无法dismiss
        mpop.setAnimationStyle(R.style.popupWindowAnimation_Alpha);
        // Every way of closing the picker removes the dim overlay that doOpenHour showed.
        mpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissBGTran50();
            }
        });


    }

    /**
     * Full-screen popup shown for fixed-location services. Both the cancel icon and a tap anywhere
     * on its content close it; the dismiss listener then clears the dim overlay.
     */
    private void buildPopLocationWindow() {
        View view = inflater.inflate(R.layout.pop_photo_location, null);
        view.findViewById(R.id.iv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_location.dismiss();
                dismissBGTran50();
            }
        });

        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_location.setTextColor(getResColor(R.color.color_cc));
        imageLoader.displayImage("drawable://" + R.drawable.ic_detail_location,
                (ImageView) view.findViewById(R.id.iv_location), options);

        pop_location = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Having a background together with focus and outside touch lets the back key and outside
        // taps close the popup.
        pop_location.setBackgroundDrawable(new ColorDrawable());
        pop_location.setFocusable(true);
        pop_location.setAnimationStyle(R.style.popupWindowAnimation);
        pop_location.setOutsideTouchable(true);
        pop_location.setContentView(view);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_location.dismiss();
            }
        });

        pop_location.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissBGTran50();
            }
        });

    }

    /**
     * Full-screen popup for on-site services that names the service area; it reads serviceDetail,
     * so it can only be built from setData.
     */
    private void buildPopVisitWindow() {
        View view = inflater.inflate(R.layout.pop_photo_visit, null);
        view.findViewById(R.id.iv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_visit.dismiss();
                dismissBGTran50();
            }
        });
        tv_visit = (TextView) view.findViewById(R.id.tv_visit);

        // The span starts at 3 because both prefixes, "TA在" and "只有在", are three characters long;
        // for the city "全国" it covers characters 3–5.
        if (serviceDetail.getCity() != null && serviceDetail.getCity().equals("全国")) {
            SpannableString sp = new SpannableString("TA在" + serviceDetail.getCity() + "范围内都可以\n上门服务哦!");
            sp.setSpan(new ForegroundColorSpan(getResColor(R.color.pointText)), 3,
                    serviceDetail.getCity().length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_visit.setText(sp);
        } else {
            // A null city becomes empty, which gives a zero-length span and just the surrounding
            // text.
            String city = serviceDetail.getCity() == null ? "" : serviceDetail.getCity();
            SpannableString sp = new SpannableString("只有在" + city
                    + "TA才能提供\n上门服务哦!");
            sp.setSpan(new ForegroundColorSpan(getResColor(R.color.pointText)), 3,
                    city.length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_visit.setText(sp);
        }

        imageLoader.displayImage("drawable://" + R.drawable.ic_detail_visit,
                (ImageView) view.findViewById(R.id.iv_visit), options);

        pop_visit = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pop_visit.setBackgroundDrawable(new ColorDrawable());
        pop_visit.setFocusable(true);
        pop_visit.setAnimationStyle(R.style.popupWindowAnimation);
        pop_visit.setOutsideTouchable(true);
        pop_visit.setContentView(view);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_visit.dismiss();
            }
        });

        pop_visit.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissBGTran50();
            }
        });
    }

    /**
     * mpop is null until PopBuild has run, so an early tap only shows the toast; otherwise the
     * picker drops just below the title bar at base_title_height plus the status bar height.
     */
    private void doOpenHour(View v) {
        if (mpop == null) {
            showToast("数据加载失败，请重新刷新数据或检查网络");
            return;
        }
        mpop.showAtLocation(findViewById(R.id.sv_content), Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0,
                getResources().getDimensionPixelOffset(R.dimen.base_title_height)
                        + SizeUtils.getStatusBarHeight());
        showBGTran50();
    }

    /**
     * Toggles the inherited right-hand title button, called once setData has marked the last of
     * the bookable hours.
     */
    private void setClickable(boolean b) {
        mRightButtonTWO.setClickable(b);
    }

    /**
     * Slides the visit popup up from the bottom and dims the page; pop_visit exists only after
     * setData.
     */
    private void showPopVisit() {
        pop_visit.showAtLocation(findViewById(R.id.base_main_layout), Gravity.BOTTOM, 0, 0);
        showBGTran50();
    }

    private void showPopLocation() {
        pop_location.showAtLocation(findViewById(R.id.base_main_layout), Gravity.BOTTOM, 0, 0);
        showBGTran50();

    }

    /**
     * Wires every click and scroll listener; it runs once from onCreate and ends by disabling most
     * actions until the detail arrives.
     */
    @SuppressLint("NewApi")
    private void setClick() {

        layout_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doMore();
            }
        });

        // Each scroll position recomputes the title layers' alpha.
        sv_content.setOnScrollListener(new RollScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                refreshTitleAlpha(scrollY);
            }
        });

        btn_chat.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // The action goes ahead if any of the three network checks reports true; otherwise
                // a toast is shown.
                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {
                    // Chat opens only when ActivityUserInfo.checkLogin returns true, and it is
                    // refused when the product belongs to the current user.
                    if (ActivityUserInfo.checkLogin(ActivityServiceDetail.this)) {
                        if (!serviceDetail.isIs_mine()) {
                            RongChat chatTemp = serviceDetail.getChat();

                            IMHelper.startConversation(ActivityServiceDetail.this,chatTemp);
                        } else {
                            showToast("不可以和自己聊天喔~");
                        }
                    }
                }
            }
        });

        btn_enter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!(NetUtil.isMobile(getApplicationContext()) || NetUtil
                                .isWifi(getApplicationContext())
                                || NetUtil
                                .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {

                    // The shop id arrives as a String and is parsed to int for
                    // ActivityStoreDetail2, together with the shop name and the chat object.
                    Intent intent = new Intent(ActivityServiceDetail.this, ActivityStoreDetail2.class);
                    if (serviceDetail != null) {

                        Shop shopTemp = serviceDetail.getShop();
                        RongChat chatTemp = serviceDetail.getChat();

                        intent.putExtra("shop_id", Integer.parseInt(shopTemp.getId()));
                        intent.putExtra("title", shopTemp.getName());
                        intent.putExtra("chat", chatTemp);

                        startActivity(intent);
                    }

                }
            }
        });

        btn_buy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {

                    if (ActivityUserInfo.checkLogin(getApplicationContext())) {


                        // A phone counts as missing when it is null, empty or the literal text
                        // "null"; the user is sent to bind a number, and onResume reloads it.
                        if ("".equals(phone) || "null".equals(phone) || phone == null) {
                            Intent intent = new Intent(ActivityServiceDetail.this,ActivityBoundPhoneNumber.class);
                            
                             startActivity(intent);
                         } else  {
                         // With login and phone in place, the server check runs, and only its
                         // success opens the order screen.
                         checkServiceState();
                         }

                    } else {
                        showToast("请先登录!");
                    }
                }
            }
        });

        // 点击头像查看大图
        iv_serivce_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the viewer on the shop avatar URL.
                doViewPhoto(serviceDetail.getShop().getAvatar());
            }
        });
        // 点击headView跳转到详情页面
        fl_serivce_details.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {
                    Intent intent = new Intent(ActivityServiceDetail.this, ActivityStoreDetail2.class);
                    if (serviceDetail != null) {

                        Shop shopTemp = serviceDetail.getShop();
                        RongChat chatTemp = serviceDetail.getChat();

                        intent.putExtra("shop_id", Integer.parseInt(shopTemp.getId()));
                        intent.putExtra("title", shopTemp.getName());
                        intent.putExtra("chat", chatTemp);

                        startActivity(intent);
                    }
                }
            }

        });

        mRadioPrecontract.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doOpenHour(view);

            }
        });


        mRadioAddress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // type_id 1 shows the on-site area popup and 2 the fixed-location popup; any other
                // value does nothing, and a non-numeric type_id throws.
                if (Integer.parseInt(serviceDetail.getType_id()) == 1)
                    showPopVisit();
                if (Integer.parseInt(serviceDetail.getType_id()) == 2)
                    showPopLocation();
            }
        });

        mRadioVisit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Integer.parseInt(serviceDetail.getType_id()) == 1)
                    showPopVisit();
                if (Integer.parseInt(serviceDetail.getType_id()) == 2)
                    showPopLocation();

            }
        });

        // With no network the tap disables the action controls instead of showing a toast;
        // otherwise the rating list opens for this product id.
        mRadioComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    setEnable(false);

                } else {

                    Intent intent = new Intent(ActivityServiceDetail.this, ActivityRatingList.class);

                    intent.putExtra("product_id", serviceDetail.getId());
                    startActivity(intent);

                }

            }
        });

        // The request goes out with the confirmed state, then the button flips at once. Not yet
        // favourited: followProduct is sent and the button reads 取消收藏; success makes isCollection
        // true, and failure restores the old look and resets isCollectionTemp.
        btn_collection.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")

            @Override
            public void onClick(View v) {
                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {

                    if (ActivityUserInfo.checkLogin(ActivityServiceDetail.this)) {
                        doCollection();
                        isCollectionTemp = !isCollectionTemp;
                        Drawable success = getResources().getDrawable(R.drawable.icon_collection_true);
                        Drawable failse = getResources().getDrawable(R.drawable.icon_collection_false);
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
                }

            }
        });

        setEnable(false);
    }

    /**
     * Covers the more menu, chat, shop, buy, comment, address and visit controls; btn_collection,
     * mRadioPrecontract, the avatar and the shop header are outside this switch.
     */
    private void setEnable(boolean b) {
        layout_more.setEnabled(b);
        btn_chat.setEnabled(b);
        btn_enter.setEnabled(b);
        btn_buy.setEnabled(b);
        mRadioComment.setEnabled(b);
        mRadioAddress.setEnabled(b);
        mRadioVisit.setEnabled(b);

    }

    /**
     * Hides the base title bar, since this screen draws its own fading title layers.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void loadViewLayout() {
        setTitleViewVisibility(false);
        setTitleColor(R.color.transparent);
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

    /**
     * Shows a progress dialog and posts product_id. Each of the three callbacks closes the dialog,
     * and only success enables the controls and fills the page.
     */
    private void getData() {

        showProgressDialog();
        ApiRequest request = new ApiRequest("/service/detail/v2");
        request.setTimeout(BaseKey.timeOut);

        request.setParam("product_id", product_id);

        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");

            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "服务详情信息:" + response.getResponseString());
                // The detail object that setData parses; it also carries the raw "hours" array.
                JSONObject data = response.getObjectData().getNativeObject();
                Log.i("Service..detail....", data.toString());
                setEnable(true);
                setData(data);
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "服务详情信息:" + response.getResponseString());
                showToast(response.getMessage());

            }
        });

    }

    /**
     * Rating count, set in setData; the comment button's label and state depend on it.
     */
    private int countComment;

    /** The 成功案例 entry that stands in the an_li_1 slot with the merged case text. */
    private PriceValue caseEntry(String anli) {
        PriceValue temp = new PriceValue();
        temp.setName("成功案例");
        temp.setId("an_li_1");
        // String concatenation turns a null anli into the text "null"; all three value fields hold
        // the same merged text.
        temp.setValue("" + anli);
        temp.setValue_short("" + anli);
        temp.setValue_text("" + anli);
        return temp;
    }

    /**
     * Fills the whole page from the detail JSON. The visit and location popups need serviceDetail,
     * so they are built after parsing. PopBuild runs after the hours are marked so that the grid
     * starts from the right data. Param lists are chosen by top_code. Called once per successful
     * load.
     */
    @TargetApi(17)
    private void setData(JSONObject data) {

        serviceDetail = JSONParser.parserJSONObjectServiceDetailV2(data);
        // Appending into the shared products list and then notifying refreshes the other-services
        // list.
        products.addAll(serviceDetail.getProducts());
        dataCert.addAll(serviceDetail.getShop().getCerts());
        // Starts the avatar download and blur on a worker thread; the rest of setData goes on
        // without waiting for it.
        loadBg();

        buildPopVisitWindow();
        buildPopLocationWindow();

        Log.e("test", "products"+products.size());

        adapterOtherService.notifyDataSetChanged();
        countComment = serviceDetail.getRatings().getCount_ratings();

        if (serviceDetail == null) {
            mRadioComment.setEnabled(false);
            mRadioAddress.setEnabled(false);
            mRadioVisit.setEnabled(false);
            btn_enter.setClickable(false);

        } else {
            btn_enter.setClickable(true);
            mRadioComment.setEnabled(true);
            mRadioAddress.setEnabled(true);
            mRadioVisit.setEnabled(true);
        }
        // 每天可预约的小时
        JSONArray hours_obj = data.optJSONArray("hours");
        for(int i=0;i<hours_obj.length();i++){
        	JSONArray day_hour = hours_obj.optJSONArray(i);
        	for(int j=0;j<day_hour.length();j++){
        		int num = day_hour.optInt(j);
        		bXuanzhong[i][num] = true;
        		
        		// The right button is enabled once the loop reaches the last value of the last
        		// row; this needs that last row to be non-empty.
        		if(i==hours_obj.length()-1 && j==day_hour.length()-1)
        				{
        			isClickable = true;
        			setClickable(isClickable);
        				}
        	}
        }
        PopBuild();


        // Type 1 is an on-site service: it shows the service area. City names longer than six
        // characters show as "服务" plus the first three characters and "...".
        if (Integer.parseInt(serviceDetail.getType_id()) == 1) {
            cityName = serviceDetail.getCity().toString();

            visit = getResources().getDrawable(R.drawable.service_cities);
            shopVisit = getResources().getDrawable(R.drawable.service_visit);
            mRadioVisit.setText("商家上门");
            mRadioVisit.setCompoundDrawablesWithIntrinsicBounds(null, shopVisit, null, null);
            mRadioAddress.setCompoundDrawablesWithIntrinsicBounds(null, visit, null, null);
            if(cityName.length()>6){
                String result = cityName.substring(0,3);
                mRadioAddress.setText("服务"+result+"...");
            }else{
                mRadioAddress.setText("服务" + cityName);
            }


        } else {
            visit = getResources().getDrawable(R.drawable.service_adress);
            shopVisit = getResources().getDrawable(R.drawable.service_location);
            mRadioVisit.setText("商家定点");
            mRadioVisit.setCompoundDrawablesWithIntrinsicBounds(null, shopVisit, null, null);
            mRadioAddress.setCompoundDrawablesWithIntrinsicBounds(null, visit, null, null);
            mRadioAddress.setText("查看地址");
        }

        Log.e("TAG",""+countComment);

        Drawable success = getResources().getDrawable(R.drawable.icon_collection_true);
        Drawable failse = getResources().getDrawable(R.drawable.icon_collection_false);

        // The favourite button starts from the server's followed flag.
        if (serviceDetail.isIs_followed()) {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
            btn_collection.setText(unCollection);
        } else {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
            btn_collection.setText(collection);
        }

        rl_invisible.setVisibility(View.VISIBLE);
        imageLoader
                .displayImage(serviceDetail.getShop().getAvatar(), iv_serivce_photo, options);
        // The booking button takes its label from order_state whenever it is present.
        if(serviceDetail.getOrder_state() != null){
            if(serviceDetail.getOrder_state().isCan_order()){
                mRadioPrecontract.setText(serviceDetail.getOrder_state().getTitle());
            }else{
                mRadioPrecontract.setText(serviceDetail.getOrder_state().getTitle());
            }
        }
        // 添加认证资质的规则
        if (dataCert.size() > 0 && dataCert != null) {

            Log.e("svc dataCert", dataCert.toString());
            for (int i = 0; i < dataCert.size(); i++) {
                service_apptitude.setText("已进行" + dataCert.get(i).getName() + "认证");
                icon_aptitude.setEnabled(true);
                
            }
        } else {
            service_apptitude.setText("未进行相关资质认证");
            service_apptitude.setTextColor(getResColor(R.color.color_cc));
            icon_aptitude.setEnabled(false);
        }

        // 判断店铺有没有实名认证
        if (serviceDetail.getShop().isIdentify()) {
            service_person.setText("已实名认证");
            service_person.setTextColor(getResColor(R.color.white));
            ll_serivce_person.setVisibility(View.VISIBLE);
            iv_serivce_level.setVisibility(View.GONE);
            icon_person.setEnabled(true);
        } else {
            service_person.setText(getString(R.string.none_certification_title));
            service_person.setTextColor(getResColor(R.color.color_cc));
            ll_serivce_person.setVisibility(View.VISIBLE);
            iv_serivce_level.setVisibility(View.GONE);
            icon_person.setEnabled(false);
        }

        // 1–99 shows the count, and 150 shows 99+条评论; zero or a negative value disables the button
        // and shows 暂无评论 in grey.
        if (countComment > 0 && countComment < 100) {
            mRadioComment.setText(countComment + "条评论");
        } else if (countComment <= 0) {
            mRadioComment.setEnabled(false);
            mRadioComment.setText("暂无评论");
            mRadioComment.setTextColor(Color.parseColor("#cccccc"));
        } else if (countComment >= 100) {
            mRadioComment.setText("99+条评论");
        }

        tv_title.setText(serviceDetail.getCategory().getName());
        tv_name.setText(serviceDetail.getShop().getUser_name());
        tv_service_name.setText(serviceDetail.getName());

        // The hourly unit text is always appended, whatever serviceDetail.getUnit says.
        tv_price.setText(serviceDetail.getPrice() + "元/小时");

        // Both favourite flags start equal, to the server value.
        isCollection = serviceDetail.isIs_followed();
        isCollectionTemp = isCollection;
        dataPhoto.addAll(serviceDetail.getPhotos());
        tv_photo_size.setText("服务相册(" + dataPhoto.size() + "张)");
        photoAdapter = new ServicePhotoAdapter(this, dataPhoto);
        hListview.setAdapter(photoAdapter);
        // urls is built parallel to dataPhoto so that a tapped album position opens the same
        // picture in the viewer.
        for (int i = 0; i < dataPhoto.size(); i++) {

            url = dataPhoto.get(i).getUrl();
            urls.add(url);
        }

        hListview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                doViewPhoto(urls, position);
            }
        });

        PriceParams priceParams = serviceDetail.getParams();

        if (priceParams != null) {
            List<PriceValue> requiredParams = priceParams.getRequiredParams();
            // 摄影、家政以外的分类去掉值为空的必填项
            if(!serviceDetail.getTop_code().equals("photography") && !serviceDetail.getTop_code().equals("housekeeping")) {
                for(int i=0;requiredParams != null && i<requiredParams.size();i++){
                    if(requiredParams.get(i).getValue().equals("")){
                        requiredParams.remove(i);
                        i--;
                    }
                }
            }


            // beauty swaps the grid for a list in the header; legal and housekeeping only hide the
            // tips; photography and sport show the grid with tips.
            if (requiredParams != null && requiredParams.size() != 0) {

                if (serviceDetail.getTop_code().equals("beauty")) {
                    lv_service_content_2.setVisibility(View.VISIBLE);
                    gv_service_content.setVisibility(View.GONE);
                    layout_service_content_tips.setVisibility(View.GONE);
                    lv_service_content_2.setAdapter(new AdapterServiceDetailContentLVBeauty(this,requiredParams));

                } else if (serviceDetail.getTop_code().equals("legal")) {
                    layout_service_content_tips.setVisibility(View.GONE);
                } else if (serviceDetail.getTop_code().equals("housekeeping")) {
                    layout_service_content_tips.setVisibility(View.GONE);
                } else if (serviceDetail.getTop_code().equals("photography") || serviceDetail.getTop_code().equals("sport")) {
                    layout_service_content_tips.setVisibility(View.VISIBLE);
                    gv_service_content.setVisibility(View.VISIBLE);
                    gv_service_content.setAdapter(new AdapterServiceDetailContentGV(this,requiredParams));
                }
            } else {
                layout_service_content_tips.setVisibility(View.GONE);
            }

            List<PriceValue> optionalParams = priceParams.getOptionalParams();

            if (optionalParams != null && optionalParams.size() != 0) {

                // 摄影、家政除外，所有分类都把案例信息合并到第一个案例项
                if(!serviceDetail.getTop_code().equals("photography") && !serviceDetail.getTop_code().equals("housekeeping")) {
                    for (int i = 0; i < optionalParams.size(); i++) {
                        if (optionalParams.get(i).getId().equals("an_li_1")) {
                            anli = "案例一\n" + optionalParams.get(i).getValue();
                            // Records where an_li_1 sits, so later cases can replace that slot
                            // with the merged entry.
                            firstID = i;
                        }
                        if (optionalParams.get(i).getId().equals("an_li_2") && !optionalParams.get(i).getValue().equals("")) {
                            anli = anli + "\n案例二\n" + optionalParams.get(i).getValue();
                            isHasSecond = true;
                            optionalParams.set(firstID, caseEntry(anli));
                            optionalParams.remove(i);
                            i--;
                        }
                        if (optionalParams.get(i).getId().equals("an_li_3") && !optionalParams.get(i).getValue().equals("")) {
                            if (isHasSecond) {
                                anli = anli + "\n案例三\n" + optionalParams.get(i).getValue();
                                optionalParams.remove(i);
                                i--;
                            } else {
                                anli = anli + "\n案例二\n" + optionalParams.get(i).getValue();
                                optionalParams.remove(i);
                                i--;
                            }
                            optionalParams.set(firstID, caseEntry(anli));
                        }

                        if (optionalParams.get(i).getValue().equals("")) {
                            optionalParams.remove(i);
                            i--;
                        }
                    }
                }


                // The detached header and footer become part of this list, so the page content
                // scrolls as one list; the adapter class is chosen by top_code.
                lv_service_content.setVisibility(View.VISIBLE);

                if (serviceDetail.getTop_code().equals("beauty")) {
                    AdapterServiceDetailContentLVBeauty adapterServiceDetailContentLVBeauty =
                            new AdapterServiceDetailContentLVBeauty(ActivityServiceDetail.this,optionalParams);
                    lv_service_content.setAdapter(adapterServiceDetailContentLVBeauty);
                    lv_service_content.addHeaderView(headerView);
                    lv_service_content.addFooterView(footerView);
                    SizeUtils.setListViewHeight(lv_service_content);
                }

                if (serviceDetail.getTop_code().equals("legal")) {
                    AdapterServiceDetailContentLVLegal adapterServiceDetailContentLVLegal =
                            new AdapterServiceDetailContentLVLegal(ActivityServiceDetail.this,optionalParams);
                    lv_service_content.setAdapter(adapterServiceDetailContentLVLegal);
                    lv_service_content.addHeaderView(headerView);
                    lv_service_content.addFooterView(footerView);
                    SizeUtils.setListViewHeight(lv_service_content);
                }

                if (serviceDetail.getTop_code().equals("sport")) {
                    Log.e("test","体育分类");
                    AdapterServiceDetailContentLVSport adapterServiceDetailContentLVSport =
                            new AdapterServiceDetailContentLVSport(ActivityServiceDetail.this, optionalParams);
                    lv_service_content.addHeaderView(headerView);
                    lv_service_content.addFooterView(footerView);
                    lv_service_content.setAdapter(adapterServiceDetailContentLVSport);
                    SizeUtils.setListViewHeight(lv_service_content);
                }

                if (serviceDetail.getTop_code().equals("photography") || serviceDetail.getTop_code().equals("housekeeping")) {
                    lv_service_content.setAdapter(new AdapterServiceDetailContentLV(this, optionalParams));
                    lv_service_content.addHeaderView(headerView);
                    lv_service_content.addFooterView(footerView);
                    SizeUtils.setListViewHeight(lv_service_content);
                }
            } else {
                lv_service_content.setVisibility(View.GONE);
            }

        }
        // A second copy of the products, regrouped into pairs by addServices.
        dataServiceAll.addAll(serviceDetail.getProducts());

        addServices();

        // The scroll runs 20 ms later, after the list has been laid out, so the page opens at the
        // top with the title faded out.
        handler.postDelayed(new Runnable() {


            @Override
            public void run() {

                sv_content.scrollTo(0, 0);
            }
        }, 20);

    }

    // 后台加载头像并生成模糊背景
    private void loadBg() {
        // The avatar URL asks for a photoWidth × photoWidth/2 image, matching the 2:1 header. An
        // IOException is only printed, which leaves the header background unchanged.
        new Thread() {
            public void run() {
                super.run();
                try {
                    if (serviceDetail != null && serviceDetail.getShop() != null
                            && serviceDetail.getShop().getAvatar() != null) {

                        bmp = ImageUtil.getBitmap(BaseUtils.getPhotoZoomUrl(photoWidth, photoWidth / 2, serviceDetail.getShop()
                                .getAvatar()));

                        Log.e("svc", photoWidth + "Width");
                        Log.e("svc", photoHeight + "Height");
                        // Locked together with onStop, which may recycle bmp; the isRecycled check
                        // and the blur run as one step.
                        synchronized (ActivityServiceDetail.this) {
                            if (bmp != null && !bmp.isRecycled()) {

                                bmpBg = ImageUtil.blurBitmap(bmp, ActivityServiceDetail.this);
                                Message message = new Message();
                                message.what = 1;
                                message.obj = bmpBg;
                                // Returns to the UI thread, which must be the one to set the image
                                // on fl_content_bg.
                                handler.sendMessage(message);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }
            };
        }.start();

    }

    @SuppressLint("NewApi")
    private void refreshTitleAlpha(int scrollY) {
        // Reaches 1 at ROLL_DISTANCE: with a 1080 px screen, ROLL_DISTANCE is 540 and scrollY 270
        // gives 0.5, half-faded each way.
        float alpha = (float) scrollY / ROLL_DISTANCE;
        layout_title_bg_fill.setAlpha(alpha);
        layout_title_bg_tran.setAlpha(1 - alpha);
    }

    /**
     * Groups the products two per row and pads an odd tail with an empty ServiceDetail: 5 products
     * give 3 rows, the last with an empty second slot. The footer section is hidden when there are
     * none.
     */
    private void addServices() {

        dataService.clear();
        ServiceOther other;
        for (int i = 0; i < dataServiceAll.size(); i = i + 2) {
            other = new ServiceOther();
            int position_1 = i;
            int position_2 = i + 1;
            other.setDetail_1(position_1 >= dataServiceAll.size() ? new ServiceDetail()
                    : dataServiceAll.get(position_1));
            other.setDetail_2(position_2 >= dataServiceAll.size() ? new ServiceDetail()
                    : dataServiceAll.get(position_2));
            dataService.add(other);
        }
        layout_service.setVisibility(dataService.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * isCheck blocks a second check while one is in flight. Every callback clears it, and only
     * success goes on to doSubmit.
     */
    private void checkServiceState() {
        if (!isCheck) {
            showProgressDialog();
        } else {
            return;
        }
        isCheck = true;
        ApiRequest request = new ApiRequest("/service/check/v2");

        request.setTimeout(BaseKey.timeOut);

        request.setParam("product_id", product_id);
        // Sent with order set to 1 so the server checks the product for ordering.
        request.setParam("order", 1);

        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
                isCheck = false;
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "检查服务:" + response.getResponseString());
                doSubmit();
                isCheck = false;
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "检查服务:" + response.getResponseString());
                showToast(response.getMessage());
                isCheck = false;
            }
        });

    }

    /**
     * Copies the product into a Price and opens ActivityOrderSubmit, passing a Bundle under
     * "bundle" that holds product_type and type_id.
     */
    public void doSubmit() {
        Price price = new Price();
        price.setId(serviceDetail.getId());
        price.setName(serviceDetail.getName());
        price.setPrice(serviceDetail.getPrice());
        price.setUnit(serviceDetail.getUnit());
        price.setDescription(serviceDetail.getDescription());
        price.setParams(serviceDetail.getParams());

        Intent intent = new Intent(this, ActivityOrderSubmit.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("product_type", price);
        bundle.putString("type_id", serviceDetail.getType_id());
        intent.putExtra("bundle", bundle);

        startActivity(intent);

    }

    /**
     * Inflates a new share sheet on every tap. Its own favourite button is hidden, a spacer is
     * kept as invisible, and the tv_bg overlay is shown until the sheet is dismissed.
     */
    @SuppressLint("NewApi")
    private void doMore() {
        view = View.inflate(this, R.layout.share_item, null);
        btn_sinweibo = (Button) view.findViewById(R.id.btn_sinweibo);
        view.findViewById(R.id.btn_collection).setVisibility(View.GONE);
        view.findViewById(R.id.btn_zhanwei).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();

            }
        });
        btn_sinweibo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {
                    shareitem(false, SinaWeibo.NAME);

                }
            }
        });
        btn_qqspace = (Button) view.findViewById(R.id.btn_qqspace);
        btn_qqspace.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {
                    shareitem(false, QZone.NAME);

                }
            }
        });
        btn_micro = (Button) view.findViewById(R.id.btn_micro);
        btn_micro.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {
                    shareitem(false, Wechat.NAME);

                }
            }
        });
        btn_microfriends = (Button) view.findViewById(R.id.btn_microfriends);
        btn_microfriends.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {
                    shareitem(false, WechatMoments.NAME);

                }
            }
        });
        btn_qqfriends = (Button) view.findViewById(R.id.btn_qqfriends);
        btn_qqfriends.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {
                    shareitem(false, QQ.NAME);

                }
            }
        });

        // Reporting requires login; it opens ReportActivity with this product id and closes the
        // sheet.
        btn_report = (Button)view.findViewById(R.id.btn_report);
        btn_report.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (!(NetUtil.isMobile(getApplicationContext())
                        || NetUtil.isWifi(getApplicationContext()) || NetUtil
                        .isNetworkAvailable(getApplicationContext()))) {
                    showToast("网络异常，请检查网络");
                } else {
                    if (ActivityUserInfo.checkLogin(ActivityServiceDetail.this)) {
                        Intent intent = new Intent(ActivityServiceDetail.this,ReportActivity.class);
                        intent.putExtra("product_id", product_id);
                        startActivity(intent);
                        pop.dismiss();
                    }
                }
            }
        });

        pop = buildPopWindow(view, true);
        pop.showAtLocation(findViewById(R.id.base_main_layout), Gravity.BOTTOM, 0, 0);
        tv_bg.setVisibility(View.VISIBLE);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_bg.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shares through ShareSDK's one-key dialog. The title and text are built from tv_name and
     * tv_title, which setData filled. The WeChat targets also get the download URL, and Sina Weibo
     * gets an image URL and has SSO turned off.
     */
    private void shareitem(boolean silent, String platform) {

        ShareSDK.initSDK(this);

        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(silent);
        oks.setDialogMode();
        oks.setText("");
        oks.setTitle("好友分享");

        oks.setTitleUrl(CaipiaoProtocal.url_download); // 标题的超链接
        if (platform.equals(Wechat.NAME) || platform.equals(WechatMoments.NAME)) {
            oks.setUrl(CaipiaoProtocal.url_download);
        }
        if (platform.equals(SinaWeibo.NAME)) {
            oks.setImageUrl("http://files.shop.example/images/app-icon.png");

            oks.disableSSOWhenAuthorize();
        }
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("www.shop.example");
        oks.setText("#服务小站#-服务行业交易第一平台。优秀服务者"+tv_name.getText().toString()
                +"的优秀服务" + tv_title.getText().toString() + "，为你精心推荐！"+CaipiaoProtocal.url_download);
        oks.setTitle("#服务小站#-服务行业交易第一平台。优秀服务者"+tv_name.getText().toString()
                +"的优秀服务" + tv_title.getText().toString() + "，为你精心推荐！"+CaipiaoProtocal.url_download);
        oks.setImagePath("");
        oks.setComment("我觉得这个平台还不错，下载app使用更加方便");
        // This runs after the earlier setSilent(silent) and decides the final silent setting.
        oks.setSilent(true);

        oks.setDialogMode();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.show(this);
    }

    /**
     * The endpoint depends on isCollection, the confirmed state, so a tap on a favourited product
     * sends unfollowProduct.
     */
    private void doCollection() {
        ApiRequest request = new ApiRequest(isCollection ? "/follows/unfollowProduct"
                : "/follows/followProduct");
        request.setParam("product_id", serviceDetail.getId());

        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                collectionFail();
            }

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
        });

    }

    /**
     * The toast reads isCollection before it is flipped, so it says 取消收藏成功 after an unfollow. The
     * button follows isCollectionTemp, and the confirmed flag and serviceDetail are then updated.
     */
    @SuppressLint("NewApi")
    private void collectionSuccess() {
        showToast((isCollection ? "取消" : "") + "收藏成功");

        Drawable success = getResources().getDrawable(R.drawable.icon_collection_true);
        Drawable failse = getResources().getDrawable(R.drawable.icon_collection_false);

        if (isCollectionTemp) {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
            btn_collection.setText(unCollection);
        } else {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
            btn_collection.setText(collection);
        }

        isCollection = !isCollection;
        serviceDetail.setIs_followed(isCollection);
    }

    /**
     * Rolls the button back to the confirmed state and realigns isCollectionTemp with it, so the
     * next tap starts from the server's state.
     */
    @SuppressLint("NewApi")
    private void collectionFail() {
        showToast((isCollection ? "取消" : "") + "收藏失败");

        Drawable success = getResources().getDrawable(R.drawable.icon_collection_true);
        Drawable failse = getResources().getDrawable(R.drawable.icon_collection_false);

        if (isCollection) {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
            btn_collection.setText(unCollection);
        } else {
            btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
            btn_collection.setText(collection);
        }

        isCollectionTemp = isCollection;
        serviceDetail.setIs_followed(isCollection);// 还原状态

    }

    /**
     * Sets the list's height to the sum of its rows plus the dividers between them: three 100 px
     * rows with a 2 px divider give 304. Rows are measured with a zero spec, which is UNSPECIFIED
     * mode, so each takes its natural height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {

            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

    /**
     * True while a /service/check/v2 request is pending.
     */
    private boolean isCheck = false;

    /**
     * Index of an_li_1 in the optional params, set during the case merge.
     */
    private int firstID;
    /**
     * Header block made visible once setData has filled it.
     */
    private RelativeLayout rl_invisible;
}
