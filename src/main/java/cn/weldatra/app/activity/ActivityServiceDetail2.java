/*
 * Shows one service: a rolling gallery of its photos and videos, the provider's card, its price
 * options, and three switchable tabs listing the shop's other services, customer ratings and shop
 * photos, all inside one list whose headers hold the fixed parts. Loading is a chain: downRefresh
 * requests the photos, their success requests the service detail, and the detail sets shop_id and
 * enables the controls before the first tab is selected, which fetches that tab's first page. Each
 * tab keeps its own raw list, page number and placeholder; results are grouped into rows and
 * copied into the one list the adapter shows only while that tab is current. A floating copy of
 * the tab bar mirrors the header tabs once the list scrolls, and the share, favourite, report,
 * chat and order actions all depend on the loaded detail.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterService;
import cn.weldatra.app.adapter.AdapterServiceDetail;
import cn.weldatra.app.adapter.AdapterServiceDetailContentGV;
import cn.weldatra.app.adapter.AdapterStyle;
import cn.weldatra.app.adapter.GukepingjiaAdapter;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.chat.activity.ActivityChat;
import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.chat.view.SwipeRefreshLayout;
import cn.weldatra.app.chat.view.SwipeRefreshLayout.Mode;
import cn.weldatra.app.chat.view.SwipeRefreshLayout.OnLoadListener;
import cn.weldatra.app.chat.view.SwipeRefreshLayout.OnRefreshListener;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.PriceParams;
import cn.weldatra.app.model.PriceValue;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.Style;
import cn.weldatra.app.model.user.UserInfo;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.JSONParser;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tianshicoffeeom.adutil.MyAdGallery;
import com.tianshicoffeeom.adutil.MyAdGallery.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields hold views found in initView, per-tab data and paging state, or the favourite flags,
 * so nearly every member assumes initView has already run.
 */
public class ActivityServiceDetail2 extends BaseActivity {
	private ImageView rightsecBtn;
	private RadioGroup rg_type, rg_rating, rg_type_main;
	private TextView tv_title, tv_type, tv_style_tips;
	private TextView tv_service_tips, tv_rating_tips, tv_rating_tips_line;
	private ListView lv_service;
	private SwipeRefreshLayout layout_lv;
	private RelativeLayout layout_vp;
	private MyAdGallery vp_photo;
	private ImageView img_video, img_avatar, img_type, img_right;
	private TextView tv_page;
	private TextView tv_name, tv_count_views, tv_count, tv_slogan;
	private View layout_user_content;
	private RadioButton rb_service, rb_rating, rb_style, rb_all, rb_good, rb_bad;
	private Button btn_chat;

	private PopupWindow pop;
	private Button btn_sinweibo, btn_qqspace, btn_micro, btn_microfriends;
	private Button btn_qqfriends, btn_collection, btn_report;
	private View view;
	private View layout_service, layout_rating, layout_style;
	private LinearLayout layout_service_type;

	/**
	 * Current tab: 0 services, 1 ratings, 2 style photos; it stays -1 until a tab is first chosen,
	 * and while it is -1 downRefresh and onLoad load no tab data.
	 */
	private int type_id = -1;
	/**
	 * Star views in display order; setServiceData lights the first getStar() of them.
	 */
	private int[] starIds = new int[] { R.id.iv_xing_1, R.id.iv_xing_2, R.id.iv_xing_3, R.id.iv_xing_4,
			R.id.iv_xing_5 };
	private List<ImageView> starList;
	private List<ImageView> photo;
	private VpAdapter adapterPhoto;
	private AdapterServiceDetail adapterServiceDetail;
	private AdapterService adapterService;
	private GukepingjiaAdapter adapterRating;
	private AdapterStyle adapterStyle;

	private List<String> urlList;
	private List<MFile> dataPhoto, dataStyle;
	/**
	 * The single list behind the list view's adapter; it is refilled from dataServiceList,
	 * dataRating or dataStyleList according to type_id, and the same object must be kept because
	 * the adapter holds it.
	 */
	private List<Object> dataServiceDetail;
	private List<Price> dataPrice;
	/**
	 * dataStyle grouped three per row by addPhotos.
	 */
	private List<Style> dataStyleList;
	/**
	 * dataService grouped two per row by addServices.
	 */
	private List<ServiceOther> dataServiceList;
	private List<ServiceDetail> dataService;
	private List<Rating> dataRating;
	/**
	 * Placeholders added to a tab's raw list when a load leaves it empty and removed before the
	 * next page is appended, so an empty tab still shows one row next to its tip text.
	 */
	private ServiceDetail tempService = new ServiceDetail();
	private Rating tempRating = new Rating();
	private MFile tempStyle = new MFile();

	/**
	 * isCollection is the favourite state confirmed by the server; isCollectionTemp is what the
	 * favourite icon shows, flipped on tap before the reply and reset on failure.
	 */
	private boolean isCollection = false, isCollectionTemp = false;
	/**
	 * isFirst is shared by all three list loaders and only hides the "no more" toast until the
	 * first successful list load of any tab; the per-tab flags mark whether refreshData still has
	 * to make that tab's first fetch.
	 */
	private boolean isFirst = true, isFirstRating = true, isFirstService = true, isFirstStyle = true;
	/**
	 * Last page loaded successfully for each tab; onLoad asks for the next one, downRefresh resets
	 * to 1.
	 */
	private int pageService = 1, pageRating = 1, pageStyle = 1;
	/**
	 * Page sizes sent as "size"; the style tab uses 12 so its rows of three fill evenly.
	 */
	private int amountService = 10, amountRating = 10, amountStyle = 12;
	/**
	 * total is the count reported for the current rating filter; the other three keep one count
	 * per filter for the radio button labels.
	 */
	private int total = 0, total_all = 0, total_good = 0, total_bad = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	private ServiceDetail mService;
	private int product_id;
	private String shop_id, phone, urlAvatar;
	private int width, height;
	/**
	 * Gallery rolling interval in milliseconds, passed to the gallery as an int.
	 */
	private static long rollingTime = 3000;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}

	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_detail);
		setTitleViewBackground(R.drawable.black);

		setTitleLeftButtonVisibility(true);

		// -1 when the intent carries no id; this value is sent as product_id in the detail, photo,
		// rating, check and report requests.
		product_id = getIntent().getIntExtra("id", -1);
		super.getCenterTextView().setText("服务详情");
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);

		width = point.x;
		// The gallery box is full width at 4:3, e.g. a 1080 px wide screen gives a 1080 by 810
		// box.
		height = (width * 3) / 4;

		initView();
		// The controls stay disabled until the service detail arrives because their handlers read
		// mService and shop_id; getServiceData enables them.
		setViewClickable(false);
		// type_id is still -1 here, so this only starts the photo-then-detail chain.
		downRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume so a phone bound on another screen counts as soon as the user
		// returns and taps order.
		phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");
		// The gallery only rolls while the activity is visible; onStop stops the timer again.
		vp_photo.startTimer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		vp_photo.stopTimer();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new product reuses this activity; its id replaces the old one before the reload.
		product_id = intent.getIntExtra("id", -1);
		RadioButton temp = (RadioButton) rg_type_main.getChildAt(0);
		// Unchecking the floating bar's first button does not touch the header tabs, so isFirstIn
		// stays false and the reload keeps the tab the user is on.
		temp.setChecked(false);

		downRefresh();

		lv_service.smoothScrollToPosition(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the image resources held by the gallery page views.
		for (ImageView img : photo) {
			BitmapUtils.releaseImageViewResouce(img);
		}
	};

	@SuppressLint("ResourceAsColor")
	private void initView() {
		rightsecBtn = this.getRightImageBtnMesage();
		rightsecBtn.setVisibility(View.VISIBLE);

		// Looked up before the headers are attached, so this resolves to the activity layout's
		// floating tab bar and not to the copy with the same id in the chooser header.
		rg_type_main = (RadioGroup) findViewById(R.id.rg_type);
		tv_type = (TextView) findViewById(R.id.tv_type);

		lv_service = (ListView) findViewById(R.id.lv_service);
		layout_lv = (SwipeRefreshLayout) findViewById(R.id.layout_lv);
		// Both pull-down refresh and pull-up paging are enabled; the listeners set in setClick
		// decide what each does.
		layout_lv.setMode(Mode.BOTH);
		layout_lv.setLoadNoFull(false);
		layout_lv.setTopColor(R.color.srl_color_top_1, R.color.srl_color_top_2, R.color.srl_color_top_3,
				R.color.srl_color_top_4);
		layout_lv.setBottomColor(R.color.srl_color_bootom_1, R.color.srl_color_bootom_2, R.color.srl_color_bootom_3,
				R.color.srl_color_bootom_4);

		btn_chat = (Button) findViewById(R.id.btn_chat);

		// Three list headers: gallery and provider card, tab chooser, and tab content with its
		// tips and rating filters.
		View head = View.inflate(this, R.layout.service_detail_head_new, null);
		View headChoose = View.inflate(this, R.layout.activity_service_detail_choose, null);
		View headContent = View.inflate(this, R.layout.activity_service_detail_content, null);

		layout_vp = (RelativeLayout) head.findViewById(R.id.layout_vp);
		vp_photo = (MyAdGallery) head.findViewById(R.id.vp_photo);
		img_video = (ImageView) head.findViewById(R.id.img_video);
		img_avatar = (ImageView) head.findViewById(R.id.img_avatar);
		img_right = (ImageView) head.findViewById(R.id.img_right);
		tv_page = (TextView) head.findViewById(R.id.tv_page);
		tv_name = (TextView) head.findViewById(R.id.tv_name);
		tv_count_views = (TextView) head.findViewById(R.id.tv_count_views);
		tv_count = (TextView) head.findViewById(R.id.tv_count);
		tv_slogan = (TextView) head.findViewById(R.id.tv_slogan);
		layout_user_content = head.findViewById(R.id.layout_user_content);

		rg_type = (RadioGroup) headChoose.findViewById(R.id.rg_type);
		rb_service = (RadioButton) headChoose.findViewById(R.id.rb_service);
		rb_rating = (RadioButton) headChoose.findViewById(R.id.rb_rating);
		rb_style = (RadioButton) headChoose.findViewById(R.id.rb_style);

		tv_title = (TextView) headContent.findViewById(R.id.tv_title);
		img_type = (ImageView) headContent.findViewById(R.id.img_type);
		tv_service_tips = (TextView) headContent.findViewById(R.id.tv_service_tips);
		tv_rating_tips = (TextView) headContent.findViewById(R.id.tv_tishi);
		tv_rating_tips_line = (TextView) headContent.findViewById(R.id.tv_tipline);
		tv_style_tips = (TextView) headContent.findViewById(R.id.tv_style_tips);
		rg_rating = (RadioGroup) headContent.findViewById(R.id.rg_rating);
		rb_all = (RadioButton) headContent.findViewById(R.id.rb_all);
		rb_good = (RadioButton) headContent.findViewById(R.id.rb_good);
		rb_bad = (RadioButton) headContent.findViewById(R.id.rb_bad);
		layout_service = headContent.findViewById(R.id.layout_service);
		layout_service_type = (LinearLayout) headContent.findViewById(R.id.layout_service_type);
		layout_rating = headContent.findViewById(R.id.layout_rating);
		layout_style = headContent.findViewById(R.id.layout_style);
		starList = new ArrayList<>();
		for (int id : starIds) {
			starList.add((ImageView) headContent.findViewById(id));
		}

		// Applies the 4:3 size worked out in onCreate to the gallery container.
		LayoutParams params = layout_vp.getLayoutParams();
		params.width = width;
		params.height = height;
		layout_vp.setLayoutParams(params);

		dataPhoto = new ArrayList<>();
		photo = new ArrayList<>();
		urlList = new ArrayList<>();
		adapterPhoto = new VpAdapter();

		dataPrice = new ArrayList<>();
		dataServiceList = new ArrayList<>();
		dataStyleList = new ArrayList<>();
		dataServiceDetail = new ArrayList<>();
		// Each adapter wraps its list object directly, which is why every load clears and adds to
		// these lists instead of assigning new ones.
		adapterServiceDetail = new AdapterServiceDetail(this, dataServiceDetail);
		dataService = new ArrayList<>();
		adapterService = new AdapterService(this, dataService);
		dataRating = new ArrayList<>();
		adapterRating = new GukepingjiaAdapter(this, dataRating, null);
		dataStyle = new ArrayList<>();
		adapterStyle = new AdapterStyle(this, dataStyle);

		// Needs every view and list created above, since the listeners capture them.
		setClick();

		// Headers go in before setAdapter, which older Android versions require; position 0 is the
		// gallery header, so smoothScrollToPosition(1) elsewhere scrolls toward the tab chooser.
		lv_service.addHeaderView(head);
		lv_service.addHeaderView(headChoose);
		lv_service.addHeaderView(headContent);
		lv_service.setAdapter(adapterServiceDetail);
	}

	// 监听部分
	private void setClick() {
		rightsecBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doShare();
			}
		});

		vp_photo.setMyOnItemClickListener(new MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				if (urlList.size() > 0) {
					// urlList and dataPhoto share indexes; the original URL, without the thumbnail
					// suffix, decides between video and photo.
					String url = dataPhoto.get(curIndex).getUrl();
					boolean isVideo = url.contains("/video/");
					if (isVideo) {
						doViewVideo(url);
					} else {
						// The viewer gets the display list; doViewPhoto drops its video thumbnails
						// and finds the tapped photo's place among the rest.
						doViewPhoto(urlList, url);
					}
				}
			}
		});

		img_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the index of the current gallery item; -1 means there is no video
				// to play.
				int curIndex = (Integer) img_video.getTag();
				if (curIndex != -1) {
					String url = dataPhoto.get(curIndex).getUrl();
					doViewVideo(url);
				}
			}
		});

		img_avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> urls = new ArrayList<>();
				// The avatar is viewed on its own, using the plain URL without the size suffix
				// added for the thumbnail.
				urls.add(urlAvatar);
				doViewPhoto(urls, urlAvatar);
			}
		});

		layout_user_content.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doShopDetail();
			}
		});

		img_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doShopDetail();
			}
		});

		rg_type_main.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The floating bar only forwards the choice to the matching header tab, whose
				// listener does the work; the mirroring stops after one round because checking an
				// already checked button raises no change.
				switch (checkedId) {
				case R.id.rb_service:
					rb_service.setChecked(true);
					break;
				case R.id.rb_rating:
					rb_rating.setChecked(true);
					break;
				case R.id.rb_style:
					rb_style.setChecked(true);
					break;
				}
			}
		});

		rg_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every tab switch, whether from the header or the floating bar, ends up here.
				refreshData(checkedId);
			}
		});

		rg_rating.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_all:
					// typeCurrent decides both the star filter sent by getRatingData and which
					// count setTotal stores.
					adapterRating.typeCurrent = GukepingjiaAdapter.TYPE_QUANBU;
					break;
				case R.id.rb_good:
					adapterRating.typeCurrent = GukepingjiaAdapter.TYPE_HAOPING;
					break;
				case R.id.rb_bad:
					adapterRating.typeCurrent = GukepingjiaAdapter.TYPE_CHAPING;
					break;
				}

				// A filter change restarts the ratings from page 1 with an empty list.
				dataRating.clear();

				pageRating = 1;
				getRatingData(pageRating);
			}
		});

		layout_lv.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				downRefresh();
			}
		});

		layout_lv.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				// The next page is requested without advancing the field. On success the callback
				// writes the requested page back to the field.
				switch (type_id) {
				case 0:
					getServiceListData(pageService + 1);
					break;
				case 1:
					getRatingData(pageRating + 1);
					break;
				case 2:
					getStyleData(pageStyle + 1);
					break;
				}
			}
		});

		lv_service.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The floating tab bar appears once the gallery header has scrolled off, so the
				// tabs stay reachable.
				if (firstVisibleItem >= 1) {
					rg_type_main.setVisibility(View.VISIBLE);
					tv_type.setVisibility(View.VISIBLE);
				} else {
					rg_type_main.setVisibility(View.INVISIBLE);
					tv_type.setVisibility(View.INVISIBLE);
				}

			}
		});

		btn_chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chat needs a login; mService is set by then because the button is only enabled
				// after the detail loads.
				if (ActivityUserInfo.checkLogin(ActivityServiceDetail2.this)) {
					Intent intent = new Intent(ActivityServiceDetail2.this, ActivityChat.class);
					UserInfo userTemp = mService.getUser();
					Chat chatTemp = userTemp.getChat();
					intent.putExtra("title", userTemp.getName());
					intent.putExtra("chat", chatTemp);
					startActivity(intent);
				}
			}
		});
	}

	// 下拉刷新
	private void downRefresh() {
		// setServiceData adds one row per price option each time the detail loads, so the old rows
		// are cleared first to stop them piling up across refreshes.
		layout_service_type.removeAllViews();

		// Refreshes the photos and then, in their callback, the detail and shop_id.
		getPhotoData();

		// The current tab restarts at page 1 with its raw list emptied, in parallel with the
		// photo-detail chain; nothing happens while type_id is -1.
		switch (type_id) {
		case 0:
			pageService = 1;
			dataService.clear();
			getServiceListData(pageService);
			break;
		case 1:
			pageRating = 1;
			dataRating.clear();
			getRatingData(pageRating);
			break;
		case 2:
			pageStyle = 1;
			dataStyle.clear();
			getStyleData(pageStyle);
			break;
		}

		lv_service.smoothScrollToPosition(1);
	}

	// 设置控件能否点击
	private void setViewClickable(boolean clickable) {
		// These controls open actions that need the loaded detail, so they are switched as a
		// group.
		rightsecBtn.setEnabled(clickable);
		img_avatar.setEnabled(clickable);
		layout_user_content.setEnabled(clickable);
		img_right.setEnabled(clickable);
		rb_service.setEnabled(clickable);
		rb_rating.setEnabled(clickable);
		rb_style.setEnabled(clickable);
		rb_all.setEnabled(clickable);
		rb_good.setEnabled(clickable);
		rb_bad.setEnabled(clickable);
		btn_chat.setEnabled(clickable);
	}

	// 刷新数据
	private void refreshData(int id) {
		// All three content sections are hidden first, then only the chosen one is shown below.
		refreshView();

		// Keeps the floating bar in step with the header tab.
		RadioButton temp = (RadioButton) rg_type_main.findViewById(id);
		temp.setChecked(true);
		// Hidden here; onScroll shows the bar again once the gallery header scrolls off.
		rg_type_main.setVisibility(View.INVISIBLE);
		tv_type.setVisibility(View.INVISIBLE);

		// Rebuilt from the chosen tab's cached rows, so switching back to a tab shows what it
		// already loaded without a new request.
		dataServiceDetail.clear();

		switch (id) {
		case R.id.rb_service:
			type_id = 0;
			layout_service.setVisibility(View.VISIBLE);
			if (isFirstService) {
				// First visit fetches page 1; the rows added below are whatever is cached,
				// possibly none, and the callback replaces them if this tab is still current.
				getServiceListData(pageService);
				isFirstService = false;
			}
			dataServiceDetail.addAll(dataServiceList);
			break;
		case R.id.rb_rating:
			type_id = 1;
			layout_rating.setVisibility(View.VISIBLE);
			if (isFirstRating) {
				// First visit checks "all", whose group listener clears the ratings and requests
				// page 1.
				rb_all.setChecked(true);
				isFirstRating = false;
			}
			dataServiceDetail.addAll(dataRating);
			break;
		case R.id.rb_style:
			type_id = 2;
			layout_style.setVisibility(View.VISIBLE);
			if (isFirstStyle) {
				// First visit fetches the first style page; later visits reuse dataStyleList.
				getStyleData(pageStyle);
				isFirstStyle = false;
			}
			dataServiceDetail.addAll(dataStyleList);
			break;
		}

		adapterServiceDetail.notifyDataSetChanged();
	}

	// 隐藏控件
	private void refreshView() {
		layout_service.setVisibility(View.GONE);
		layout_rating.setVisibility(View.GONE);
		layout_style.setVisibility(View.GONE);
	}

	// 服务详情
	private void getServiceData() {
		ApiRequest request = new ApiRequest("/service/detail");
		request.setParam("product_id", product_id);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				// Closes the progress dialog that getPhotoData opened.
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务详情信息:" + response.getResponseString());
				JSONObject dataObj = response.getObjectData().getNativeObject();
				mService = JSONParser.parserJSONObjectServiceDetail(dataObj);
				// Captured before setServiceData replaces shop_id, so the comparison below sees
				// the shop used by the list or photo request that downRefresh sent in parallel.
				String shopAsked = shop_id;
				setServiceData();
				// The tab chooser only appears once a detail has been loaded.
				rg_type.setVisibility(View.VISIBLE);
				setViewClickable(true);
				// If no header tab is checked yet, this is the first load, so the first tab is
				// selected and its data is fetched. Later reloads keep the tab the user is on; when
				// a new intent's service is in another shop, its refresh asked for the previous
				// shop's services or style photos, so the refresh runs again with this shop.
				if (isFirstIn()) {
					RadioButton temp = (RadioButton) rg_type_main.getChildAt(0);
					temp.setChecked(true);
				} else if (!TextUtils.equals(shopAsked, shop_id)) {
					downRefresh();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务详情信息:" + response.getResponseString());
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

	// 服务者服务信息
	private void getServiceListData(final int pageNum) {
		ApiRequest request = new ApiRequest("/service/shoplist");
		// shop_id comes from the last loaded detail, so before any detail has loaded this asks
		// with no shop.
		request.setParam("shop_id", shop_id);
		request.setParam("page", pageNum);
		request.setParam("size", amountService);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务者服务列表:" + response.getResponseString());

				// The page number is stored only on success, so a failed next page is asked for
				// again on the next pull.
				pageService = pageNum;

				// The placeholder goes before the new page is appended, so it never sits between
				// real items.
				dataService.remove(tempService);
				JSONArray arr = response.getObjectData().getArray("list").getNativeObject();
				for (int i = 0; i < arr.length(); i++) {
					try {
						ServiceDetail temp = JSONParser.parserJSONObjectServiceDetail(arr.getJSONObject(i));
						// The service being viewed is left out; ids are compared as strings, e.g.
						// product_id 42 drops the item with id "42", and a page holding only that
						// item adds nothing.
						if (!temp.getId().equals("" + product_id)) {
							dataService.add(temp);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// An empty result shows the tip and one placeholder row.
				if (dataService.size() == 0) {
					dataService.add(tempService);
					tv_service_tips.setVisibility(View.VISIBLE);
				} else {
					tv_service_tips.setVisibility(View.GONE);
				}

				// An empty page after the first load tells the user paging has reached the end.
				if (arr == null || (arr.length() == 0 && !isFirst)) {
					showToast("没有更多的服务了喔~");
				}

				// Regroups the whole list into rows of two after each page.
				addServices();

				// Only the current tab writes into the shown list; otherwise the rows wait in
				// dataServiceList until refreshData copies them.
				if (type_id == 0) {
					dataServiceDetail.clear();
					dataServiceDetail.addAll(dataServiceList);
				}

				adapterService.notifyDataSetChanged();
				adapterServiceDetail.notifyDataSetChanged();

				layout_lv.setRefreshing(false);
				layout_lv.setLoading(false);
				// Shared with the rating and style loaders, so the first successful list load of
				// any tab ends the quiet first-load period.
				isFirst = false;
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务者服务列表:" + response.getResponseString());
				layout_lv.setRefreshing(false);
				layout_lv.setLoading(false);
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				layout_lv.setRefreshing(false);
				layout_lv.setLoading(false);
				showToast("网络超时!");
			}
		});
	}

	/**
	 * Pairs services two per row; with five services this gives three rows, the last holding the
	 * fifth service and an empty ServiceDetail in its second slot.
	 */
	private void addServices() {
		dataServiceList.clear();

		for (int i = 0; i < dataService.size(); i += 2) {
			ServiceOther other = new ServiceOther();
			int position_1 = i;
			int position_2 = i + 1;
			other.setDetail_1(position_1 >= dataService.size() ? new ServiceDetail() : dataService.get(position_1));
			other.setDetail_2(position_2 >= dataService.size() ? new ServiceDetail() : dataService.get(position_2));
			dataServiceList.add(other);
		}
	}

	// 评论内容
	private void getRatingData(final int pageNum) {

		// Filter to star values: all sends stars 1 to 5, good sends 3 to 5, bad sends 1 and 2.
		String star = null;
		switch (adapterRating.typeCurrent) {
		case GukepingjiaAdapter.TYPE_QUANBU:
			star = "1,2,3,4,5";
			break;
		case GukepingjiaAdapter.TYPE_HAOPING:
			star = "3,4,5";
			break;
		case GukepingjiaAdapter.TYPE_CHAPING:
			star = "1,2";
			break;
		}

		// Uses the same product_id as the detail; page and size drive paging and star carries the
		// filter chosen above.
		ApiRequest request = new ApiRequest("/service/ratings");
		request.setParam("product_id", product_id);
		request.setParam("page", pageNum);
		request.setParam("size", amountRating);
		request.setParam("star", star);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success", "评论内容:" + response.getResponseString());
				dismissProgressDialog();
				try {
					// The placeholder goes before the new page is appended.
					dataRating.remove(tempRating);

					JSONObject dataObj = response.getObjectData().getNativeObject();
					JSONArray jsonArr = dataObj.getJSONArray("list");
					ArrayList<Rating> data = JSONParser.parseJSONArrayServiceRating(mService, jsonArr);
					// optInt gives 0 when the page object has no total, which leaves that filter's
					// label without a count.
					total = dataObj.getJSONObject("page").optInt("total");
					// The page number is stored only on success, so a failed page is retried on
					// the next pull.
					pageRating = pageNum;

					// A null list and an empty list both mean no more ratings; the toast is held
					// back until the first load is over.
					if (data == null) {
						if (!isFirst) {
							showToast("没有更多的评论了喔~");
						}
					} else {
						dataRating.addAll(data);
						if (data.size() == 0 && !isFirst) {
							showToast("没有更多的评论了喔~");
						}
						if (data.size() < amountRating) {

						}
					}

					// With ratings the divider line replaces the tip; without them the tip and a
					// placeholder row show instead.
					if (dataRating.size() > 0) {
						tv_rating_tips.setVisibility(View.GONE);
						tv_rating_tips_line.setVisibility(View.VISIBLE);
					} else {
						tv_rating_tips.setVisibility(View.VISIBLE);
						tv_rating_tips_line.setVisibility(View.GONE);
						dataRating.add(tempRating);
					}

					// Only the current tab writes into the shown list.
					if (type_id == 1) {
						dataServiceDetail.clear();
						dataServiceDetail.addAll(dataRating);
					}
					adapterServiceDetail.notifyDataSetChanged();

					adapterRating.notifyDataSetChanged();
					// Stores the count under the current filter and updates all three labels.
					setTotal(total);
					layout_lv.setRefreshing(false);
					layout_lv.setLoading(false);
					if (!isFirst) {
					}
					isFirst = false;
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error still stops both spinners so the list can be pulled again.
					layout_lv.setRefreshing(false);
					layout_lv.setLoading(false);
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "评论内容:" + response.getResponseString());
				showToast(response.getMessage());
				dismissProgressDialog();
				layout_lv.setRefreshing(false);
				layout_lv.setLoading(false);
			}

			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
				dismissProgressDialog();
				layout_lv.setRefreshing(false);
				layout_lv.setLoading(false);
			}
		});
	}

	// 风采图片
	private void getStyleData(final int pageNum) {
		// The dialog is dismissed in each of the three callbacks.
		showProgressDialog();
		ApiRequest request = new ApiRequest("/shops/photos");
		request.setParam("shop_id", shop_id);
		request.setParam("type", 0);
		request.setParam("page", pageNum);
		request.setParam("size", amountStyle);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success", "风采图片:" + response.getResponseString());
				dismissProgressDialog();
				// The page number is stored only on success, so a failed page is retried on the
				// next pull.
				pageStyle = pageNum;

				// The placeholder goes before the new page is appended.
				dataStyle.remove(tempStyle);
				List<MFile> data = JSONParser
						.parseJSONArrayPhoto(response.getObjectData().getNativeObject().optJSONArray("list"));
				// A null list and an empty list both mean no more photos; the toast is held back
				// until the first load is over.
				if (data == null) {
					if (!isFirst) {
						showToast("没有更多的照片了喔~");
					}
				} else {
					dataStyle.addAll(data);
					if (data.size() == 0 && !isFirst) {
						showToast("没有更多的照片了喔~");
					}
					if (data.size() < amountStyle) {

					}
				}

				// An empty tab shows the tip and one placeholder.
				if (dataStyle.size() > 0) {
					tv_style_tips.setVisibility(View.GONE);
				} else {
					tv_style_tips.setVisibility(View.VISIBLE);
					dataStyle.add(tempStyle);
				}

				layout_lv.setRefreshing(false);
				layout_lv.setLoading(false);

				adapterStyle.notifyDataSetChanged();
				// Regroups the whole list into rows of three after each page.
				addPhotos();

				// Only the current tab writes into the shown list.
				if (type_id == 2) {
					dataServiceDetail.clear();
					dataServiceDetail.addAll(dataStyleList);
				}
				adapterServiceDetail.notifyDataSetChanged();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "风采图片:" + response.getResponseString());
				showToast(response.getMessage());
				dismissProgressDialog();
				layout_lv.setRefreshing(false);
				layout_lv.setLoading(false);
			}

			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
				dismissProgressDialog();
				layout_lv.setRefreshing(false);
				layout_lv.setLoading(false);
			}
		});
	}

	/**
	 * Groups photos three per row; seven photos give three rows, the last holding the seventh
	 * photo and two empty MFile entries.
	 */
	private void addPhotos() {
		dataStyleList.clear();

		for (int i = 0; i < dataStyle.size(); i += 3) {
			Style style = new Style();
			int position_1 = i;
			int position_2 = i + 1;
			int position_3 = i + 2;
			style.setmFile_1(position_1 >= dataStyle.size() ? new MFile() : dataStyle.get(position_1));
			style.setmFile_2(position_2 >= dataStyle.size() ? new MFile() : dataStyle.get(position_2));
			style.setmFile_3(position_3 >= dataStyle.size() ? new MFile() : dataStyle.get(position_3));
			dataStyleList.add(style);
		}
	}

	// 获得图片
	private void getPhotoData() {
		// On success this dialog is closed by the detail callback; on failure or timeout it is
		// closed here.
		showProgressDialog();
		ApiRequest request = new ApiRequest("/service/photos");
		request.setParam("product_id", product_id);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success", "图片地址:" + response.getResponseString());
				// Replaces the gallery items instead of appending, so a refresh does not duplicate
				// photos.
				dataPhoto.clear();
				dataPhoto.addAll(JSONParser.parseJSONArrayPhotoString(response.getArrayData().getNativeObject()));

				refreshPhotoData();

				// The detail is only asked for after the photos arrive; if the photos fail, the
				// chain stops and on first load the controls stay disabled.
				getServiceData();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "图片地址:" + response.getResponseString());
				showToast(response.getMessage());
				dismissProgressDialog();
			}

			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
				dismissProgressDialog();
			}
		});
	}

	// 设置各类评论数量
	private void setTotal(int total) {

		// Stores the count under the current filter only; the labels then show each filter's last
		// known count, e.g. 12 good ratings make the middle label "满意(12)".
		switch (adapterRating.typeCurrent) {
		case GukepingjiaAdapter.TYPE_QUANBU:
			total_all = total;
			break;
		case GukepingjiaAdapter.TYPE_HAOPING:
			total_good = total;
			break;
		case GukepingjiaAdapter.TYPE_CHAPING:
			total_bad = total;
			break;
		}

		// A zero count shows the bare label with no brackets.
		rb_all.setText("全部" + (total_all == 0 ? "" : "(" + total_all + ")"));
		rb_good.setText("满意" + (total_good == 0 ? "" : "(" + total_good + ")"));
		rb_bad.setText("不满意" + (total_bad == 0 ? "" : "(" + total_bad + ")"));
	}

	// 设置照片
	private void refreshPhotoData() {
		// Rebuilds the display URLs in the same order as dataPhoto, which the gallery click
		// handler relies on.
		photo.clear();
		urlList.clear();

		for (MFile mFile : dataPhoto) {

			if (mFile.getUrl().contains("/video/")) {
				// A video is shown in the gallery through its URL with ".jpg" appended; the suffix
				// keeps "/video/" in the string, so doViewPhoto still leaves it out.
				urlList.add(mFile.getUrl() + ".jpg");
			} else {
				urlList.add(mFile.getUrl());
			}

		}

		adapterPhoto.notifyDataSetChanged();
		// Hands the gallery its URLs, rolling interval, page label and video icon.
		vp_photo.start(this, urlList.toArray(new String[urlList.size()]), (int) rollingTime, tv_page, img_video);
		Log.e("urlList.toArray(new String[urlList.size()]",
				Arrays.toString(urlList.toArray(new String[urlList.size()])));
		refreshPhotoPageData();
	}

	// 查看照片
	@Override
	public void doViewPhoto(List<String> urls, String url) {
		// Counts the non-video entries to size the array passed to the viewer.
		int length = 0;
		for (String s : urls) {
			if (!s.contains("/video/")) {
				length++;
			}
		}

		// Finds the tapped URL's place among the kept entries, e.g. [a, v/video/x.jpg, b] with b
		// tapped gives [a, b] and position 1; if the URL is not found the viewer opens at 0.
		int index = 0, i = 0;
		String[] imgUrls = new String[length];
		for (String str : urls) {
			if (!str.contains("/video/")) {
				if (url.equals(str)) {
					index = i;
				}
				imgUrls[i] = str;
				i++;
			}
		}

		Intent intent = new Intent(this, PhotoScaleActivity.class);
		intent.putExtra("imgUrls", imgUrls);
		intent.putExtra("position", index);
		startActivity(intent);
	}

	// 查看视频
	@Override
	public void doViewVideo(String url) {
		try {
			// An ACTION_VIEW intent with a video MIME type lets any installed player open the URL;
			// with no player, startActivity throws and the user is asked to install one.
			Intent intent = new Intent("android.intent.action.VIEW");
			String type = "video/*";
			Uri uri = Uri.parse(url);
			intent.setDataAndType(uri, type);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast("请安装可以播放视频的软件！");
		}
	}

	private void refreshPhotoPageData() {
	}

	public void refreshTypeListViewHeight() {

	}

	// 设置服务信息
	private void setServiceData() {
		// One row per price option is added to layout_service_type, which downRefresh clears
		// before each reload.
		dataPrice.clear();
		dataPrice.addAll(mService.getTypes());

		for (int i = 0; i < dataPrice.size(); i++) {
			final Price temp = dataPrice.get(i);
			PriceParams params = temp.getParams();
			// With no params both lists are null and the row shows only name and price.
			List<PriceValue> requiredParams = params == null ? null : params.getRequiredParams();
			List<PriceValue> optionalParams = params == null ? null : params.getOptionalParams();
			View view = View.inflate(this, R.layout.item_price, null);

			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
			GridView gv_service_content = (GridView) view.findViewById(R.id.gv_service_content);
			LinearLayout layout_opt = (LinearLayout) view.findViewById(R.id.layout_opt);
			TextView tv_line = (TextView) view.findViewById(R.id.tv_line);

			// The last row has no divider under it.
			if (i == dataPrice.size() - 1) {
				tv_line.setVisibility(View.GONE);
			}

			tv_name.setText(temp.getName());
			// Price and unit form the label, e.g. price 50 and unit "hour" give "50元/hour".
			tv_price.setText(temp.getPrice() + "元/" + temp.getUnit());

			if (params != null) {
				// Required params go into a grid only when there are some.
				if (requiredParams != null && requiredParams.size() != 0) {
					AdapterServiceDetailContentGV adapterContent = new AdapterServiceDetailContentGV(this,
							requiredParams);
					gv_service_content.setAdapter(adapterContent);
				}

				if (optionalParams != null && optionalParams.size() != 0) {
					// Each optional param becomes a title and short value line under the row.
					for (int j = 0; j < optionalParams.size(); j++) {
						PriceValue value = optionalParams.get(j);
						View opt = View.inflate(this, R.layout.item_price_opt_content, null);
						TextView tv_title = (TextView) opt.findViewById(R.id.tv_title);
						TextView tv_value = (TextView) opt.findViewById(R.id.tv_value);
						tv_title.setText(value.getName());
						tv_value.setText(value.getValue_short());
						layout_opt.addView(opt);
					}
				}
			}

			tv_submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ordering goes through login, then a bound phone, then the server check in
					// checkServiceState, and only after that to the order screen.
					if (ActivityUserInfo.checkLogin(getApplicationContext())) {
						// A null, empty or "null" stored phone all count as unbound.
						if ("".equals(phone) || "null".equals(phone) || phone == null) {
							Intent intent = new Intent(ActivityServiceDetail2.this, ActivityBoundPhoneNumber.class);
							startActivity(intent);
						} else {
							checkServiceState(temp);
						}
					} else {
						showToast("请先登录!");
					}
				}
			});

			layout_service_type.addView(view);
		}

		UserInfo userTemp = mService.getUser();
		Shop shopTemp = mService.getShop();
		// The title comes from the first category, so categories must be non-empty.
		tv_title.setText(mService.getCategories().get(0).getName());
		// The displayed and confirmed favourite states both start from the server's value.
		isCollection = userTemp.isIs_favored();
		isCollectionTemp = isCollection;
		rightsecBtn.setImageResource(R.drawable.icon_more);
		// The service list, style photos, favourite and shop screen all use this id, so they
		// depend on a detail having loaded.
		shop_id = shopTemp.getId();
		tv_name.setText(userTemp.getName());

		for (int i = 0; i < starIds.length; i++) {
			// A star value of 3 lights the first three and dims the last two; any value of 5 or
			// more lights all five.
			int starId = i < mService.getStar() ? R.drawable.img_xing1 : R.drawable.img_xing_off;
			starList.get(i).setImageResource(starId);
		}

		tv_count.setText("订单数：" + shopTemp.getCount_orders());
		tv_count_views.setText(userTemp.getCount_views() + "人看过");
		tv_slogan.setText(TextUtils.isEmpty(userTemp.getSlogan()) ? "" : userTemp.getSlogan());

		// Types 1 and 2 have icons; any other type leaves img_type as it was.
		switch (Integer.parseInt(mService.getType_id())) {
		case 1:
			img_type.setImageResource(R.drawable.type_1);
			break;
		case 2:
			img_type.setImageResource(R.drawable.type_2);
			break;
		}

		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// The loaded avatar is redrawn with rounded corners of radius 10 before it is
				// shown.
				Bitmap avatarBitmap = BitmapUtils.getRadiusBitmap(bitmap, 10);
				img_avatar.setImageBitmap(avatarBitmap);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};

		// The plain URL is kept for the full-size viewer; the request adds a size path, e.g. 96 dp
		// at density 3 becomes "/288/288".
		urlAvatar = userTemp.getAvatar();
		imageLoader.displayImage(urlAvatar + "/" + SizeUtils.dpToPx(96) + "/" + SizeUtils.dpToPx(96), img_avatar,
				options, imageLoadingListener);
	}

	// 收藏
	private void doCollection() {
		// The endpoint follows the confirmed state: an already favoured shop is unfollowed,
		// otherwise followed.
		ApiRequest request = new ApiRequest(isCollection ? "/follows/unFollowShop" : "/follows/followShop");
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
				// A timeout is handled like a failure, so the icon goes back to the confirmed
				// state.
				collectionFail();
			}
		});
	}

	@SuppressLint("NewApi")
	private void collectionSuccess() {
		// The toast uses the state from before the flip, the icon follows the displayed state, and
		// only then does the confirmed state flip; e.g. from not favoured a success shows "收藏成功"
		// and leaves isCollection true.
		showToast((isCollection ? "取消" : "") + "收藏成功");
		Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
		Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
		if (isCollectionTemp) {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
		} else {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
		}

		isCollection = !isCollection;
	}

	@SuppressLint("NewApi")
	private void collectionFail() {
		showToast((isCollection ? "取消" : "") + "收藏失败");
		// The displayed state falls back to the confirmed one and the icon is redrawn to match.
		isCollectionTemp = isCollection;
		Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
		Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
		if (isCollectionTemp) {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
		} else {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
		}
	}

	/**
	 * Set while a service check is in flight.
	 */
	private boolean isCheck = false;

	// 检查服务
	private void checkServiceState(final Price price) {
		// Taps are ignored while a check is running; each callback clears the flag so the next tap
		// works.
		if (!isCheck) {
			showProgressDialog();
			isCheck = true;
			ApiRequest request = new ApiRequest("/service/check");
			// Uses the shared timeout from BaseKey for this request.
			request.setTimeout(BaseKey.timeOut);
			request.setParam("product_id", product_id);
			request.setParam("product_type_id", price.getId());
			request.post(new ApiRequestDelegate() {
				@Override
				public void success(ApiRequest request, ApiResponse response) {
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("success", "检查服务:" + response.getResponseString());
					// Only a successful check leads to the order screen.
					doSubmit(price);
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

				@Override
				public void timeout(ApiRequest request) {
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("timeout", "please connect to networking");
					showToast("网络超时");
					isCheck = false;
				}
			});
		}
	}

	@SuppressLint("NewApi")
	private void doShare() {

		// The share sheet is built fresh on each open and its buttons reassigned, so the favourite
		// handlers work on this sheet's btn_collection.
		view = LayoutInflater.from(this).inflate(R.layout.share_item, null);

		btn_sinweibo = (Button) view.findViewById(R.id.btn_sinweibo);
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

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The request is built from the confirmed state first, then the displayed state
				// flips at once; the callbacks confirm it or undo it.
				if (ActivityUserInfo.checkLogin(ActivityServiceDetail2.this)) {

					doCollection();
					isCollectionTemp = !isCollectionTemp;
					Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
					Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
					if (isCollectionTemp) {
						btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
					} else {
						btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
					}
				}
			}
		});
		btn_report = (Button) view.findViewById(R.id.btn_report);
		btn_report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reporting needs a login; it sends the product id and closes the sheet.
				if (ActivityUserInfo.checkLogin(ActivityServiceDetail2.this)) {
					Intent intent = new Intent(ActivityServiceDetail2.this, ReportActivity.class);
					intent.putExtra("product_id", product_id);
					startActivity(intent);
					pop.dismiss();
				}
			}
		});

		// When the sheet opens, its favourite icon shows the displayed state, including a change
		// still waiting for a reply.
		Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
		Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
		if (isCollectionTemp) {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
		} else {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
		}

		// The popup is built by the base activity helper, the background is dimmed, and the sheet
		// opens at the bottom over the list.
		pop = buildPopWindow(view, true);
		showBGTran50();

		pop.showAtLocation(findViewById(R.id.lv_service), Gravity.BOTTOM, 0, 0);
	}

	private void shareitem(boolean silent, String platform) {
		// The sharing SDK is initialised on every share before the share object is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(silent);

		// 对话框模式
		oks.setDialogMode();
		oks.setText("");
		oks.setTitle("好友分享");
		oks.setTitleUrl(CaipiaoProtocal.url_download);
		oks.setUrl(CaipiaoProtocal.url_download);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("www.serviceplatform.example");
		// The message is built from the provider name and service title on screen, so it reflects
		// the loaded detail.
		oks.setText("#服务360行#-服务行业交易第一平台。优秀服务者" + tv_name.getText().toString() + "的优秀服务"
				+ tv_title.getText().toString() + "，为你精心推荐！" + CaipiaoProtocal.url_download);
		oks.setTitle("#服务360行#-服务行业交易第一平台。优秀服务者" + tv_name.getText().toString() + "的优秀服务"
				+ tv_title.getText().toString() + "，为你精心推荐！" + CaipiaoProtocal.url_download);
		oks.setImageUrl("http://files.serviceplatform.example/images/app-icon.png");
		oks.setImagePath("");
		oks.setComment("我觉得这个平台还不错，下载app使用更加方便");
		oks.setSilent(false);
		oks.setDialogMode();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// With a null platform, setPlatform is not called.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(this); // 启动分享
	}

	private boolean isFirstIn() {
		// True until any header tab has been checked, which only happens after the first detail
		// load.
		return !rb_service.isChecked() && !rb_rating.isChecked() && !rb_style.isChecked();
	}

	private void doShopDetail() {
		Intent intent = new Intent(this, ActivityShopDetail.class);
		intent.putExtra("type", 1);
		// The shop screen is opened for the shop of the loaded detail.
		intent.putExtra("shop_id", shop_id);
		startActivity(intent);
	}

	/**
	 * 跳到提交订单页面
	 */
	public void doSubmit(Price price) {
		Intent intent = new Intent(this, ActivityOrderSubmit.class);
		Bundle bundle = new Bundle();
		// The chosen price option, the service address and the type id go to the order screen in
		// one bundle under "bundle".
		bundle.putSerializable("product_type", price);
		bundle.putSerializable("address", mService.getAddress());
		bundle.putString("type_id", mService.getType_id());

		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * Pager adapter whose pages are the ImageViews held in photo.
	 */
	private class VpAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photo.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view itself, so identity is the match.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is added to the container and returned as its own key.
			container.addView(photo.get(position));
			return photo.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that was added for this position.
			container.removeView(photo.get(position));
		}

	}
}
