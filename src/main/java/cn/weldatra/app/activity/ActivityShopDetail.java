/*
 * Shows a service provider's profile page: the layout is built into a pull-to-zoom scroll view,
 * the profile is fetched from the /shops/detail endpoint, and the parsed Shop fills the header,
 * the description and the three lists. The avatar stays disabled until the request succeeds,
 * because its tap handler needs urlAvatar, which is set only from the parsed Shop. Tapping the
 * avatar opens it full-screen through doViewPhoto. The three data lists are created once and are
 * the very lists the adapters hold, so they are cleared and refilled in place and never replaced.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterShopDetailAch;
import cn.weldatra.app.adapter.AdapterShopDetailCert;
import cn.weldatra.app.adapter.AdapterShopDetailResume;
import cn.weldatra.app.model.Achievement;
import cn.weldatra.app.model.Resume;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.Cert;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.JSONParser;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.AdaHeightGridView;
import cn.weldatra.app.view.AdaHeightListView;
import cn.weldatra.app.view.PullToZoomScrollViewEx;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务者信息页
 */
public class ActivityShopDetail extends SubBaseActivity {
	
	/**
	 * Read from the launching Intent's "shop_id" extra and sent unchanged as the request
	 * parameter.
	 */
	private String shop_id;
	/**
	 * Null until the request succeeds; setData and setListData read it only after it is assigned.
	 */
	private Shop shop;
	
	private PullToZoomScrollViewEx sv;
	private View headView;		// 原头部
	private View zoomView;		// 可缩放部分
	private View contentView;	// 可滚展内容部分
	
	private View layout_back;
	private ImageView img_back;
	
	private ImageView img_avatar;
	private TextView tv_name;
	private TextView tv_horoscope;
	private TextView tv_gender;
	private TextView tv_age;
	
	private TextView tv_desc;
	
	private AdaHeightGridView gv_certs;
	private AdapterShopDetailCert adapterCert;
	private List<Cert> dataCert;
	private AdaHeightListView lv_resumes;
	private AdapterShopDetailResume adapterResume;
	private List<Resume> dataResume;
	private TextView tv_resume_tips;
	private TextView tv_resume_line;
	private AdaHeightListView lv_ach;
	private AdapterShopDetailAch adapterAch;
	private List<Achievement> dataAch;
	private TextView tv_ach_tips;

	// Images cache
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4, and images are cached both in memory and on
	 * disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Set in setData from the parsed Shop; the avatar stays disabled before then, so the click
	 * handler never runs with this value still null.
	 */
	private String urlAvatar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.shop_id = this.getIntent().getStringExtra("shop_id");

		// 设置标题透明
    	setTitleViewBackground(R.drawable.black);
    	setTitleColor(getResources().getColor(R.color.transparent));
    	setContentMargins(0);		
        
    	// titlebar透明时，增加系统状态栏高度
    	if (isTitleTran) {
    		// The back icon's existing top margin is used as the base for all four sides, and the
    		// status bar height is added to the top one. For example, a top margin of 10px with a
    		// 24px status bar gives margins 10, 34, 10, 10.
    		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_back.getLayoutParams();
            int leftMargin = layoutParams.topMargin;
            layoutParams.setMargins(leftMargin,					// 左侧图标左外边距
            		leftMargin + SizeUtils.getStatusBarHeight(), // 左侧图标顶部外边距
            		leftMargin, leftMargin);
            img_back.setLayoutParams(layoutParams);
    	}

		// 初始化界面事件
		this.setClick();
		
		// 获取数据
		this.getData();
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void loadViewLayout() {
		// The base title bar is hidden because the page draws its own back button inside the
		// header layout.
		this.setTitleViewVisibility(false);
		this.setContentView(R.layout.activity_shop_detail);
		
		sv = (PullToZoomScrollViewEx) findViewById(R.id.sv);
		// The three parts are inflated without a parent and handed to the scroll view below, so
		// their views are looked up through each inflated root, not through the activity.
		headView = View.inflate(this, R.layout.layout_shop_detail_head, null);
		zoomView = View.inflate(this, R.layout.layout_shop_detail_zoom, null);
		contentView = View.inflate(this, R.layout.layout_shop_detail_content, null);
		
		layout_back = headView.findViewById(R.id.layout_back);
		img_back = (ImageView) headView.findViewById(R.id.img_back);
		
		img_avatar = (ImageView) headView.findViewById(R.id.img_avatar);
		tv_name = (TextView) headView.findViewById(R.id.tv_name);
		tv_horoscope = (TextView) headView.findViewById(R.id.tv_horoscope);
		tv_gender = (TextView) headView.findViewById(R.id.tv_gender);
		tv_age = (TextView) headView.findViewById(R.id.tv_age);
		
		tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);
		gv_certs = (AdaHeightGridView) contentView.findViewById(R.id.gv_certs);
		lv_resumes = (AdaHeightListView) contentView.findViewById(R.id.lv_resumes);
		lv_ach = (AdaHeightListView) contentView.findViewById(R.id.lv_ach);
		tv_resume_tips = (TextView) contentView.findViewById(R.id.tv_resume_tips);
		tv_resume_line = (TextView) contentView.findViewById(R.id.tv_resume_line);
		tv_ach_tips = (TextView) contentView.findViewById(R.id.tv_ach_tips);
		
		// Each adapter keeps a reference to its list, so setListData must change these lists in
		// place for notifyDataSetChanged to show new rows.
		dataCert = new ArrayList<Cert>();
		adapterCert = new AdapterShopDetailCert(this, dataCert);
		dataResume = new ArrayList<Resume>();
		adapterResume = new AdapterShopDetailResume(this, dataResume);
		dataAch = new ArrayList<Achievement>();
		adapterAch = new AdapterShopDetailAch(this, dataAch);
		
		gv_certs.setAdapter(adapterCert);
		lv_resumes.setAdapter(adapterResume);
		lv_ach.setAdapter(adapterAch);
		
		sv.setHeaderView(headView);
		sv.setZoomView(zoomView);
		sv.setScrollContentView(contentView);
		
		//以下计算原头部宽高
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int mScreenWidth = displayMetrics.widthPixels;
		// Measuring with UNSPECIFIED gives the header its natural height, which is then locked in
		// by the fixed params below, with the width set to the full screen width.
		headView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
		
		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(mScreenWidth, headView.getMeasuredHeight());
		sv.setHeaderLayoutParams(headerLayoutParams);
		sv.setParallax(true);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void onClickEvent( View v) {

	}
	
	// 设置所有控件监听事件
	private void setClick() {
		layout_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		img_avatar.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				List<String> urls = new ArrayList<String>();
				urls.add(urlAvatar);
				doViewPhoto(urls, urlAvatar);
			}
		});
		
		// Disables the avatar only; the back button stays usable while loading.
		this.setClickable(false);	// 默认无法点击
	}

	private void getData() {
		this.showProgressDialog();
        ApiRequest request_user = new ApiRequest("/shops/detail");
    	request_user.setParam("shop_id", this.shop_id);
    	// The 1 flags ask the server to include certs, resumes and achievements, which setListData
    	// then reads from the parsed Shop.
    	request_user.setParam("certs", 1);
    	request_user.setParam("resumes", 1);
    	request_user.setParam("achievements", 1);
        
    	request_user.post(new ApiRequestDelegate() {			
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				// request.inspect() is logged in all three callbacks; each callback first
				// dismisses the progress dialog opened in getData.
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
		        
		    	showToast("网络超时!");
			}
			
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务者信息:" + response.getResponseString());
    	    	
    	    	// The page is filled and the avatar is enabled only on success; after a timeout or
    	    	// failure, shop stays null and the avatar stays disabled.
    	    	JSONObject dataObj = response.getObjectData().getNativeObject();
    	    	shop = JSONParser.parseJSONObjectShop(dataObj); // 解析json数据
    	    	setData();	// 设置控件显示数据
    	    	setClickable(true);	// 设置控件可以点击
			}
			
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务者信息:" + response.getResponseString());
		        
		    	showToast(response.getMessage());
			}
		});
	}
	
	private void setData() {
		
		// 基本信息
		this.urlAvatar = shop.getAvatar();
		tv_name.setText(shop.getName());
		tv_horoscope.setText(shop.getHoroscope());
		
		String gender = null;
		// The gender code is a string mapped as 1 to male, 2 to female and 3 to unknown; any other
		// number leaves the text null.
		switch (Integer.parseInt(shop.getGender())) {
		case 1:
			gender = "男";
			break;
		case 2:
			gender = "女";
			break;
		case 3:
			gender = "未知";
			break;
		}
		tv_gender.setText(gender);
		tv_age.setText(shop.getAge() + "岁");
		tv_desc.setText(shop.getDescription());
		
		this.setListData();	// 设置列表数据

		// 下载圆形头像
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// 圆形头像显示
				Bitmap roundImage = BitmapUtils.getRoundBitmap(loadedImage);
				img_avatar.setImageBitmap(roundImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};
		// The requested size is added to the avatar path as "/width/height". If dpToPx(96) returns
		// 192, the URL ends in "/192/192".
		imageLoader.displayImage(shop.getAvatar() + "/"
				+ SizeUtils.dpToPx(96) + "/"
				+ SizeUtils.dpToPx(96), img_avatar, options,
				imageLoadingListener);
	}
	
	private void setListData() {
		dataCert.clear();
		dataCert.addAll(shop.getCerts());
		// Fixes the certificate grid at four columns each time data is loaded.
		gv_certs.setNumColumns(4);
		adapterCert.notifyDataSetChanged();
		
		dataResume.clear();
		dataResume.addAll(shop.getResumes());
		adapterResume.notifyDataSetChanged();
		// The list height is recalculated after the adapter changes, so the list sits fully inside
		// the outer scroll view.
		SizeUtils.setListViewHeight(lv_resumes);
		// An empty resume list shows the tip text and hides the divider line; a non-empty list
		// does the reverse.
		if (dataResume.size() == 0) {
			tv_resume_tips.setVisibility(View.VISIBLE);
			tv_resume_line.setVisibility(View.GONE);
		} else {
			tv_resume_tips.setVisibility(View.GONE);
			tv_resume_line.setVisibility(View.VISIBLE);
		}
		
		dataAch.clear();
		dataAch.addAll(shop.getAchievements());
		adapterAch.notifyDataSetChanged();
		SizeUtils.setListViewHeight(lv_ach);
		// Same empty-state rule for achievements, with no divider to toggle.
		if (dataAch.size() == 0) {
			tv_ach_tips.setVisibility(View.VISIBLE);
		} else {
			tv_ach_tips.setVisibility(View.GONE);
		}
	}
	
	// 浏览图片
	@Override
	public void doViewPhoto(List<String> mListUrl, String url) {
		// First pass counts the URLs without "/video/" so the array is exactly as long as the
		// number of photos.
		int size = 0;
		// 获取非视频
		for(String str : mListUrl) {
			if (str.contains("/video/") == false) {
				size++;
			}
		}
		
    	String[] imgUrls = new String[size];
		int position = 0;
		
		int index = 0;
		for(String str : mListUrl) {
			if (str.contains("/video/") == false) {
				// position is the index among photos only, not among all URLs. For [a, v/video/1,
				// c] with url c, imgUrls is [a, c] and position is 1. If url is not found,
				// position stays 0.
				if (url.equals(str)) {
					position = index;
				}
				imgUrls[index++] = str;
			}
		}
  	    
    	Intent intent = new Intent(ActivityShopDetail.this,	PhotoScaleActivity.class);
    	intent.putExtra("imgUrls", imgUrls);
    	intent.putExtra("position", position);
    	startActivity(intent);
	}
	
	/**
	 * Only the avatar's enabled state is switched here.
	 */
	private void setClickable(boolean is) {
		img_avatar.setEnabled(is);
	}
}
