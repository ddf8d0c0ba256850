/*
 * Drives the app's home screen: a paged grid of service categories, an ad gallery, a list of
 * recommended services, a story panel, a sideways-scrolling row of topics and an events ticker
 * that drops its first item every five seconds. getData first replays cached JSON through the same
 * TransactionHandlers the network responses use, then sends the requests. The categories handler
 * triggers the ads request, and the ads handler triggers the recommendations request, so those
 * three arrive in that order. A one-shot Baidu location fix fills the city label and the shared
 * BaseInfo coordinates, and a connectivity broadcast restarts that fix and reloads everything.
 * onStop and onRestart stop and start the gallery timer and the ticker Timer as a pair.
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
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.AdContent;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.Events;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.model.Story;
import cn.weldatra.app.model.Topics;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.topic.activity.TopicListActivity;
import cn.weldatra.app.update.UpdateHelper;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.FileUtil;
import cn.weldatra.app.util.JSONParser;
import cn.weldatra.app.util.LogUtils;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hang360.qpp.im.IMHelper;
import com.tianshicoffeeom.adutil.MyAdGallery;
import com.zentarex.common.util.ToastManager;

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

/**
 * 首页
 */
public class Shouye2_1 extends SubBaseActivity {
    /**
     * Action matched by MyLocationRV; any broadcast carrying it restarts the location fix and
     * reloads all home data.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * 类型
     */
    private List<ServiceType> dataType;
    private AdapterMainTypeGridView adapterType;
    private PtrFrameLayout layout_update;
    private View layout_city;
    private TextView tv_city;
    private List<ServiceDetail> dataServiceAll;
    private List<ServiceOther> dataService;
    private AdapterServiceListV2 adapterService;
    private ListView lv_service;
    private Button bt_01;
    private TextView tv_story_name, tv_summary, tv_author;
    private static ImageView img_msg;
    private ListView lv_events;
    private AdapterEventsList adapterEventsList;
    private LinearLayout ll_story;
    private Story story;
    private TopicsAdapter mTopicsAdapter;
    private GridView mTopicsGridView;

    private ViewPager viewPager;
    private LinearLayout ll_vp_index;
    /**
     * One list of categories per pager page, indexed like pageViews. handlerCategories rebuilds
     * both together and instantiateItem reads them by the same position, so they must keep the
     * same length.
     */
    private List<ServiceType>[] listDatas;

    /**
     * Path of the ad placement that getAdContent fetches on every resume.
     */
    private String AD_API = "/contents/ad";
    private LocationClient mLocationClient = null;
    private double location_lat;
    private double location_lng;
    private ShopsStateApi shopsStateApi;
    private String phone;
    private TextView mTopicsTitle;
    private TextView mTopcisSecondTitle;
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Ticker state. True lets each tick scroll the events list and drop its first item; false
     * makes the tick request a fresh batch instead. Set true once events have loaded.
     */
    private Boolean isStart = false;
    private MyAdGallery gallery;
    private ScrollView sv_content;
    private int event_item_height = 0;
    private AdContent adContent = null;
    /**
     * Created while the activity is built on the main thread, with no explicit Looper, so its
     * messages run there. START_REMOVE drops the first event and STOP_REMOVE fetches more events.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case START_REMOVE:
                    remoEventList();

                    break;
                case STOP_REMOVE:
                    getEventsList();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Null while the event ticker is stopped: onCreate and onRestart start it, onStop stops it.
     */
    Timer timer;
    private List<Topics> mTopicsList = null;
    private List<Events> dataEvents = new ArrayList<Events>();
    /**
     * Cache file for the categories response, written by handlerCategories and replayed by
     * initCacheData.
     */
    private static final String fileCategories = "categories";
    /**
     * Cache file for the ads response, written by handlerAd.
     */
    private static final String fileAd = "fileAd";
    /**
     * Cache file for the recommendations response, written by handleBottom.
     */
    private static final String fileBottom = "fileBottom";
    /**
     * Cache file for the whole /contents/index response saved by getContentsIndex; handleTopics
     * parses it for the topics and the story.
     */
    private static final String fileTopic = "fileTopic";
    LinearLayout ovalLayout; //包含小圆点的布局文件

    private boolean isLoaded = false;
    private static final int START_REMOVE = 0x01;
    private static final int STOP_REMOVE = 0x02;
    /**
     * Number of categories per pager page; handlerCategories splits the list by it.
     */
    private int viewpagerSize = 10;

    /**
     * 服务分类数据
     */
    TransactionHandler handlerCategories = new TransactionHandler() {

        @Override
        public void handleError(int errCode, int arg1, int arg2, Object obj) {
            dismissProgressDialog();
        }

        @Override
        public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
            dismissProgressDialog();
            Log.i("服务分类", obj.toString());
            // An arg2 of 0 is the success path; any other value shows obj as a long toast.
            if (arg2 == 0) {
                try {
                    JSONObject json = new JSONObject((String) obj);
                    String code = json.getString("code");
                    if ("200".equals(code)) {
                        JSONObject data = json.getJSONObject("data");
                        // Cleared with each response, but the pages below are built from the
                        // freshly parsed list, not from dataType.
                        dataType.clear();
                        //servicetype
                        List<ServiceType> listData = JSONParser.parseJSONArrayCategories(data.optJSONArray("categories"));
                        // Ceiling division. 23 categories give 23 / 10 = 2, plus 1 for the
                        // remainder of 3, so three pages of 10, 10 and 3. 20 categories give
                        // exactly 2 pages, and none give 0 pages with no list created.
                        int pvSize = listData.size() / viewpagerSize;
                        if (listData.size() % viewpagerSize != 0) {
                            pvSize++;
                        }
                        listDatas = new ArrayList[pvSize];
                        int index = 0;
                        if (pvSize > 0) {
                            listDatas[index] = new ArrayList<>();
                        }
                        for (ServiceType item : listData) {
                            listDatas[index].add(item);
                            // The index < pvSize - 1 test keeps a full last page from opening an
                            // extra empty list: with 20 items the 20th fills page 1 and index
                            // stays at 1.
                            if (listDatas[index].size() == viewpagerSize && index < pvSize - 1) {
                                index++;
                                listDatas[index] = new ArrayList<>();
                            }
                        }
                        // Every page is a freshly inflated view. The adapter's POSITION_NONE makes
                        // the pager drop all the old pages on notifyDataSetChanged.
                        pageViews.clear();

                        for (int i = 0; i < pvSize; i++) {
                            pageViews.add(View.inflate(Shouye2_1.this, R.layout.item_shouye_category, null));
                        }
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(0);
                        // Rebuilds the dot row, which has one dot per entry in pageViews, so it
                        // must come after pageViews is refilled.
                        initOvalLayout();
                        // Only a msgCode of 0 chains the follow-up requests and rewrites the
                        // cache. Cache replays pass 100, so showing cached categories neither
                        // sends the ad request nor rewrites the file.
                        if (msgCode == 0) {
                            isLoaded = true;

                            // The user info request is sent only if the user is logged in when the
                            // categories arrive.
                            if (ActivityUserInfo.isLogin) {
                                getUserState();
                            }
                            getAd();
                            // Saves the raw response so that the next getData can show these
                            // categories before the network answers.
                            FileUtil.writeToFile(Shouye2_1.this, obj.toString(), fileCategories);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastManager.showLongToast(Shouye2_1.this, obj.toString());
            }
        }
    };
    /**
     * Category tap. An item with id "0" opens the service list with a fixed ServiceType of id "1"
     * and isNeedShowType set; any other item opens the list for its own category.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ServiceType temp = ((ServiceType) parent.getAdapter().getItem(position));
            if (temp.getId().equals("0")) {
                Intent intent = new Intent(Shouye2_1.this, ActivityServiceListV2.class);
                ServiceType serviceType = new ServiceType();
                serviceType.setId("1");
                serviceType.setName("分类");
                intent.putExtra("ServiceType", serviceType);
                intent.putExtra("isNeedShowType", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Shouye2_1.this, ActivityServiceListV2.class);
                intent.putExtra("ServiceType", temp);
                startActivity(intent);
            }
        }
    };
    /**
     * Pager over the inflated views in pageViews. Each page's grid is bound to its listDatas entry
     * when the page is instantiated, so a page that scrolls back into range gets a new grid
     * adapter.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page views themselves are the keys returned by instantiateItem, so identity is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            //删除位于position位置的页卡
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // pageViews is rebuilt whenever the categories arrive, so every shown page is an old one.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //将页卡加入到container容器中
            View view = pageViews.get(position);
            container.addView(view);
            GridView gvTime = ((GridView) view.findViewById(R.id.gv_type));
            // listDatas and pageViews are filled with the same length in handlerCategories, and
            // getCount is pageViews' size, so position is a valid listDatas index here.
            gvTime.setAdapter(new AdapterMainTypeGridView(Shouye2_1.this, listDatas[position]));
            gvTime.setOnItemClickListener(onItemClickListener);
            return view;
        }
    };
    //view容器
    private ArrayList<View> pageViews;
    private int oldPosition = 0;//记录上一次点的位置


    /**
     * Listens for connectivity changes with a high filter priority. A new MyLocationRV instance is
     * registered on each call.
     */
    private void registerDateTranReceiver() {
        Log.i("llx", "register receiver " + CONNECTIVITY_CHANGE_ACTION);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        mFilter.setPriority(1000);
        Shouye2_1.this.registerReceiver(new MyLocationRV(), mFilter);
    }

    class MyLocationRV extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            Log.i("llx", "PfDataTransReceiver receive action " + action);

            // Any change of network, whether connecting or disconnecting, restarts the one-shot
            // location fix and reloads all home data.
            if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
                Log.i(TAG, "网络变化了");
                mLocationClient.start();
                getData();
            }
        }

    }

    /**
     * Configures a single fix with GPS on and the street address included. MyLocationListener
     * stops the client after that fix, so each later fix needs start() again.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true); // 打开gps

        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");   // 设置返回值的坐标类型
        option.setScanSpan(0); // 设置0，表示只返回一次，不去刷新

        mLocationClient.setLocOption(option);
    }

    private static final int REQUEST_CITY_CHOOSE = 2;

    /**
     * Sends the coordinates held in BaseInfo and keeps the returned city_id in
     * Constants.address_id. It is called from MyLocationListener right after BaseInfo is updated,
     * so it sends the latest fix.
     */
    private void getLocationAddress() {
        ApiRequest request = new ApiRequest("/addresses/location");

        request.setParam("lat", BaseInfo.location_lat);
        request.setParam("lng", BaseInfo.location_lng);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest a_request,
                                ApiResponse a_response) {
                Log.i("request", a_request.inspect().toString());
                Log.i("success", "定位地址信息:" + a_response.getResponseString());
                LogUtils.i("/contents/index. address." + a_response.getObjectData().getNativeObject());
                // The shared address id chosen here is overwritten when the user picks a city in
                // onActivityResult.
                Constants.address_id = a_response.getObjectData().getNativeObject().optString("city_id");
            }

            @Override
            public void failure(ApiRequest a_request,
                                ApiResponse a_response) {
                // Failure and timeout both close any progress dialog and tell the user through a
                // toast.
                dismissProgressDialog();
                Log.i("request", a_request.inspect().toString());
                Log.i("failure", "定位地址信息:" + a_response.getResponseString());
                showToast(a_response.getMessage());
            }

            @Override
            public void timeout(ApiRequest a_request) {
                dismissProgressDialog();
                Log.i("request", a_request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时!");
            }
        });
    }

    /**
     * Static so other classes can flag new messages. It reaches the icon through the static
     * img_msg, which stays null until initView has run.
     */
    public static void refreshView() {
        if (img_msg != null) {
            img_msg.setImageResource(R.drawable.img_message_new);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_3);

        super.setTitleLeftButtonVisibility(true);
        // Warns the user once, on creation, when the active network is mobile data.
        if (NetUtil.isMobile(this)) {
            showToast("您正在使用数据网络");
        }

        showImagemessage();
        registerDateTranReceiver();
        getRightImageBtnMesage().setVisibility(View.VISIBLE);
        ActivityUserInfo.readLoginStatus(this);
        initView();

        //定位相关的代码
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener is registered and the options set before start(), so the first fix already
        // uses the one-shot options.
        mLocationClient.registerLocationListener(myListener);
        initLocation();

        initIMConnect();

        mLocationClient.start();

        Log.e("NetInfo", NetUtil.getNetworkInfo(this) + "");
        // Update checks. On mobile data, or when auto update is off, a normal check runs. When
        // auto update is on, a silent update also runs, so on mobile data with auto update on,
        // both run.
        if (!NetUtil.isWifi(this) || !isUpdateAuto) {
            Log.e("Update", "检测更新");
            UpdateHelper.doUpdate(this);
        }
        if (isUpdateAuto) {
            Log.e("Update", "静默更新");
            UpdateHelper.doUpdateAuto(this);
        }
        // This third update call runs in every case, whatever the network or setting.
        UpdateHelper.doUpdate(this, false, false);

        // getData runs after initView because its handlers write into the views. The ticker starts
        // next and waits 5 seconds for its first tick.
        getData();
        startListTimer();

        getShopsType();
        // Created after getData. The bt_01 click handler reads its type id, application state and
        // progress.
        shopsStateApi = new ShopsStateApi(false, this, false);
    }

    private void showImagemessage() {
        // Any change of the unread count, even one down to zero, switches the icon to the
        // new-message image.
        IMHelper.setCountChangeListener(new IMHelper.CountChangeListener() {
            @Override
            public void onCountChangeListener(int count) {
                img_msg.setImageResource(R.drawable.img_message_new);
            }
        });
    }

    /**
     * Lays the topics grid out as one row wider than the screen so that its container can scroll
     * it sideways. On a 1080-pixel screen with 5 topics, the row is 1080 * 16.6 * 5 / 64 = 1400
     * pixels wide and each column is 1080 / 64 * 16 = 16 * 16 = 256, because the integer division
     * truncates first.
     */
    private void setTopicsWidth() {
        // Attaching the adapter here lets both getContentsIndex and handleTopics, either of which
        // may have just created mTopicsAdapter, show it.
        mTopicsGridView.setAdapter(mTopicsAdapter);
        // 调整GridView
        int size = mTopicsAdapter.getCount();
        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        double allWidth = (width * 16.6 * size) / 64;
        int itemWidth = width / 64 * 16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mTopicsGridView.setLayoutParams(params);
        mTopicsGridView.setColumnWidth(itemWidth);
        //设置间距
        mTopicsGridView.setHorizontalSpacing(20);
        // No stretching and one column per topic keep every topic on the single row at the
        // computed column width.
        mTopicsGridView.setStretchMode(GridView.NO_STRETCH);
        mTopicsGridView.setNumColumns(size);
    }

    @Override
    protected void onResume() {
        // The ad placement is fetched on every resume, so its image and target can change between
        // visits.
        super.onResume();
        getAdContent();

    }

    /**
     * Logs in to the IM service with the saved token and binds the account on success. The
     * wrong-token and error callbacks do nothing.
     */
    private void initIMConnect() {
        String im_token = PreferencesSaver.getStringAttr(this, "im_token");
        IMHelper.doLogin(this, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String arg0) {
                System.out.println("执行了此方法");
                IMHelper.doAccountBind();
            }

            @Override
            public void onError(RongIMClient.ErrorCode arg0) {
            }
        }, im_token);
    }

    /**
     * Fetches the launch ad and records in preferences whether it should show, together with its
     * photo URL under BootUrl.
     */
    private void getLoadingData() {
        /**
         * 加载页面的广告信息，在有效时间内保存启动页图片
         */

        ApiRequest request = new ApiRequest("/contents/loading");
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest a_request,
                                ApiResponse a_response) {
                JSONObject data = a_response.getObjectData().getNativeObject();
                AdContent adContent = new AdContent();
                adContent = JSON.parseObject(data.toString(), AdContent.class);
                if (adContent.isHas_ad()) {
                    Log.e("test", "time_from=" + adContent.getTime_from() + "  time_to=" + adContent.getTime_to() + "  systemCurrent=" + System.currentTimeMillis() / 1000);
                    // Times are compared in seconds, with both ends excluded. With time_from 100,
                    // time_to 200 and a clock of 150, isShowBoot becomes true and BootUrl is
                    // stored; at a clock of 250 or exactly 200, isShowBoot becomes false.
                    if (adContent.getTime_from() < System.currentTimeMillis() / 1000 && adContent.getTime_to() > System.currentTimeMillis() / 1000) {
                        PreferencesSaver.setBooleanAttr(Shouye2_1.this,"isShowBoot",true);
                        PreferencesSaver.setStringAttr(Shouye2_1.this,"BootUrl",adContent.getPhoto());
                    } else {
                        PreferencesSaver.setBooleanAttr(Shouye2_1.this,"isShowBoot",false);
                    }
                } else {
                    PreferencesSaver.setBooleanAttr(Shouye2_1.this,"isShowBoot",false);
                }
            }

            @Override
            public void failure(ApiRequest a_request,
                                ApiResponse a_response) {
            }

            @Override
            public void timeout(ApiRequest a_request) {
            }
        });

    }

    /**
     * 获取首页的信息
     */
    private void getContentsIndex() {
        // On success, fills the story panel, appends events to the ticker list, saves the response
        // as the topic cache and sets up the topics row. On failure or timeout it falls back to
        // all the cached data.
        ApiRequest request = new ApiRequest("/contents/index");

        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest a_request) {
                initCacheData();
            }

            @Override
            public void success(ApiRequest a_request,
                                ApiResponse a_response) {
                try {
                    JSONObject obj = new JSONObject(a_response.getResponseString());
                    LogUtils.i("/contents/index.." + obj.toString());

                    JSONObject data = obj.optJSONObject("data");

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
                    List<Events> mDataEvents = new ArrayList<Events>();
                    mDataEvents = JSON.parseArray(events, Events.class);
                    // Events are appended rather than replaced, so the ticker keeps any items not
                    // yet shown and remoEventList trims them from the head.
                    dataEvents.addAll(mDataEvents);
                    // Saved before the topics are parsed, so a JSON error in the topics part still
                    // leaves this response in the cache.
                    FileUtil.writeToFile(Shouye2_1.this, obj.toString(), fileTopic);

                    String topics = data.getString("topics");
                    Log.i("topic...", topics);
                    mTopicsList = JSON.parseArray(topics, Topics.class);

                    // The adapter is created once; later responses only hand it a new list.
                    if (mTopicsAdapter == null) {
                        mTopicsAdapter = new TopicsAdapter(mTopicsList, Shouye2_1.this);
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
                        // The subtitle is shown through a formatted string resource rather than as
                        // plain text.
                        mTopcisSecondTitle.setText(getResString(R.string.spring_title_two, topicsSubTitle));
                    } else {
                        mTopcisSecondTitle.setText("");
                    }
                    //根据itemlandgird进行适配屏幕宽度，使其可滑动
                    setTopicsWidth();
                    adapterEventsList.notifyDataSetChanged();
                    // Restarts the ticker's scroll-and-drop cycle now that events are loaded.
                    isStart = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest a_request,
                                ApiResponse a_response) {
                initCacheData();
            }
        });

    }


    /**
     * Fetches the user's profile. is_shop sets ActivityUserInfo.isFwz, which decides bt_01's
     * visibility on restart and where the shop-application ads lead; it is also saved under the
     * token followed by "isFwz".
     */
    private void getUserState() {
        ApiRequest request = new ApiRequest("/user/info");
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest a_request) {
                dismissProgressDialog();
            }

            @Override
            public void success(ApiRequest a_request, ApiResponse a_response) {
                try {
                    JSONObject data = a_response.getObjectData().getNativeObject();
                    ActivityUserInfo.isFwz = data.getBoolean("is_shop");
                    ActivityUserInfo.USER_NAME = data.optString("name");
                    PreferencesSaver.setBooleanAttr(Shouye2_1.this, ActivityUserInfo.token + "isFwz", ActivityUserInfo.isFwz);
                    // Lets MainActivity refresh its own views from the updated user state.
                    MainActivity.refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest a_request,
                                ApiResponse a_response) {
                Log.d("failure", "code:" + a_response.getCode() + "message:" + a_response.getMessage());
                dismissProgressDialog();
                showToast("" + a_response.getMessage());
            }
        });
    }

    /**
     * Shows the cached data first, then sends the requests. All of them are asynchronous, so the
     * pull-to-refresh header is closed at once rather than when they finish.
     */
    private void getData() {
        initCacheData();
        getLoadingData();
        getContentsIndex();
        // Categories come back through handlerCategories, which then requests the ads and, through
        // handlerAd, the recommendations.
        getService().doGeneralUri(handlerCategories, "/contents/index", null);
        layout_update.refreshComplete();
    }

    private void initView() {

        initHeaderView();
        initViewCategory();
        layout_update = (PtrFrameLayout) findViewById(R.id.layout_update);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        layout_update.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout a_frame) {
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down refresh is allowed only while the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, sv_content, header);
            }
        });
        layout_city = findViewById(R.id.layout_city);
        tv_city = (TextView) findViewById(R.id.tv_city);
        // Stored in the static field that refreshView reads.
        img_msg = (ImageView) findViewById(R.id.img_msg);
        lv_service = (ListView) findViewById(R.id.lv_service);

        tv_story_name = (TextView) findViewById(R.id.tv_story_name);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        tv_author = (TextView) findViewById(R.id.tv_author);
        lv_events = (ListView) findViewById(R.id.lv_events);
        ll_story = (LinearLayout) findViewById(R.id.ll_story);

        mTopicsGridView = (GridView) findViewById(R.id.topic_grid_view);
        mTopicsTitle = (TextView) findViewById(R.id.topics_title);
        mTopcisSecondTitle = (TextView) findViewById(R.id.topics_second_title);
        bt_01 = (Button) findViewById(R.id.bt_01);
        // Shop entry button. Logged-out users go to login, marked with is_shouye; logged-in users
        // without a bound phone go to phone binding; everyone else follows the shop application
        // progress held in shopsStateApi.
        bt_01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ActivityUserInfo.isLogin) {
                    Intent intent = new Intent(Shouye2_1.this, LoginActivity.class);
                    intent.putExtra("is_shouye", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    phone = PreferencesSaver.getStringAttr(Shouye2_1.this, "last_login_mblno");


                    // An empty value, the text "null" or null all count as no bound phone. The
                    // literal-first equals calls do not fail on null, so a null value reaches the
                    // third test.
                    if ("".equals(phone) || "null".equals(phone) || phone == null) {
                        Intent intent = new Intent(Shouye2_1.this, ActivityBoundPhoneNumber.class);
                        startActivity(intent);
                    } else {
                        shopsStateApi.toShopProgress(Shouye2_1.this, shopsStateApi.getType_id(),
                                shopsStateApi.getApplication_state(), shopsStateApi.getProgress(), false);
                    }
                }
            }
        });
        ll_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the story needs a loaded story with both a url and a name; otherwise a
                // toast asks the user to check the network or refresh.
                if (story != null) {
                    if (story.getUrl() != null && story.getName() != null) {
                        Intent intent = new Intent(Shouye2_1.this, WebViews.class);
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

        // The gallery height is a fifth of the screen width: a screen 1080 pixels wide gives 216.
        ViewGroup.LayoutParams params = gallery.getLayoutParams();
        params.height = getScreenWidth() * 1 / 5;
        gallery.setLayoutParams(params);

        // Placeholder text until MyLocationListener sets the city or a failure label.
        tv_city.setText("定位中");

        ImageView rightBtn = super.getRightImageBtn();
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.img_sousuo);
        rightBtn.setOnClickListener(this);

        dataType = new ArrayList<ServiceType>();
        adapterType = new AdapterMainTypeGridView(this, dataType);

        dataServiceAll = new ArrayList<ServiceDetail>();
        dataService = new ArrayList<ServiceOther>();
        // The adapter reads dataServiceAll directly, so handleBottom refreshes it by clearing and
        // refilling that same list.
        adapterService = new AdapterServiceListV2(this, dataServiceAll);
        lv_service.setAdapter(adapterService);

        // The ticker adapter shares dataEvents, which remoEventList and getEventsList change in
        // place.
        adapterEventsList = new AdapterEventsList(this, dataEvents);
        lv_events.setAdapter(adapterEventsList);

        // Each event row slides 30 pixels down over 1 second. A delay of 1f starts each row one
        // full animation length after the one before it.
        Animation animation = new TranslateAnimation(0, 0, 0, 30);
        animation.setDuration(1000);
        LayoutAnimationController controller = new LayoutAnimationController(
                animation, 1f);
        lv_events.setLayoutAnimation(controller);

        // The city label opens the same city chooser as the left title button.
        layout_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick();
            }
        });

        // A topic tap is turned into a ServiceType carrying the topic's id, name and category
        // name, and opens the service list for it.
        mTopicsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Shouye2_1.this, ActivityServiceListV2.class);
                ServiceType temp = new ServiceType();
                Topics temp_topic = ((Topics) parent.getAdapter().getItem(position));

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
                Intent intent = new Intent(Shouye2_1.this, ActivitySearch.class);
                // The coordinates stay at 0 until the first location fix arrives.
                intent.putExtra("location_lat",location_lat);
                intent.putExtra("location_lng",location_lng);
                startActivity(intent);
            }
        });

        // Requires login. Opening the conversation list resets the icon and the new-message flag.
        img_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUserInfo.checkLogin(Shouye2_1.this)) {
                    img_msg.setImageResource(R.drawable.img_message);
                    hasNewMsg = false;
                    IMHelper.startConversationList(Shouye2_1.this);
                }
            }
        });
        findViewById(R.id.layout_fame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shouye2_1.this, ActivityFame.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_find_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shouye2_1.this, ActivityFindService.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_rating_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shouye2_1.this, ActivityRatingRecommend.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.layout_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic list and the recommendation history both require login and check it
                // with the application context.
                if (ActivityUserInfo.checkLogin(Shouye2_1.this.getApplicationContext())) {
                    Intent intent = new Intent(Shouye2_1.this, TopicListActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.layout_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUserInfo.checkLogin(Shouye2_1.this.getApplicationContext())) {
                    Intent intent = new Intent(Shouye2_1.this, ActivityServiceRecommend.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    private void initViewCategory() {
        // Sets the category pager up with an empty page list; pages appear once handlerCategories
        // fills pageViews.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ll_vp_index = (LinearLayout) findViewById(R.id.ll_vp_index);
        pageViews = new ArrayList<View>();

        viewPager.setAdapter(pagerAdapter);
        //页卡切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //把前一个点设为未选中
                ll_vp_index.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                //设置新的点为已点击
                ll_vp_index.getChildAt(position).setBackgroundResource(R.drawable.dot_focused);
                oldPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 横向滑动时禁用下拉刷新
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        layout_update.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        layout_update.setEnabled(true);
                        break;
                }
                // Returning false leaves the touch to the pager, so it still swipes while the
                // refresh is switched off.
                return false;
            }
        });
    }

    /**
     * Builds one dot per page, sized from the dot row's layout height: a height of 20 gives dots
     * of 14 with margins of 4 on each side. With fewer than two pages, the row's height is set to
     * 0 so it takes no space.
     */
    private void initOvalLayout() {
        if (ll_vp_index != null && pageViews.size() < 2) {//如果只有一页不显示
            ll_vp_index.getLayoutParams().height = 0;
        }
        else if(ll_vp_index != null){
            int Ovalheight = (int) (ll_vp_index.getLayoutParams().height * 0.7);
            int Ovalmargin = (int) (ll_vp_index.getLayoutParams().height * 0.2);
            android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Ovalheight, Ovalheight);
            layoutParams.setMargins(Ovalmargin, 0, Ovalmargin, 0);
            ll_vp_index.removeAllViews();
            for (int i = 0; i < pageViews.size(); i++) {
                View v = new View(this);
                v.setLayoutParams(layoutParams);
                v.setBackgroundResource(R.drawable.dot_normal);
                ll_vp_index.addView(v);
            }
            // The first dot is focused and oldPosition reset because handlerCategories has just
            // moved the pager back to page 0.
            ll_vp_index.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed city choice is handled. The chosen Address becomes the shared address,
        // and all home data reload for it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CITY_CHOOSE:
                    Address temp = (Address) data.getSerializableExtra("address");
                    tv_city.setText(temp.getName());
                    Constants.address_id = temp.getId();
                    Constants.address_name = temp.getName();
                    Log.i("address..id....", temp.getId() + ", " + temp.getName());

                    getData();
                    break;
            }
        }
    }

    @Override
    protected void onLeftButtonClick() {
        Intent intent = new Intent(this, ActivityChooseCity.class);
        // The result comes back to onActivityResult under REQUEST_CITY_CHOOSE.
        this.startActivityForResult(intent, REQUEST_CITY_CHOOSE);
    }


    private void getAd() {
        // Uses the same /contents/index path as the categories; handlerAd reads the ads array from
        // the response.
        getService().doGeneralUri(handlerAd, "/contents/index", null);
    }

    private void addServices() {
        dataService.clear();
        for (int i = 0; i < dataServiceAll.size(); i = i + 2) {
            ServiceOther other = new ServiceOther();
            int position_1 = i;
            int position_2 = i + 1;
            other.setDetail_1(position_1 >= dataServiceAll.size() ? new ServiceDetail() : dataServiceAll.get(position_1));
            other.setDetail_2(position_2 >= dataServiceAll.size() ? new ServiceDetail() : dataServiceAll.get(position_2));
            dataService.add(other);
        }
    }

    private void getBottom() {
        // Recommended services are delivered to handleBottom.
        getService().doGeneralUri(handleBottom, "/service/recommend/v2", null);
    }

    private void getCacheTopic() {
        getService().doGeneralUri(handleBottom, "", null);
    }

    private String getCategories(JSONArray arr) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < arr.length(); i++) {
                sb.append(arr.getString(i));
                if (i < arr.length() - 1) {
                    sb.append("，");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Starts the gallery with the image URLs, the dot row and the focused and normal dot
     * drawables. The click listener reads types and linkUrl at the clicked index, so both arrays
     * must line up with imageUrl, as handlerAd builds them.
     */
    private void setAd(final String[] imageUrl, final String[] linkUrl, final int[] types) {
        gallery.start(this, imageUrl, 3666, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);
        //设置广告点击回调
        gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(int curIndex) {
                int type = types[curIndex];
                switch (type) {
                    case ad_type_h5:
                        Intent intent = new Intent(Shouye2_1.this, WebViews.class);
                        intent.putExtra("url", linkUrl[curIndex]);
                        intent.putExtra("title", "详情");
                        startActivity(intent);
                        break;
                    case ad_type_fwlb:
                        Intent intent1 = new Intent(Shouye2_1.this, ActivityServiceListV2.class);
                        ServiceType temp = new ServiceType();
                        temp.setId(linkUrl[curIndex]);
                        temp.setName("推荐");
                        intent1.putExtra("ServiceType", temp);
                        startActivity(intent1);
                        break;
                    case ad_type_fwsq:
                        // Shop-application ad. It requires login; shop owners go to store
                        // management, and other users go to shop editing marked as a first visit.
                        if (ActivityUserInfo.checkLogin(Shouye2_1.this)) {
                            if (ActivityUserInfo.isFwz) {
                                Intent intent2 = new Intent(Shouye2_1.this, ActivityStoreManage.class);
                                Shouye2_1.this.startActivity(intent2);
                            } else {
                                Intent intent2 = new Intent(Shouye2_1.this, ActivityShopEdit.class);
                                intent2.putExtra("isFirst", true);
                                startActivity(intent2);
                            }
                        }
                        break;
                    case ad_type_download:
                        doGODownload(linkUrl[curIndex]);
                        break;
                    case ad_type_fwz:
                        // For this type handlerAd stored the shop_id as text, so it is parsed back
                        // to an int here.
                        doGoServer(Integer.parseInt(linkUrl[curIndex]));
                        break;
                }
            }
        });
    }

    private void doGODownload(String url) {
        // String concatenation turns a null url into the text "null" before Uri.parse sees it.
        Uri uri = Uri.parse("" + url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    private void initHeaderView() {
        gallery = (MyAdGallery) findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
    }


    boolean isNew = true;
    /**
     * 获取广告数据
     */

    TransactionHandler handlerAd = new TransactionHandler() {

        @Override
        public void handleError(int errCode, int arg1, int arg2, Object obj) {
            dismissProgressDialog();
        }

        @Override
        public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
            try {
                JSONObject json = new JSONObject((String) obj);
                int code = json.getInt("code");
                System.out.println("-----obj=" + obj);
                if (code == 200) {

                    JSONArray list = json.getJSONObject("data").getJSONArray("ads");

                    String[] imageUrl = new String[list.length()];
                    String[] linkUrl = new String[imageUrl.length];
                    int[] types = new int[imageUrl.length];

                    for (int i = 0; i < imageUrl.length; i++) {
                        JSONObject jsonItem = list.getJSONObject(i);
                        imageUrl[i] = jsonItem.optString("photo");
                        JSONObject target = jsonItem.getJSONObject("target");
                        types[i] = target.getInt("type");
                        // The link value depends on the type: a URL for types 1 and 8, category_id
                        // for 2, nothing for 3 and shop_id as text for 4. Any other type leaves
                        // its entry null.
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
                                // optInt yields 0 when shop_id is missing, so the stored text is
                                // then "0".
                                linkUrl[i] = target.getJSONObject("params").optInt("shop_id") + "";
                                break;

                            case ad_type_download:
                                linkUrl[i] = target.getJSONObject("params").getString("url");
                                break;
                            default:
                                break;
                        }
                    }

                    setAd(imageUrl, linkUrl, types);
                    // getBottom runs after every successful parse, including a cache replay, so
                    // showing cached ads also sends a network request for the recommendations.
                    getBottom();
                    // As in the other handlers, only a msgCode of 0 rewrites the cache file.
                    if (msgCode == 0) {
                        isAdLoad = true;
                        FileUtil.writeToFile(Shouye2_1.this, obj.toString(), fileAd);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private boolean isAdLoad = false;
    private boolean isBottomLoad = false;

    /**
     * Replaces dataServiceAll with the parsed list and refreshes adapterService; only a msgCode of
     * 0 rewrites fileBottom.
     */
    TransactionHandler handleBottom = new TransactionHandler() {

        @Override
        public void handleError(int errCode, int arg1, int arg2, Object obj) {
            dismissProgressDialog();
        }

        @Override
        public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
            try {
                JSONObject json = new JSONObject((String) obj);

                if (json.getInt("code") == 200) {

                    JSONArray list = json.getJSONObject("data").getJSONArray("list");
                    dataServiceAll.clear();
                    dataServiceAll.addAll(JSON.parseArray(list.toString(), ServiceDetail.class));
                    Log.e("dataServiceAll", "" + dataServiceAll.size());
                    adapterService.notifyDataSetChanged();
                    if (msgCode == 0) {
                        isBottomLoad = true;
                        FileUtil.writeToFile(Shouye2_1.this, obj.toString(), fileBottom);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint("ResourceAsColor")
    @Override
    protected void loadViewLayout() {
        // Hides the base title bar; this screen draws its own header.
        setTitleViewVisibility(false);
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onStop() {
        // Stops the gallery timer and the ticker while the screen is hidden; onRestart starts both
        // again.
        gallery.stopTimer();
        stopListTimer();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        gallery.startTimer();

        // Shop owners whose application progress is "finish" lose the shop button; everyone else
        // sees it.
        if (ActivityUserInfo.isFwz) {
            if (ActivityUserInfo.applicationProgress.equals("finish")) {
                Log.e("test", "progress=" + ActivityUserInfo.applicationProgress);
                bt_01.setVisibility(View.GONE);
            } else {
                bt_01.setVisibility(View.VISIBLE);
            }
        } else {
            bt_01.setVisibility(View.VISIBLE);
        }
        // startListTimer makes a new Timer because onStop cleared the field.
        startListTimer();

        phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");

        //消息的新内容处理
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

        Log.e("unReceiveCount", IMHelper.unReceiveCount + "");
        // This later check overrides the visibility set above, so in the end only isFwz decides
        // whether bt_01 shows.
        if (ActivityUserInfo.isFwz) {
            bt_01.setVisibility(View.GONE);
        } else {
            bt_01.setVisibility(View.VISIBLE);
        }
        super.onRestart();
    }

    /**
     * 移除显示的列表
     */

    private void remoEventList() {
        // Keeps at least one event. With three events, two ticks leave one, the third tick sets
        // isStart false without removing anything, and the fourth tick requests more events.
        if (dataEvents.size() > 1) {
            dataEvents.remove(0);
            System.out.println("移除了一个");
            adapterEventsList.notifyDataSetChanged();
        } else {
            isStart = false;
        }
    }

    /**
     * 重新获取显示的列表
     */

    private void getEventsList() {
        //继续显示数据
        ApiRequest request = new ApiRequest("/contents/index/events");
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest a_request) {
            }

            @Override
            public void success(ApiRequest a_request, ApiResponse a_response) {
                try {
                    JSONObject data = new JSONObject(a_response.getResponseString());
                    String str_events = data.getString("data");
                    List<Events> mDataEvents = new ArrayList<Events>();
                    mDataEvents = JSON.parseArray(str_events, Events.class);
                    dataEvents.addAll(mDataEvents);
                    isStart = true;
                    adapterEventsList.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest a_request,
                                ApiResponse a_response) {
            }
        });
    }

    private void doGoServer(int serverId) {
        // Opens the detail screen by integer id in a new task; the gallery uses it for shop ads
        // and the placement for product ads.
        Intent intent = new Intent(this, ActivityServiceDetail.class);
        intent.putExtra("id", serverId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    //加载缓存
    private void initCacheData() {
        // Replays each saved response through its handler with msgCode 100 and arg2 0, in the
        // order categories, ads, recommendations, topics. A null read is skipped, and an exception
        // stops the replays that follow it.
        try {
            String obj = FileUtil.readFromFile(this, fileCategories);
            if (obj != null) {
                handlerCategories.handleMessage(100, 0, 0, obj);
            }

            obj = FileUtil.readFromFile(this, fileAd);
            if (obj != null) {
                handlerAd.handleMessage(100, 0, 0, obj);
            }

            obj = FileUtil.readFromFile(this, fileBottom);
            if (obj != null) {
                handleBottom.handleMessage(100, 0, 0, obj);
            }

            obj = FileUtil.readFromFile(this, fileTopic);
            if (obj != null) {
                handleTopics.handleMessage(100, 0, 0, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 启动列表的滚动
     */
    private void startListTimer() {
        //实例化定时任务
        if (timer == null) {
            // A non-null timer means the ticker is already running, so repeated starts create no
            // second Timer.
            timer = new Timer();
            final Runnable tick = new Runnable() {
                public void run() {
                    // When running, a tick scrolls the events list and then asks the handler to
                    // drop the first event; otherwise it asks the handler to fetch a new batch.
                    if (isStart) {
                        android.os.Message msg = new android.os.Message();
                        msg.what = START_REMOVE;  //消息(一个整型值)
                        if (dataEvents.size() > 0) {
                            // Measures the first row on its own, with an unspecified size, to
                            // record its height; the scroll below still moves a fixed 46 dp.
                            View view = adapterEventsList.getView(0, null, lv_events);
                            view.measure(0, 0);
                            event_item_height = view.getMeasuredHeight();
                            System.out.println("event_item_height===" + SizeUtils.pxToDp(event_item_height));
                        }
                        // Scrolls 46 dp over one second before the first event is removed from the
                        // data.
                        lv_events.smoothScrollBy(SizeUtils.dpToPx(46), 1000);
                        handler.sendMessage(msg);   // 将Message对象发送出去
                    } else {
                        android.os.Message msg = new android.os.Message();
                        msg.what = STOP_REMOVE;  //消息(一个整型值)
                        handler.sendMessage(msg);   // 将Message对象发送出去
                    }
                }
            };
            // First tick after 5 seconds, then one every 5 seconds, each posted to the main-thread
            // handler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The tick reads the events and moves their list, so it runs on the UI thread.
                    handler.post(tick);
                }
            }, 5000, 5000);

        }
    }

    /**
     * 关闭列表的定时器
     */
    private void stopListTimer() {
        if (timer != null) {
            // A cancelled Timer takes no new tasks, so the field is cleared for startListTimer to
            // make a new one.
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Receives the one-shot fix, publishes the coordinates to these fields and to BaseInfo, and
     * shows the city or a failure label.
     */
    private class MyLocationListener implements BDLocationListener {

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
                // Runs only after BaseInfo holds the new coordinates, which the request sends.
                getLocationAddress();
            } else {
                tv_city.setText("定位失败");
            }
            // Stopped after every callback, with or without a fix; MyLocationRV starts it again
            // when the network changes.
            mLocationClient.stop();
        }
    }

    /**
     * Target type for opening a link outside the app, shared by the gallery and the ad placement.
     */
    private final int ad_type_download=8;

    /**
     * Fetches the ad placement shown by the base screen. An ad is shown only when the code is 200,
     * has_ad is set and a photo is present, and its click action is set up by setAdJump.
     */
    private void getAdContent() {
        ApiRequest apiRequest = new ApiRequest(AD_API);
        apiRequest.setTimeout(BaseKey.timeOut);
        apiRequest.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest a_request) {
            }

            @Override
            public void success(ApiRequest a_request, ApiResponse a_response) {
                String data = a_response.getResponseString();
                Log.i(AD_API, data);
                if (data != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(data);

                        if (jsonObject.getInt("code") == 200) {
                            // Kept in the field that setAdJump's click listener reads at click
                            // time.
                            adContent = JSON.parseObject(jsonObject.getString("data"), AdContent.class);
                            if (adContent != null) {
                                if (adContent.isHas_ad()) {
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
            }

            @Override
            public void failure(ApiRequest a_request,
                                ApiResponse a_response) {
            }
        });
    }

    /**
     * Sets the placement button to act on adContent when clicked, so a later getAdContent response
     * changes what a click does.
     */
    private void setAdJump() {
        getAdvertingDetailBtn().setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // Target types 1 to 4 and 8 match the ad_type constants. Type 5 opens a detail
                // page by shop_id, and type 6 returns to MainActivity with type_jump_mine and
                // closes this page.
                if (adContent.getTarget() != null) {
                    if (adContent.getTarget().getType() == ad_type_fwsq) {
                        if (ActivityUserInfo.checkLogin(Shouye2_1.this)) {
                            if (ActivityUserInfo.isFwz) {
                                Intent intent2 = new Intent(Shouye2_1.this, ActivityStoreManage.class);
                                startActivity(intent2);
                            } else {
                                Intent intent2 = new Intent(Shouye2_1.this, ActivityShopEdit.class);
                                intent2.putExtra("isFirst", true);
                                startActivity(intent2);
                            }
                        }
                    } else if (adContent.getTarget().getType() == ad_type_fwlb) {
                        Intent intent = new Intent(Shouye2_1.this, ActivityServiceListV2.class);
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
                            // Type 4 here goes by product_id, while the gallery's type 4 goes by
                            // shop_id.
                            doGoServer(adContent.getTarget().getParams().getProduct_id());
                        } else {
                            Log.e("adcontent.........getTarget..params...", "is null" + adContent.getTarget().getType());
                        }
                    } else if (adContent.getTarget().getType() == 5) {
                        if (adContent.getTarget().getParams() != null) {
                            Intent intent = new Intent(Shouye2_1.this, ActivityServiceDetail.class);
                            intent.putExtra("id", adContent.getTarget().getParams().getShop_id());
                            startActivity(intent);
                        } else {
                            Log.e("adcontent.........getTarget.isparams..", "is null" + adContent.getTarget().getType());
                        }
                    } else if (adContent.getTarget().getType() == ad_type_h5) {
                        if (adContent.getTarget().getParams() != null) {
                            if (adContent.getTarget().getParams().getUrl() != null) {
                                Intent intent = new Intent(Shouye2_1.this, WebViews.class);
                                intent.putExtra("url", adContent.getTarget().getParams().getUrl());
                                intent.putExtra("title", "详情");
                                startActivity(intent);
                            }
                        } else {
                            Log.e("adcontent.........photo...", "is null" + adContent.getTarget().getType());
                        }
                    } else if (adContent.getTarget().getType() == 6) {
                        Intent intent = new Intent(Shouye2_1.this, MainActivity.class);
                        intent.putExtra("type_jump", MainActivity.type_jump_mine);
                        startActivity(intent);
                        // Closes the home screen after handing over to MainActivity.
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
                } else {
                    Log.e("adcontent.........getTarget...", "is null");
                }
            }
        });
    }

    /**
     * Ad target types shared by handlerAd, setAd and setAdJump.
     */
    private final int ad_type_h5 = 1;
    private final int ad_type_fwlb = 2;
    private final int ad_type_fwsq = 3;
    private final int ad_type_fwz = 4;

    /**
     * Reads the cached /contents/index response and fills the topics row and the story panel.
     * Unlike getContentsIndex, it leaves the events alone and never calls setUrl on the new story.
     */
    TransactionHandler handleTopics = new TransactionHandler() {

        @Override
        public void handleError(int errCode, int arg1, int arg2, Object obj) {
            dismissProgressDialog();
        }

        @Override
        public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
            try {
                JSONObject json = new JSONObject((String) obj);
                JSONObject data = json.getJSONObject("data");
                // The data object is read before the code is checked, so a response without data
                // is rejected by the exception before the check.
                if (json.getInt("code") == 200) {
                    String topcis = data.getString("topics");
                    List<Topics> list = new ArrayList<Topics>();
                    list = JSON.parseArray(topcis, Topics.class);

                    if (mTopicsAdapter == null) {
                        mTopicsAdapter = new TopicsAdapter(list, getParent());
                    }
                    mTopicsAdapter.setListTopcis(list);

                    String topicsTitle = data.getString("topic_title");
                    String topicsSubTitle = data.getString("topic_sub_title");

                    if (topicsTitle != null) {

                        mTopicsTitle.setText(topicsTitle);

                    } else {
                        mTopicsTitle.setText("");
                    }

                    if (topicsSubTitle != null) {
                        mTopcisSecondTitle.setText(getResString(R.string.spring_title_two, topicsSubTitle));
                    } else {
                        // A missing subtitle still goes through the string resource, with an empty
                        // argument, whereas getContentsIndex clears the text instead.
                        mTopcisSecondTitle.setText(getResString(R.string.spring_title_two, ""));
                    }
                    setTopicsWidth();


                    // The story object is replaced on every replay, so a story tap afterwards sees
                    // the url state of a fresh Story.
                    JSONObject obj_story = data.optJSONObject("story");
                    story = new Story();
                    story.setAuthor(obj_story.optString("author"));
                    story.setName(obj_story.optString("name"));
                    story.setSummary(obj_story.optString("summary"));

                    tv_author.setText(story.getAuthor());
                    tv_story_name.setText(story.getName());
                    tv_summary.setText(story.getSummary());

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };
}
