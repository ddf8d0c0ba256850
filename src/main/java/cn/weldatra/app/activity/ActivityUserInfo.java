/*
 * Drives the personal-center screen: it inflates a header, a zoom background and a content section
 * into a pull-to-zoom scroll view, shows either the logged-in or the logged-out header, and sends
 * each row tap to another screen. On resume, when any network check passes, it reloads login state
 * from preferences and, if logged in, requests the user profile and local weather; the profile
 * reply fills the header, updates the service-provider flag and redraws the login state. Login
 * flag, token and several display strings are static fields, so other screens read and change them
 * through checkLogin, setLogin, saveLoginStatus and readLoginStatus. Static helpers also check for
 * app updates and show the update dialog.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import solrivio.demo.ActivityAddress;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityQianbao2;
import cn.weldatra.app.activity.mine.ActivityRenzheng;
import cn.weldatra.app.activity.mine.ActivityStoreManage;
import cn.weldatra.app.activity.mine.BetRecordActivity;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.activity.mine.RegisterActivity;
import cn.weldatra.app.activity.mine.SelectPicPopupWindow2;
import cn.weldatra.app.activity.mine.UserInfoEdit0;
import cn.weldatra.app.activity.mine.Yijianfankui;
import cn.weldatra.app.adapter.OnActivityItemSelectedListener;
import cn.weldatra.app.api.ShopsStateApi;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.Weather;
import cn.weldatra.app.model.user.UserInfo;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.PullToZoomScrollViewEx;

import com.alibaba.fastjson.JSON;
import com.hang360.qpp.im.IMHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen gets clicks through onClickEvent for every view registered with
 * setOnClickListener(this); the two listener interfaces are implemented with empty bodies.
 */
public class ActivityUserInfo extends SubBaseActivity implements
		AdapterView.OnItemClickListener, OnActivityItemSelectedListener {

	public static boolean isNetworkAvailable;

	private String phone;

	/**
	 * Filled from the "im_me" preference by readLoginStatus when the stored login flag is true.
	 */
	public static String im_me = "";

	private boolean isReget = true;

	/**
	 * Set from the profile's is_shop value after a successful profile load, read from a per-token
	 * preference, and reset to false by setLogin; the service-management row opens the publish
	 * list only when it is true.
	 */
	public static boolean isFwz = false;// 是否为服务者

	/**
	 * Holds the shop application progress last read by refreshView; "finish" and "rejected" switch
	 * the content to the store-management row.
	 */
	public static String applicationProgress = "";

	private String service_tel;

	public static String USER_NAME = "";

	public static String strYhm = "用户名:";

	public static String strZhye = "账户余额:";

	public static String strYe = "0.00";

	public static String strSjh = "手机号";

	private static String strSjh8;

	public static String strSfzh = "身份证号:";

	private static String strSfzh8;

	public static String strYhkh = "银行卡号:";

	private static String strYhkh8;

	/**
	 * Process-wide login flag, shared by every caller of checkLogin; it is loaded from preferences
	 * in readLoginStatus and changed through setLogin.
	 */
	public static boolean isLogin = false;

	public static boolean has_phone;
	public static boolean has_source;
	public static String userId;
	/**
	 * Starts as an empty string so checkAlias can call equals on it before readLoginStatus has
	 * replaced it.
	 */
	public static String token = "";
	public static String alias;
	public static String password;

	public static String useImageurl;
	/**
	 * Set by setLoginStatus from a non-blank profile avatar; setData builds its avatar URL from
	 * this value.
	 */
	public static String userAvater = "";

	private boolean hasMeasured = false;

	private LinearLayout ll_js_content;
	// 服务管理
	private LinearLayout llFuwuguanli;
	private Button btTcdl;
	private TextView tv_call_description;

	/**
	 * Static so refreshMsgView can show the unread-message dot from outside the screen; onDestroy
	 * clears it only when it belongs to the instance being destroyed.
	 */
	private static ImageView img_msg;

	private LinearLayout llSp, llXc;

	private LinearLayout llLogin;

	private LinearLayout llLogout;

	private TextView tvYhm, tvZhye, tvSjh, tvSfzh, tvYhkh;

	public static int sumprice = 0;

	/**
	 * Request code for the picture picker; its result carries the new avatar bitmap.
	 */
	private final int m2sCode = 100;

	/**
	 * Request code shared by the settings, feedback, store, share and more screens; a result with
	 * it sets isReget to false.
	 */
	private final int m3sCode = 200;

	/**
	 * Request code for the login and profile-edit screens; a result with it sets isReget back to
	 * true.
	 */
	private final int m4sCode = 300;

	private View headView, zoomView, contentView;

	private PullToZoomScrollViewEx personalScrollView;

	private LinearLayout layout_info;

	private View v_bounds;

	private ImageView img_edit;

	private ImageView img_avatar;

	AlertDialog checkPasswordDialog;

	private Context context;

	ImageView touxiang;

	private ImageView iv_set;

	private Bitmap photo;

	private TextView tv_total;

	private TextView tv_today;

	private TextView tv_income;

	private UserInfo userInfo;

	private TextView tv_name;

	private ImageView mUserGender;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options;

	private TextView tv_weather_detail;

	private ImageView iv_personal_bg;

	private ImageView iv_zoom;

	private View layout_bg;

	private ShopsStateApi shopsStateApi;

	public ActivityUserInfo() {
		// Image options shared by every avatar and weather-photo load: cached in memory and on
		// disk, EXIF rotation applied, and decoded as RGB_565, which uses two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentView is assigned only in loadViewLayout, so these lookups depend on that method
		// having already run.
		contentView.findViewById(R.id.ll_applyservice).setOnClickListener(this);
		contentView.findViewById(R.id.ll_call_phone).setOnClickListener(this);
		contentView.findViewById(R.id.ll_feedback).setOnClickListener(this);
		contentView.findViewById(R.id.ll_managestore).setOnClickListener(this);
		contentView.findViewById(R.id.ll_share).setOnClickListener(this);
		contentView.findViewById(R.id.ll_more).setOnClickListener(this);
		contentView.findViewById(R.id.ll_myorder).setOnClickListener(this);

		setTitleViewBackground(R.drawable.black);
		// initBgView needs the inflated header, zoom and content views, and it must run before the
		// margins are reset so the scroll view is already attached.
		initBgView();
		setContentMargins(0);
	}

	@Override
	protected void loadViewLayout() {
		setTitleViewVisibility(false);
		// The three sections are inflated separately because the pull-to-zoom view takes each one
		// through its own setter in initBgView.
		setContentView(R.layout.wo_activity);
		headView = View.inflate(this, R.layout.layout_mine_head, null);
		zoomView = View.inflate(this, R.layout.layout_mine_zoom, null);
		contentView = View.inflate(this, R.layout.layout_mine_content, null);
		// initView looks up children of headView and contentView, so it must follow the three
		// inflations above.
		initView();
		getCenterTextView().setText("我的");
		setTitleViewVisibility(false);// title does not show
		iv_zoom = (ImageView) zoomView.findViewById(R.id.img_zoom);
		layout_info = (LinearLayout) headView.findViewById(R.id.layout_info);
		img_avatar = (ImageView) headView.findViewById(R.id.img_avatar);
		iv_set = (ImageView) headView.findViewById(R.id.iv_set);
		mUserGender = (ImageView) headView.findViewById(R.id.layout_mine_gender);
		img_edit = (ImageView) headView.findViewById(R.id.img_edit);
		v_bounds = headView.findViewById(R.id.v_bounds);
		tv_weather_detail = (TextView) headView.findViewById(R.id.tv_weather_detail);
		tv_name = (TextView) headView.findViewById(R.id.tv_name);
		tv_total = (TextView) headView.findViewById(R.id.tv_total);
		tv_today = (TextView) headView.findViewById(R.id.tv_today);
		tv_income = (TextView) headView.findViewById(R.id.tv_income);
		iv_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityUserInfo.this,
						ActivityMore.class);
				startActivityForResult(intent, m3sCode);
			}
		});
		img_edit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// A fresh state object is made on each resume; refreshView reads its progress and
		// application state, so it must exist before setLoginStatus runs below.
		shopsStateApi = new ShopsStateApi(false, this,false);
		service_tel = PreferencesSaver.getStringAttr(ActivityUserInfo.this,
				"service_tel");
		phone = PreferencesSaver.getStringAttr(ActivityUserInfo.this,
				"last_login_mblno");
		// The refresh runs if any one of the three network checks passes; with no connection the
		// header keeps whatever it showed before.
		if (NetUtil.isMobile(getApplicationContext())
				|| NetUtil.isWifi(getApplicationContext())
				|| NetUtil.isNetworkAvailable(getApplicationContext())) {
			setLoginStatus();
			getData();

			// Any positive unread count from the IM helper turns on the message dot.
			if (IMHelper.unReceiveCount > 0) {
				hasNewMsg = true;
			} else {
				hasNewMsg = false;
			}
		}
		if (hasNewMsg)
			img_msg.setVisibility(View.VISIBLE);
		else
			img_msg.setVisibility(View.GONE);
		// Uses the number just read from preferences, so the label follows the stored value on
		// every resume.
		tv_call_description.setText("客服电话："+service_tel);

		super.onResume();
	}

	private void initBgView() {

		personalScrollView = (PullToZoomScrollViewEx) findViewById(R.id.personalScrollView);
		layout_bg = headView.findViewById(R.id.layout_bg);
		// The scroll view takes the header, the zoom background and the scrolling content as three
		// separate views.
		personalScrollView.setHeaderView(headView);
		personalScrollView.setZoomView(zoomView);
		personalScrollView.setScrollContentView(contentView);

		final DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int mScreenWidth = displayMetrics.widthPixels;

		// measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height from
		// its layout, which then fixes the header height at full screen width.
		headView.measure(0, 0);

		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
				mScreenWidth, headView.getMeasuredHeight());
		personalScrollView.setHeaderLayoutParams(headerLayoutParams);

		personalScrollView.setParallax(true);
	}

	private void doTouxiang() {
		Intent intent = new Intent(this, SelectPicPopupWindow2.class);
		startActivityForResult(intent, m2sCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only m2sCode uses the returned data; the other two codes just set isReget, and all other
		// codes fall through to the superclass.
		switch (requestCode) {
		case m2sCode:
			// The picker may return no intent or no extras, for example on cancel; then nothing is
			// saved.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					photo = extras.getParcelable("data");
					Utils.saveTouxiang(this, photo);
				}
			}
			break;
		case m3sCode:
			isReget = false;
			break;
		case m4sCode:
			isReget = true;
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setArrow(View xiajiantou, int index) {
		if (xiajiantou.getVisibility() == View.VISIBLE) {

		}
	}

	private void initView() {
		headView.findViewById(R.id.bt_denglu).setOnClickListener(this);
		headView.findViewById(R.id.img_avatar).setOnClickListener(this);
		headView.findViewById(R.id.tv_name).setOnClickListener(this);
		contentView.findViewById(R.id.ll_account).setOnClickListener(this);
		tv_call_description = (TextView) contentView.findViewById(R.id.tv_call_description);
		contentView.findViewById(R.id.layout_wallet).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkLogin(ActivityUserInfo.this)) {
							doFinanceManage();
						}
					}
				});
		contentView.findViewById(R.id.ll_qb).setOnClickListener(this);
		headView.findViewById(R.id.layout_msg).setOnClickListener(this);
		img_msg = (ImageView) headView.findViewById(R.id.img_msg);
		contentView.findViewById(R.id.layout_collection).setOnClickListener(this);
		ll_js_content = (LinearLayout) contentView.findViewById(R.id.ll_js_content);
		llFuwuguanli = (LinearLayout) contentView.findViewById(R.id.ll_fuwuguanli);
		llFuwuguanli.setOnClickListener(this);
		llLogin = (LinearLayout) headView.findViewById(R.id.ll_login2);
		llLogout = (LinearLayout) headView.findViewById(R.id.ll_logout2);

		// The pre-draw listener only flips hasMeasured on the first pass; returning true lets
		// every draw go ahead.
		ViewTreeObserver vto = ll_js_content.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					hasMeasured = true;

				}
				return true;
			}
		});

		context = this;
	}

	/**
	 * Returns true at once when logged in; otherwise it opens the login screen and returns false
	 * so the caller skips its action. FLAG_ACTIVITY_NEW_TASK lets the method start the screen from
	 * a non-activity context.
	 */
	public static boolean checkLogin(Context context) {
		if (isLogin) {
			return isLogin;
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return false;
		}
	}

	@Override
	public void onItemSelected(int prompt) {
	}

	private void doFinanceManage() {
		Intent intent = new Intent(this, ActivityAccountManager.class);
		startActivity(intent);
	}

	private void doFeedBack() {
		Intent intent = new Intent(this, Yijianfankui.class);
		startActivityForResult(intent, m3sCode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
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
		Intent intent = null;
		// Most rows first pass checkLogin; feedback, store management, orders, more, service
		// phone, login and register open without it.
		switch (view.getId()) {

		case R.id.tv_name:
		case R.id.img_edit:
			if (checkLogin(this)) {
				doUserInfoEdit();
				}
			break;
		case R.id.ll_address:
			if (checkLogin(this)) {
				doAddress();
			}
			break;
		case R.id.ll_feedback:
			doFeedBack();
			break;
		case R.id.layout_rating:
			if (checkLogin(this)) {
				doPL();
			}
			break;
		case R.id.img_avatar:
			if (checkLogin(this)) {
				doUserInfoEdit();
			}
			break;
		case R.id.layout_msg:
			if (checkLogin(this)) {
				doXX();
			}

			break;
		case R.id.ll_qb:
			if (checkLogin(this)) {
				doQB();
			}

			break;
		case R.id.layout_collection:
			if (checkLogin(this)) {
				doShoucang();
			}
			break;
		case R.id.ll_fuwuguanli:
			if (checkLogin(this)) {
				// A logged-in user who is not yet a service provider is asked to go through
				// verification instead of opening the publish list.
				if (isFwz) {
					intent = new Intent(ActivityUserInfo.this, ActivityServicePublishList.class);
					startActivity(intent);
				} else{
					showDialogRenzheng("您尚未认证为服务者，去认证？");
				}
			}
			break;
		case R.id.ll_applyservice:
			// 申请服务
			if (ActivityUserInfo.checkLogin(this)) {
				// A missing phone counts as null, an empty string, or the literal text "null",
				// since the value comes straight from preferences; in each case the user is sent
				// to bind a phone first.
				if ("".equals(phone) || "null".equals(phone) || phone == null) {
					intent = new Intent(this, ActivityBoundPhoneNumber.class);
					startActivity(intent);
				} else {
					Log.e("test", "progress==" + shopsStateApi.getProgress());
					Log.e("test", "type==" + shopsStateApi.getType_id());
					// The apply flow continues from the state last loaded by the state object made
					// in onResume, not from a new request.
					int type = shopsStateApi.getType();
					shopsStateApi.toShopProgress(this, type, shopsStateApi.getApplication_state(),shopsStateApi.getProgress(),false);
				}
			}
			break;
		case R.id.ll_managestore:
			doStoreManage();
			break;
		case R.id.ll_account:
			// 账号管理
			if (ActivityUserInfo.checkLogin(ActivityUserInfo.this)) {
				// 先判断是否绑定手机，若没绑定手机则需要先绑定手机
				if ("".equals(phone) || "null".equals(phone) || phone == null) {
					intent = new Intent(ActivityUserInfo.this,
							ActivityBoundPhoneNumber.class);
					startActivity(intent);
				} else {
					doAccount();
				}

			}
			break;
		case R.id.ll_myorder:
			doOrder();
			break;
		case R.id.ll_share:
			if (ActivityUserInfo.checkLogin(ActivityUserInfo.this)) {
				doShare();
			}
			break;
		case R.id.ll_more:
			intent = new Intent(this, ActivityMore.class);
			startActivityForResult(intent, m3sCode);
			break;
		case R.id.ll_call_phone:
			doServicePhone();
			break;
		case R.id.bt_denglu:
			login();
			break;
		case R.id.bt_zhuce:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void doStoreManage() {
		Intent intent = new Intent(this, ActivityStoreManage.class);
		startActivityForResult(intent, m3sCode);
	}

	private void doShare() {
		Intent intent = new Intent(this, ShareAppActivity.class);
		startActivityForResult(intent, m3sCode);
	}

	private void login() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, m4sCode);
	}

	private void doWPL() {
		Intent intent = new Intent(this, WodepingjiaActivity.class);
		startActivity(intent);
	}

	private void doServicePhone() {
		String servicePhone = PreferencesSaver.getStringAttr(
				ActivityUserInfo.this, "service_tel");
		// The dialog shows the number read now from preferences, while the dial button uses the
		// service_tel field read in onResume.
		showDialogTwoButton(this, servicePhone, "取消", "立即拨打", true, true,
				new BaseActivity.OnDialogButtonClickListener() {
					@Override
					public void OnRightButtonClick(View v) {

						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:"
										+ service_tel));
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

	private void doPL() {
		Intent intent = new Intent(this, ActivityRating.class);
		startActivity(intent);
	}

	private void doYhq() {
		Intent intent = new Intent(this, ActivityQianbao2.class);
		intent.putExtra("qiaobaoType", 1);
		startActivity(intent);
	}

	private void doJifen() {
	}

	private void doShoucang() {
		Intent intent = new Intent(this, ActivityCollection.class);
		startActivity(intent);
	}

	private void doAddress() {
		Intent intent = new Intent(this, ActivityAddress.class);
		startActivity(intent);
	}

	private void doXX() {
		IMHelper.startConversationList(this);
	}

	private void doQB() {
		Intent intent = new Intent(this, ActivityQianbao2.class);
		startActivity(intent);
	}

	private void doAccount() {
		Intent intent = new Intent(this, ActivityAccountManager.class);
		startActivity(intent);
	}

	private void doUserInfoEdit() {
		Intent intent = new Intent(this, UserInfoEdit0.class);
		startActivityForResult(intent, m4sCode);
	}

	private void doOrder() {
		Intent intent = new Intent(this, BetRecordActivity.class);
		startActivity(intent);
	}

	public static void checkVersion(final BaseActivity activity,final boolean isShowTip) {
		// Errors always toast the message, while the progress dialog is shown and dismissed only
		// when isShowTip is true, so a silent check still reports failures.
		TransactionHandler sfcHandler = new TransactionHandler() {
			@Override
			public void handleError(int errCode, int arg1, int arg2, Object obj) {
				if(isShowTip){
					activity.dismissProgressDialog();
				}
				Toast.makeText(activity, obj.toString(), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void handleMessage(int msgCode, int arg1, int arg2,
					Object obj) {
				try {
					// The reply must be a JSON string with a result object; any parse failure
					// lands in the catch below, which only logs and closes the dialog.
					JSONObject jsonObj = new JSONObject((String) obj);
					JSONObject result = jsonObj.getJSONObject("result");
					if(isShowTip){
						activity.dismissProgressDialog();
					}

					String resCode = result.getString("resCode");
					// Only a resCode of "0" is handled; any other code ends the check with no
					// message.
					if ("0".equals(resCode)) {
						JSONObject resourceInfo = jsonObj
								.getJSONObject("resourceInfo");
						String isupdate = resourceInfo.getString("isUpdate");// 是否需要更新
						String note = resourceInfo.getString("note");
						String title = resourceInfo.getString("title");
						resourceInfo.getString("isReview");// 是否审核
						resourceInfo.getString("newVerison");
						String downUrl= resourceInfo.getString("downUrl");
						// Only the exact value "y" offers an update; otherwise the "already
						// latest" toast appears just for a user-started check.
						if ("y".equals(isupdate)) {
							String strNetType = Utils.getConnectedTypeName(activity);
							showDiaogGengxin(activity, "当前连网类型:"+strNetType, title+"："+"\n"+note, downUrl);
						} else {
							if(isShowTip){
								Toast.makeText(activity, "已是最新版本，谢谢使用！",
										Toast.LENGTH_LONG).show();
							}
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					if(isShowTip){
						activity.dismissProgressDialog();
					}
				}
			}

		};
		if(isShowTip){
			activity.showProgressDialog();
		}
		activity.getService().doCheckVersion(sfcHandler);
	}

	/**
	 * dialog提示更新
	 *
	 * @param context
	 */

	private static void showDiaogGengxin(final Context context, String title,

	String note, final String downUrl) {
		// 创建alertDialog

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// The dialog is created and shown first, then its window content is replaced with the
		// custom layout below.
		final AlertDialog alertDialog = builder.create();

		alertDialog.show();

		View.OnClickListener onClickListenerDialog = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// After the "go update" branch opens the download link, or toasts on a bad link,
				// there is no break, so control runs on into the cancel case and the dialog is
				// dismissed as well.
				switch (v.getId()) {

				case R.id.ok:
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						// Uri.parse does not check the link; a bad or missing address surfaces as
						// an exception from startActivity, which the catch turns into a toast.
						Uri content_url = Uri.parse(downUrl);
						intent.setData(content_url);
						context.startActivity(intent);

					} catch (Exception e) {

						Toast.makeText(context, "下载地址不正确", Toast.LENGTH_SHORT).show();

						e.printStackTrace();

					}

				case R.id.cancel:

					// 移除对话框

					if (alertDialog != null && alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
					break;

				default:
					break;
				}
			}
		};
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_exit, null);
		TextView name = (TextView) view.findViewById(R.id.tv_tishi);
		name.setText(title + "\n\n" + note);

		// 设置确定按钮

		Button btnOk = (Button) view.findViewById(R.id.ok);
		btnOk.setText("去更新");
		btnOk.setOnClickListener(onClickListenerDialog);

		// 设置取消按钮

		Button btnCancel = (Button) view.findViewById(R.id.cancel);
		btnCancel.setText("知道了");
		btnCancel.setOnClickListener(onClickListenerDialog);

		// 将自定义的布局文件设置给dialog

		alertDialog.getWindow().setContentView(view);

		// Width is set after setContentView so the custom layout spans the screen width and wraps
		// its height.
		alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	// 根据是否登录设置界面
	@SuppressLint("NewApi")
	public void setLoginStatus() {
		System.out.println("islogin:" + isLogin);
		// Logged in shows the login header and draws avatar and gender from userInfo when a
		// profile has been loaded; logged out shows the logout header with the default avatar and
		// a red zoom background.
		if (isLogin) {
			llLogin.setVisibility(View.VISIBLE);
			llLogout.setVisibility(View.GONE);
			mUserGender.setVisibility(View.GONE);
			if (userInfo != null) {
				if (userInfo.getAvatar() != null
						&& userInfo.getAvatar().trim().length() > 0) {
					// The avatar URL gets the pixel size of 90dp appended twice; if dpToPx(90)
					// returns 270, an avatar "a" becomes "a/270/270".
					imageLoader.displayImage(userInfo.getAvatar() + "/"
							+ SizeUtils.dpToPx(90) + "/"
							+ SizeUtils.dpToPx(90), img_avatar, options);
					userAvater = userInfo.getAvatar();
				} else {
					imageLoader.displayImage("drawable://" + R.drawable.head,
							img_avatar, options);
				}
				if (userInfo.getGender() != null) {
					// Female is matched with equals and male with endsWith; any other non-null
					// value hides the gender icon and clears the avatar ring.
					if (userInfo.getGender().equals(UserInfo.GENDER_FEMALE)) {
						img_avatar.setBackground(getResDrawable(R.drawable.shape_corners_circle_bg_grey));
						mUserGender.setImageResource(R.drawable.female_3x);
					} else if (userInfo.getGender().endsWith(UserInfo.GENDER_MALE)) {
						img_avatar.setBackground(getResDrawable(R.drawable.shape_corners_circle_bg_grey));
						mUserGender.setImageResource(R.drawable.male_3x);
					} else {
						mUserGender.setVisibility(View.GONE);
						img_avatar.setBackgroundColor(getResColor(R.color.transparent));
					}
				}else{
					mUserGender.setVisibility(View.GONE);
					img_avatar.setBackgroundColor(getResColor(R.color.transparent));
				}
			} else {
				mUserGender.setVisibility(View.GONE);
				img_avatar.setBackgroundColor(getResColor(R.color.transparent));
				img_avatar.setImageResource(R.drawable.icon_avatar_default);
			}
			Utils.loadTouxiang(this);
			if (Yonghuzhongxin.isNeedCheckUserInfo) {
			}

		} else {
			llLogin.setVisibility(View.GONE);
			llLogout.setVisibility(View.VISIBLE);
			iv_zoom.setImageResource(R.color.red_new);
			img_avatar.setImageResource(R.drawable.icon_avatar_default);
			img_avatar.setBackgroundColor(getResColor(R.color.transparent));
			mUserGender.setVisibility(View.GONE);
		}
		// Runs in both branches, so the row visibility is reset on every login-state change.
		refreshView();
	}

	private void refreshView() {
		MainActivity.refreshView();
		// Progress "finish" or "rejected" shows store management in place of the apply row; any
		// other progress shows the apply row.
		applicationProgress = shopsStateApi.getProgress();
		Log.e("test", "user_progress is" + applicationProgress);
		switch (applicationProgress) {
		case "finish":
			refreshShopState(true);
			break;
		case "rejected":
			refreshShopState(true);
			break;
		default:
			refreshShopState(false);
			break;
		}
		Log.e("test", "user_Application_state is" + shopsStateApi.getApplication_state());
		// Application state 3 shows store management whatever the progress value was.
		if (shopsStateApi.getApplication_state() == 3) {
			refreshShopState(true);
		}

		// These rows are hidden every time, after the shop-state update, whatever the login or
		// provider state.
		llFuwuguanli.setVisibility(View.GONE);
		contentView.findViewById(R.id.tv_fuwuguanli).setVisibility(View.GONE);
		contentView.findViewById(R.id.tv_qb).setVisibility(View.GONE);
		contentView.findViewById(R.id.ll_fuwuguanli).setVisibility(View.GONE);
		contentView.findViewById(R.id.ll_account).setVisibility(View.GONE);
		contentView.findViewById(R.id.tv_account).setVisibility(View.GONE);
	}

	private void refreshShopState(boolean isShop) {
		if (isShop) {
			contentView.findViewById(R.id.ll_applyservice).setVisibility(View.GONE);
			contentView.findViewById(R.id.ll_managestore).setVisibility(View.VISIBLE);
		}else{
			contentView.findViewById(R.id.ll_applyservice).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.ll_managestore).setVisibility(View.GONE);
		}
	}

	public static void setLogin(boolean isLogin) {
		// Clearing isFwz here means the flag is false until the next readLoginStatus or profile
		// load sets it.
		ActivityUserInfo.isLogin = isLogin;
		isFwz = false;
		Yonghuzhongxin.isNeedCheckUserInfo = isLogin;
	}

	public void tuichu() {
		// The confirm dialog appears only when logged in; its OK button runs logout and cancel
		// does nothing.
		if (isLogin) {
			new AlertDialog.Builder(this)
					.setMessage("确定退出登录状态？")
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									logout();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create().show();
		}
	}

	// 退出登录
	public void logout() {
		// Static flags are cleared before setLoginStatus so the header redraws as logged out, then
		// the other center, the stored flag and the application are updated.
		setLogin(false);
		setLoginStatus();
		Yonghuzhongxin.setLogin(false);
		ActivityUserInfo.saveLoginStatus(this, false);
		((LotteryApplication) getApplication()).setHasLogin(false);
	}

	public void loginSuccess() {
		// Writes autologin and the current static userId and token; it does not write the isLogin
		// flag, which saveLoginStatus handles.
		PreferencesSaver.setBooleanAttr(this, "autologin", true);
		PreferencesSaver.setStringAttr(this, "userId", userId);
		PreferencesSaver.setStringAttr(this, "token", token);
	}

	public static void saveLoginStatus(Context context, boolean isLogin) {
		// On logout only the flag is written; userId and token stay in preferences, but
		// readLoginStatus reads them only while the flag is true.
		PreferencesSaver.setBooleanAttr(context, "isLogin", isLogin);
		if (isLogin) {
			PreferencesSaver.setStringAttr(context, "userId", userId);
			PreferencesSaver.setStringAttr(context, "token", token);
		}
	}

	public static void readLoginStatus(Context context) {
		isLogin = PreferencesSaver.getBooleanAttr(context, "isLogin");
		if (isLogin) {
			userId = PreferencesSaver.getStringAttr(context, "userId");
			token = PreferencesSaver.getStringAttr(context, "token");
			// The provider flag is stored per token, under the token followed by "isFwz", so each
			// login keeps its own value.
			isFwz = PreferencesSaver.getBooleanAttr(context, token + "isFwz");
			im_me = PreferencesSaver.getStringAttr(context, "im_me");
			checkAlias(context);
		}
	}

	public static void checkAlias(Context context) {
		alias = PreferencesSaver.getStringAttr(context, "alias");
		// The push alias is set again only when the stored alias differs from the current token.
		if (!token.equals(alias)) {
			Utils.setAliasJPush(context);
		}
	}

	public static void refreshMsgView() {
		// Only ever shows the dot; hiding happens in onResume when the unread count is zero. The
		// null check covers the time after onDestroy has cleared the field.
		if (img_msg != null)
			img_msg.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// The static field is cleared only if this instance owns the view, so a destroyed screen
		// is not kept alive and a newer screen's view is not dropped.
		if (img_msg != null && img_msg.getContext() == this) {
			img_msg = null;
		}
		super.onDestroy();
	}

	private void showDialogRenzheng(String message){
		showDialogTwoButton(this, message, "取消", "确定", true, true, new BaseActivity.OnDialogButtonClickListener() {

			@Override
			public void OnRightButtonClick(View v) {
				doRenzheng();
			}

			@Override
			public void OnLeftButtonClick(View v) {

			}

			@Override
			public void OnCenterButtonClick(View v) {

			}
		});
	}

	public void doRenzheng() {
		Intent intent = new Intent(this, ActivityRenzheng.class);
		startActivity(intent);
	}

	private void getData() {
		// Reloads the login state from preferences before deciding whether to load anything; the
		// progress dialog opened here is closed only by the profile request's callbacks.
		readLoginStatus(this);
		if (isLogin) {
			showProgressDialog();
			getUserData();
			getWeather();
		}
	}

	private void setWeatherView(Weather weather) {

		// A non-empty city shows a line like "City Sunny  12~20℃"; an empty city hides the label,
		// but the weather photo still loads into the zoom view.
		if (weather.getCity().length() > 0) {
			tv_weather_detail.setVisibility(View.VISIBLE);
			tv_weather_detail.setText(weather.getCity() + " "
					+ weather.getWeather() + "  " + weather.getTemp_low() + "~"
					+ weather.getTemp_high() + "℃");
			tv_weather_detail.setShadowLayer(1, 1, 1, Color.BLACK);
		} else {
			tv_weather_detail.setVisibility(View.GONE);
		}

		imageLoader.displayImage(weather.getPhoto(), iv_zoom, options);
		v_bounds.setVisibility(View.GONE);

	}

	private void getWeather() {
		ApiRequest request = new ApiRequest("/map/weather");
		// The request sends the last location held in BaseInfo, whatever its age.
		request.addParam("lat", BaseInfo.location_lat);
		request.addParam("lng", BaseInfo.location_lng);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.e("request", request.inspect().toString());
				JSONObject data = response.getObjectData().getNativeObject();
				Weather weather = new Weather();
				// The reply's data object is re-parsed with fastjson into a Weather; the instance
				// made on the previous line is replaced.
				weather = JSON.parseObject(data.toString(), Weather.class);
				setWeatherView(weather);

			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:"
						+ response.getMessage());
				showToast(response.getMessage());

			}

			@Override
			public void timeout(ApiRequest request) {
				showToast(getResString(R.string.prompt_content_load_faile));
			}

		});
	}

	private void getUserData() {
		ApiRequest request = new ApiRequest("/user/info/v2");
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				showToast(getResString(R.string.prompt_content_load_faile));
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					dismissProgressDialog();
					JSONObject obj = new JSONObject(response.getResponseString());
					// Only a code of "200" updates the screen; any other code just leaves the
					// dialog closed.
					if (obj.optString("code").equals("200")) {
						userInfo = JSON.parseObject(obj.optJSONObject("data")
								.toString(), UserInfo.class);

						// setData reads userAvater, which is assigned only in setLoginStatus, so
						// here it still holds the earlier avatar; the setLoginStatus call after it
						// redraws the avatar from the new profile.
						setData();
						// isFwz is updated before setLoginStatus so the redraw sees the current
						// provider flag.
						isFwz = userInfo.isIs_shop();
						setLoginStatus();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:"
						+ response.getMessage());
				dismissProgressDialog();
				showToast(response.getMessage());
			}

		});
	}

	private void setData() {
		Shop shop = userInfo.getShop();
		tv_name.setText(userInfo.getName());
		tv_name.setShadowLayer(1, 1, 1, Color.BLACK);

		USER_NAME = userInfo.getName();
		// The order counts and income are shown only when the profile includes a shop; otherwise
		// the labels keep their earlier text.
		if (shop != null) {
			tv_total.setText(shop.getCount_orders());
			tv_today.setText(shop.getCount_orders_today());
			tv_income.setText(shop.getIncome());
		}

		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

		};
		// Uses the same "/size/size" URL suffix as setLoginStatus, with the 90dp pixel size.
		imageLoader.displayImage(userAvater + "/" + SizeUtils.dpToPx(90) + "/"
				+ SizeUtils.dpToPx(90), img_avatar, options, imageLoadingListener);
		// The IM connection is started on every successful profile load.
		initIMConnect();
		System.out.println("未读消息===="+IMHelper.unReceiveCount);

	}

	/**
	 * 连接融云
	 */
	private void initIMConnect() {
		// The IM token comes from preferences; on a successful connect the helper binds the
		// account and refreshes the avatar, while errors and bad tokens are ignored.
		String im_token = PreferencesSaver.getStringAttr(this, "im_token");
		IMHelper.doLogin(this, new RongIMClient.ConnectCallback() {

			@Override
			public void onSuccess(String userId) {
				System.out.println("执行了此方法");
				IMHelper.doAccountBind();
				IMHelper.changeHeadRefresh();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}

			@Override
			public void onTokenIncorrect() {

			}
		}, im_token);
	}

}
