/*
 * Shows one service's detail and lets the user book it. getData posts the intent's id to
 * /service/detail, parses the reply into mService and fills a header inside a pull-to-refresh
 * list. The ratings under that header are fetched page by page from /service/ratings, filtered by
 * a radio group. After each detail load a booking popup is rebuilt. In it the user picks a package
 * from priceData, a quantity, an address and a date/time slot from a two-wheel dialog fed by
 * /orders/form/v2, and the result goes to ActivityOrderSubmit. Controls that read mService stay
 * unclickable until setData has run.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.wheel.test.OnWheelChangedListener;
import android.wheel.test.WheelView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import solrivio.demo.ActivityAddress;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterServiceChoose;
import cn.weldatra.app.adapter.AdapterTime;
import cn.weldatra.app.adapter.GukepingjiaAdapter;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.MTime;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.model.user.UserInfo;
import cn.weldatra.app.model.user.UserInfo2;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.ExpandableTextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询结果详情
 *
 * */
public class ChaxunResultDetail2 extends BaseActivity{
	
	/**
	 * The inner ListView of this widget carries head and head2 as header rows, added in initView,
	 * with the rating rows of mAdapter after them.
	 */
	private PullToRefreshListView lv_rating;
	private ImageView img_play, img_cover;
	private RadioGroup rg_rating;
	private RadioButton rb_all, rb_good, rb_bad;
	private View head, head2;
	
	private GukepingjiaAdapter mAdapter;
	
	private ImageView img_up, img_avatar, img_type, img_zhuang, img_hui, img_right;
	private TextView tv_count, tv_title, tv_description, tv_pricenum, tv_unit, tvTishi, tv_name;
	private View layout_user;
	private Button btn_yy;
	
	private PopupWindow pop;
	private TextView tv_choose, tv_price;
	private ImageView img_add, img_reduction;
	private EditText edt_count;
	private View layout_time, layout_address, layout_close;
	private TextView tv_time_content, tv_title2, tv_add_content, tv_bg;
	private ImageView img_close, img_pop_type;
	private Button btn_submit, btn_submit2;
	private ListView lv_service;
	
	private ExpandableTextView etv_desc;
	
	private AlertDialog dia;
	
	private WheelView wv_time_1, wv_time_2;
	private AdapterTime timeAdapter_1, timeAdapter_2;
	
	/**
	 * Set true by buildPopWindow and cleared by the first showPopWindow, so the address is fetched
	 * or copied once per popup build rather than on every show.
	 */
	private boolean isPopFirst;
	
	private Address address;
	/**
	 * Selected package; set only by refreshPopWindowData. While it is null, the quantity, time and
	 * submit controls refuse to act and show a toast.
	 */
	private Price 
	price;
	
	/**
	 * Filled in starIds order, so index i of this list is the i-th star in the header.
	 */
	private List<ImageView> starList;
	private int[] starIds = new int[]{R.id.iv_xing_1, R.id.iv_xing_2, R.id.iv_xing_3, R.id.iv_xing_4, R.id.iv_xing_5};
	
	/**
	 * Backing list shared with mAdapter; tempObj is a placeholder row added when a page leaves the
	 * list empty and removed at the start of the next successful page.
	 */
	private List<Rating> mDataList = new ArrayList<Rating>();
	private Rating tempObj = new Rating();
	/**
	 * Latest total per filter; a zero total makes setTotal show the bare label without a count.
	 */
	private int total = 0, total_all = 0, total_good = 0, total_bad = 0;

	/**
	 * Updated only when a page request succeeds, so a failed pull-up asks for the same next page
	 * again.
	 */
	private int currentPage = 1;
	private int pageAmount = 10;
	
	/**
	 * Suppresses the "no more comments" toast for the very first ratings response of this activity
	 * instance.
	 */
	private boolean isFirst = true;

	
	private ServiceDetail mService;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	/**
	 * Product id from the intent, -1 if absent; sent as product_id for the detail request and the
	 * album, and passed on to ChaxunResultDetail.
	 */
	private int id;
	private String phone, time_content_1, time_content_2, product_type_id;
	
	/**
	 * count, priceNum and priceSum use -1 to mean "not yet chosen"; checkData tests count and
	 * priceSum against that value.
	 */
	private int count = -1, priceNum = -1, priceSum = -1, type, time_position_1, time_position_2;
	
	private List<Price> 
	priceData = new ArrayList<Price>();
	/**
	 * Adapter over priceData; getData clears and refills the list from mService.getTypes() before
	 * notifying it.
	 */
	private AdapterServiceChoose
	priceAdapter = new AdapterServiceChoose(this, priceData);
	
	/**
	 * mTimeList_1 holds the dates from the plans reply, each with its own times; mTimeList_2 holds
	 * the times of the date selected on the first wheel. Both are created in buildTimeDialog, so
	 * they are null until a popup has been built.
	 */
	private List<MTime> 
	mTimeList_1, mTimeList_2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		setTitleViewBackground(R.drawable.black);
		setTitleLeftButtonVisibility(true);
		id = this.getIntent().getIntExtra("id", -1);
		
		// initView must run first because setClick attaches listeners to the views it looks up;
		// getData then starts the load that fills them.
		initView();
		setClick();
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so a phone number bound in another screen is seen by the booking
		// button's check when the user returns.
		phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Clears the old ratings and unchecks the filters before the new id is loaded, so
		// setData's rb_all.setChecked(true) starts a fresh first page.
		refreshView();
		id = intent.getIntExtra("id", -1);
		getData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the address row of the popup, which starts ActivityAddress for
		// a result; data is read only when the result is RESULT_OK.
		if (resultCode == RESULT_OK)
		switch (requestCode) {
		case 1:
			// shouldRefresh true means the address list changed, so the default address is fetched
			// again; otherwise the chosen Address comes back in the "data" extra.
			boolean shouldRefresh = data.getBooleanExtra("shouldRefresh", false);
			if (shouldRefresh) {
				getPopWindowAddressData();
			}else {
				address = (Address) data.getSerializableExtra("data");
				refreshAddData();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Resets the filter labels to their plain text and unchecks all three filters; the per-filter
	 * totals are left as they are.
	 */
	private void refreshView() {
		mDataList.clear();
		rb_all.setText("全部");
		rb_good.setText("满意");
		rb_bad.setText("不满意");
		rb_all.setChecked(false);
		rb_good.setChecked(false);
		rb_bad.setChecked(false);
	}
	
	private void initView() {
		img_up = (ImageView) this.findViewById(R.id.img_up);
		head = View.inflate(this, R.layout.activity_service_detail_head, null);
		img_avatar = (ImageView) head.findViewById(R.id.img_avatar);
		img_type = (ImageView) head.findViewById(R.id.img_type);
		img_zhuang = (ImageView) head.findViewById(R.id.img_zhuang);
		img_hui = (ImageView) head.findViewById(R.id.img_hui);
		
		layout_user = head.findViewById(R.id.layout_user);
		img_right = (ImageView) head.findViewById(R.id.img_right);
		
		tv_name = (TextView) head.findViewById(R.id.tv_name);
		tv_count = (TextView) head.findViewById(R.id.tv_count);

		starList = new ArrayList<ImageView>();
		for (int id : starIds) {
			starList.add((ImageView) head.findViewById(id));
		}
		
		tv_title = (TextView) head.findViewById(R.id.tv_title);
		etv_desc = (ExpandableTextView) head.findViewById(R.id.etv_desc);
		img_cover = (ImageView) head.findViewById(R.id.img_cover);
		img_play = (ImageView) head.findViewById(R.id.img_play);

		head2 = View.inflate(this, R.layout.item_rating_choose, null);
		rg_rating = (RadioGroup) head2.findViewById(R.id.rg_rating);
		rb_all = (RadioButton) head2.findViewById(R.id.rb_all);
		rb_good = (RadioButton) head2.findViewById(R.id.rb_good);
		rb_bad = (RadioButton) head2.findViewById(R.id.rb_bad);
		tvTishi = (TextView) head2.findViewById(R.id.tv_tishi);
		lv_rating = (PullToRefreshListView) findViewById(R.id.lv_rating);
		tv_pricenum = (TextView) findViewById(R.id.tv_pricenum);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		btn_yy = (Button) findViewById(R.id.btn_yy);
		tv_bg = (TextView) findViewById(R.id.tv_bg);
		
		//设置上拉下拉List
		lv_rating.setMode(PullToRefreshBase.Mode.BOTH);
		// Proxy arguments (false, true) select the end (pull-up) loading layout; (true, false)
		// below selects the start (pull-down) one.
		ILoadingLayout endLabels = lv_rating.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");//设置上拉刷新文本
		endLabels.setRefreshingLabel("正在加载~~~");
		endLabels.setReleaseLabel("放开以加载更多");

		ILoadingLayout startLabels = lv_rating.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新~~~");// 刷新时
		startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示

		ListView lv_temp = lv_rating.getRefreshableView();
		lv_temp.addHeaderView(head);
		lv_temp.addHeaderView(head2);
		mAdapter = new GukepingjiaAdapter(this, mDataList, null);
		lv_rating.setAdapter(mAdapter);
	}
	
	/**
	 * Needs mService with a user, a shop and at least one category; it fills the header and then
	 * enables the controls that setClick disabled.
	 */
	private void setData() {
		UserInfo userTemp = mService.getUser();
		Shop shopTemp = mService.getShop();
		
		tv_name.setText(userTemp.getName());
		
		// Stars below the shop's star count are lit: with a star of 3, indices 0 to 2 get the lit
		// image and 3 and 4 the off image.
		for (int i = 0; i < starIds.length; i++) {
			int starId;
			if (i < shopTemp.getStar()) {
				starId = R.drawable.img_xing1;
			}else {
				starId = R.drawable.img_xing_off;
			}
			starList.get(i).setImageResource(starId);
		}

		tv_count.setText("服务：" + shopTemp.getCount_orders() + "单");
		
		ImageLoadingListener imageLoadingListener =  new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				Bitmap avatarBitmap = BitmapUtils.getRadiusBitmap(bitmap, 10);
				img_avatar.setImageBitmap(avatarBitmap);
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		};
		// The avatar URL gets two extra path segments, each 60 dp converted to pixels, for width
		// and height; the loaded bitmap is then rounded with radius 10 before display.
		imageLoader.displayImage(
				userTemp.getAvatar() + "/" + SizeUtils.dpToPx(60) + "/" + SizeUtils.dpToPx(60), 
				img_avatar, 
				options, 
				imageLoadingListener);

		// type_id must be numeric; 1 and 2 pick the type icon and other values leave it unchanged.
		// A non-number throws, which getData's catch absorbs.
		switch (Integer.parseInt(mService.getType_id())) {
		case 1:
			img_type.setImageResource(R.drawable.type_1);
			break;
		case 2:
			img_type.setImageResource(R.drawable.type_2);
			break;
		default:
			break;
		}
		
		super.getCenterTextView().setText(mService.getCategories().get(0).getName());
		etv_desc.setText(mService.getDescription());
		tv_pricenum.setText(mService.getPrice());
		tv_unit.setText("元/" + mService.getUnit());

		String url = mService.getCover();
		// A cover under a "/video/" path is loaded with ".jpg" appended and gets the play icon;
		// other covers load as given.
		if (url.contains("/video/")) {
			url += ".jpg";
			img_play.setVisibility(View.VISIBLE);
		}
		imageLoader.displayImage(url, img_cover, options, null);
		// If rb_all is already checked, setChecked(true) below causes no change event, so page 1
		// is requested here directly; otherwise the group listener requests it.
		if (rb_all.isChecked()) {
			getRatingData(1);
		}
		
		// From here on mService is set, so the controls whose handlers read it are made clickable
		// again.
		rb_all.setChecked(true);
		setRatingClickable(true);
		btn_yy.setClickable(true);
		img_cover.setClickable(true);
		img_right.setClickable(true);
		layout_user.setClickable(true);
		img_avatar.setClickable(true);
	}

	private void setClick() {
		img_cover.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				doAlbum();
			}
		});
		
		// The avatar, the user row and the right arrow all open ChaxunResultDetail with the same
		// product id.
		img_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChaxunResultDetail2.this, ChaxunResultDetail.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		
		layout_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChaxunResultDetail2.this, ChaxunResultDetail.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		
		img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChaxunResultDetail2.this, ChaxunResultDetail.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		

		etv_desc.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

			@Override
			public void onExpandStateChanged(TextView textView, boolean isExpanded) {
				// On collapse the list is scrolled to position 1 after 10 ms, giving the shortened
				// text a chance to be laid out before the scroll.
				if (!isExpanded) {
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run() {
							lv_rating.getRefreshableView().smoothScrollToPosition(1);
						}
					},10);
					
				}
			}
		});
		
		rg_rating.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The chosen filter is stored on the adapter, where getRatingData and setTotal
				// read it to pick the star range and the counter to update.
				switch (checkedId) {
				case R.id.rb_all:
					mAdapter.typeCurrent = GukepingjiaAdapter.TYPE_QUANBU;
					break;
				case R.id.rb_good:
					mAdapter.typeCurrent = GukepingjiaAdapter.TYPE_HAOPING;
					break;
				case R.id.rb_bad:
					mAdapter.typeCurrent = GukepingjiaAdapter.TYPE_CHAPING;
					break;
				default:
					break;
				}
				// A filter change drops the loaded pages and starts again from page 1.
				mDataList.clear();
				currentPage = 1;
				getRatingData(currentPage);
			}
		});
		
		btn_yy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Booking needs a login and a bound phone; the stored phone is checked against
				// null, the empty string and the literal text "null" before the popup is shown.
				if (ActivityUserInfo.checkLogin(ChaxunResultDetail2.this)) {
					if (!"".equals(phone) && !"null".equals(phone) && phone != null) {
						showPopWindow();
					} else {
						Intent intent = new Intent(ChaxunResultDetail2.this, ActivityBoundPhoneNumber.class);
						startActivity(intent);
					}
				}
			}
		});

		lv_rating.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down empties the list at once and reloads the detail; the ratings come back
				// through setData.
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// getRatingData reads mService's id, so pull-up does nothing until the detail has
				// loaded.
				if (mService != null) {
					getRatingData(currentPage + 1);
				}
			}
		});

		lv_rating.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
			}
		});

		lv_rating.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The back-to-top arrow appears once the first visible item index reaches 2, i.e.
				// the list is scrolled past its first rows.
				if (firstVisibleItem >= 2) {
					img_up.setVisibility(View.VISIBLE);
				} else {
					img_up.setVisibility(View.GONE);
				}
			}
		});
		
		img_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lv_rating.getRefreshableView().smoothScrollToPosition(0);
			}
		});
		
		// Controls whose handlers use mService start disabled; setData enables them after the
		// detail arrives.
		setRatingClickable(false);
		btn_yy.setClickable(false);
		img_cover.setClickable(false);
		img_right.setClickable(false);
		layout_user.setClickable(false);
		img_avatar.setClickable(false);
	}
	
	/**
	 * Stores total under the current filter and rebuilds all three labels. With a total of 12
	 * while "满意" is active and the other totals 0, the labels read 全部, 满意(12) and 不满意.
	 */
	private void setTotal(int total) {
		switch (mAdapter.typeCurrent) {
		case GukepingjiaAdapter.TYPE_QUANBU:
			total_all = total;
			break;
		case GukepingjiaAdapter.TYPE_HAOPING:
			total_good = total;
			break;
		case GukepingjiaAdapter.TYPE_CHAPING:
			total_bad = total;
			break;
		default:
			break;
		}
		rb_all.setText("全部" + (total_all == 0 ? "" : ("(" + total_all + ")")));
		rb_good.setText("满意" + (total_good == 0 ? "" : ("(" + total_good + ")")));
		rb_bad.setText("不满意" + (total_bad == 0 ? "" : ("(" + total_bad + ")")));
	}
	
	/**
	 * Filters are locked while a request is in flight and unlocked on every outcome; the progress
	 * dialog is shown only for page 1, while pull-up pages rely on the list's own indicator.
	 */
	private void getRatingData(final int pageNum) {
		setRatingClickable(false);
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.httperror));
			lv_rating.onRefreshComplete();
			setRatingClickable(true);
		} else {
			if (pageNum == 1) {
				showProgressDialog();
			}
			ApiRequest request = null;
			// The filter maps to star ranges: all, 1..5; satisfied, 3..5; unsatisfied, 1..2. Any
			// other typeCurrent leaves request null.
			switch (mAdapter.typeCurrent) {
			case GukepingjiaAdapter.TYPE_QUANBU:
				request = new ApiRequest("/service/ratings");
				request.setParam("product_id", mService.getId());// 产品id
				request.setParam("page", pageNum);// 第几页
				request.setParam("size", pageAmount);// 一页请求几个
				request.setParam("star", "1,2,3,4,5");
				break;
			case GukepingjiaAdapter.TYPE_HAOPING:
				request = new ApiRequest("/service/ratings");
				request.setParam("product_id", mService.getId());
				request.setParam("page", pageNum);
				request.setParam("size", pageAmount);
				request.setParam("star", "3,4,5");
				break;
			case GukepingjiaAdapter.TYPE_CHAPING:
				request = new ApiRequest("/service/ratings");
				request.setParam("product_id", mService.getId());
				request.setParam("page", pageNum);
				request.setParam("size", pageAmount);
				request.setParam("star", "1,2");
				break;
			default:
				break;
			}
			request.post(new ApiRequestDelegate() {
				@Override
				public void timeout(ApiRequest request) {
					dismissProgressDialog();
					lv_rating.onRefreshComplete();
					setRatingClickable(true);
				}

				@Override
				public void success(ApiRequest request, ApiResponse response) {
					// currentPage advances only here, on success, to the page that was just
					// fetched.
					currentPage = pageNum;
					setRatingClickable(true);
					try {
						// The placeholder row is removed before new rows are appended so it never
						// sits among real ratings.
						mDataList.remove(tempObj);
						JSONObject dataObj = response.getObjectData().getNativeObject();
						JSONArray jsonArr = dataObj.getJSONArray("list");
						ArrayList<Rating> data = parseJSON(jsonArr);
						// optInt yields 0 when page.total is missing, which setTotal shows as a
						// bare label.
						total = dataObj.getJSONObject("page").optInt("total");

						if (data == null) {
							if (!isFirst) {
								showToast("没有更多的评论了喔~");
							}
						} else {
							mDataList.addAll(data);
							if (data.size() == 0) {
								if (!isFirst) {
									showToast("没有更多的评论了喔~");
								}
							}
							if (data.size() < pageAmount) {
							}
						}

						// When the list is still empty, the hint text is shown and tempObj is
						// added so the adapter has one row to draw.
						if (mDataList.size() > 0) {
							tvTishi.setVisibility(View.GONE);
						} else {
							tvTishi.setVisibility(View.VISIBLE);
							mDataList.add(tempObj);
						}
						mAdapter.notifyDataSetChanged();

						setTotal(total);

						lv_rating.onRefreshComplete();
						if (!isFirst) {
						}
						isFirst = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sits after the catch so the progress dialog is closed even when parsing
					// throws.
					dismissProgressDialog();
				}

				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
					dismissProgressDialog();
					showToast("" + response.getMessage());
					lv_rating.onRefreshComplete();
					setRatingClickable(true);
				}
			});
		}
	}
	
	/**
	 * Each array element becomes an outer Rating holding the reviewer (name, avatar, gender), an
	 * inner Rating with the scores and text, and the service's first category name. An element
	 * that throws JSONException is skipped and the rest are kept, so the result is an empty list
	 * rather than null when nothing parses.
	 */
	private ArrayList<Rating> parseJSON(JSONArray jsonArr) {
		ArrayList<Rating> list = new ArrayList<Rating>();
		for (int i = 0; i < jsonArr.length(); i++) {
			try {
				JSONObject itemObj = jsonArr.getJSONObject(i);
				JSONObject userObj = itemObj.getJSONObject("user");
				
				Rating item = new Rating();
				
				List<String> cateList = new ArrayList<String>();
				cateList.add(mService.getCategories().get(0).getName());
				
				UserInfo2 user = new UserInfo2();
				user.setRealName(userObj.optString("name"));
				user.setPhotoPath(userObj.optString("avatar"));
				user.setGender(userObj.optString("gender"));
				
					
				
				Rating rating = new Rating();
				
				rating.setScore(itemObj.optInt("score"));
				
				
				rating.setDescription(itemObj.optString("description"));
				rating.setCreated_at(itemObj.optLong("created_at"));
				
				rating.setDatetime(itemObj.optString("datetime"));
				rating.setStar(itemObj.optInt("star"));
				rating.setScore_name(itemObj.optString("score_name"));
				
				item.setCategories(cateList);
				item.setUser(user);
				item.setRating(rating);

				list.add(item);
			} catch (JSONException e) {
				e.printStackTrace(); 
			}
		}
		return list;
	}
	
	/**
	 * Opens the album for this product id with the service's first category name as its title; it
	 * needs mService loaded.
	 */
	private void doAlbum() {
		Intent intent = new Intent(this, ActivityAlbum.class);
		intent.putExtra("product_id", id);
		intent.putExtra("title", mService.getCategories().get(0).getName());
		startActivity(intent);
	}
	
	
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	private void buildPopWindow() {
		// Each rebuild re-arms isPopFirst so the next show loads the address again for the new
		// detail.
		isPopFirst = true;
		// This local head is the popup's layout and hides the field of the same name for the rest
		// of the method.
		View head = LayoutInflater.from(this).inflate(R.layout.dialog_package_choose, null);
		tv_title2 = (TextView) head.findViewById(R.id.tv_title);
		tv_choose = (TextView) head.findViewById(R.id.tv_choose);
		tv_price = (TextView) head.findViewById(R.id.tv_price);
		img_pop_type = (ImageView) head.findViewById(R.id.img_pop_type);
		img_reduction = (ImageView) head.findViewById(R.id.img_reduction);
		edt_count = (EditText) head.findViewById(R.id.edt_count);
		img_add = (ImageView) head.findViewById(R.id.img_add);
		layout_close = head.findViewById(R.id.layout_close);
		img_close = (ImageView) head.findViewById(R.id.img_close);
		layout_address = head.findViewById(R.id.layout_address);
		tv_add_content = (TextView) head.findViewById(R.id.tv_add_content);
		layout_time = head.findViewById(R.id.layout_time);
		tv_time_content = (TextView) head.findViewById(R.id.tv_time_content);
		lv_service = (ListView) head.findViewById(R.id.lv_service);
		btn_submit = (Button) head.findViewById(R.id.btn_submit);

		// Setting a background drawable lets touches outside the popup and the back key dismiss it.
		pop = new PopupWindow(head, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.popupWindowAnimation);
		pop.update();
		pop.setOutsideTouchable(true);
		
		// The data step must come before the click step; it also builds the time dialog whose
		// wheels the click setup does not touch but later handlers use.
		setPopWindowData();
		setPopWindowClick();
	}
	
	/**
	 * On the first show after a build, type 1 fetches the user's default address from the server
	 * and type 2 copies the service's fixed address. The popup sits at the bottom of the window,
	 * and tv_bg is shown behind it until the dismiss listener hides it.
	 */
	private void showPopWindow() {
		if (isPopFirst) {
			switch (Integer.parseInt(mService.getType_id())) {
			case 1:
				getPopWindowAddressData();
				break;
			case 2:
				address = mService.getAddress();
				refreshAddData();
				break;
			default:
				break;
			}
		}
		isPopFirst = false;
		pop.showAtLocation(findViewById(R.id.btn_yy), Gravity.BOTTOM, 0, 0);
		tv_bg.setVisibility(View.VISIBLE);
	}
	
	private void closePopWindow() {
		pop.dismiss();
	}

	/**
	 * Sets the whole window's alpha, which the inline note limits to 0.0–1.0.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	/**
	 * The reply object is mapped onto Address with fastjson and written to the popup's address
	 * row, so the popup must already be built.
	 */
	private void getPopWindowAddressData() {
		ApiRequest request = new ApiRequest("/addresses/default");
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success", "默认地址:"+response.getResponseString());
				JSONObject obj = response.getObjectData().getNativeObject();
				address = JSON.parseObject(obj.toString(), Address.class);
				refreshAddData();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "默认地址:"+response.getResponseString());
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}
		});
	}
	
	/**
	 * Posts the selected package's id as product_id; the returned "plans" replace mTimeList_1, the
	 * wheels are reset to the first date and its times, and only then is the dialog shown.
	 */
	private void getPopWindowTimeData() {
		showProgressDialog("正在获取套餐时间...");
		ApiRequest request = new ApiRequest("/orders/form/v2");
		request.setParam("product_id", price.getId());
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "时间:"+response.getResponseString());
				JSONArray arr = response.getObjectData().getArray("plans").getNativeObject();
				mTimeList_1.clear();
				mTimeList_1.addAll(JSON.parseArray(arr.toString(), MTime.class));
				setTimeDialogData();
				dia.show();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "时间:"+response.getResponseString());
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}
		});
	}

	/**
	 * count starts from edt_count's initial text, which must be a number. The price line shows the
	 * package range: prices 80, 120 and 100 give min 80 and max 120, shown as ¥80-120; one package
	 * shows just ¥80. With no packages both stay 0.
	 */
	private void setPopWindowData() {
		lv_service.setAdapter(priceAdapter);
		count = Integer.parseInt(edt_count.getText().toString());
		tv_title2.setText(mService.getCategories().get(0).getName());
		int max = 0, min = 0;
		for (int i=0;i<priceData.size();i++) {
			Price temp = priceData.get(i);
			int num = Integer.parseInt(temp.getPrice());
			if (i == 0) {
				min = max = num;
			}else {
				if (max < num) {
					max = num;
				}
				if (min > num) {
					min = num;
				}
			}
		}
		if (priceData.size() != 1) {
			tv_price.setText("¥" + min + "-" + max);
		}else {
			tv_price.setText("¥" + min);
		}
		// Same icon rule as the header: type 1 or 2 picks the icon, other values leave it
		// unchanged.
		switch (Integer.parseInt(mService.getType_id())) {
		case 1:
			img_pop_type.setImageResource(R.drawable.type_1);
			break;
		case 2:
			img_pop_type.setImageResource(R.drawable.type_2);
			break;
		}
		edt_count.setClickable(false);
		// Called after the adapter is set so the height is worked out from the package rows.
		SizeUtils.setListViewHeight(lv_service);
		// Creates the time dialog and the two time lists, so time data can be fetched only after a
		// popup exists.
		buildTimeDialog();
	}
	
	private void setPopWindowClick() {
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tv_bg.setVisibility(View.GONE);
			}
		});
		
		layout_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopWindow();
			}
		});
		
		layout_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only type 1 lets the user pick an address; type 2 keeps the service's fixed
				// address.
				switch (Integer.parseInt(mService.getType_id())) {
				case 1:
					Intent intent = new Intent(ChaxunResultDetail2.this, ActivityAddress.class);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 1);
					break;
				case 2:
					showToast("定点服务不可以自定义地址哟~");
					break;
				}
			}
		});
		
		layout_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (price != null) {
					getPopWindowTimeData();
				}else {
					showToast("请先选择套餐");
				}
			}
		});
		
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopWindow();
			}
		});
		
		img_reduction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (price != null) {
					// The quantity floor is 1. At 1 the minus button is disabled until plus is
					// pressed. The setText call also fires the text watcher, which updates count
					// and the total again.
					if (count > 1) {
						edt_count.setText("" + (--count));
						refreshCountData();
					}else {
						img_reduction.setClickable(false);
						showToast("至少选择一件!");
					}
				}else {
					showToast("请先选择套餐");
				}
			}
		});
		
		img_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (price != null) {
					img_reduction.setClickable(true);
					edt_count.setText("" + (++count));
					refreshCountData();
				}else {
					showToast("请先选择套餐");
				}
			}
		});
		
		edt_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (price != null) {
					// Integer.MAX_VALUE marks unparsable text, including an empty field after
					// deleting everything, which resets the field to 1. A typed 0 matches no
					// branch and leaves count unchanged.
					int num = Integer.MAX_VALUE;
					try {
						num = Integer.parseInt(s.toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (num == Integer.MAX_VALUE) {
						// Setting text here re-enters this watcher; "1" parses to 1 and takes the
						// positive branch, so the recursion stops after one round.
						edt_count.setText("1");
						showToast("输入错误");
					}else if (num > 0) {
						ChaxunResultDetail2.this.count = num;
						refreshCountData();
					}else if (num < 0) {
						edt_count.setText("1");
						showToast("数量不可以为负数");
					}
				}else {
					// With no package, any text other than "1" is forced back to "1"; the toast
					// still shows for every change.
					if (!"1".equals(s.toString())) {
						edt_count.setText("1");
					}
					showToast("请先选择套餐");
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On success, the package, the service's own address and type_id go to
				// ActivityOrderSubmit in a bundle under "bundle", and the popup closes.
				if (checkData()) {
					Intent intent = new Intent(ChaxunResultDetail2.this, ActivityOrderSubmit.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("product_type", price);
					bundle.putSerializable("address", mService.getAddress());
					bundle.putString("type_id", mService.getType_id());
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					closePopWindow();
				}
			}
		});
	}
	
	/**
	 * Builds a title-less dialog with a date wheel and a time wheel; the time lists are created
	 * fresh each time the popup is rebuilt.
	 */
	private void buildTimeDialog() {
		View v = View.inflate(this, R.layout.dialog_service_choose_time, null);
		wv_time_1 = (WheelView) v.findViewById(R.id.wv_time_1);
		wv_time_2 = (WheelView) v.findViewById(R.id.wv_time_2);
		btn_submit2 = (Button) v.findViewById(R.id.btn_submit);

		mTimeList_1 = new ArrayList<MTime>();
		mTimeList_2 = new ArrayList<MTime>();

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setView(v);
		dia = builder.create();
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setWindowAnimations(R.style.view_animation);
		
		setTimeDialogClick();
	}
	
	private void setTimeDialogData() {
		// A new adapter over the refreshed dates; the first date is selected and its times are
		// loaded into the second wheel.
		timeAdapter_1 = new AdapterTime(this, mTimeList_1);
		wv_time_1.setViewAdapter(timeAdapter_1);
		wv_time_1.setCurrentItem(0);

		refreshTimeDialogData(0);
	}
	
	private void setTimeDialogClick() {
		// Moving the date wheel replaces the time wheel's entries with the times of the new date.
		wv_time_1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				refreshTimeDialogData(newValue);
			}
		});
		
		btn_submit2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("click", "确定");
				// Reads both wheel positions; a slot marked full is refused with a toast and the
				// dialog stays open, otherwise the date and time text are kept and shown in the
				// popup.
				time_position_1 = wv_time_1.getCurrentItem();
				time_position_2 = wv_time_2.getCurrentItem();
				MTime mTime_1 = mTimeList_1.get(time_position_1);
				MTime mTime_2 = mTimeList_2.get(time_position_2);
				Log.i("Is_full", "" + mTime_2.isIs_full());
				if (mTime_2 != null) {
					if (mTime_2.isIs_full()) {
						showToast("这个时间已经已经订满了哟~");
					}else {
						time_content_1 = mTime_1.getDate_value();
						time_content_2 = mTime_2.getTime();
						dia.dismiss();
						refreshTimeData();
					}
				}
			}
		});
	}
	
	/**
	 * Checks in a fixed order and toasts only the first missing item: with a package and quantity
	 * chosen but no time, the message is 请选择时间!.
	 */
	private boolean checkData() {
		if (price == null) {
			showToast("请选择套餐!");
		}else if (count == -1) {
			showToast("请选择数量!");
		}else if (priceSum == -1) {
			showToast("请选择价格!");
		}else if (address == null) {
			showToast("请选择地址!");
		}else if (TextUtils.isEmpty(time_content_1) || TextUtils.isEmpty(time_content_2)){
			showToast("请选择时间!");
		}else {
			return true;
		}
		return false;
	}
	
	/**
	 * Called when a package is chosen. With quantity 2 and price "150", priceSum is 300 and the
	 * total reads ¥300. The chosen time is cleared because the plans depend on the package.
	 */
	public void refreshPopWindowData(Price price) {
		this.price = price;
		count = Integer.parseInt(edt_count.getText().toString());
		priceNum = Integer.parseInt(price.getPrice());
		priceSum = count * priceNum;
		tv_price.setText("¥" + priceSum);
		tv_choose.setText("选择:" + price.getName() + "-¥" + price.getPrice());
		product_type_id = price.getId();
		
		time_content_1 = null;
		time_content_2 = null;
		refreshTimeData();
	}
	
	/**
	 * Recomputes the total from the field's text; callers run it only after the text has been
	 * confirmed to hold a positive number and a package is set.
	 */
	private void refreshCountData() {
		count = Integer.parseInt(edt_count.getText().toString());
		priceNum = Integer.parseInt(price.getPrice());
		priceSum = count * priceNum;
		tv_price.setText("¥" + priceSum);
	}
	
	/**
	 * Needs a non-null address.
	 */
	private void refreshAddData() {
		tv_add_content.setText(address.getFull());
	}
	
	private void refreshTimeData() {
		String str = "";
		// Shows "date time" only when both parts are set; otherwise the row is cleared, as after a
		// package change.
		if (!TextUtils.isEmpty(time_content_1) && !TextUtils.isEmpty(time_content_2)) {
			str = time_content_1 + " " + time_content_2;
		}
		tv_time_content.setText(str);
	}
	
	/**
	 * position indexes mTimeList_1; the time wheel gets a new adapter and jumps to its first time.
	 */
	private void refreshTimeDialogData(int position) {
		mTimeList_2.clear();
		mTimeList_2.addAll(mTimeList_1.get(position).getTimes());
		timeAdapter_2 = new AdapterTime(this, mTimeList_2);
		wv_time_2.setViewAdapter(timeAdapter_2);
		wv_time_2.setCurrentItem(0);
	}
	
	/**
	 * On success the order matters: parse, fill the header (which also requests ratings page 1),
	 * refill the package list, then rebuild the popup that reads it. Any exception skips the
	 * remaining steps, but the progress dialog is still dismissed. On success the pull-to-refresh
	 * spinner is stopped by the ratings request rather than here.
	 */
	private void getData() {
		showProgressDialog("数据加载中...");
		ApiRequest request = new ApiRequest("/service/detail");
		request.setParam("product_id", id);
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				lv_rating.onRefreshComplete();
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					JSONObject dataObj = response.getObjectData().getNativeObject();
					mService = parserJSONObject(dataObj);
					setData();
					
					priceData.clear();
					priceData.addAll(mService.getTypes());
					priceAdapter.notifyDataSetChanged();
					buildPopWindow();
					SizeUtils.setListViewHeight(lv_service);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
				dismissProgressDialog();
				showToast("" + response.getMessage());
				lv_rating.onRefreshComplete();
			}
		});

	}
	
	/**
	 * Scalar fields use opt getters and fall back to defaults. The categories, user, shop, types
	 * and ratings entries must be present; a missing one makes a later read throw, which getData's
	 * catch absorbs.
	 */
	private ServiceDetail parserJSONObject(JSONObject dataObj) {
		ServiceDetail temp = new ServiceDetail();
		
		List<ServiceType> cateList = new ArrayList<ServiceType>();
		Address addTemp = new Address();
		UserInfo userTemp = new UserInfo();
		Shop shopTemp = new Shop();
		List<Price> priceList = new ArrayList<Price>();
		Rating ratTemp = new Rating();
		
		JSONArray cateArr = dataObj.optJSONArray("categories");
		JSONObject userObj = dataObj.optJSONObject("user");
		JSONObject shopObj = dataObj.optJSONObject("shop");
		JSONArray typeArr = dataObj.optJSONArray("types");
		JSONObject ratObj = dataObj.optJSONObject("ratings");
		
		temp.setId(dataObj.optString("id"));
		temp.setPrice(dataObj.optString("price"));
		temp.setUnit(dataObj.optString("unit"));
		temp.setType_id(dataObj.optString("type_id"));
		temp.setCover(dataObj.optString("cover"));
		temp.setTime_days(dataObj.optString("time_days"));
		temp.setDescription(dataObj.optString("description"));
		// The service's address string becomes an Address with id "0"; type 2 services use it as
		// the booking address.
		addTemp.setFull(dataObj.optString("address"));
		addTemp.setId("0");
		temp.setAddress(addTemp);
		
		for (int i=0;i<cateArr.length();i++) {
			ServiceType cateTemp = new ServiceType();
			cateTemp.setName(cateArr.optString(i));
			cateList.add(cateTemp);
		}
		temp.setCategories(cateList);
		
		userTemp.setName(userObj.optString("name"));
		userTemp.setAvatar(userObj.optString("avatar"));
		userTemp.setCount_views(userObj.optString("count_views"));
		// A new list is made here so the user's categories do not land in the service's category
		// list.
		cateList = new ArrayList<ServiceType>();
		cateArr = userObj.optJSONArray("categories");
		for (int i=0;i<cateArr.length();i++) {
			ServiceType cateTemp = new ServiceType();
			cateTemp.setName(cateArr.optString(i));
			cateList.add(cateTemp);
		}
		userTemp.setCategories(cateList);
		userTemp.setIs_favored(userObj.optBoolean("is_favored"));
		userTemp.setSlogan(userObj.optString("slogan"));
		temp.setUser(userTemp);
		
		shopTemp.setId(shopObj.optString("id"));
		shopTemp.setStar(shopObj.optInt("star"));
		shopTemp.setCount_orders(shopObj.optString("count_orders"));
		temp.setShop(shopTemp);
		
		for (int i=0;i<typeArr.length();i++) {
			JSONObject priceObj = typeArr.optJSONObject(i);
			Price price = new Price();
			price.setId(priceObj.optString("id"));
			price.setName(priceObj.optString("name"));
			price.setPrice(priceObj.optString("price"));
			price.setUnit(priceObj.optString("unit"));
			// Every package starts unselected.
			price.setOn(false);
			priceList.add(price);
		}
		temp.setTypes(priceList);
		
		
		ratTemp.setCounts(ratObj.optInt("count"));
		ratTemp.setScore(ratObj.optInt("score"));
		temp.setRatings(ratTemp);
		return temp;
	}
	
	
//	打开顾客评价页面
	private void doGkpj() {
		Intent intent = new Intent(this, GukepingjiaActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The three filter buttons are always switched together, so no filter can change while a page
	 * request is running.
	 */
	private void setRatingClickable(boolean isClickable) {
		rb_all.setClickable(isClickable);
		rb_good.setClickable(isClickable);
		rb_bad.setClickable(isClickable);
	}

}
