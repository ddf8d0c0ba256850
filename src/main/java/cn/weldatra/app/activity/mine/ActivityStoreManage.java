/*
 * Drives the shop-management screen, showing either the user's shop (avatar, name, follow and
 * visit counts, open/closed switch) or, for logged-out users and users without an active shop, a
 * full-screen overlay with a create-shop button. onCreate sets the layout, binds the views through
 * ButterKnife and wires the listeners. onResume then either shows the overlay directly or calls
 * getData, which posts /shops/state and fills shop_item, shop_id, isFwz and shopApplication before
 * choosing the overlay through checkFwz. The click handlers read those fields, plus isGetData from
 * the ShopsStateApi delegate built in onResume. Before the first successful load, they report a
 * load failure or ask the user to check the network. Toggling the switch posts /shops/open or
 * /shops/close through doOpen.
 */
package cn.weldatra.app.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityAccountManager;
import cn.weldatra.app.activity.ActivityBoundPhoneNumber;
import cn.weldatra.app.activity.ActivityOrganizationAptitude;
import cn.weldatra.app.activity.ActivityOrganizationInfoApprove;
import cn.weldatra.app.activity.ActivityPersonIden;
import cn.weldatra.app.activity.ActivityRatingList;
import cn.weldatra.app.activity.ActivityServicePublishList;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.GrowthCenterActivity;
import cn.weldatra.app.activity.recharge.ActivitySetUpShop;
import cn.weldatra.app.api.ShopsStateApi;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.ShopApplication;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.view.CheckSwitchButton;
import cn.weldatra.app.view.MarqueeTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides BaseActivity's onClick, which is why rows can register with setOnClickListener(this)
 * and be routed by id.
 */
public class ActivityStoreManage extends BaseActivity {

	/**
	 * A checked switch means the shop is closed: setView checks it when is_open is false, and the
	 * listener posts close when it becomes checked.
	 */
	@InjectView(R.id.mCheckSwithcButton)
	public CheckSwitchButton checkSwitchButton;
	
	@InjectView(R.id.iv_del)
	public ImageView iv_del;
	@InjectView(R.id.iv_avatar)
	public ImageView iv_avatar;
	@InjectView(R.id.iv_collection)
	public ImageView iv_collection;
	@InjectView(R.id.iv_tip)
    public ImageView iv_tip;
	@InjectView(R.id.iv_background)
	public ImageView iv_background;
	@InjectView(R.id.img_guide)
	public ImageView img_guide;
	
	@InjectView(R.id.ll_ban_tip)
    public LinearLayout ll_ban_tip;
	@InjectView(R.id.tv_ban_tip_content)
	public MarqueeTextView tv_ban_tip_content;
	@InjectView(R.id.ll_tip)
    public LinearLayout ll_tip;
	@InjectView(R.id.ll_finance_manage)
    public LinearLayout ll_finance_manage;
	@InjectView(R.id.ll_service_manage)
    public LinearLayout ll_service_manage;
	@InjectView(R.id.ll_shop_manage)
    public LinearLayout ll_shop_manage;
	@InjectView(R.id.ll_cert_center)
	public LinearLayout ll_cert_center;
	@InjectView(R.id.ll_rating_center)
	public LinearLayout ll_rating_center;
	
	
	@InjectView(R.id.layout_login)
	public LinearLayout layout_login; 

	@InjectView(R.id.ll_content)
	public LinearLayout ll_content; 
	@InjectView(R.id.ll_guide)
	public LinearLayout ll_guide; 
	
	@InjectView(R.id.tv_store_state)
	public TextView tv_store_state;
	@InjectView(R.id.tv_description_01)
	public TextView tv_description_01;
	@InjectView(R.id.tv_description_02)
	public TextView tv_description_02;
	@InjectView(R.id.tv_store_name)
	public TextView tv_store_name;
	@InjectView(R.id.tv_application_state)
	public TextView tv_application_state;
	@InjectView(R.id.tv_tip_content)
    public TextView tv_tip_content;
	@InjectView(R.id.btn_login)
	public Button btn_login;
	
	
	/**
	 * Starts empty, so the avatar and counts have no server values until getData's success fills
	 * them.
	 */
	private Shop shop_item = new Shop();
	
	private String applyProgress ="";
	
	/**
	 * Holds only the latest ShopsStateApi result from onResume; the login button will not proceed
	 * while it is false.
	 */
	private boolean isGetData =false;
	
	/**
	 * Boxed so it can stay null until /shops/state succeeds; the login button tests for null
	 * before unboxing it.
	 */
	private Boolean isFwz;
	/**
	 * Null until an application object arrives, and reset to null after a failed load;
	 * doShopManage, doCertCenter and the login button treat null as a load failure.
	 */
	private ShopApplication shopApplication;
	public static final int STORE_MANAGER_TYPE=20;
	/**
	 * Server shop id, 0 until loaded; preview sends it as an int and the rating list as a String.
	 */
	private int shop_id;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private ShopsStateApi shopsStateApi;
	/**
	 * Read from the shopguideConfig preference in onResume; while it is false, checkFwz(true)
	 * shows the guide.
	 */
	private boolean hasGuided = false;
	private boolean isWorking;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_manage);
		
		super.getCenterTextView().setText(getResString(R.string.mine_shop_title));
		
		setTitleViewBackground(R.drawable.black);
		
		// The extra defaults to false, so without it the back button and the right text are shown.
		isHideTitle = getIntent().getBooleanExtra("isHideTitle", false);
		
		super.setTitleLeftButtonVisibility(isHideTitle?false:true);
		
		super.getRightTextView().setVisibility(isHideTitle?View.GONE:View.VISIBLE);
		
		// Must follow setContentView so the lookups find the inflated views, and must precede
		// initview and the listener below, which use the bound fields.
		ButterKnife.inject(this);
	
		
		
		 initview();
		

		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// When checkLogin returns false, nothing else happens on this click.
				if(ActivityUserInfo.checkLogin(ActivityStoreManage.this))
				{
					Log.e("test", "执行了");
					
					String phone = PreferencesSaver.getStringAttr(ActivityStoreManage.this, "last_login_mblno");
					
					// A stored phone that is empty or the literal text "null" counts as unbound,
					// so the user is sent to bind a number first.
					if("".equals(phone) || "null".equals(phone) || null == phone)
					{
						Intent intent = new Intent(ActivityStoreManage.this, ActivityBoundPhoneNumber.class);
			            startActivity(intent);
					}
					else
					{
						// Both load results are needed: isGetData from ShopsStateApi and isFwz
						// from getData. The null test comes first because !isFwz unboxes the
						// value.
						if (isGetData && isFwz != null) 
						{
							if (!isFwz) 
							{
								Intent intent = new Intent(ActivityStoreManage.this, ActivitySetUpShop.class);
								startActivity(intent);
							}
							else
							{
								if (shopApplication == null)
								{
									showToast(getResString(R.string.prompt_content_load_faile));
								}
								else if (shopApplication.getProgress().equals("finish")||shopApplication.getProgress().equals("rejected"))
								{
									// A finished or rejected application means the shop page
									// itself is shown, so the overlay and background are hidden
									// and preview is re-enabled, matching checkFwz(true).
									layout_login.setVisibility(View.GONE);
									iv_background.setVisibility(View.GONE);
									getRightTextView().setVisibility(View.VISIBLE);
								}
							    else
							    {
							    	Log.e("test", "progress="+shopApplication.getProgress());
							    	// Any other progress value is handed to ShopsStateApi with the
							    	// application's type and state so it can open the matching
							    	// step.
							    	shopsStateApi.toShopProgress(ActivityStoreManage.this, shopApplication.getType(),shopApplication.getState(),shopApplication.getProgress(),true);
							    }
							}
						}
						else 
						{
							showToast("请检查网络");
						}
					}
					
					
				}
			}
		});
		getWindowHeight();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/**
	 * Reads the default display metrics and only logs the pixel height; nothing is stored or
	 * returned.
	 */
	private void getWindowHeight(){
		WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		int screenWith = dm.widthPixels; // 屏幕宽度
		int screenHeight = dm.heightPixels;
		
		Log.e("test", "可用屏幕宽度="+screenHeight);
	}
	
	private void initview(){
		
        imageLoader.displayImage("drawable://" + R.drawable.store_manage_guide, img_guide, BaseInfo.options);
		
		ll_rating_center.setOnClickListener(this);
		
		// 吞掉点击，避免穿透到下层
		layout_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// These four fields were already bound by ButterKnife.inject; the lookups reassign them to
		// the same views.
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);
		btn_login = (Button) findViewById(R.id.btn_login);
		iv_del.setOnClickListener(this);
		// The right text becomes the preview action here; onResume and checkFwz hide it again
		// whenever the create-shop overlay is showing.
		getRightTextView().setVisibility(View.VISIBLE);
		getRightTextView().setTextColor(getResources().getColor(R.color.color_33));
		getRightTextView().setText(getResString(R.string.preview_title));
		
		iv_avatar.setOnClickListener(this);
		//预览按钮
		getRightTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the store detail for shop_id, which is still 0 if getData has not
				// succeeded.
				Intent intent = new Intent(ActivityStoreManage.this, ActivityStoreDetail2.class);
				intent.putExtra("shop_id", shop_id);
				startActivity(intent);
			}
		});
		
		// 拨打服务电话
		ll_ban_tip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doServicePhone();
			}
		});
		
		ll_service_manage.setOnClickListener(this);
		ll_finance_manage.setOnClickListener(this);
		ll_shop_manage.setOnClickListener(this);
		ll_cert_center.setOnClickListener(this);
		// The order-center row is not among the injected fields, so it is looked up here and
		// routed to onClick like the other rows.
		findViewById(R.id.ll_order_center).setOnClickListener(this);
		
		checkSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked posts close and shows the close_business label in the grey color;
				// unchecked posts open and shows the open_business label in red.
				if (checkSwitchButton.isChecked())
				{
					tv_store_state.setText(getResString(R.string.close_business));
					tv_store_state.setTextColor(getResources().getColor(R.color.color_cc));
					doOpen("close");
				}
				else
				{
					tv_store_state.setText(getResString(R.string.open_business));
					tv_store_state.setTextColor(getResources().getColor(R.color.red_new));
					doOpen("open");
				}
				
			}
		});
	}
	
	/**
	 * Set from the service_tel preference only when setView handles a banned application (state
	 * 3); the dial intent below reads this field.
	 */
	private String service_tel;
	// 拨打服务电话
	private void doServicePhone(){
		String servicePhone =  PreferencesSaver.getStringAttr(this, "service_tel");
		// The dialog shows the number read from the preference; only the right button acts, and
		// the left and center handlers are empty.
		showDialogTwoButton(this, servicePhone, "取消", "立即拨打",  true, true, new OnDialogButtonClickListener() {
			
			@Override
			public void OnRightButtonClick(View v) {
				
				// ACTION_DIAL only pre-fills the dialer with the number, so the user still
				// confirms the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service_tel));  
		        startActivity(intent);
			}
			
			@Override
			public void OnLeftButtonClick(View v) {
				
			}

			@Override
			public void OnCenterButtonClick(View v) {
				
			}
		});
	}
	
	private void doPreview(){
		Intent intent = new Intent(ActivityStoreManage.this, ActivityStoreDetail2.class);
		intent.putExtra("shop_id", shop_id); 
		startActivity(intent);
	}
	
	/**
	 * oper is appended to the path, so the only calls made are /shops/open and /shops/close. A
	 * timeout shows a toast; a failure shows the server's message and reloads the state.
	 */
	private void doOpen(String oper){
		final ApiRequest request = new ApiRequest("/shops/"+oper);
		
		request.post(new ApiRequestDelegate() {
			
			@Override
			public void timeout(ApiRequest request) {
				showToast(getResString(R.string.prompt_content_load_faile));
				Log.e("test", "open_time");
			}
			
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(response.getResponseString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				// Reloading after a failure brings the switch and labels back in line with the
				// shop state the server reports.
				Log.d("failure", "code:" + response.getCode() + "message:"
						+ response.getMessage());
				Log.e("test", "open_failure");
				showToast(response.getMessage());
				getData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ids are matched against the rows registered with this listener in initview; any other id
		// falls through to default.
		switch (v.getId()) {
		
		case R.id.iv_del:
			doDelTip();
			break;
		case R.id.iv_avatar:
			String url = shop_item.getAvatar();
			// TextUtils.isEmpty covers both null and empty, so no photo viewer opens before an
			// avatar URL has loaded.
			if(!TextUtils.isEmpty(url)){
				doViewPhoto(url);
			}
			break;
		case R.id.ll_shop_manage:
			doShopManage();
			break;
		case R.id.ll_service_manage:
			doServiceManage();
			break;
		case R.id.ll_finance_manage:
			doFinanceManage();
			break;
		case R.id.ll_order_center:
			doOrderCenter();
			break;
		case R.id.ll_cert_center:
			doCertCenter();
			break;
		
		case R.id.ll_rating_center:
			doRating();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查看评价
	 */
	private void doRating(){
		Intent intent = new Intent(ActivityStoreManage.this, ActivityRatingList.class);
		// Sent as a String, unlike the int extra that preview sends.
		intent.putExtra("shop_id", String.valueOf(shop_id));
		startActivity(intent);
	}
	
	/**
	 * 下单中心
	 */
	private void doOrderCenter(){
		// The order center reuses BetRecordActivity, with isShop set to true.
		Intent intent = new Intent(ActivityStoreManage.this, BetRecordActivity.class);
		intent.putExtra("isShop",true);
		startActivity(intent);
	}
	
	private void doCertCenter(){
		if (shopApplication == null) {
			showToast(getResString(R.string.prompt_content_load_faile));
			return;
		}
		// The growth center opens for states 1 and 3; states 0 and 2 and any other value get the
		// toast.
		if (shopApplication.getState()==1||shopApplication.getState()==3) {
			Intent intent = new Intent(this, GrowthCenterActivity.class);
			startActivity(intent);
		} else {
			showToast("身份认证通过后，才可以开启成长中心哦");
		}
	}
	
	
	/**
	 * Routes by application state. State 2 reopens the aptitude or identity form with is_failed
	 * set. States 0 and 3 only show a toast. Every other state, including 1, opens the info
	 * editor. Type 1 picks the organization screens, and any other type picks the personal ones.
	 */
	private void doShopManage(){
		if(shopApplication == null){
			showToast(getResString(R.string.prompt_content_load_faile));
		}else{
			if(shopApplication.getState()==2){
				if(shopApplication.getType()==1){
					Intent intent = new Intent(this, ActivityOrganizationAptitude.class);
					intent.putExtra("is_failed", true);
					startActivity(intent);
				}else {
					Intent intent = new Intent(this, ActivityPersonIden.class);
					intent.putExtra("is_failed", true);
					startActivity(intent);
				}
			}else if(shopApplication.getState()==0){
				showToast("店铺审核中");
			}else if (shopApplication.getState()==3) {
				showToast("请联系小编重启店铺");
			}else {
				
				Log.e("test", " get type==="+shopApplication.getType());
				
				if(shopApplication.getType()==1){
					//组织
					Intent intent = new Intent(ActivityStoreManage.this, ActivityOrganizationInfoApprove.class);
					intent.putExtra("key_org_info_apporve", 1);
					startActivity(intent);
				}else {
					//个人
					Intent intent = new Intent(ActivityStoreManage.this, ActivityUserDataManager.class);
					intent.putExtra("key_org_info_apporve", 2);
					startActivity(intent);
				}
			}
		}
	}
	
	private Boolean isHideTitle;
	
	/**
	 * Posts /shops/state. On code 200 it fills shop_item and shop_id from data.shop and builds
	 * shopApplication from data.application when that object is present and non-empty. It then
	 * picks the overlay and renders the shop. Any other code leaves every field and view
	 * unchanged.
	 */
	private void getData(){
		final ApiRequest request = new ApiRequest("/shops/state");
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				showToast(getResString(R.string.prompt_content_load_faile));
				
				Log.e("test", "timeout");
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				System.out.println("obj=" + response.getResponseString());
				Log.i("/shops/state..", response.getResponseString());
				Log.e("request", request.inspect().toString());
				Log.e("success", response.getResponseString());

				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(response.getResponseString());
					// optString turns a numeric code into text, so both 200 and "200" match.
					if (jsonObj.optString("code").equals("200")) {
						JSONObject obj = jsonObj.optJSONObject("data");

						// optBoolean yields false when is_shop is absent, so a missing flag is
						// treated as having no shop.
						isFwz = obj.optBoolean("is_shop");
						
						JSONObject jsonObject = obj.optJSONObject("shop");
						shop_item.setIs_open(jsonObject.optBoolean("is_open"));
						shop_item.setAvatar(jsonObject.optString("avatar"));
						shop_item.setCount_visits(jsonObject.optInt("count_visits"));
						shop_item.setCount_follows(jsonObject.optInt("count_follows"));
						shop_item.setStore_name(jsonObject.optString("name"));
						shop_item.setId(jsonObject.optString("id"));
						shop_item.setType_id(jsonObject.optInt("type_id"));
						
						
						// The same id is read as an int; a non-numeric id yields 0.
						shop_id = jsonObject.optInt("id");
						
						JSONObject jsonObject2=obj.optJSONObject("application");
						if (null!=jsonObject2&&!jsonObject2.equals("null")&&jsonObject2.length()!=0) {
							shopApplication =new ShopApplication();
							shopApplication.setName(jsonObject2.optString("name"));
							shopApplication.setTel(jsonObject2.optString("tel"));
							shopApplication.setState(jsonObject2.optInt("state"));
							shopApplication.setType(jsonObject2.optInt("type"));
							shopApplication.setProgress(jsonObject2.optString("progress"));	
							// The application's views are updated before checkFwz and before the
							// shop itself is rendered.
							setView(shopApplication);
						}	
						// Example: with is_shop true, progress "pending" and state 0, the overlay
						// stays (checkFwz(false)); progress "finish" or "rejected", or state 3,
						// removes it. Without an application object, the overlay is shown.
						if (isFwz && jsonObject2 != null) {
							if (jsonObject2.optString("progress").equals("finish") || jsonObject2.optString("progress").equals("rejected")|| jsonObject2.optInt("state")==3) {
								checkFwz(true);
							}else {
								checkFwz(false);
							}
						}else {
							checkFwz(false);
						}
						setView(shop_item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				showToast(getResString(R.string.prompt_content_load_faile));

				Log.e("test", "failure");
				// Clearing it makes the click handlers report a load failure instead of acting on
				// the previous load's data.
				shopApplication=null;
			}
		});
	}
	
	@SuppressLint("StringFormatMatches") private void setView(Shop shop_item){
		// The avatar is requested through getPhotoZoomUrl at 150 by 150.
		imageLoader.displayImage(BaseUtils.getPhotoZoomUrl(150, 150, shop_item.getAvatar()), iv_avatar,  BaseInfo.options);
		// Inverted because checked means closed; for example, is_open true leaves the switch
		// unchecked.
		checkSwitchButton.setChecked(!shop_item.isIs_open());
		
		if(shop_item.getCount_follows()>0){
			// The icon is only swapped when follows exceed 0; this method never sets it back.
			iv_collection.setImageDrawable(getResDrawable(R.drawable.icon_store_collection_more));
		}
		// The count is passed with the string id to getResString, and the result goes through
		// String.format before display.
		tv_description_01.setText(String.format(getResString(R.string.xx_collection,shop_item.getCount_follows())));
		tv_description_02.setText(String.format(getResString(R.string.xx_see,shop_item.getCount_visits())));
		tv_store_name.setText(shop_item.getStore_name());
	}
	
	private void setView(ShopApplication shopApplication){
		// Each case sets only its own views, so views changed by an earlier call are not cleared
		// by a later call with a different state; states outside 0 to 3 change nothing.
		switch (shopApplication.getState()) {
		case 0:
			//待审核
			tv_application_state.setVisibility(View.VISIBLE);
			ll_tip.setVisibility(View.VISIBLE);
			break;
		case 1:
			//通过
			tv_application_state.setVisibility(View.INVISIBLE);
			ll_tip.setVisibility(View.GONE);
			break;
		case 2:
			//失败
			tv_application_state.setVisibility(View.VISIBLE);
			tv_tip_content.setText(getResString(R.string.examine_fail_recommit));
			ll_tip.setVisibility(View.VISIBLE);
			
			tv_application_state.setText(R.string.state_fail);
			tv_application_state.setTextColor(getResources().getColor(R.color.red_account));
			break;
			
		case 3:
			//封禁
			tv_application_state.setVisibility(View.VISIBLE);
			tv_application_state.setText(R.string.state_ban);
			ll_ban_tip.setVisibility(View.VISIBLE);
			tv_ban_tip_content.setVisibility(View.VISIBLE);
			service_tel = PreferencesSaver.getStringAttr(ActivityStoreManage.this, "service_tel");
			
			// The stored number is placed between white text and colored #50a0ff.
			Spanned spanned = Html.fromHtml("<font color='white'>您的店铺已经被小编屏蔽,请尽快联系小编</font>" +"<font color='#50a0ff'>"+service_tel+"</font>"+"<font color='white'>进行开启</font>");
			tv_ban_tip_content.setText(spanned);
			
			tv_application_state.setTextColor(getResources().getColor(R.color.red_account));
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-read on every resume, so the guide shown once earlier is not shown again.
		hasGuided = PreferencesSaver.getBooleanAttr(ActivityStoreManage.this, "shopguideConfig");
		// A new ShopsStateApi is built on every resume; its delegate only records into isGetData
		// whether that request succeeded.
		shopsStateApi = new ShopsStateApi(false,ActivityStoreManage.this,true, new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				isGetData = true;
			}
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				isGetData = false;
			}
			@Override
			public void timeout(ApiRequest request) {
				isGetData = false;
			}
		});
		Log.e("onclick", "isFwz"+isFwz);
		// Logged-out users get the same overlay as checkFwz(false), and no request is sent.
		if (!ActivityUserInfo.isLogin) {
			layout_login.setVisibility(View.VISIBLE);
			iv_background.setVisibility(View.VISIBLE);
			layout_login.setBackgroundResource(0);
			imageLoader.displayImage("drawable://" + R.drawable.store_manage_bg, iv_background);
			iv_tip.setVisibility(View.INVISIBLE);
			btn_login.setText(getResString(R.string.create_shop_now));
			btn_login.setBackgroundResource(R.drawable.shape_btn_red_trans);
			getRightTextView().setVisibility(View.GONE);
		}
		else 
		{
			getData();
		}
		
	}
	
	/**
	 * true shows the shop page and, while hasGuided is false, the guide; false shows the
	 * create-shop overlay with its background image and hides preview.
	 */
	private void checkFwz(boolean isShow){
		if (isShow) {
			layout_login.setVisibility(View.GONE);
			iv_background.setVisibility(View.GONE);
			getRightTextView().setVisibility(View.VISIBLE);
			if (!hasGuided) {
				ll_guide.setVisibility(View.VISIBLE);
				ll_guide.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PreferencesSaver.setBooleanAttr(ActivityStoreManage.this, "shopguideConfig", true);
						ll_guide.setVisibility(View.GONE);
					}
				});
				// The preference is written as soon as the guide is shown, so it appears once even
				// if never tapped; hasGuided itself only changes on the next onResume.
				PreferencesSaver.setBooleanAttr(ActivityStoreManage.this, "shopguideConfig",true);
			}
			
		}
		else 
		{
			layout_login.setVisibility(View.VISIBLE);
			iv_background.setVisibility(View.VISIBLE);
			layout_login.setBackgroundResource(0);
			imageLoader.displayImage("drawable://" + R.drawable.store_manage_bg, iv_background);
			iv_tip.setVisibility(View.INVISIBLE);
			btn_login.setText(getResString(R.string.create_shop_now));
			btn_login.setBackgroundResource(R.drawable.shape_btn_red_trans);
			getRightTextView().setVisibility(View.GONE);
		}
	}
	
	
	private void doServiceManage(){
		Intent intent = new Intent(ActivityStoreManage.this,ActivityServicePublishList.class);
		startActivity(intent);
	}
	
	private void doFinanceManage(){
		Intent intent = new Intent(ActivityStoreManage.this,ActivityAccountManager.class);
		startActivity(intent);
	}
	
	private void freeView(View view) {
		BitmapDrawable drawable = (BitmapDrawable) view.getBackground();
		view.setBackgroundResource(0);
		drawable.setCallback(null);
		Bitmap bitmap = drawable.getBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	/**
	 * Hides the tip row only until the next getData, where a state 0 or 2 application shows it
	 * again.
	 */
	private void doDelTip(){
		ll_tip.setVisibility(View.GONE);
	}
}
