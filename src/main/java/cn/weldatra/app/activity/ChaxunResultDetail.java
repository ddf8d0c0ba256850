/*
 * Shows one service's detail screen: a header with the provider's name, avatar, stars, order and
 * rating counts and certificates, above a pull-to-refresh list of that shop's services. Control
 * runs onCreate, then initView, then setClick, then getData; a successful detail request fills the
 * header through setData, which also stores shop_id, and only then does getListData request page 1
 * of the shop list, because that request is keyed by shop_id. Pulling down repeats the whole chain
 * and pulling up asks for the next page. The favourite button tracks a confirmed state and a
 * displayed state, which are reconciled when the follow or unfollow request answers.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterService;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.model.user.UserInfo;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.SizeUtils;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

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
 * 服务详情
 * 
 */
public class ChaxunResultDetail extends BaseActivity {
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private TextView tv_name, tv_count, tv_rating;
	private PullToRefreshListView lv_service;
	private ImageView img_avatar, img_zhuang, img_hui;
	private LinearLayout layout_certs;
	private View layout_user_content;
	private ImageView rightBtn,rightsecBtn;

	private AdapterService adapter;
	private List<ServiceDetail> data;
	private ServiceDetail mService;
	private List<ImageView> starList;
	/**
	 * isCollection is the favourite state the server last confirmed, and it chooses follow or
	 * unfollow in doCollection; isCollectionTemp is the state the button shows, flipped at once on
	 * each tap.
	 */
	private boolean isCollection,isCollectionTemp;

	private int[] starIds = new int[] { R.id.iv_xing_1, R.id.iv_xing_2,
			R.id.iv_xing_3, R.id.iv_xing_4, R.id.iv_xing_5, };

	/**
	 * Set by setData from the detail response; the list request and the shop and rating screens
	 * all depend on it being set first.
	 */
	private String shop_id;

	private int product_id;
	private String URL_share = "http://app.example/@m/download";

	/**
	 * currentPage is the last page that loaded successfully, so a failed load-more asks for the
	 * same next page again; isFirst keeps the "no more" toast from showing on the very first list
	 * load.
	 */
	private int currentPage = 1;
	private int pageAmount = 10;
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_detail_list);
		setTitleViewBackground(R.drawable.black);
		setTitleLeftButtonVisibility(true);
		// When the "id" extra is absent, -1 is sent as product_id.
		product_id = getIntent().getIntExtra("id", -1);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		initView();
		setClick();
		getData();
	}

	/**
	 * When the activity is reused for a new intent, it reloads with the new id; the old rows stay
	 * until the new detail succeeds and clears them.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		product_id = intent.getIntExtra("id", -1);
		getData();
	}

	private void initView() {
		rightsecBtn = getRightImageBtn();
		rightBtn = getRightImageBtnMesage();
		rightsecBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		View head = View.inflate(this, R.layout.service_detail_head, null);
		img_avatar = (ImageView) head.findViewById(R.id.img_avatar);
		img_zhuang = (ImageView) head.findViewById(R.id.img_zhuang);
		img_hui = (ImageView) head.findViewById(R.id.img_hui);
		layout_user_content = head.findViewById(R.id.layout_user_content);
		tv_name = (TextView) head.findViewById(R.id.tv_name);
		tv_count = (TextView) head.findViewById(R.id.tv_count);
		tv_rating = (TextView) head.findViewById(R.id.tv_rating);
		layout_certs = (LinearLayout) head.findViewById(R.id.layout_certs);
		starList = new ArrayList<ImageView>();
		for (int id : starIds) {
			starList.add((ImageView) head.findViewById(id));
		}

		lv_service = (PullToRefreshListView) findViewById(R.id.lv_service);
		data = new ArrayList<ServiceDetail>();
		adapter = new AdapterService(this, data);
		// BOTH enables pull-down (full reload through getData) and pull-up (next page through
		// getListData).
		lv_service.setMode(PullToRefreshBase.Mode.BOTH);

		ILoadingLayout endLabels = lv_service.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载~~~");// 刷新时
		endLabels.setReleaseLabel("放开以加载更多");// 上拉达到一定距离时，显示的提示

		ILoadingLayout startLabels = lv_service.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新~~~");// 刷新时
		startLabels.setReleaseLabel("放开以刷新");// 下拉达到一定距离时，显示的提示

		ListView lv_temp = lv_service.getRefreshableView();
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		head.setLayoutParams(layoutParams);
		// The header must be added before setAdapter, so the header row sits above the adapter's
		// rows.
		lv_temp.addHeaderView(head);
		lv_service.setAdapter(adapter);
	}

	private void getData() {
		showProgressDialog();
		ApiRequest request = new ApiRequest("/service/detail");
		request.setParam("product_id", product_id);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {

				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务者服务信息:" + response.getResponseString());
				JSONObject dataObj = response.getObjectData().getNativeObject();
				// Header fields come only from this detail object, which setData reads; the list
				// rows are parsed later by the same parser but fill only the adapter.
				mService = parserJSONObject(dataObj);
				setData();
				// Clearing here, before page 1 is requested, makes a pull-down reload replace the
				// list instead of appending to it.
				data.clear();
				adapter.notifyDataSetChanged();
				getListData(1);
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {

				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务者服务信息:" + response.getResponseString());
				// The pull-down spinner is cleared here on failure; on success getListData clears
				// it once the list answers.
				lv_service.onRefreshComplete();
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				lv_service.onRefreshComplete();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时!");
			}
		});
	}

	private void setData() {
		// setData expects the detail response to have carried both "user" and "shop" objects;
		// parserJSONObject leaves them unset otherwise.
		UserInfo userTemp = mService.getUser();
		Shop shopTemp = mService.getShop();
		super.getCenterTextView().setText(userTemp.getName());
		isCollection = userTemp.isIs_favored();
		// Both favourite states start equal to the server's value each time the detail loads.
		isCollectionTemp = isCollection;
		rightBtn.setImageResource(isCollection ? R.drawable.pressedshoucang
				: R.drawable.shoucang);
		rightsecBtn.setImageResource(R.drawable.service_share);
		shop_id = shopTemp.getId();
		tv_rating.setText("顾客评价(" + shopTemp.getCount_ratings() + ")");
		tv_name.setText(userTemp.getName());

		// A star is filled when its index is below the shop's star count: with star 3, indexes 0
		// to 2 are filled and 3 and 4 are off; a count of 0 or below leaves all five off.
		for (int i = 0; i < starIds.length; i++) {
			int starId = R.drawable.img_xing_off;
			if (i < shopTemp.getStar())
				starId = R.drawable.img_xing1;
			starList.get(i).setImageResource(starId);
		}

		tv_count.setText("服务：" + shopTemp.getCount_orders() + "单");

		// Removing old chips first keeps a reload from stacking duplicate certificates.
		layout_certs.removeAllViews();
		for (String str : userTemp.getCerts()) {
			View v = View.inflate(this, R.layout.item_cert, null);
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(str);
			layout_certs.addView(v);
		}
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1,
					FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				// Replaces the image the loader just set with the bitmap
				// BitmapUtils.getRadiusBitmap returns for a radius of 10.
				Bitmap avatarBitmap = BitmapUtils.getRadiusBitmap(bitmap, 10);
				img_avatar.setImageBitmap(avatarBitmap);
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		};
		// The request path appends the pixel size of 96dp twice; if SizeUtils.dpToPx(96) returns
		// 192, the URL ends in "/192/192".
		imageLoader
				.displayImage(userTemp.getAvatar() + "/" + SizeUtils.dpToPx(96)
						+ "/" + SizeUtils.dpToPx(96), img_avatar, options,
						imageLoadingListener);
		// These views were made unclickable in setClick; they are enabled only now that shop_id is
		// known.
		layout_user_content.setClickable(true);
		tv_rating.setClickable(true);
		img_avatar.setClickable(true);
	}

	private void setClick() {
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing changes unless ActivityUserInfo.checkLogin returns true; the icon flips
				// before the server answers, and collectionSuccess or collectionFail settles it.
				if (ActivityUserInfo.checkLogin(ChaxunResultDetail.this)) {
					doCollection();
					isCollectionTemp = !isCollectionTemp;
					rightBtn.setImageResource(isCollectionTemp ? R.drawable.pressedshoucang
							: R.drawable.shoucang);
				}
			}
		});
		rightsecBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doShare();
			}
		});
		img_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChaxunResultDetail.this,
						ActivityShopDetail.class);
				intent.putExtra("type", 1);
				intent.putExtra("shop_id", shop_id);
				startActivity(intent);
			}
		});
		layout_user_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChaxunResultDetail.this,
						ActivityShopDetail.class);
				intent.putExtra("type", 1);
				intent.putExtra("shop_id", shop_id);
				startActivity(intent);
			}
		});
		tv_rating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChaxunResultDetail.this,
						GukepingjiaActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("shop_id", shop_id);
				startActivity(intent);
			}
		});

		lv_service.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last successful one; currentPage advances only when
				// that page loads.
				getListData(currentPage + 1);
			}
		});

		lv_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter from parent is the list's own wrapper, so header rows return null
				// here and are skipped.
				ServiceDetail item = (ServiceDetail) parent.getAdapter().getItem(position);
				if (item != null) {
					Intent intent = new Intent(ChaxunResultDetail.this, ChaxunResultDetail2.class);
					// Item ids are strings; the next screen takes an int, so a non-numeric id
					// would throw NumberFormatException here.
					intent.putExtra("id", Integer.parseInt(item.getId()));
					startActivity(intent);
				}
			}
		});

		// Until setData runs, shop_id is null, so these views stay inert to keep the shop and
		// rating screens from opening without an id.
		layout_user_content.setClickable(false);
		tv_rating.setClickable(false);
		img_avatar.setClickable(false);

	}

	/**
	 * Appends one page of the shop's services to data; the caller must clear data first when a
	 * fresh page 1 is wanted.
	 */
	private void getListData(final int pageNum) {

		ApiRequest request = new ApiRequest("/service/shoplist");
		request.setParam("shop_id", shop_id);
		request.setParam("page", pageNum);
		request.setParam("size", pageAmount);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务者服务列表:" + response.getResponseString());

				currentPage = pageNum;
				JSONArray arr = response.getObjectData().getArray("list").getNativeObject();
				for (int i = 0; i < arr.length(); i++) {
					try {
						ServiceDetail temp = parserJSONObject(arr.getJSONObject(i));
						// The service this screen was opened for goes to the front: with
						// product_id 7 and page ids 3, 7, 9 on an empty list, the rows become 7,
						// 3, 9. On later pages it is still put at index 0, ahead of earlier rows.
						if (temp.getId().equals(""+product_id)) {
							data.add(0,temp);
						}else {
							data.add(temp);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (arr == null || (arr.length() == 0 && !isFirst)) {
					showToast("没有更多的服务了喔~");
				}
				adapter.notifyDataSetChanged();
				lv_service.onRefreshComplete();
				isFirst = false;
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务者服务列表:" + response.getResponseString());
				lv_service.onRefreshComplete();
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				lv_service.onRefreshComplete();
				showToast("网络超时!");
			}
		});
	};

	/**
	 * The endpoint is chosen from the confirmed state, not the displayed one: a favourited shop
	 * gets the unfollow request.
	 */
	private void doCollection(){
		ApiRequest request = new ApiRequest(isCollection?
				"/follows/unFollowShop":"/follows/followShop");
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
	 * On success the icon is set to the opposite of the old confirmed state, then that state is
	 * flipped to match; the toast wording uses the state before the flip.
	 */
	private void collectionSuccess() {
		showToast((isCollection?"取消":"")+"收藏成功");
		rightBtn.setImageResource(isCollection?R.drawable.shoucang:R.drawable.pressedshoucang);
		isCollection = !isCollection;
	}

	/**
	 * On failure or timeout the icon goes back to the confirmed state and the displayed state is
	 * reset to it, undoing the optimistic flip.
	 */
	private void collectionFail() {
		showToast((isCollection?"取消":"")+"收藏失败");
		rightBtn.setImageResource(isCollection?R.drawable.pressedshoucang:R.drawable.shoucang);
		isCollectionTemp = isCollection;
	}

	/**
	 * Builds a ServiceDetail from one JSON object using org.json's opt getters, so missing scalars
	 * become "" for strings, 0 for ints and false for booleans. Missing nested objects or arrays
	 * leave that part of the result unset. It serves both the detail response and each list row.
	 */
	private ServiceDetail parserJSONObject(JSONObject dataObj){
		ServiceDetail temp = new ServiceDetail();
		List<ServiceType> cateList = new ArrayList<ServiceType>();
		ServiceType cateTempO = new ServiceType();
		UserInfo userTemp = new UserInfo();
		Shop shopTemp = new Shop();
		List<Price> priceList = new ArrayList<Price>();
		Rating ratTemp = new Rating();

		JSONArray cateArr = dataObj.optJSONArray("categories"); //分类列表
		JSONObject cateObj = dataObj.optJSONObject("category"); //分类信息
		JSONObject userObj = dataObj.optJSONObject("user"); //用户信息
		JSONObject shopObj = dataObj.optJSONObject("shop"); //店铺信息
		JSONArray typeArr = dataObj.optJSONArray("types");  //套餐类型
		JSONObject ratObj = dataObj.optJSONObject("ratings"); //服务者评价相关

		temp.setId(dataObj.optString("id"));
		temp.setPrice(dataObj.optString("price"));
		temp.setScore(dataObj.optInt("score"));
		temp.setStar(dataObj.optInt("star"));
		temp.setState(dataObj.optInt("state"));
		temp.setCount_orders(dataObj.optInt("count_orders"));
		temp.setCount_ratings(dataObj.optInt("count_ratings"));
		temp.setRatio_good(dataObj.optString("ratio_good"));
		temp.setCover(dataObj.optString("cover"));
		temp.setUnit(dataObj.optString("unit"));
		temp.setType_id(dataObj.optString("type_id"));
		temp.setCover(dataObj.optString("cover"));
		temp.setTime_days(dataObj.optString("time_days"));
		temp.setDescription(dataObj.optString("description"));

		// When "category" is present, it must contain a "parent_names" array, since its length is
		// read without a null check.
		if(cateObj!=null){
			cateTempO.setName(cateObj.optString("name"));
			cateTempO.setUnit(cateObj.optString("unit"));
			JSONArray parArr = cateObj.optJSONArray("parent_names");
			List<String> parent_names = new ArrayList<String>();
			for (int i = 0; i < parArr.length(); i++)
				parent_names.add(parArr.optString(i));
			cateTempO.setParent_names(parent_names);
			temp.setCategory(cateTempO);
		}

		// Top-level categories are plain strings wrapped as ServiceType names.
		if(cateArr!=null){
			for (int i = 0; i < cateArr.length(); i++) {
				ServiceType cateTemp = new ServiceType();
				cateTemp.setName(cateArr.optString(i));
				cateList.add(cateTemp);
			}
			temp.setCategories(cateList);
		}

		// When "user" is present, its "categories" and "certs" arrays are read without null
		// checks, so both must be present.
		if(userObj!=null){
			userTemp.setName(userObj.optString("name"));
			userTemp.setAvatar(userObj.optString("avatar"));
			userTemp.setCount_views(userObj.optString("count_views"));
			// A fresh list is made so the user's categories do not share the list already stored
			// on the service.
			cateList = new ArrayList<ServiceType>();
			cateArr = userObj.optJSONArray("categories");
			for (int i = 0; i <  cateArr.length(); i++) {
				ServiceType cateTemp = new ServiceType();
				cateTemp.setName(cateArr.optString(i));
				cateList.add(cateTemp);
			}
			userTemp.setCategories(cateList);
			userTemp.setIs_favored(userObj.optBoolean("is_favored"));
			userTemp.setSlogan(userObj.optString("slogan"));
			JSONArray certArr = userObj.optJSONArray("certs");
			List<String> certList = new ArrayList<String>();
			for (int i = 0; i < certArr.length(); i++)
				certList.add(certArr.optString(i));
			userTemp.setCerts(certList);
			temp.setUser(userTemp);
		}

		if(shopObj!=null){
			shopTemp.setId(shopObj.optString("id"));
			shopTemp.setStar(shopObj.optInt("star"));
			// Unlike the service, the shop's order and rating counts are kept as strings.
			shopTemp.setCount_orders(shopObj.optString("count_orders"));
			shopTemp.setCount_ratings(shopObj.optString("count_ratings"));
			temp.setShop(shopTemp);
		}

		if(typeArr!=null){
			for (int i = 0; i < typeArr.length(); i++) {
				JSONObject priceObj = typeArr.optJSONObject(i);
				Price price = new Price();
				price.setId(priceObj.optString("id"));
				price.setName(priceObj.optString("name"));
				price.setPrice(priceObj.optString("price"));
				price.setUnit(priceObj.optString("unit"));
				// Each package type starts unselected.
				price.setOn(false);
				priceList.add(price);
			}
			temp.setTypes(priceList);
		}

		if(ratObj!=null){
			ratTemp.setCounts(ratObj.optInt("count"));
			ratTemp.setScore(ratObj.optInt("score"));
			temp.setRatings(ratTemp);
		}
		return temp;
	}



	/**
	 * 用ShareSDK弹出分享对话框
	 */
	private void  doShare(){
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize(); 
		oks.setAddress("");
		oks.setTitle("好友分享");
		oks.setTitleUrl(URL_share);
		oks.setUrl(URL_share);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("www.app.example");
		// The shared text includes whatever tv_name shows, which is the provider's name only after
		// setData has run.
		oks.setText("#服务360行#-服务行业交易第一平台。优秀服务者"+tv_name.getText().toString()+"，为你精心推荐！"+URL_share);
		oks.setImagePath("");
		oks.setComment("我觉得这个平台还不错，下载app使用更加方便");
		// Silent mode with dialog mode shows the platform picker as a dialog; show(this) opens it
		// over this activity.
		oks.setSilent(true);
		oks.setDialogMode();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.show(this);
	}
}
