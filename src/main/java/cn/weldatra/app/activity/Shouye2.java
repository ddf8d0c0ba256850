/*
 * Runs the app's home screen: a service list whose header holds an ad gallery, a paged category
 * grid, a story card, a scrolling events ticker and a horizontal topics strip. onCreate binds the
 * views, starts a one-shot location fix, logs in to IM, checks for updates and calls getData,
 * which posts the loading-ad, content-index and first-page service requests. A location fix writes
 * coordinates into BaseInfo and reloads service page 1; connectivity broadcasts and a chosen city
 * rerun getData. A Timer, scheduled in onCreate and onRestart and cancelled in onStop, posts ticks
 * to the main-thread handler. Each tick either drops the oldest event or fetches more events. The
 * adapters read dataEvents, dataServiceAll, pageViews and listDatas directly, so these lists are
 * changed in place and the adapters are notified.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityStoreManage;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.adapter.AdapterEventsList;
import cn.weldatra.app.adapter.AdapterMainTypeGridView;
import cn.weldatra.app.adapter.AdapterServiceListV2;
import cn.weldatra.app.adapter.TopicsAdapter;
import cn.weldatra.app.api.ShopsStateApi;
import cn.weldatra.app.api.TargetApi;
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.AdContent;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.Events;
import cn.weldatra.app.model.RedModel;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.model.Story;
import cn.weldatra.app.model.Target;
import cn.weldatra.app.model.Topics;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.topic.activity.TopicListActivity;
import cn.weldatra.app.update.UpdateHelper;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.FileUtil;
import cn.weldatra.app.util.ImageHelper;
import cn.weldatra.app.util.JSONParser;
import cn.weldatra.app.util.LogUtils;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.WrapContentHeightViewPager;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hang360.qpp.im.IMHelper;
import com.tianshicoffeeom.adutil.MyAdGallery;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shouye2 extends SubBaseActivity {

    /**
     * Request code that onLeftButtonClick passes to startActivityForResult for the city chooser;
     * onActivityResult matches on it to read back the chosen Address.
     */
    private static final int REQUEST_CITY_CHOOSE = 2;

    private Button bt_01;
    private String phone;
    private View layout_city;
    private TextView tv_city;
    /**
     * Static so that the static refreshView can change the icon without an instance; it holds
     * whichever view initView last assigned.
     */
    private static ImageView img_msg;
    private GridView mTopicsGridView;
    private TextView mTopicsTitle;
    private TextView mTopcisSecondTitle;
    private TopicsAdapter mTopicsAdapter;
    private RedModel redModel;


    private LoadMoreListViewContainer layout_load;
    private PtrFrameLayout layout_update;
    private ListView lv_service;
    private ImageView fame_img;
    private WrapContentHeightViewPager viewPager;
    private LinearLayout ll_vp_index;
    /**
     * One inflated page per category chunk. pagerAdapter.getCount and the dot indicators in
     * initOvalLayout both take their size from this list, and getContentsIndex rebuilds it on
     * every successful response.
     */
    private ArrayList<View> pageViews;
    private TextView tv_summary, tv_author, tv_story_name;
    private MyAdGallery gallery;
    private List<ServiceOther> dataService;
    /**
     * Backing list of AdapterServiceListV2. getBottom appends each loaded page to it and clears it
     * only when a page-1 request succeeds.
     */
    private List<ServiceDetail> dataServiceAll;
    private List<ServiceType> dataType;
    private AdapterServiceListV2 adapterService;
    private AdapterMainTypeGridView adapterType;
    /**
     * Category chunks of at most viewpagerSize entries; chunk i feeds page i in instantiateItem,
     * so its length has to match pageViews.size().
     */
    private List<ServiceType>[] listDatas;
    private View headView;
    private LinearLayout ll_story;
    private Story story;
    private ShopsStateApi shopsStateApi;
    private AdapterEventsList adapterEventsList;
    private ListView lv_events;
    private ScrollView sv_content;
    /**
     * Set by MyLocationListener and passed to the search screen as extras; it stays 0.0 until the
     * first fix arrives.
     */
    private double location_lat;
    private double location_lng;
    private MyLocationRV locationRV;

    /**
     * Endpoint that getAdContent posts to on every onResume.
     */
    private String AD_API = "/contents/ad";
    LinearLayout ovalLayout;
    private LocationClient mLocationClient = null;
    /**
     * Created when the field is initialised and registered with mLocationClient in onCreate; its
     * callback stops the client after each result.
     */
    private BDLocationListener myListener = new MyLocationListener();

    /**
     * Ticker mode. When true, a tick scrolls and removes the oldest event; when false, the next
     * tick fetches more events. It is set true after the content index or the event list loads,
     * and false when one or no event is left.
     */
    private Boolean isStart = false;

    private int event_item_height = 0;

    /**
     * Last service page that getBottom loaded successfully; the load-more handler asks for
     * currentPage + 1, and a pull to refresh resets it through getBottom(1).
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Broadcast action that registerDateTranReceiver filters on and MyLocationRV compares against.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    //专题
    private static final String fileTopic = "fileTopic";
    //活动
    private static final int START_REMOVE = 1;
    /**
     * START_REMOVE and STOP_REMOVE are the message codes that the timer tick sends and the handler
     * switches on.
     */
    private static final int STOP_REMOVE = 2;

    /**
     * Last ad parsed by getAdContent. The listener installed by setAdJump reads this field when it
     * is clicked, so a newer response changes what an existing click opens.
     */
    private AdContent adContent = null;

    /**
     * Created on the main thread, so it runs on the main looper. The timer thread posts here, and
     * list changes then happen on the UI thread. START_REMOVE drops the oldest event and
     * STOP_REMOVE fetches more events.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_REMOVE:
                    remoEventList();
                    break;
                case STOP_REMOVE:
                    getEventsList();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Non-null only while the ticker is scheduled; startListTimer tests it to avoid scheduling a
     * second task, and stopListTimer nulls it.
     */
    Timer timer;
    //动态缓存文件
    private static final String fileAd = "fileAd";
    //服务缓存文件
    private static final String fileBottom = "fileBottom";
    //首页服务分类
    private static final String fileCategories = "categories";
    //专题列表
    private List<Topics> mTopicsList = null;

    /**
     * Backing list of AdapterEventsList. getContentsIndex and getEventsList append to it,
     * remoEventList removes from its front, and the timer tick measures its first row.
     */
    private List<Events> dataEvents = new ArrayList<>();
    private boolean isLoaded = false;  //是否加载过

    //每页分类数量
    private int viewpagerSize = 10;

    /**
     * Shared by the grid on every category page. An entry with id "0" opens the service list with
     * a fixed ServiceType (id "1", name "分类") and isNeedShowType set; any other entry is passed on
     * as the ServiceType itself.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ServiceType temp = (ServiceType) parent.getAdapter().getItem(position);
            if (temp.getId().equals("0")) {
                Intent intent = new Intent(Shouye2.this, ActivityServiceListV2.class);
                ServiceType serviceType = new ServiceType();
                serviceType.setId("1");
                serviceType.setName("分类");
                intent.putExtra("ServiceType", serviceType);
                intent.putExtra("isNeedShowType", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Shouye2.this, ActivityServiceListV2.class);
                intent.putExtra("ServiceType", temp);
                startActivity(intent);
            }
        }
    };

    /**
     * Serves the category pages from pageViews. Because instantiateItem attaches a fresh grid
     * adapter each time a page is created, a page that was destroyed and created again shows the
     * current listDatas chunk.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews and is added back when the pager
            // instantiates that position again.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // pageViews is rebuilt whenever the categories arrive, so every shown page is an old one.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Relies on pageViews and listDatas sharing indices; getContentsIndex builds both with
            // the same size before notifying.
            View view = pageViews.get(position);
            container.addView(view);
            GridView gvTime = (GridView) view.findViewById(R.id.gv_type);
            gvTime.setAdapter(new AdapterMainTypeGridView(Shouye2.this, listDatas[position]));
            gvTime.setOnItemClickListener(onItemClickListener);
            return view;
        }
    };

    /**
     * Index of the dot that currently shows dot_focused; onPageSelected moves the focus from it,
     * and initOvalLayout resets it to 0.
     */
    private int oldPosition = 0;
    boolean isNew = true;
    private boolean isAdLoad = false;
    private boolean isBottomLoad = false;


    /**
     * 注册广播
     */
    private void registerDateTranReceiver() {
        // Called once from onCreate, and the matching unregister happens in onDestroy.
        Log.i("llx", "register receiver " + CONNECTIVITY_CHANGE_ACTION);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        // The receiver is kept in a field because unregisterReceiver in onDestroy needs the same
        // instance that was registered here.
        locationRV = new MyLocationRV();
        registerReceiver(locationRV, filter);
    }

    /**
     * On each connectivity change it restarts the one-shot location client and reruns getData, so
     * the screen reloads once the network returns.
     */
    class MyLocationRV extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            Log.i("llx", "PfDataTransReceiver receive action "
                    + action);
            if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
                //通知界面更新
                Log.i(TAG, "网络变化了");
                // The restarted client produces a new fix, and MyLocationListener then reloads
                // service page 1 a second time with the new coordinates.
                mLocationClient.start();
                getData();
            }

        }

    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // These options are set before the first start() in onCreate. With a scan span of 0 each
        // start() gives a single result, after which MyLocationListener stops the client again.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);   /** 打开GPS */
        option.setIsNeedAddress(true);   /** 返回的定位结果包含地址信息 */
        option.setCoorType("bd09ll");   /** 返回的定位结果是百度经纬度 */
        option.setScanSpan(0);   /** 设置为0，则代表单次定位，即仅定位一次 */
        mLocationClient.setLocOption(option);
    }

    /**
     * 根据当前经纬度获取地址信息
     */
    private void getLocationAddress() {
        // Sends the coordinates held in BaseInfo. On success it writes city_id and city_name into
        // the shared Constants fields, and it does not touch tv_city, whose text comes from the
        // location SDK.
        ApiRequest request = new ApiRequest("/addresses/location");

        request.setParam("lat", BaseInfo.location_lat);
        request.setParam("lng", BaseInfo.location_lng);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("request", request.inspect().toString());
                Log.i("success", "定位地址信息:" + response.getResponseString());
                LogUtils.i("/contents/index. address." + response.getObjectData().getNativeObject());
                JSONObject dataObj = response.getObjectData().getNativeObject();
                // org.json optString returns an empty string for a missing key, so these fields
                // become "" rather than null when the server omits them.
                Constants.address_id = dataObj.optString("city_id");
                Constants.address_name = dataObj.optString("city_name");

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                // Failure and timeout both dismiss any progress dialog and show a toast, with the
                // server's message or a fixed timeout text.
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "定位地址信息:" + response.getResponseString());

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


    public static void refreshView() {
        // Does nothing before initView has bound img_msg; after that it switches the icon to the
        // new-message image.
        if (img_msg != null) {
            img_msg.setImageResource(R.drawable.img_message_new);
        }

    }

    /**
     * Order matters here: initView must bind the view fields before anything that uses them. The
     * location client must be created and configured before start(). getData and startListTimer
     * run last, once the adapters exist.
     */
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_page_3);
        super.setTitleLeftButtonVisibility(true);
        if (NetUtil.isMobile(this)) {
            showToast("您正在使用数据网络");
        }
        // Registers an IM count listener that switches the message icon to the new-message image
        // on any count change; the count value itself is ignored.
        showImagemessage();


        registerDateTranReceiver();
        getRightImageBtnMesage().setVisibility(View.VISIBLE);
        ActivityUserInfo.readLoginStatus(this);

        initView();

        /***
         * 初始化定位sdk
         */
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        initLocation();
        initIMConnect();
        mLocationClient.start();

        Log.e("NetInfo", "" + NetUtil.getNetworkInfo(this));

        // isUpdateAuto is not declared here. On Wi-Fi with auto-update on, only doUpdateAuto runs
        // in these two branches. Off Wi-Fi with auto-update on, both run, and with auto-update off
        // only doUpdate runs.
        if (!NetUtil.isWifi(this) || !isUpdateAuto) {
            //非wifi或未开启自动更新时检测更新
            Log.e("Update", "检测更新");
            UpdateHelper.doUpdate(this);
        }

        if (isUpdateAuto) {
            Log.e("Update", "静默更新");
            UpdateHelper.doUpdateAuto(this);
        }
        // Runs on every create, whatever the two branches above decided.
        UpdateHelper.doUpdate(this, false, false);
        getData();
        startListTimer();
        getShopsType();

        // A successful state request calls getStateData to show or hide bt_01. The same object
        // later supplies type, state and progress to the bt_01 click. Failure and timeout leave
        // the button unchanged.
        shopsStateApi = new ShopsStateApi(false, this, false, new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                getStateData();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
            }

            @Override
            public void timeout(ApiRequest request) {
            }
        });

        // If the launching intent carries a Target, TargetApi navigates to it right after the home
        // screen has finished its setup.
        Target mTarget = (Target) getIntent().getSerializableExtra("target");
        Log.e("test", "target is null" + (mTarget == null));
        if (mTarget != null) {
            TargetApi.jumperByTarget(mTarget, this);
        }
    }

    private void showImagemessage() {
        IMHelper.setCountChangeListener(new IMHelper.CountChangeListener() {
            @Override
            public void onCountChangeListener(int count) {
                img_msg.setImageResource(R.drawable.img_message_new);
            }
        });
    }


    /**
     * Turns the topics GridView into a single horizontal row: one column per topic, fixed column
     * width, 20 px spacing and no stretching. The grid is widened to fit the row inside its
     * scrolling parent.
     */
    private void setTopicsWidth() {

        mTopicsGridView.setAdapter(mTopicsAdapter);

        final int size = mTopicsAdapter.getCount();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Worked example for a 1080 px wide screen with 5 topics: allWidth = 1080 * 16.6 * 5 / 64
        // = 1400.625, cast to 1400 px. itemWidth = (1080 / 64) * 16 = 16 * 16 = 256 px, because of
        // integer division. Five columns plus four 20 px gaps need 1360 px.
        double allWidth = width * 16.6 * size / 64;
        int itemWidth = (width /64)*16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) allWidth, LinearLayout.LayoutParams.MATCH_PARENT);  //这里表示的是GridView的宽度
        mTopicsGridView.setLayoutParams(params); //重设LayoutParams的宽度，不用设置高度
        mTopicsGridView.setColumnWidth(itemWidth); // 设置列表项宽
        mTopicsGridView.setHorizontalSpacing(20); // 设置列表项水平间距
        mTopicsGridView.setStretchMode(GridView.NO_STRETCH);
        mTopicsGridView.setNumColumns(size); // 设置列数量=列表集合数
    }

    /**
     * Posts the AD_API request on every resume, so the ad image and its click target are refreshed
     * each time the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAdContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered through registerDateTranReceiver.
        unregisterReceiver(locationRV);
    }

    private void initIMConnect() {
        // Reads the stored IM token and logs in with it. Only onSuccess acts, binding the IM
        // account; an incorrect token or an error is ignored.
        String im_token = PreferencesSaver.getStringAttr(this, "im_token");
        IMHelper.doLogin(this, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {
                System.out.println("执行了此方法");

                IMHelper.doAccountBind();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, im_token);
    }

    private void getStateData() {
        // BaseInfo.application_progress is a shared field. The value "finish" hides bt_01, any
        // other non-null value shows it, and null leaves its visibility as it was.
        if (BaseInfo.application_progress != null) {
            if (BaseInfo.application_progress.equals("finish")) {
                Log.e("test", "点击了");
                bt_01.setVisibility(View.GONE);
            } else {
                bt_01.setVisibility(View.VISIBLE);
            }
        }

    }


    private void getLoadingData() {
        // Fetches the loading-ad settings and stores them in preferences for whichever screen
        // reads "loadingTarget", "isShowBoot" and "BootUrl"; failure and timeout leave the old
        // values in place.
        ApiRequest request = new ApiRequest("/contents/loading");
        request.post(new ApiRequestDelegate() {

            @Override

            public void failure(ApiRequest request, ApiResponse response) {
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                JSONObject data = response.getObjectData().getNativeObject();
                AdContent mAdContent = new AdContent();
                PreferencesSaver.setStringAttr(Shouye2.this, "loadingTarget", data.toString());
                mAdContent = JSON.parseObject(data.toString(), AdContent.class);
                if (mAdContent.isHas_ad()) {
                    Log.e("test", "time_from=" + mAdContent.getTime_from() + "  time_to=" + mAdContent.getTime_to() + "  systemCurrent=" + System.currentTimeMillis() / 1000);
                    // The window is compared in seconds and strictly at both ends. With time_from
                    // 100 and time_to 200, a current time of 150 sets isShowBoot true and saves
                    // the photo, while 200 or 100 sets it false.
                    if ((mAdContent.getTime_from() < System.currentTimeMillis() / 1000) && (mAdContent.getTime_to() > System.currentTimeMillis() / 1000)) {
                        PreferencesSaver.setBooleanAttr(Shouye2.this, "isShowBoot", true);
                        PreferencesSaver.setStringAttr(Shouye2.this, "BootUrl", mAdContent.getPhoto());
                    } else {
                        PreferencesSaver.setBooleanAttr(Shouye2.this, "isShowBoot", false);
                    }
                } else {
                    PreferencesSaver.setBooleanAttr(Shouye2.this, "isShowBoot", false);
                }
            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }

    /*加载专题和活动*/
    private void getContentsIndex() {
        // Posts the content index and fills most of the header from it: category pages and dots,
        // then the ad gallery through getAd, the story, the events, the topics and the red cover.
        // Any JSONException stops the remaining steps; for example, a missing "events" key means
        // topics are never updated.
        ApiRequest request = new ApiRequest("/contents/index");

        request.post(new ApiRequestDelegate() {

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    JSONObject obj = new JSONObject(response.getResponseString());
                    LogUtils.i("/contents/index.." + obj.toString());
                    JSONObject data = obj.optJSONObject("data");

                    // dataType is cleared here, but the category pages take their data from
                    // listDatas instead.
                    dataType.clear();
                    List<ServiceType> listData = JSONParser.parseJSONArrayCategories(data.optJSONArray("categories"));
                    // Number of pages is the ceiling of count / viewpagerSize. With 23 categories
                    // and viewpagerSize 10: 23 / 10 = 2, remainder 3, so 3 pages holding 10, 10
                    // and 3 entries. With no categories, size is 0, no chunk is made and the pager
                    // ends up empty.
                    int size = listData.size() / viewpagerSize;
                    if (listData.size() % viewpagerSize != 0) {
                        size = size + 1;
                    }
                    listDatas = new ArrayList[size];
                    int index = 0;
                    if (size > 0) {
                        listDatas[index] = new ArrayList<ServiceType>();
                    }
                    // Fills the current chunk and opens the next one when it reaches
                    // viewpagerSize. The index < size - 1 guard stops a new chunk from being
                    // opened past the array end when the count is an exact multiple: with 20
                    // categories, size is 2, and nothing is opened after the 20th item.
                    for (ServiceType item : listData) {
                        listDatas[index].add(item);
                        if (listDatas[index].size() == viewpagerSize && index < size - 1) {
                            listDatas[++index] = new ArrayList<ServiceType>();
                        }
                    }
                    // pageViews is rebuilt after listDatas so that both have the same length when
                    // notifyDataSetChanged makes the pager drop and recreate its pages.
                    pageViews.clear();
                    for (int i = 0; i < size; i++) {
                        pageViews.add(View.inflate(Shouye2.this, R.layout.item_shouye_category, null));
                    }
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(0);
                    // Must follow the pageViews rebuild, since the dot count and the collapse rule
                    // read pageViews.size().
                    initOvalLayout();
                    // The gallery's ads come from a separate request, issued only after the
                    // categories have been parsed.
                    getAd();
                    JSONObject obj_story = data.optJSONObject("story");
                    story = new Story();
                    story.setAuthor(obj_story.optString("author"));
                    story.setName(obj_story.optString("name"));
                    story.setSummary(obj_story.optString("summary"));
                    story.setUrl(obj_story.optString("url"));
                    tv_author.setText(story.getAuthor());
                    tv_story_name.setText(story.getName());
                    tv_summary.setText(story.getSummary());

                    String events = data.getString("events");


                    List<Events> mDataEvents = new ArrayList<>();
                    mDataEvents = JSON.parseArray(events, Events.class);
                    // Events are appended to the shared list; isStart is set true further down, so
                    // the ticker starts scrolling them on its next tick.
                    dataEvents.addAll(mDataEvents);

                    /* 专题存入本地 */
                    FileUtil.writeToFile(Shouye2.this, obj.toString(), fileTopic);
                    String topics = data.getString("topics");

                    Log.i("topic...", topics);

                    mTopicsList = JSON.parseArray(topics, Topics.class);
                    // The topics adapter is created once and reused; later responses only hand it
                    // the new list before setTopicsWidth attaches it and resizes the grid.
                    if (mTopicsAdapter == null) {
                        mTopicsAdapter = new TopicsAdapter(mTopicsList, Shouye2.this);
                    }
                    mTopicsAdapter.setListTopcis(mTopicsList);
                    String topicsTitle = data.getString("topic_title");
                    String topicsSubTitle = data.getString("topic_sub_title");
                    if (topicsTitle != null) {
                        mTopicsTitle.setText(topicsTitle);
                    } else {
                        mTopicsTitle.setText("");
                    }
                    if (topicsSubTitle != null) {
                        // The subtitle is formatted into the spring_title_two string resource
                        // through getResString.
                        mTopcisSecondTitle.setText(getResString(R.string.spring_title_two, topicsSubTitle));
                    } else {
                        mTopcisSecondTitle.setText("");
                    }

                    setTopicsWidth();

                    // The "red" object's cover, when present, is loaded into fame_img; without a
                    // cover the image keeps what it had.
                    redModel = JSON.parseObject(data.getString("red"), RedModel.class);
                    if (redModel != null) {
                        if (redModel.getCover() != null) {
                            ImageHelper.display(redModel.getCover(), fame_img, ImageHelper.options);
                        }
                    }
                    adapterEventsList.notifyDataSetChanged();

                    isStart = true;


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getData() {
        // The three requests are independent and each updates its own part of the screen.
        getLoadingData();
        getContentsIndex();
        getBottom(1);
        // Called right after the requests are posted, not when they answer, so the refresh
        // indicator does not wait for the data.
        layout_update.refreshComplete();
    }


    private void initView() {
        // headView is inflated first because the gallery, the category pager, the story, the
        // events, the topics and bt_01 all live inside it. initViewCategory must run before
        // viewPager is used on the next lines.
        headView = View.inflate(this, R.layout.layout_shouye_head, null);
        gallery = (MyAdGallery) headView.findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) headView.findViewById(R.id.ovalLayout);
        fame_img = (ImageView) headView.findViewById(R.id.fame_img);
        initViewCategory();
        layout_update = (PtrFrameLayout) findViewById(R.id.layout_update);
        layout_load = (LoadMoreListViewContainer) findViewById(R.id.layout_load);
        layout_load.useDefaultFooter();
        gallery.setSwipeRefreshLayout(layout_update);
        viewPager.setLayoutUpdate(layout_update);
        //下拉刷新
        layout_update.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull to refresh is only allowed when lv_service can be pulled down, that is,
                // when it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_service, header);
            }

        });

        //加载更多
        layout_load.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The next page is requested without advancing the page number. On success
                // getBottom stores the page it actually loaded.
                getBottom(currentPage + 1);
            }
        });

        layout_city = findViewById(R.id.layout_city);
        tv_city = (TextView) findViewById(R.id.tv_city);
        img_msg = (ImageView) findViewById(R.id.img_msg);

        lv_service = (ListView) findViewById(R.id.lv_service);
        // The header is added before setAdapter is called further down, the order older ListView
        // versions require for header views.
        lv_service.addHeaderView(headView);
        tv_story_name = (TextView) headView.findViewById(R.id.tv_story_name);
        tv_summary = (TextView) headView.findViewById(R.id.tv_summary);
        tv_author = (TextView) headView.findViewById(R.id.tv_author);
        lv_events = (ListView) headView.findViewById(R.id.lv_events);

        ll_story = (LinearLayout) headView.findViewById(R.id.ll_story);

        mTopicsGridView = (GridView) headView.findViewById(R.id.topic_grid_view);
        mTopicsTitle = (TextView) headView.findViewById(R.id.topics_title);
        mTopcisSecondTitle = (TextView) headView.findViewById(R.id.topics_second_title);

        bt_01 = (Button) headView.findViewById(R.id.bt_01);

        bt_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: not logged in opens login marked is_shouye. Logged in without a
                // stored phone (empty, the text "null" or null) opens phone binding. Otherwise the
                // shop progress opens with the values from the last state request. The
                // literal-first equals calls tolerate a null phone.
                if (!ActivityUserInfo.isLogin) {
                    Intent intent = new Intent(Shouye2.this, LoginActivity.class);
                    intent.putExtra("is_shouye", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    phone = PreferencesSaver.getStringAttr(Shouye2.this, "last_login_mblno");
                    if ("".equals(phone) || "null".equals(phone) || phone == null) {
                        Intent intent = new Intent(Shouye2.this, ActivityBoundPhoneNumber.class);
                        startActivity(intent);
                    } else {
                        shopsStateApi.toShopProgress(Shouye2.this, shopsStateApi.getType(), shopsStateApi.getApplication_state(), shopsStateApi.getProgress(), false);
                    }
                }
            }

        });
        ll_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the story in WebViews only when both url and name are set; any other case
                // shows the same reload hint.
                if (story != null) {
                    if (story.getUrl() != null && story.getName() != null) {
                        Intent intent = new Intent(Shouye2.this, WebViews.class);
                        intent.putExtra("url", story.getUrl());
                        intent.putExtra("title", story.getName());
                        startActivity(intent);
                    } else {
                        showToast("数据加载有误，请检查网络或刷新重试");
                    }
                } else {
                    showToast("数据加载有误，请检查网络或刷新重试");
                }
            }
        });

        ViewGroup.LayoutParams params = gallery.getLayoutParams();
        // The gallery is one fifth of the screen width high; a 1080 px wide screen gives 216 px.
        params.height = getScreenWidth() * 1 / 5;
        gallery.setLayoutParams(params);

        tv_city.setText("定位中");

        ImageView rightBtn = super.getRightImageBtn();
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.img_sousuo);
        rightBtn.setOnClickListener(this);

        dataType = new ArrayList<ServiceType>();
        adapterType = new AdapterMainTypeGridView(this, dataType);


        dataServiceAll = new ArrayList<>();
        dataService = new ArrayList<ServiceOther>();
        adapterService = new AdapterServiceListV2(this, dataServiceAll);
        lv_service.setAdapter(adapterService);


        // The events list shares dataEvents with the ticker, so removals and appends show after
        // notifyDataSetChanged.
        adapterEventsList = new AdapterEventsList(this, dataEvents);
        lv_events.setAdapter(adapterEventsList);
        // Each event row slides down 30 px over 1000 ms. A delay factor of 1.0 makes each row
        // start one full animation length after the previous one.
        Animation animation = new TranslateAnimation(0, 0, 0, 30);
        animation.setDuration(1000);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 1.0f);
        lv_events.setLayoutAnimation(controller);

        layout_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick();
            }
        });


        mTopicsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A topic is converted into a ServiceType carrying its id as text, its name and
                // its category name, the form ActivityServiceListV2 reads.
                Intent intent = new Intent(Shouye2.this, ActivityServiceListV2.class);
                ServiceType temp = new ServiceType();
                Topics temp_topic = (Topics) parent.getAdapter().getItem(position);
                temp.setId(String.valueOf(temp_topic.getId()));
                temp.setName(temp_topic.getName());
                temp.setCategory_name(temp_topic.getCategory_name());
                intent.putExtra("ServiceType", temp);
                startActivity(intent);
            }
        });


        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shouye2.this, ActivitySearch.class);
                // The coordinates are 0.0 until the first location fix has arrived.
                intent.putExtra("location_lat", location_lat);
                intent.putExtra("location_lng", location_lng);
                startActivity(intent);
            }
        });

        img_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasNewMsg is not declared here. Only when checkLogin returns true is the icon
                // reset and the flag cleared before the conversation list opens.
                if (ActivityUserInfo.checkLogin(Shouye2.this)) {
                    img_msg.setImageResource(R.drawable.img_message);
                    hasNewMsg = false;
                    IMHelper.startConversationList(Shouye2.this);
                }
            }
        });

        headView.findViewById(R.id.layout_fame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shouye2.this, ActivityFame.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        headView.findViewById(R.id.layout_find_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shouye2.this, ActivityFindService.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        headView.findViewById(R.id.layout_rating_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shouye2.this, ActivityRatingRecommend.class);
                startActivity(intent);

            }
        });

        headView.findViewById(R.id.layout_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shouye2.this, TopicListActivity.class);
                startActivity(intent);
            }
        });

        headView.findViewById(R.id.layout_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context for the login check, and starts the screen with
                // FLAG_ACTIVITY_NEW_TASK.
                if (ActivityUserInfo.checkLogin(getApplicationContext())) {
                    Intent intent = new Intent(Shouye2.this, ActivityServiceRecommend.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });


    }

    private void initViewCategory() {
        // The pager starts with an empty pageViews, so it shows no page until getContentsIndex
        // fills it.
        viewPager = (WrapContentHeightViewPager) headView.findViewById(R.id.viewpager);
        ll_vp_index = (LinearLayout) headView.findViewById(R.id.ll_vp_index);


        pageViews = new ArrayList<View>();
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Unfocuses the dot of the previous page and focuses the new one. It expects
                // ll_vp_index to hold one child per page, as initOvalLayout builds it.
                ll_vp_index.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                ll_vp_index.getChildAt(position).setBackgroundResource(R.drawable.dot_focused);
                oldPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //若ViewPager被手指拉动，则屏蔽掉下拉刷新控件
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While a finger moves on the pager, pull to refresh is disabled so a sideways
                // swipe is not read as a pull. Up or cancel enables it again. Returning false lets
                // the pager still handle the event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        layout_update.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        layout_update.setEnabled(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initOvalLayout() {
        // With fewer than two pages, the indicator row is collapsed to zero height and no dots are
        // built.
        if (ll_vp_index != null && pageViews.size() < 2) {
            ll_vp_index.getLayoutParams().height = 0;
        } else if (ll_vp_index != null) {

            // Dot size and side margins are fractions of the row's layout height. For a 30 px row:
            // 30 * 0.7 = 21 px dots and 30 * 0.2 = 6 px margins, all sharing one LayoutParams
            // object.
            int Ovalheight = (int) (ll_vp_index.getLayoutParams().height * 0.7);
            int Ovalmargin = (int) (ll_vp_index.getLayoutParams().height * 0.2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Ovalheight, Ovalheight);
            layoutParams.setMargins(Ovalmargin, 0, Ovalmargin, 0);

            ll_vp_index.removeAllViews();
            for (int i = 0; i < pageViews.size(); i++) {
                View v = new View(this);
                v.setLayoutParams(layoutParams);
                v.setBackgroundResource(R.drawable.dot_normal);
                ll_vp_index.addView(v);
            }

            // The first dot starts focused and oldPosition is reset, matching setCurrentItem(0) in
            // getContentsIndex.
            ll_vp_index.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = 0;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as leaving the city chooser with back, changes
        // nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CITY_CHOOSE:
                // The chosen city updates the label and the shared Constants fields, then getData
                // reloads the whole screen for it.
                Address temp = (Address) data.getSerializableExtra("address");
                tv_city.setText(temp.getName());
                Constants.address_id = temp.getId();
                Constants.address_name = temp.getName();
                Log.i("address..id....", temp.getId() + ", " + temp.getName());
                getData();
                break;
        }
    }

    protected void onLeftButtonClick() {
        // Also reached from the city area, whose click listener calls this method.
        Intent intent = new Intent(this, ActivityChooseCity.class);
        startActivityForResult(intent, REQUEST_CITY_CHOOSE);
    }

    /**
     * Target type codes read from ad JSON. getAd and setAd switch on these; setAdJump compares
     * against some of them and against the literals 4, 5 and 6.
     */
    private final int ad_type_h5 = 1;
    private final int ad_type_fwlb = 2;
    private final int ad_type_fwsq = 3;
    private final int ad_type_fwz = 4;
    private final int ad_type_download = 8;

    private void getAd() {
        // Uses the same endpoint as getContentsIndex but with request caching enabled (86400
        // passed to cache), and reads only the "ads" array.
        ApiRequest request = new ApiRequest("/contents/index");
        request.cache(86400);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    JSONObject json = new JSONObject(response.getResponseString());
                    int code = json.getInt("code");
                    Log.i("-----obj=", response.getResponseString());
                    if (code == 200) {
                        // Builds three parallel arrays indexed by ad position: image URL, link
                        // value and target type. setAd's click handler later looks all three up by
                        // the gallery index.
                        JSONArray list = json.getJSONObject("data").getJSONArray("ads");
                        String[] imageUrl = new String[list.length()];
                        String[] linkUrl = new String[imageUrl.length];
                        int types[] = new int[imageUrl.length];
                        for (int i = 0; i < imageUrl.length; i++) {
                            JSONObject jsonItem = list.getJSONObject(i);
                            // The photo URL asks for a size scaled from a 1080 x 216 base,
                            // matching the one-fifth-width gallery height set in initView.
                            imageUrl[i] = BaseUtils.getPhotoZoomUrl(BaseUtils.getAutoSize(Shouye2.this, 1080), BaseUtils.getAutoSize(Shouye2.this, 216), jsonItem.optString("photo"));
                            JSONObject target = jsonItem.getJSONObject("target");
                            types[i] = target.getInt("type");
                            // Per type: h5 and download take params.url, fwlb takes category_id,
                            // fwsq needs no link, and fwz takes shop_id as text, which is "0" when
                            // it is missing. Any other type leaves the link null.
                            switch (types[i]) {
                                case ad_type_h5:
                                    linkUrl[i] = target.getJSONObject("params").getString("url");
                                    break;
                                case ad_type_fwlb:
                                    linkUrl[i] = target.getJSONObject("params").getString("category_id");
                                    break;
                                case ad_type_fwsq:
                                    linkUrl[i] = null;
                                    break;
                                case ad_type_fwz:
                                    linkUrl[i] = "" + target.getJSONObject("params").optInt("shop_id");
                                    break;
                                case ad_type_download:
                                    linkUrl[i] = target.getJSONObject("params").getString("url");
                                    break;
                            }
                        }
                        setAd(imageUrl, linkUrl, types);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }


    /**
     * 将服务每两个分为一组，形成一个item
     */
    private void addServices() {
        // Pairs services two per row, padding an odd tail with an empty ServiceDetail. Five
        // services give rows (0,1), (2,3) and (4, empty).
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


    /**
     * @param page 需加载的页码
     *             获取服务内容
     */
    private void getBottom(final int page) {
        // Posts one page of recommended services for the current BaseInfo coordinates,
        // BaseInfo.pageAmount per page. getData, MyLocationListener and the load-more handler all
        // call it.
        ApiRequest request = new ApiRequest("/service/recommend/v2");
        request.setParam("page", page);
        request.setParam("size", BaseInfo.pageAmount);
        request.setParam("location_lat", BaseInfo.location_lat);
        request.setParam("location_lng", BaseInfo.location_lng);

        request.post(new ApiRequestDelegate() {

            @Override

            public void failure(ApiRequest request, ApiResponse response) {
                // Failure and timeout report an error to the load-more footer and leave
                // currentPage as it was, so the next load-more asks for the same page again.
                layout_load.loadMoreError(0, response.getMessage());
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    JSONObject json = response.getObjectData().getNativeObject();
                    // Clearing happens only on a successful page-1 response, so a failed refresh
                    // keeps the old list. When two page-1 responses arrive, the later one replaces
                    // the earlier.
                    if (page == 1) {
                        dataServiceAll.clear();
                    }
                    currentPage = page;
                    List<ServiceDetail> temp = new ArrayList<>();
                    temp.addAll(JSON.parseArray(json.optJSONArray("list").toString(), ServiceDetail.class));
                    dataServiceAll.addAll(temp);
                    adapterService.notifyDataSetChanged();
                    // More pages are assumed only when a full page came back. With pageAmount 10:
                    // 10 items mean more pages, 7 items mean the last page, and 0 items mean empty
                    // and no more.
                    boolean isHaveMore = false;
                    if (BaseUtils.isEmptyList(temp)) {
                        isHaveMore = false;
                    } else if (temp.size() < BaseInfo.pageAmount) {
                        isHaveMore = false;
                    } else {
                        isHaveMore = true;
                    }
                    layout_load.loadMoreFinish(BaseUtils.isEmptyList(temp), isHaveMore);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void timeout(ApiRequest request) {
                layout_load.loadMoreError(0, getString(R.string.prompt_content_load_faile));
            }
        });
    }

    private void setAd(String[] imageUrl, final String[] linkUrl, final int[] types) {
        // Starts the gallery with the image URLs, the number 3666 and the dot drawables. The click
        // handler below indexes the arrays built in getAd by the gallery's current index.
        gallery.start(this, imageUrl, 3666, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);
        gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {

            @Override
            public void onItemClick(int curIndex) {
                int type = types[curIndex];
                switch (type) {
                    case ad_type_h5:

                        Intent intent = new Intent(Shouye2.this, WebViews.class);
                        intent.putExtra("url", linkUrl[curIndex]);
                        intent.putExtra("title", "详情");
                        startActivity(intent);
                        break;
                    case ad_type_fwlb:
                        Intent intent1 = new Intent(Shouye2.this, ActivityServiceListV2.class);
                        ServiceType temp = new ServiceType();
                        temp.setId(linkUrl[curIndex]);
                        temp.setName("推荐");
                        intent1.putExtra("ServiceType", temp);
                        startActivity(intent1);
                        break;
                    case ad_type_fwsq:
                        // The fwsq target needs a login. isFwz picks between store management and
                        // a first-time shop edit.
                        if (ActivityUserInfo.checkLogin(Shouye2.this)) {
                            if (ActivityUserInfo.isFwz) {
                                Intent intent0 = new Intent(Shouye2.this, ActivityStoreManage.class);
                                startActivity(intent0);
                            } else {
                                Intent intent0 = new Intent(Shouye2.this, ActivityShopEdit.class);
                                intent0.putExtra("isFirst", true);
                                startActivity(intent0);
                            }
                        }
                        break;
                    case ad_type_fwz:
                        // The link for this type is the shop_id text, which is "0" when the ad had
                        // none.
                        doGoServer(Integer.parseInt(linkUrl[curIndex]));
                        break;
                    case ad_type_download:
                        doGODownload(linkUrl[curIndex]);  //执行浏览器下载
                        break;
                }

            }
        });
    }

    //执行app下载
    private void doGODownload(String url) {
        // Concatenating with "" turns a null url into the text "null" before Uri.parse.
        // ACTION_VIEW lets the system pick an app, and startActivity throws
        // ActivityNotFoundException if none can open the URI.
        Uri uri = Uri.parse("" + url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    @Override
    protected void onStop() {
        // Stops both the gallery's timer and the events ticker while the screen is hidden;
        // onRestart starts both again.
        gallery.stopTimer();
        stopListTimer();
        super.onStop();
    }


    @Override
    protected void onRestart() {
        gallery.startTimer();
        startListTimer();
        phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");
        // The message icon is recomputed from IMHelper's unread count when the screen returns: any
        // count above 0 shows the new-message image.
        if (IMHelper.unReceiveCount > 0) {
            hasNewMsg = true;
        } else {
            hasNewMsg = false;
        }
        if (hasNewMsg) {
            img_msg.setImageResource(R.drawable.img_message_new);
        } else {
            img_msg.setImageResource(R.drawable.img_message);
        }
        Log.e("unReceiveCount", "" + IMHelper.unReceiveCount);
        super.onRestart();
    }

    private void remoEventList() {
        // Always leaves at least one event. With 3 events, two ticks remove down to 1, the next
        // tick sets isStart false, and the tick after that fetches more events.
        if (dataEvents.size() > 1) {
            dataEvents.remove(0);
            System.out.println("移除了一个");
            adapterEventsList.notifyDataSetChanged();
        } else {
            isStart = false;
        }
    }

    private void getEventsList() {
        // Fetches more events, appends them and turns the ticker back to removing. On failure or
        // timeout isStart stays false, so each later tick tries the fetch again.
        ApiRequest request = new ApiRequest("/contents/index/events");
        request.post(new ApiRequestDelegate() {
            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    JSONObject json = new JSONObject(response.getResponseString());
                    String data = json.getString("data");

                    List<Events> mDataEvents = new ArrayList<Events>();
                    mDataEvents = JSON.parseArray(data, Events.class);
                    dataEvents.addAll(mDataEvents);
                    isStart = true;
                    adapterEventsList.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void doGoServer(int serverId) {
        // Opens the service detail for an int id with FLAG_ACTIVITY_NEW_TASK; the gallery passes a
        // shop id here and setAdJump passes a product id.
        Intent intent = new Intent(this, ActivityServiceDetail.class);
        intent.putExtra("id", serverId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void startListTimer() {
        // onCreate and onRestart call here; onStop cancels and nulls the timer. Each tick fires
        // every 5000 ms after a 5000 ms delay.
        if (timer == null) {
            timer = new Timer();
            final Runnable tick = new Runnable() {
                @Override
                public void run() {
                    // An active tick scrolls the events list by 46 dp over 1000 ms and then queues
                    // START_REMOVE; the removal runs as a later message on the same handler.
                    if (isStart) {
                        Message msg = new Message();
                        msg.what = START_REMOVE;
                        //测量活动条目的高度
                        if (dataEvents.size() > 0) {
                            // A null convertView makes the adapter build a fresh row, which is
                            // measured unconstrained only to read its height.
                            View view = adapterEventsList.getView(0, null, lv_events);
                            view.measure(0, 0);
                            event_item_height = view.getMeasuredHeight();
                            System.out.println("event_item_height===" + SizeUtils.pxToDp(event_item_height));
                        }
                        //滚动一个条目
                        lv_events.smoothScrollBy(SizeUtils.dpToPx(46), 1000);
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = STOP_REMOVE;
                        handler.sendMessage(msg);
                    }
                }
            };
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The tick reads the events and moves their list, so it runs on the UI thread.
                    handler.post(tick);
                }
            }, 5000, 5000);
        }
    }

    private void stopListTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so nulling the field lets
            // startListTimer create a new one on the next onRestart.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void loadViewLayout() {

        // Hides the base title bar, since this screen lays out its own top bar with the city,
        // search and message views.
        setTitleViewVisibility(false);
    }

    /**
     * These base-class hooks stay empty here; views and listeners are set up in initView instead.
     */
    @Override
    protected void onClickEvent(View view) {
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


    private void getAdContent() {
        // The request uses the shared BaseKey.timeOut. Failure and timeout leave the current ad as
        // it is.
        ApiRequest apiRequest = new ApiRequest(AD_API);
        apiRequest.setTimeout(BaseKey.timeOut);
        apiRequest.post(new ApiRequestDelegate() {
            @Override
            public void failure(ApiRequest request, ApiResponse response) {
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    String data = response.getResponseString();
                    Log.i(AD_API, data);
                    if (data != null) {
                        JSONObject jsonObject = new JSONObject(data);
                        // Only a code of 200 is handled. adContent is replaced even when has_ad is
                        // false, but the image, the ad area and the click target are set only when
                        // there is an ad with a photo.
                        if (jsonObject.getInt("code") == 200) {
                            adContent = JSON.parseObject(jsonObject.getString("data"), AdContent.class);
                            if (adContent != null && adContent.isHas_ad()) {
                                if (adContent.getPhoto() != null) {
                                    setAdvertingImg(adContent.getPhoto());
                                    showAdvertingPlace();
                                    setAdJump();
                                } else {
                                    Log.e("photo is null.....", "null");
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }


    private void setAdJump() {
        // Dispatches on the target type of the current adContent when clicked. A missing target
        // logs and does nothing, as does a missing params object for the types that need one.
        getAdvertingDetailBtn().setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                if (adContent.getTarget() == null) {
                    Log.e("adcontent.........getTarget...", "is null");
                    return;
                }
                if (adContent.getTarget().getType() == ad_type_fwsq) {
                    if (ActivityUserInfo.checkLogin(Shouye2.this)) {
                        if (ActivityUserInfo.isFwz) {
                            Intent intent0 = new Intent(Shouye2.this, ActivityStoreManage.class);
                            startActivity(intent0);
                        } else {
                            Intent intent0 = new Intent(Shouye2.this, ActivityShopEdit.class);
                            intent0.putExtra("isFirst", true);
                            startActivity(intent0);
                        }
                    }
                } else if (adContent.getTarget().getType() == ad_type_fwlb) {
                    Intent intent = new Intent(Shouye2.this, ActivityServiceListV2.class);
                    ServiceType temp = new ServiceType();
                    if (adContent.getTarget().getParams() != null) {
                        temp.setId(String.valueOf(adContent.getTarget().getParams().getCategory_id()));
                        temp.setName("推荐");
                        intent.putExtra("ServiceType", temp);
                        startActivity(intent);
                    } else {
                        Log.e("adcontent.........getTarget..params...", "is null" + adContent.getTarget().getType());
                    }
                } else if (adContent.getTarget().getType() == 4) {
                    if (adContent.getTarget().getParams() != null) {
                        doGoServer(adContent.getTarget().getParams().getProduct_id());
                    } else {
                        Log.e("adcontent.........getTarget..params...", "is null" + adContent.getTarget().getType());
                    }
                } else if (adContent.getTarget().getType() == 5) {
                    if (adContent.getTarget().getParams() != null) {
                        Intent intent = new Intent(Shouye2.this, ActivityServiceDetail.class);
                        intent.putExtra("id", adContent.getTarget().getParams().getShop_id());
                        startActivity(intent);
                    } else {
                        Log.e("adcontent.........getTarget.isparams..", "is null" + adContent.getTarget().getType());
                    }
                } else if (adContent.getTarget().getType() == ad_type_h5) {
                    if (adContent.getTarget().getParams() != null) {
                        if (adContent.getTarget().getParams().getUrl() != null) {
                            Intent intent = new Intent(Shouye2.this, WebViews.class);
                            intent.putExtra("url", adContent.getTarget().getParams().getUrl());
                            intent.putExtra("title", "详情");
                            startActivity(intent);
                        }
                    } else {
                        Log.e("adcontent.........photo...", "is null" + adContent.getTarget().getType());
                    }

                } else if (adContent.getTarget().getType() == 6) {
                    // Type 6 hands over to MainActivity with type_jump_mine and closes this screen.
                    Intent intent = new Intent(Shouye2.this, MainActivity.class);
                    intent.putExtra("type_jump", MainActivity.type_jump_mine);
                    startActivity(intent);
                    finish();
                } else if (adContent.getTarget().getType() == ad_type_download) {
                    if (adContent.getTarget().getParams() != null) {
                        if (adContent.getTarget().getParams().getUrl() != null) {
                            doGODownload(adContent.getTarget().getParams().getUrl());
                        } else {
                            Log.e("adcontent.........getTarget...", "is null" + adContent.getTarget().getType());
                        }

                    } else {
                        Log.e("adcontent.........getTarget..params.", "is null" + adContent.getTarget().getType());
                    }
                }
            }
        });
    }


    private class MyLocationListener implements BDLocationListener {

        /**
         * On a fix it stores the coordinates in this screen and in BaseInfo, and shows the city
         * (or "定位失败" when it is empty). It then requests the address and reloads service page 1. A
         * null location only shows the failure text.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                location_lat = location.getLatitude();
                location_lng = location.getLongitude();

                BaseInfo.location_lat = location_lat;
                BaseInfo.location_lng = location_lng;
                Log.i("首页location", location_lat + " --- " + location_lng);
                String city = location.getCity();
                tv_city.setText(TextUtils.isEmpty(city) ? "定位失败" : city);

                // Both requests read the BaseInfo coordinates just written, so they have to come
                // after the assignments above.
                getLocationAddress();

                getBottom(1);
            } else {
                tv_city.setText("定位失败");
            }
            // Stops the client after every result, with or without a location; another fix needs a
            // new start(), as the connectivity receiver does.
            mLocationClient.stop();
        }
    }

}
