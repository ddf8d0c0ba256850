/*
 * Shows one shop's detail page. onCreate binds the views, then getData posts the shop id from the
 * Intent to /shops/shop. On a response code of "200" it parses the shop and its weekly opening
 * hours into the field shop and the 7×24 grid bXuanzhong. setDate then branches by shop type to
 * setOrgData or setPersonalData, fills links, ratings and the gallery, and calls setView for the
 * avatar and stars. It also builds the certification-tip and opening-hours popups; the contact and
 * share popups are inflated fresh each time they open. Following a shop uses two flags:
 * isCollection holds the server-confirmed state and isCollectionTemp the state the button shows
 * while a request is pending.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterGridViewShowTime;
import cn.weldatra.app.adapter.AdapterShopDetailResume;
import cn.weldatra.app.adapter.AdapterStoreDetailResume;
import cn.weldatra.app.adapter.AdapterStoreLink;
import cn.weldatra.app.adapter.AdapterStoreService;
import cn.weldatra.app.adapter.StoreGukepingjiaAdapter;
import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.chat.data.RongChat;
import cn.weldatra.app.model.ItemTime;
import cn.weldatra.app.model.Link;
import cn.weldatra.app.model.PhotoList;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.JSONParser;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.AdaHeightListView;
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

import com.hang360.qpp.im.IMHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tianshicoffeeom.adutil.MyAdGallery;
import com.tianshicoffeeom.adutil.MyAdGallery.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the OnClickListener for several views, which compiles because
 * BaseActivity declares onClick. showToast, buildPopWindow, showBGTran50 and the title-bar helpers
 * are inherited from it.
 */
public class ActivityStoreDetail2 extends BaseActivity {
	@InjectView(R.id.iv_avatar)
	public ImageView iv_avatar;
	@InjectView(R.id.iv_tag01)
	
	public ImageView iv_tag01;
	@InjectView(R.id.iv_xing_0)
	public ImageView iv_xing_0;
	@InjectView(R.id.ll_double_line01)
	public View ll_double_line01;
	@InjectView(R.id.tv_occupation)
	public TextView tv_occupation;
	@InjectView(R.id.ll_double_line02)
	public View ll_double_line02;
	@InjectView(R.id.lv_links)
	public ListView lv_links;
	@InjectView(R.id.ll_double_line03)
	public View ll_double_line03;
	@InjectView(R.id.tv_rating)
	public TextView tv_rating;
	@InjectView(R.id.ll_staff)
	public View ll_staff;
	@InjectView(R.id.tv_page)
	public TextView tv_page;
	@InjectView(R.id.tv_birth_province)
	public TextView tv_birth_province;
	@InjectView(R.id.tv_long_tag01)
	public TextView tv_long_tag01;
	@InjectView(R.id.ll_resume)
	public View ll_resume;
	@InjectView(R.id.tv_photo_tags)
	public TextView tv_photo_tags;
	@InjectView(R.id.tv_long_tag02)
	public TextView tv_long_tag02;
	@InjectView(R.id.tv_long_tag03)
	public TextView tv_long_tag03;
	@InjectView(R.id.tv_long_tag04)
	public TextView tv_long_tag04;
	@InjectView(R.id.tv_staff)
	public TextView tv_staff;
	@InjectView(R.id.tv_birthday)
	public TextView tv_birthday;
	@InjectView(R.id.tv_horoscope)
	public TextView tv_horoscope;
	@InjectView(R.id.tv_blood_type)
	public TextView tv_blood_type;
	@InjectView(R.id.tv_introduction)
	public TextView tv_introduction;
	@InjectView(R.id.tv_figure)
	public TextView tv_figure;
	@InjectView(R.id.tv_degree)
	public TextView tv_degree;
	@InjectView(R.id.tv_interests)
	public TextView tv_interests;
	@InjectView(R.id.tv_description)
	public TextView tv_description;
	@InjectView(R.id.tv_character)
	public TextView tv_character;
	@InjectView(R.id.iv_xing_1)
	public ImageView iv_xing_1;
	@InjectView(R.id.iv_xing_2)
	public ImageView iv_xing_2;
	@InjectView(R.id.iv_xing_3)
	public ImageView iv_xing_3;
	@InjectView(R.id.iv_xing_4)
	public ImageView iv_xing_4;
	@InjectView(R.id.tv_shop_name)
	public TextView tv_shop_name;
	@InjectView(R.id.tv_completion)
	public TextView tv_completion;
	@InjectView(R.id.ll_call_shop)
	public View ll_call_shop;
	@InjectView(R.id.ll_open_hour)
	public View ll_open_hour;
	@InjectView(R.id.ll_identify)
	public View ll_identify;
	@InjectView(R.id.fl_album)
	public View fl_album;
	@InjectView(R.id.fl_service)
	public View fl_service;
	@InjectView(R.id.fl_rating)
	public View fl_rating;
	@InjectView(R.id.ll_guarantees)
	public View ll_guarantees;
	/**
	 * Bound from the id ll_tops. The first pre-draw pass reads its measured height into TopHeight.
	 */
	@InjectView(R.id.ll_tops)
	public View ll_top;

	@InjectView(R.id.ll_tip_detail)
	public View ll_tip_detail;
	@InjectView(R.id.ll_content)
	public View ll_content;
	@InjectView(R.id.vp_photo)
	public MyAdGallery vp_photo;
	@InjectView(R.id.img_video)
	public ImageView img_video;

	@InjectView(R.id.tv_link_more)
	public TextView tv_link_more;
	@InjectView(R.id.ll_all_rating)
	public View ll_all_rating;
	@InjectView(R.id.sv_root)
	public MyScrollView2 sv_root;
	/**
	 * Set to true once shop data has been applied, and passed to setClickable to enable the call
	 * and opening-hours rows.
	 */
	private boolean isClickable = false;

	@InjectView(R.id.lv_resume)
	public AdaHeightListView lv_resume;

	@InjectView(R.id.lv_service)
	public AdaHeightListView lv_service;
	@InjectView(R.id.lv_rating)
	public AdaHeightListView lv_rating;
	/**
	 * Built by tipPopBuild when setDate runs; doCertDescription checks it for null and shows a
	 * load-failure toast before data has arrived.
	 */
	private PopupWindow tipPop;

	private boolean isDestory = false;
	public Button btn_qqspace, btn_sinweibo, btn_micro, btn_microfriends, btn_qqfriends;
	public Button  btn_collection, btn_report;
	/**
	 * Passed, narrowed to int, as the gallery's interval argument in vp_photo.start.
	 */
	private static long rollingTime = 3000;
	public TextView tv_online,tv_customer,tv_cancle,tv_contactSeller;
	/**
	 * Monday-based index (0 = Monday … 6 = Sunday) of the day currently shown in the opening-hours
	 * grid. PopBuild sets it to today and the week radio group changes it.
	 */
	private int weekCurrent = 0;
	/**
	 * Number of hour columns per day. Field initializers run in textual order, so this is already
	 * 24 when bXuanzhong is sized below.
	 */
	private int timeNumber = 24;

	private ImageView rightsecBtn;
	/**
	 * Read from preferences in onCreate. showCustomerAlertDialog handles a null value by showing a
	 * toast instead of a dialog.
	 */
	private String servicePhone;
	private String hours;

	/**
	 * dataPhoto and urlList run in parallel once a type setter fills them: urlList.get(i) equals
	 * dataPhoto.get(i).getUrl(). That lets the gallery click handler index either list with the
	 * same position.
	 */
	private List<PhotoList> dataPhoto = new ArrayList<PhotoList>();
	private List<String> urlList = new ArrayList<String>();
	/**
	 * Rows are days in the same Monday-based order as weekCurrent, and columns are hours 0–23;
	 * true marks an open hour. getData fills it from the response, and the popup grid writes edits
	 * back into it.
	 */
	private boolean[][] bXuanzhong = new boolean[7][timeNumber];

	/**
	 * Radio ids in display order; position i is the day i days after today, which onCheckedChanged
	 * maps back to a bXuanzhong row.
	 */
	private int[] idsRb = new int[] { R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5, R.id.rb_6 };
	/**
	 * pw holds the contact popup from showPop, mpop the opening-hours popup from PopBuild, and pop
	 * the share popup from doShare.
	 */
	private PopupWindow pw;
	private PopupWindow mpop;
	private PopupWindow pop;
	/**
	 * Indexed Sunday-first, matching Calendar.DAY_OF_WEEK minus one (weeknum in PopBuild).
	 */
	final String[] dayNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	private List<ItemTime> data;
	private AdapterGridViewShowTime adapterTime;
	public RadioGroup rgWeek;
	private MyGridView gv_time;
	private AdapterStoreDetailResume adapterResumes;
	private AdapterShopDetailResume adapterManagerResumes;
	private AdapterStoreService adapterStoreService;
	/**
	 * Measured height of ll_top, captured on the first pre-draw pass.
	 */
	private int TopHeight;
	private boolean hasMeasured = false;
	private List<Rating> dataRating;
	private List<Link> dataLink;
	private StoreGukepingjiaAdapter adapterRating;
	private AdapterStoreLink adapterStoreLink;
	private int currentScrollY = 0;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private Shop shop = null;
	/**
	 * Server-confirmed follow state. doCollection reads it to choose between the follow and
	 * unfollow endpoints, and only collectionSuccess flips it.
	 */
	private boolean isCollection;
	/**
	 * Follow state the share sheet's button shows. It is flipped on each tap and reset to
	 * isCollection when a request fails.
	 */
	private boolean isCollectionTemp;
	private String collection = "收藏";
	private String unCollection = "取消收藏";
	private int shop_id;
	private Chat chat;
	private RongChat mChat;

	/**
	 * Once the image loader finishes, replaces the avatar with a copy whose corners are rounded by
	 * 5 dp. On failure or cancellation iv_avatar is left as it was.
	 */
	ImageLoadingListener imageLoadingListenerBg = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// rounded corners for the avatar
			Bitmap bgBitmap = BitmapUtils.getRadiusBitmap(bitmap, SizeUtils.dpToPx(5));
			// Writes to the field rather than the view argument; setView passes iv_avatar to
			// displayImage, so both refer to the same view.
			iv_avatar.setImageBitmap(bgBitmap);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, because injection searches the
		// inflated views and throws on any missing id. getData and initview both use bound fields,
		// so they come after the injection.
		setContentView(R.layout.store_detail2);
		super.setTitleLeftButtonVisibility(true);
		ButterKnife.inject(this);
		// The customer-service number shown by the "tv_customer" popup entry.
		servicePhone = PreferencesSaver.getStringAttr(this, "service_tel");
		getCenterTextView().setText("店铺详情");
		setTitleViewBackground(R.drawable.black);
		getData();

		initview();
	}

	private void initview() {
		imageLoader = ImageLoader.getInstance();
		// Caches images in memory and on disk and respects EXIF orientation. RGB_565 uses 2 bytes
		// per pixel instead of ARGB_8888's 4 and carries no alpha channel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Gives shop a non-null empty value; getData's success handler assigns the parsed shop.
		shop = new Shop();
		ll_tip_detail.setOnClickListener(this);
		ll_call_shop.setOnClickListener(this);
		ll_open_hour.setOnClickListener(this);
		tv_rating.setOnClickListener(this);

		rightsecBtn = getRightImageBtnMesage();
		rightsecBtn.setVisibility(View.VISIBLE);
		vp_photo.setMyOnItemClickListener(new MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				// Reads dataPhoto at the same index it checks in urlList, relying on the two lists
				// being filled together. A URL containing "/video/" goes to doViewVideo; any other
				// URL goes to doViewPhoto with the full list and the tapped URL.
				if (urlList.size() > 0) {
					String url = dataPhoto.get(curIndex).getUrl();
					boolean isVideo = url.contains("/video/");
					if (isVideo) {
						doViewVideo(url);
					} else {
						doViewPhoto(urlList, url);
					}
				}
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewTreeObserver vto = sv_root.getViewTreeObserver();
		// On the first pre-draw it records ll_top's measured height and scrolls to the top.
		// hasMeasured makes this a one-time step even though the listener stays registered, and
		// returning true lets every frame draw.
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			public boolean onPreDraw() {

				if (!hasMeasured) {

					TopHeight = ll_top.getMeasuredHeight();
					sv_root.smoothScrollTo(0, 0);
					hasMeasured = true;
				}
				return true;
			}
		});

		rightsecBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doShare();
			}
		});
		rightsecBtn.setImageResource(R.drawable.icon_more);
		lv_service.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Service list items are ServiceDetail objects. Their string id goes through
				// Integer.valueOf, so a non-numeric id throws NumberFormatException here.
				ServiceDetail temp = (ServiceDetail) parent.getAdapter().getItem(position);
				String product_id = temp.getId();
				Intent intent = new Intent(ActivityStoreDetail2.this, ActivityServiceDetail.class);
				intent.putExtra("id", Integer.valueOf(product_id));
				startActivity(intent);
			}
		});
	}

	private void getData() {
		ApiRequest request = new ApiRequest("/shops/shop");
		// Falls back to shop id 1 when the Intent carries no "shop_id" extra.
		shop_id = getIntent().getIntExtra("shop_id", 1);
		request.addParam("shop_id", shop_id);
		// All three callbacks dismiss this dialog: timeout, success and failure.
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
					Log.e("success", response.getResponseString().toString());
					Log.e("request", request.inspect().toString());
					JSONObject obj = new JSONObject(response.getResponseString());
					// The code is compared as a string, and optString returns "" for a missing
					// code. Such a response therefore takes the else branch and shows the
					// not-found toast.
					if (obj.optString("code").equals("200")) {
						JSONObject data = obj.optJSONObject("data");
						Log.d("/shops/shop...", data.toString());
						shop = JSONParser.parseJSONObjectShopV2(data);
						if (shop != null) {
							// Both flags start from is_followed, so the share sheet's button
							// begins in step with the server.
							isCollection = shop.is_followed();
							isCollectionTemp = shop.is_followed();
						}
						// Expects one array per day, each listing open hour numbers. For example,
						// a first row of [9,10] sets bXuanzhong[0][9] and bXuanzhong[0][10]. Hour
						// values outside 0–23, or more than seven rows, raise
						// ArrayIndexOutOfBoundsException, which the JSONException handler does not
						// catch.
						JSONArray hours_obj = data.optJSONArray("hours");

						for (int i = 0; i < hours_obj.length(); i++) {
							JSONArray day_hour = hours_obj.optJSONArray(i);
							for (int j = 0; j < day_hour.length(); j++) {
								int num = day_hour.getInt(j);
								bXuanzhong[i][num] = true;
								if (i == (hours_obj.length() - 1) && j == day_hour.length()) {
									isClickable = true;
									setClickable(isClickable);
								}
							}
						}
						// Runs after the grid is filled because setDate ends with PopBuild, which
						// copies bXuanzhong into the hour grid.
						setDate(shop);
					} else {
						showToast("找不到想要的店铺");

					}
				} catch (JSONException e) {
					// JSON errors are only printed; the dialog is already dismissed and the page
					// stays unfilled.
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
				dismissProgressDialog();
				showToast(response.getMessage());
			}
		});
	}

	/**
	 * The order of steps matters here. The type setters fill urlList before the gallery reads it,
	 * and PopBuild at the end reads the bXuanzhong values that getData set.
	 */
	private void setDate(Shop shop) {
		if (shop != null) {
			if (shop.isIdentify()) {
				ll_identify.setVisibility(View.VISIBLE);
			}
			if (shop.isHas_guarantees()) {
				ll_guarantees.setVisibility(View.VISIBLE);
			}
			// tipPopBuild also reads the field shop for the type and the guarantees. The success
			// handler assigned that field before this call, so it is the same object as the
			// parameter.
			tipPopBuild(shop.getCompletion(), shop.isIdentify(), shop.isHas_guarantees());
			// Type 1 uses the organization layout and type 2 the personal one. Any other value
			// skips both, so no photos or services are set up.
			switch (shop.getType()) {
			case 1:
				setOrgData(shop);
				break;
			case 2:
				setPersonalData(shop);
				break;
			default:
				break;
			}

			// Formats the completion value into the resource string, then appends a literal "%"
			// after it.
			String title = getResString(R.string.information_integrity, shop.getCompletion());
			StringBuffer new_title = new StringBuffer(title);
			new_title.append("%");
			tv_completion.setText(new_title.toString());

			// Each URL is rewritten through getPhotoZoomUrl with 640 and 360 before the array goes
			// to the gallery. urlList itself keeps the unmodified URLs for the photo viewer.
			if (urlList.size() > 0) {
				List<String> url_temp = new ArrayList<String>();
				for (int i = 0; i < urlList.size(); i++) {
					String url = urlList.get(i);
					url = BaseUtils.getPhotoZoomUrl(640, 360, url);
					url_temp.add(url);
				}
				vp_photo.start(this, url_temp.toArray(new String[urlList.size()]), (int) rollingTime, tv_page, img_video, SizeUtils.dpToPx(5));
				vp_photo.stopTimer();
			}

			Log.e("jisuan", "rating number=" + shop.getRatings().size());

			dataRating = new ArrayList<Rating>();
			dataRating.addAll(shop.getRatings());
			dataLink = new ArrayList<Link>();
			// Shows at most three links at first. With five links, dataLink gets the first three
			// and tv_link_more becomes visible; with exactly three, all three are shown and the
			// button stays hidden.
			if (shop.getLinks().size() > 3) {
				dataLink.add(0, shop.getLinks().get(0));
				dataLink.add(1, shop.getLinks().get(1));
				dataLink.add(2, shop.getLinks().get(2));
			} else {
				dataLink.addAll(shop.getLinks());
			}
			adapterRating = new StoreGukepingjiaAdapter(this, dataRating, "");

			lv_rating.setAdapter(adapterRating);
			adapterStoreLink = new AdapterStoreLink(ActivityStoreDetail2.this, dataLink);
			lv_links.setAdapter(adapterStoreLink);

			Log.e("test", "dataLink length is" + dataLink.size());
			if (shop.getLinks().size() > 3) {
				tv_link_more.setVisibility(View.VISIBLE);
			} else {
				tv_link_more.setVisibility(View.GONE);

			}

			tv_link_more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Expanding replaces dataLink's contents with every link and refreshes the
					// same adapter, so the list object the adapter holds stays the same.
					tv_link_more.setVisibility(View.GONE);
					dataLink.clear();
					dataLink.addAll(shop.getLinks());
					adapterStoreLink.notifyDataSetChanged();
				}
			});

			lv_links.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Reads title and URL from dataLink, which is the list the adapter shows, so
					// positions match whether or not the list has been expanded.
					Intent intent = new Intent(ActivityStoreDetail2.this, WebViews.class);
					intent.putExtra("title", dataLink.get(position).getName());
					intent.putExtra("url", dataLink.get(position).getUrl());
					startActivity(intent);
				}
			});

			// With no ratings, both the rating section and its "all ratings" row are hidden.
			if (dataRating.size() == 0) {
				fl_rating.setVisibility(View.GONE);
				ll_all_rating.setVisibility(View.GONE);
			}

			setView(shop);
		}
		// Runs even when shop is null, so the rows become clickable and mpop gets built either
		// way. From then on doOpenHour no longer shows its load-failure toast.
		isClickable = true;
		setClickable(isClickable);
		PopBuild();
	}

	private void setOrgData(Shop shop) {
		// Only dataPhoto is cleared here before the organization's photos are appended to it and
		// to urlList.
		dataPhoto.clear();
		dataPhoto.addAll(shop.getOrganization().getPhotos());
		for (int i = 0; i < dataPhoto.size(); i++) {
			urlList.add(dataPhoto.get(i).getUrl());

		}
		if (dataPhoto.size() == 0) {
			fl_album.setVisibility(View.GONE);
		}

		tv_shop_name.setText(shop.getName());
		setCenterTitle(shop.getName());

		// Hides the personal-only fields and shows the staff row, since organization shops have no
		// birth, degree, horoscope, figure or resume data.
		tv_birth_province.setVisibility(View.GONE);
		tv_birthday.setVisibility(View.GONE);
		tv_degree.setVisibility(View.GONE);
		tv_horoscope.setVisibility(View.GONE);
		tv_figure.setVisibility(View.GONE);
		ll_resume.setVisibility(View.GONE);
		ll_double_line01.setVisibility(View.GONE);
		ll_double_line02.setVisibility(View.GONE);
		ll_double_line03.setVisibility(View.GONE);
		ll_staff.setVisibility(View.VISIBLE);
		tv_introduction.setText(R.string.organization_introduction);
		lv_resume.setVisibility(View.GONE);
		// Relabels the four tag rows for organization data, so tv_interests then shows the
		// registered date and tv_description the honours.
		tv_long_tag01.setText(" 成立时间 ");
		tv_long_tag02.setText(" 人员规模 ");
		tv_long_tag03.setText(" 品牌特点 ");
		tv_long_tag04.setText(" 成就荣誉 ");
		iv_tag01.setVisibility(View.GONE);
		tv_interests.setText(shop.getOrganization().getRegistered_date());
		tv_staff.setText(shop.getOrganization().getStaff());
		String characteristics = "";
		// Joins characteristic names with "|" and no trailing separator: ["A","B","C"] gives
		// "A|B|C", and an empty list gives "".
		for (int i = 0; i < shop.getOrganization().getCharacteristics().size(); i++) {
			if (i == shop.getOrganization().getCharacteristics().size() - 1) {
				characteristics += shop.getOrganization().getCharacteristics().get(i).getName();
			} else {
				characteristics += shop.getOrganization().getCharacteristics().get(i).getName() + "|";
			}
		}
		tv_photo_tags.setText("机构风采");
		tv_character.setText(characteristics);
		tv_description.setText(shop.getOrganization().getHonours());
		adapterStoreService = new AdapterStoreService(ActivityStoreDetail2.this, shop.getProducts());
		// With no products, the service section is hidden, though the adapter is still set.
		if (shop.getProducts().size() == 0) {
			fl_service.setVisibility(View.GONE);
		}

		lv_service.setAdapter(adapterStoreService);

	}

	private void setPersonalData(Shop shop) {
		// Appends the manager's photos to dataPhoto and urlList in parallel, keeping their indexes
		// aligned for the gallery click handler.
		dataPhoto.addAll(shop.getManager().getPhotos());
		for (int i = 0; i < dataPhoto.size(); i++) {
			urlList.add(dataPhoto.get(i).getUrl());
		}

		if (dataPhoto.size() == 0) {
			fl_album.setVisibility(View.GONE);
		}

		// A gender of 1 shows the boy icon; any other value shows the woman icon.
		if (shop.getManager().getGender() == 1) {
			iv_tag01.setBackgroundDrawable(getResDrawable(R.drawable.icon_boy));
		} else {
			iv_tag01.setBackgroundDrawable(getResDrawable(R.drawable.icon_gender_woman));
		}
		tv_introduction.setText("个人介绍");
		tv_photo_tags.setText("个人相册");
		tv_shop_name.setText(shop.getManager().getName());
		getCenterTextView().setText(shop.getName());
		tv_birth_province.setText(shop.getManager().getBirth_province());
		tv_birthday.setText(shop.getManager().getBirthday());
		tv_character.setText(shop.getManager().getCharacter());
		tv_degree.setText(shop.getManager().getDegree());
		tv_blood_type.setText(shop.getManager().getBlood_type());
		tv_horoscope.setText(shop.getManager().getHoroscope());
		tv_figure.setText(shop.getManager().getFigure());
		tv_description.setText(shop.getManager().getDescription());
		tv_occupation.setText(shop.getManager().getOccupation());
		String interests = "";
		// Same "|" join as the organization characteristics, applied to the manager's interests.
		for (int i = 0; i < shop.getManager().getInterests().size(); i++) {
			if (i == shop.getManager().getInterests().size() - 1) {
				interests += shop.getManager().getInterests().get(i).getName();
			} else {
				interests += shop.getManager().getInterests().get(i).getName() + "|";
			}
		}
		tv_interests.setText(interests);

		adapterManagerResumes = new AdapterShopDetailResume(ActivityStoreDetail2.this, shop.getManager().getResume());
		lv_resume.setAdapter(adapterManagerResumes);

		// An empty resume hides the whole resume section after its adapter has been set.
		if (shop.getManager().getResume().size() == 0) {
			ll_resume.setVisibility(View.GONE);
		}
		adapterStoreService = new AdapterStoreService(ActivityStoreDetail2.this, shop.getProducts());
		lv_service.setAdapter(adapterStoreService);
		if (shop.getProducts().size() == 0) {
			fl_service.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Rows from the main layout and entries from the contact popup share one dispatcher.
		// showPop assigns pw before the popup is shown, so pw is non-null whenever a popup entry
		// is clicked.
		switch (v.getId()) {
		case R.id.ll_call_shop:
			// Dims the background before the contact popup opens.
			showBGTran50();
			showPop();
			break;
		case R.id.ll_tip_detail:
			doCertDescription(v);
			break;
		case R.id.ll_open_hour:
			doOpenHour(v);
			break;
		case R.id.tv_rating:
			doRating();
			break;

		// This id belongs to the cancel entry in the popcallshop layout; showPop stores that view
		// in the field tv_cancle.
		case R.id.tv_cancel:
			pw.dismiss();
			break;
		case R.id.tv_contactSeller:
			pw.dismiss();
			showAlertDialog();
			break;
		case R.id.tv_customer:
			pw.dismiss();
			showCustomerAlertDialog();
			break;
		case R.id.tv_online:
			pw.dismiss();
			if(shop!=null){				
				onlineChat();
			}
			break;

		}
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set to true when the activity is destroyed.
		isDestory = true;
	}

	private void showCustomerAlertDialog() {
		// Without a stored service number the load-failure toast appears; otherwise the dialog's
		// right button dials the number.
		if (servicePhone != null) {
			showDialogTwoButton(ActivityStoreDetail2.this, servicePhone, "取消", "呼叫", true, true,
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

	private void doCallCostumShop() {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
		// it needs no call permission.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
		startActivity(intent);
	}

	private void onlineChat() {
		// Nothing happens when checkLogin returns false. Both the name and the chat must be
		// non-null, and getId must be non-null for the equals comparison that blocks chatting with
		// oneself.
		if (ActivityUserInfo.checkLogin(this)) {
			if (shop.getName() != null && shop.getChat() != null) {
				mChat = shop.getChat();
				Log.e("test", "id=" + mChat.getId() + "  me=" + mChat.getMe());
				if (!mChat.getId().equals(mChat.getMe())) {
					IMHelper.startConversation(ActivityStoreDetail2.this, mChat);
				} else {
					showToast("不可以和自己聊天喔~");
				}
			} else {
				showToast(getResString(R.string.prompt_content_load_faile));
			}
		}

	}

	private void showAlertDialog() {
		if (shop != null) {
			if (shop.getTel() != null) {
				// Appending "" turns the phone value into the dialog's message string.
				showDialogTwoButton(ActivityStoreDetail2.this, shop.getTel() + "", "取消", "呼叫", true, true,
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

	private View view;

	private void showPop() {
		// Inflates a fresh contact popup on each call and replaces pw with it. The four entries
		// send their clicks to this activity's onClick.
		View viewhead = LayoutInflater.from(ActivityStoreDetail2.this).inflate(R.layout.popcallshop, null);
		tv_contactSeller = (TextView) viewhead.findViewById(R.id.tv_contactSeller);
		tv_customer = (TextView) viewhead.findViewById(R.id.tv_customer);
		tv_online = (TextView) viewhead.findViewById(R.id.tv_online);
		tv_cancle = (TextView) viewhead.findViewById(R.id.tv_cancel);
		tv_contactSeller.setOnClickListener(this);
		tv_customer.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_online.setOnClickListener(this);
		pw = buildPopWindow(viewhead, true);
		pw.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
	}

	private void doCertDescription(View view) {
		// tipPop is null until setDate has run, so taps before the data arrives only show the
		// toast.
		if (tipPop == null) {
			showToast("数据加载失败，请重新刷新数据或检查网络");
			return;
		}
		tipPop.showAtLocation(findViewById(R.id.sv_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		showBGTran50();
	}

	private void doOpenHour(View view) {
		if (mpop == null) {
			showToast("数据加载失败，请重新刷新数据或检查网络");
			return;
		}
		// Places the popup just below the title bar. For example, a 48 px title height plus a 24
		// px status bar gives a top offset of 72 px.
		mpop.showAtLocation(findViewById(R.id.sv_root), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				getResources().getDimensionPixelOffset(R.dimen.base_title_height) + SizeUtils.getStatusBarHeight());
		showBGTran50();
	}

	/**
	 * 认证信息弹出信息
	 */
	private void tipPopBuild(int completion, boolean identify, boolean has_guarantees) {

		// Builds the certification tip once per setDate call. Its content depends on completion,
		// identity and guarantees, so it must be rebuilt if those change.
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_store_detail_tip, null);

		contentView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tipPop.dismiss();
			}
		});

		// An unidentified shop hides the identity section. An identified organization (type 1)
		// swaps the personal description for the organization one.
		if (!identify) {
			contentView.findViewById(R.id.ll_tip02).setVisibility(View.GONE);
			contentView.findViewById(R.id.tv_detail02_01).setVisibility(View.GONE);
		} else {
			if (shop != null && shop.getType() == 1) {
				contentView.findViewById(R.id.tv_detail02_01).setVisibility(View.GONE);
				contentView.findViewById(R.id.tv_detail02_02).setVisibility(View.VISIBLE);
			}
		}

		if (!has_guarantees) {
			contentView.findViewById(R.id.ll_tip03).setVisibility(View.GONE);
			contentView.findViewById(R.id.tv_detail03_01).setVisibility(View.GONE);
		} else {
			// The three parallel id arrays define three guarantee slots; guarantee i fills and
			// reveals slot i.
			int[] guarantee_layout = { R.id.ll_tip03_01, R.id.ll_tip03_02, R.id.ll_tip03_03 };
			int[] guarantee_name = { R.id.tv_tip_name_01, R.id.tv_tip_name_02, R.id.tv_tip_name_03 };
			int[] guarantee_description = { R.id.tv_detail03_01, R.id.tv_detail03_02, R.id.tv_detail03_03 };
			if (shop != null) {
				for (int i = 0; i < shop.getGuarantees().size(); i++) {
					((LinearLayout) contentView.findViewById(guarantee_layout[i])).setVisibility(View.VISIBLE);
					((TextView) contentView.findViewById(guarantee_description[i])).setVisibility(View.VISIBLE);
					((TextView) contentView.findViewById(guarantee_name[i])).setText(shop.getGuarantees().get(i).getName() + "");
					((TextView) contentView.findViewById(guarantee_description[i])).setText(shop.getGuarantees().get(i).getDescription() + "");
				}
			}
		}

		// The fourth argument makes the popup focusable. A background drawable is set so that
		// touches outside can dismiss it, and the dismiss listener clears the dimming that
		// doCertDescription turned on.
		tipPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		tipPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		tipPop.setBackgroundDrawable(new PaintDrawable());
		tipPop.setTouchable(true);
		tipPop.setOutsideTouchable(true);
		tipPop.setAnimationStyle(R.style.popupWindowAnimation);
		tipPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ActivityStoreDetail2.this.dismissBGTran50();
			}
		});
	}

	/**
	 * 营业时间弹出信息
	 */
	private void PopBuild() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_shop_show_time, null);

		// 更新显示文本
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added for display.
		int month_0 = c.get(Calendar.MONTH) + 1;
		int day_0 = c.get(Calendar.DATE);
		// weeknum is Sunday-based (0 = Sunday) while weekCurrent is Monday-based. On a Wednesday,
		// DAY_OF_WEEK is 4, weeknum is 3 and weekCurrent is (3+6)%7 = 2.
		int weeknum = c.get(Calendar.DAY_OF_WEEK) - 1;
		weekCurrent = (weeknum + 6) % 7;

		// Calendar.add carries over month and year boundaries. One day after January 31 gives
		// month 2, day 1.
		c.add(Calendar.DATE, 1);
		int month_1 = c.get(Calendar.MONTH) + 1;
		int day_1 = c.get(Calendar.DATE);
		c.add(Calendar.DATE, 1);
		int month_2 = c.get(Calendar.MONTH) + 1;
		int day_2 = c.get(Calendar.DATE);
		c.add(Calendar.DATE, 1);
		int month_3 = c.get(Calendar.MONTH) + 1;
		int day_3 = c.get(Calendar.DATE);
		c.add(Calendar.DATE, 1);
		int month_4 = c.get(Calendar.MONTH) + 1;
		int day_4 = c.get(Calendar.DATE);
		c.add(Calendar.DATE, 1);
		int month_5 = c.get(Calendar.MONTH) + 1;
		int day_5 = c.get(Calendar.DATE);
		c.add(Calendar.DATE, 1);
		int month_6 = c.get(Calendar.MONTH) + 1;
		int day_6 = c.get(Calendar.DATE);

		RadioButton rb_0 = (RadioButton) contentView.findViewById(R.id.rb_0);
		rb_0.setText("今天\n" + month_0 + "." + day_0);
		RadioButton rb_1 = (RadioButton) contentView.findViewById(R.id.rb_1);
		rb_1.setText("明天\n" + month_1 + "." + day_1);
		RadioButton rb_2 = (RadioButton) contentView.findViewById(R.id.rb_2);
		rb_2.setText("后天\n" + month_2 + "." + day_2);
		RadioButton rb_3 = (RadioButton) contentView.findViewById(R.id.rb_3);
		// Button k shows the weekday k days after today, dayNames[(k+weeknum)%7]. On a Wednesday,
		// rb_3 gets index (3+3)%7 = 6, the Saturday entry.
		rb_3.setText(dayNames[(3 + weeknum) % 7] + "\n" + month_3 + "." + day_3);
		RadioButton rb_4 = (RadioButton) contentView.findViewById(R.id.rb_4);
		rb_4.setText(dayNames[(4 + weeknum) % 7] + "\n" + month_4 + "." + day_4);
		RadioButton rb_5 = (RadioButton) contentView.findViewById(R.id.rb_5);
		rb_5.setText(dayNames[(5 + weeknum) % 7] + "\n" + month_5 + "." + day_5);
		RadioButton rb_6 = (RadioButton) contentView.findViewById(R.id.rb_6);
		rb_6.setText(dayNames[(6 + weeknum) % 7] + "\n" + month_6 + "." + day_6);

		// 初始化时间
		gv_time = (MyGridView) contentView.findViewById(R.id.gv_time);
		// Builds one ItemTime per hour from today's row; the adapter shares these items, so check
		// changes in the grid land directly on them.
		data = new ArrayList<ItemTime>();
		for (int i = 0; i < 24; i++) {
			ItemTime item = new ItemTime();
			item.setName(i + "点");
			item.setCheck(bXuanzhong[weekCurrent][i]);
			data.add(item);
		}
		adapterTime = new AdapterGridViewShowTime(ActivityStoreDetail2.this, data);
		gv_time.setAdapter(adapterTime);
		rgWeek = (RadioGroup) contentView.findViewById(R.id.rg_week);
		rgWeek.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int currentTemp = -1;
				for (int i = 0; i < idsRb.length; i++) {
					if (checkedId == idsRb[i]) {
						// 当成日历来处理
						currentTemp = (i + weeknum + 6) % 7;
						break;
					}
				}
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

		// The listener is already registered. Because rb_0 maps back to today's weekCurrent,
		// checking it leaves the grid as built.
		rb_0.setChecked(true);
		mpop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mpop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mpop.setBackgroundDrawable(new PaintDrawable());
		mpop.setTouchable(true);
		mpop.setOutsideTouchable(true);
		mpop.setAnimationStyle(R.style.popupWindowAnimation_Alpha);
		// Dismissing clears the background dimming that doOpenHour turned on.
		mpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ActivityStoreDetail2.this.dismissBGTran50();
			}
		});
	}

	private void doCallShop() {
		// Dials only when a shop with a phone number is loaded; otherwise it does nothing.
		if (shop != null) {
			if (shop.getTel() != null) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getTel()));
				startActivity(intent);
			}
		}
	}

	private void doRating() {
		Intent intent = new Intent(ActivityStoreDetail2.this, ActivityRatingList.class);
		// The shop id is passed as a String here, so ActivityRatingList must read it as a string
		// extra; the report screen instead receives it as an int.
		intent.putExtra("shop_id", String.valueOf(shop_id));
		startActivity(intent);
	}

	private void setView(Shop shop) {
		// Loads the zoomed avatar URL. The listener then swaps in a rounded copy.
		imageLoader.displayImage(BaseUtils.getPhotoZoomUrl(shop.getAvatar()), iv_avatar, options, imageLoadingListenerBg);

		// A star value of n from 1 to 5 shows n filled and 5−n gray stars; for example, 3 gives
		// three filled and two gray. Any other value leaves the star images as the layout defines
		// them.
		switch (shop.getStar()) {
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

	@SuppressLint("NewApi")
	private void doShare() {
		// Inflates a new share sheet on each call, so the button fields always point to the newest
		// sheet. The collection callbacks therefore update the button that is on screen.
		view = LayoutInflater.from(this).inflate(R.layout.share_item, null);
		btn_sinweibo = (Button) view.findViewById(R.id.btn_sinweibo);
		view.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		btn_sinweibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareitem(false, SinaWeibo.NAME);
			}
		});

		btn_qqspace = (Button) view.findViewById(R.id.btn_qqspace);
		btn_qqspace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareitem(false, QZone.NAME);
			}
		});

		btn_micro = (Button) view.findViewById(R.id.btn_micro);
		btn_micro.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareitem(false, Wechat.NAME);
			}
		});

		btn_microfriends = (Button) view.findViewById(R.id.btn_microfriends);
		btn_microfriends.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareitem(false, WechatMoments.NAME);
			}
		});

		btn_qqfriends = (Button) view.findViewById(R.id.btn_qqfriends);
		btn_qqfriends.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareitem(false, QQ.NAME);
			}
		});

		btn_collection = (Button) view.findViewById(R.id.btn_collection);
		btn_collection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// doCollection reads isCollection before isCollectionTemp is flipped, so the
				// chosen endpoint follows the confirmed state. The button switches at once, and
				// the request's callbacks later confirm or undo that switch.
				if (ActivityUserInfo.checkLogin(ActivityStoreDetail2.this)) {
					doCollection();
					isCollectionTemp = !isCollectionTemp;
					Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
					Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);

					if (isCollectionTemp) {
						btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
						btn_collection.setText(unCollection);
					} else {
						btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
						btn_collection.setText(collection);
					}
				}
			}
		});
		btn_report = (Button) view.findViewById(R.id.btn_report);
		btn_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ActivityUserInfo.checkLogin(ActivityStoreDetail2.this)) {
					Intent intent = new Intent(ActivityStoreDetail2.this, ReportActivity.class);
					intent.putExtra("shop_id", shop_id);
					startActivity(intent);
					// The sheet is dismissed only when the user is logged in and the report screen
					// starts.
					pop.dismiss();
				}
			}
		});
		Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
		Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
		// The button starts from the confirmed state, not from isCollectionTemp.
		if (isCollection) {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
			btn_collection.setText(unCollection);
		} else {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
			btn_collection.setText(collection);
		}

		pop = buildPopWindow(view, true);
		showBGTran50();
		pop.showAtLocation(findViewById(R.id.ll_content), Gravity.BOTTOM, 0, 0);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void shareitem(boolean silent, String platform) {
		// Initializes ShareSDK on each share. The share text includes tv_shop_name's current text,
		// so it reflects whatever data has been applied.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(silent);
		oks.setText("");
		oks.setTitle("好友分享");
		oks.setTitleUrl(CaipiaoProtocal.url_download);
		oks.setUrl(CaipiaoProtocal.url_download);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("www.shopapp.example");
		oks.setText("#示例平台#-服务行业交易第一平台。优秀店铺" + tv_shop_name.getText().toString() + "的优秀服务，为你精心推荐！" + CaipiaoProtocal.url_download);
		oks.setTitle("#示例平台#-服务行业交易第一平台。优秀服务者" + tv_shop_name.getText().toString() + "的优秀服务，为你精心推荐！" + CaipiaoProtocal.url_download);
		oks.setImageUrl("http://files.shopapp.example/images/app-icon.png");
		oks.setImagePath("");
		oks.setComment("我觉得这个平台还不错，下载app使用更加方便");
		oks.setSilent(false);
		oks.setDialogMode();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// A non-null platform limits the share to that one platform.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(this);
	}

	private void doCollection() {
		// Not followed goes to followShop and followed goes to unFollowShop; for example,
		// isCollection false posts to "/follows/followShop".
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
				collectionFail();
			}
		});
	}

	@SuppressLint("NewApi")
	private void collectionSuccess() {
		// The toast prefix depends on isCollection before the flip below, so it describes the
		// action that just succeeded.
		showToast((isCollection ? "取消" : "") + "收藏成功");
		Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
		Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
		// The button shows the optimistic state, and isCollection then flips to match it.
		if (isCollectionTemp) {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
			btn_collection.setText(unCollection);
		} else {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
			btn_collection.setText(collection);
		}
		isCollection = !isCollection;
	}

	@SuppressLint("NewApi")
	private void collectionFail() {
		showToast((isCollection ? "取消" : "") + "收藏失败");
		Drawable success = getResources().getDrawable(R.drawable.icon_collection_success_80);
		Drawable failse = getResources().getDrawable(R.drawable.icon_collection_80);
		// Rolls the optimistic state back to the confirmed one and redraws the button to match it.
		isCollectionTemp = isCollection;
		if (isCollectionTemp) {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, success, null, null);
			btn_collection.setText(unCollection);
		} else {
			btn_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, failse, null, null);
			btn_collection.setText(collection);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setClickable(boolean cb) {
		ll_call_shop.setClickable(cb);
		ll_open_hour.setClickable(cb);
		// mRightButtonTWO, from the base class, is toggled together with the two rows.
		mRightButtonTWO.setClickable(cb);

	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {

		// Sets the list's height to the sum of its items' measured heights plus the dividers
		// between them. For example, three 50 px items with a 2 px divider give 150 + 2·2 = 154
		// px. Returns without changes when the list has no adapter.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED size in both directions, so each item reports
			// its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private void parseDataTime() {

		// Reads hours as a JSON array of day arrays, the same shape as the response's "hours", and
		// marks each listed hour in that day's row. Any error is only printed.
		String[] array = hours.split(",");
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
