/*
 * Runs a login screen with two paths: phone number plus SMS code, or a Sina Weibo, QQ or WeChat
 * account through ShareSDK. Text watchers enable the get-code and login buttons. Get-code posts
 * /login/code, keeps the returned token and starts a 60-second countdown. Login then posts
 * /login/verify with that token, the number and the code, and on success writes the session into
 * ActivityUserInfo statics and preferences, connects IM and finishes. A third-party tap sets
 * source and asks the platform for the user; onComplete fills open_id, name, avatar and gender and
 * messages the handler, which posts /login/3rd. finish is overridden, so every exit passes through
 * doFinish, which picks the MainActivity tab.
 */
package cn.weldatra.app.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.MainActivity;
import cn.weldatra.app.activity.WebViews;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.chat.data.RongChat;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.Constants;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.RegexUtil;
import cn.weldatra.app.util.SizeUtils;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.seldevan.app.util.json.JSONObject;

import com.hang360.qpp.im.IMHelper;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.zentarex.common.util.InfoShouji;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 登录界面
 */
@SuppressWarnings("deprecation")
public class LoginActivity extends BaseActivity implements PlatformActionListener,CompoundButton.OnCheckedChangeListener{
	/**
	 * onComplete sends this value to start /login/3rd. It must stay distinct from the 2 and 3 that
	 * onCancel and onError send.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final String TAG = "LoginActivity";

	/**
	 * Read from the "autologin" preference in initView. When true, the saved original password
	 * preference is put into the code field.
	 */
	private boolean isAutoLogin;
	/**
	 * Refreshed from the two fields by checkInputRandomCode and checkInput just before each
	 * request. Once checkInput passes, pass_word holds the MD5 of the entered code rather than the
	 * code itself.
	 */
	private String user_name, pass_word;
	/**
	 * Keeps the entered code as typed, before checkInput replaces pass_word with its hash.
	 */
	private String passwordOriginal;

	/**
	 * Intent extra key and values that doFinish compares against to decide which MainActivity tab
	 * to select.
	 */
	public static final String FROM_TAG = "fromTag";
	public static final String FROM_TAG_MINE_ITEM_CLICK = "mine_item_click";
	public static final String FROM_TAG_SETTING = "setting";

	/**
	 * The default is overwritten in doFinish by the intent extra, which is null when the caller
	 * did not supply one.
	 */
	private String fromTag = FROM_TAG_MINE_ITEM_CLICK;

	private Context mContext;

	private Button mLeftButton;
	private RadioGroup rgServer;
	/**
	 * Set only after the /login/verify response has been parsed up to IMHelper.doLogin. If a
	 * JSONException stops parsing earlier, it stays false and the saved login preferences are
	 * removed instead.
	 */
	private boolean mLoginSuccess;

	/**
	 * These fields are public because LoginActivity$$ViewInjector assigns them directly from
	 * outside the class.
	 */
	@InjectView(R.id.get_code)public TextView mGetCode;
	@InjectView(R.id.login) public Button mLogin;
	@InjectView(R.id.iv_del)public ImageView mIvDel;
	@InjectView(R.id.ib_qq)public RelativeLayout mQQ;//qq登录
	@InjectView(R.id.ib_weibo)public RelativeLayout mSina;//新浪登录
	@InjectView(R.id.ib_chat) public RelativeLayout mChat;//微信登录
	@InjectView(R.id.tv_tips)public TextView mTvTips;
	@InjectView(R.id.user_account)public EditText mUserAccount;
	@InjectView(R.id.user_password)public EditText mUserPassword;
	@InjectView(R.id.login_layout)public RelativeLayout mLoginLayout;
	@InjectView(R.id.login_image)public ImageView mLoginImage;
	@InjectView(R.id.login_big_image)public ImageView mBigLoginImage;
	@InjectView(R.id.account_layout)public LinearLayout mAccountLayout;
	@InjectView(R.id.password_code_layout)public LinearLayout mPassLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setKeyboard(false);
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window to keep the focused field visible, instead of resizing the
		// layout when the keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_login_layout);
		// This must follow setContentView, since the injector searches the inflated layout. Until
		// it runs, every @InjectView field is null, and setClick and initView would fail.
		ButterKnife.inject(this);
		setCenterTitle(getString(R.string.login_lottery));
		mContext = this;
		setTitleColor(R.color.color_33);
		setTitleViewBackground(R.color.white);
		setTitleLeftButtonVisibility(true);
		mLeftButton = getLeftButton();
		// setCompoundDrawables draws using the bounds set on the drawable, so the 28dp square must
		// be set first or the icon has no size.
		Drawable leftDrawable = getResources().getDrawable(R.drawable.btn_left_n);
		leftDrawable.setBounds(0, 0, SizeUtils.dpToPx(28), SizeUtils.dpToPx(28));
		mLeftButton.setCompoundDrawables(leftDrawable, null, null, null);
		mLeftButton.setText("");
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClose = true;
				// peekDecorView returns null when the window has no decor view yet. Both branches
				// close the screen, and only the first hides the keyboard.
				View view = LoginActivity.this.getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) LoginActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					LoginActivity.this.toFinish();
				} else {
					LoginActivity.this.toFinish();
				}
			}
		});
		// setClick registers the text watchers before initView fills the account field from
		// preferences. Restoring the saved number therefore fires the watcher, which updates the
		// delete icon and the button states.
		setClick();
		initView();
		// Sets the form width to 78% of the screen with integer math: 1080 px gives 1080*78/100 =
		// 842. The cast requires mLoginLayout's parent to be a LinearLayout.
		intHeight();
		getBaseImageLoader().displayImage("drawable://" + R.drawable.login_image, mLoginImage);
		getBaseImageLoader().displayImage("drawable://" + R.drawable.login_big_image, mBigLoginImage);
		mBigLoginImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// isBianjifuwu is true only when the "action" extra equals "bianjifuwu". In that case a
		// successful code login also opens ActivityBianjifuwu.
		isBianjifuwu = "bianjifuwu".equals(getIntent().getStringExtra("action"));
		overridePendingTransition(R.anim.anim_choose_city_in, R.anim.no_animation);
	}

	private void intHeight(){
		int width_screen=getScreenWidth();
		LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) mLoginLayout.getLayoutParams();
		layoutParams.width = width_screen * 78 / 100;
		mLoginLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity, which runs the overridden finish. toFinish then applies the
		// slide-out exit animation.
		super.onBackPressed();
		toFinish();
	}

	/**
	 * overridePendingTransition has to come after finish for the exit animation to apply.
	 */
	private void toFinish() {
		finish();
		overridePendingTransition(R.anim.no_animation,
				R.anim.anim_choose_city_out);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouchEvent;
		// Only a press-down starts keyboard hiding. It is checked before normal dispatch, while
		// focus still sits on the old field.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else {
			// Other events take the same route Activity's own dispatch does: first the window,
			// then onTouchEvent if nothing consumed them.
			dispatchTouchEvent = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		}
		return dispatchTouchEvent;
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its window rectangle. The
	 * comparisons are strict, so the edge counts as outside. For a field at left 40, top 300,
	 * 600x100, a tap at (50,350) gives false and a tap at (50,450) gives true, since 450 is not
	 * below 400.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		boolean result = false;
		if (v != null && ((v instanceof EditText))) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (!(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Drops any cached Weibo, QQ and WeChat authorization, so the next third-party tap asks the
	 * user to authorize again. It is called first thing when /login/3rd succeeds.
	 */
	private void removeAuthorization() {
		Platform sinaWeibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		if (sinaWeibo.isValid()) {
			sinaWeibo.removeAccount();
		}
		Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
		if (qq.isValid()) {
			qq.removeAccount();
		}
		Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		if (wechat.isValid()) {
			wechat.removeAccount();
		}
	}

	private void initView() {
		mQQ.setOnClickListener(this);
		mChat.setOnClickListener(this);
		mSina.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		mUserAccount.setFocusable(true);
		mUserAccount.setFocusableInTouchMode(true);
		mUserAccount.requestFocus();
		mTvTips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this, WebViews.class);
				intent.putExtra("url", "http://web.vendor.example/@m/agreement");
				intent.putExtra("title", "360行用户协议");
				startActivity(intent);
			}

		});
		mLogin.setOnClickListener(this);
		// setAutoLogin writes the value it receives back to the same preference. When the value is
		// false, it also removes "last_login_pswd".
		isAutoLogin = PreferencesSaver.getBooleanAttr(this,
				"autologin");
		setAutoLogin(isAutoLogin);

		mUserAccount.setText(PreferencesSaver.getStringAttr(mContext,
				"last_login_mblno"));
		// Puts the cursor after the restored number.
		mUserAccount.setSelection(mUserAccount.length());

		if (isAutoLogin) {
			mUserPassword.setText(PreferencesSaver.getStringAttr(mContext,
					"login_pswd_ORIGINAL"));
		}
		// Sets the get-code state once more from the restored length, without the isCountdown
		// check the watcher applies.
		if (mUserAccount.getText().length() >= 11 ) {
			mGetCode.setEnabled(true);
		} else {
			mGetCode.setEnabled(false);
		}

		mIvDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the field fires the account watcher too, which disables both buttons.
				mUserAccount.setText("");
				mUserAccount.setSelection(mUserAccount.length());
				mIvDel.setVisibility(View.GONE);
			}
		});
	}


	private void setClick(){
		mUserAccount.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The delete icon is shown only while the account field has text.
				if(s.length() >0){
					mIvDel.setVisibility(View.VISIBLE);
				}else{
					mIvDel.setVisibility(View.GONE);
				}
				// The account counts as usable at 11 or more characters, or when it is exactly
				// "system". Get-code is not re-enabled while a countdown runs, so typing cannot
				// restart it during the 60-second wait. Login also needs a code of at least 4
				// characters: 11 characters with "1234" enables it, and with "123" disables it.
				if(s.length() >= 11 || "system".equals(s.toString())){
					if (!isCountdown){
						mGetCode.setEnabled(true);
					}
					if (mUserPassword.getText().length()>=4){
						mLogin.setEnabled(true);
					}else{
						mLogin.setEnabled(false);
					}
				}else{
					mGetCode.setEnabled(false);
					mLogin.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mUserPassword.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Applies the same rule from the code field's side, so whichever field changes
				// last, the login button ends up in the same state.
				if(s.length() >= 4 && (mUserAccount.getText().length() >= 11 || "system".equals(mUserAccount.getText().toString()))){
					mLogin.setEnabled(true);
				}else{
					mLogin.setEnabled(false);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_code:
			// checkInputRandomCode also refreshes user_name, which is sent as "mobile".
			if (checkInputRandomCode()) {
				showProgressDialog(false);
				ApiRequest request = new ApiRequest("/login/code");
				request.setParam("mobile", user_name);
				request.post(new ApiRequestDelegate() {
					@Override
					public void timeout(ApiRequest request) {
						showToast(getResString(R.string.httperror));
						dismissProgressDialog();
					}

					@Override
					public void success(ApiRequest request, ApiResponse response) {
						try {
							PreferencesSaver.setStringAttr(mContext,"last_login_mblno", user_name);
							org.json.JSONObject data = response.getObjectData().getNativeObject();
							// This token is stored in a static field so that the later
							// /login/verify request can send it back.
							ActivityUserInfo.token = data.optString("token");
							ActivityUserInfo.isFwz = data.optBoolean("is_shop");
							ActivityUserInfo.has_source = data.optBoolean("has_source");
							mUserPassword.requestFocus();
							// A 60000 ms countdown that ticks every 1000 ms. Each tick sets
							// isCountdown, which keeps the account watcher from re-enabling the
							// button.
							countDownTimer = new MyCountDownTimer(60000, 1000, mGetCode);
							countDownTimer.start();
							mGetCode.setEnabled(false);
						}catch (Exception e) {e.printStackTrace();}
						dismissProgressDialog();
					}

					@Override
					public void failure(ApiRequest request, ApiResponse response) {
						Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
						dismissProgressDialog();
						showToast("" + response.getMessage());
					}
				});
			}
			break;
		case R.id.login: //验证码登陆/注册
			if (checkInput()) {
				// The application cookie is cleared before the verify request.
				LotteryApplication.getInstance().setCookie("");
				showProgressDialog(mContext.getString(R.string.logining));
				ApiRequest request = new ApiRequest("/login/verify");
				request.setParam("token", ActivityUserInfo.token);
				request.setParam("mobile",user_name);
				request.setParam("code",mUserPassword.getText().toString());
				request.post(new ApiRequestDelegate() {
					@Override
					public void timeout(ApiRequest request) {
						dismissProgressDialog();
					}

					@Override
					public void success(ApiRequest request, ApiResponse response) {
						try {
							org.json.JSONObject data = response.getObjectData().getNativeObject();
							org.json.JSONObject chat_temp = data.optJSONObject("chat");
							RongChat chat =  new RongChat();
							// getString throws JSONException when "token", "me" or "id" is
							// missing. The rest of the block is then skipped and mLoginSuccess
							// stays false.
							chat.setToken(chat_temp.getString("token"));
							chat.setMe(chat_temp.getString("me"));
							Log.e("onclick", "isFwz"+data.optBoolean("is_shop"));
							PreferencesSaver.setStringAttr(LoginActivity.this, "im_token", chat.getToken());
							PreferencesSaver.setStringAttr(LoginActivity.this, "im_me", chat.getMe());
							if (!"prod".equals("test")) {
								TalkingDataAppCpa.onLogin(data.getString("id"));
							}
							// The IM connection runs asynchronously and all its callbacks are
							// empty, so login carries on whatever the connection's outcome.
							IMHelper.doLogin(LoginActivity.this, new RongIMClient.ConnectCallback() {
								@Override
								public void onSuccess(String arg0) {
								}
								@Override
								public void onError(RongIMClient.ErrorCode arg0) {
								}
								@Override
								public void onTokenIncorrect() {

								}
							}, chat.getToken());
							mLoginSuccess = true;


							Yonghuzhongxin.setLogin(true);
							ActivityUserInfo.setLogin(true);
							ActivityUserInfo.userId = data.getString("id");
							ActivityUserInfo.token = data.getString("token");
							ActivityUserInfo.isFwz = data.optBoolean("is_shop");
							ActivityUserInfo.has_source = data.optBoolean("has_source", true);
							PreferencesSaver.setStringAttr(LoginActivity.this, "token", data.getString("token"));
							Log.e("onclick", "isFwz"+data.optBoolean("is_shop"));
							// The flag is saved under a key built from the token, so each token
							// has its own shop flag.
							PreferencesSaver.setBooleanAttr(LoginActivity.this, ActivityUserInfo.token + "isFwz",data.optBoolean("is_shop"));
							PreferencesSaver.setStringAttr(mContext,"last_login_mblno", user_name);
							JPushInterface.resumePush(LoginActivity.this);
							// testDenglu shows a toast. login() then marks the app as logged in,
							// saves the status, may open ActivityStoreManage and calls finish, so
							// the activity is already finishing when the branch below runs.
							testDenglu();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The number is saved again only if it matches an 11-digit mobile pattern
						// starting 13, 14, 15 (but not 154), 17 or 18. For example 159 followed by
						// eight digits matches, while 154 followed by eight digits does not.
						if (RegexUtil.match("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$", user_name)) {
							PreferencesSaver.setStringAttr(mContext,
									"last_login_mblno", user_name);
						}
						if (mLoginSuccess) {
							((LotteryApplication) getApplication()).setHasLogin(true);
							ActivityUserInfo.checkAlias(mContext);
							if(isBianjifuwu){
								Intent intent = new Intent(LoginActivity.this, ActivityBianjifuwu.class);
								startActivity(intent);
							}
							finish();
							overridePendingTransition(R.anim.no_animation,
									R.anim.anim_choose_city_out);
						} else {
							// When parsing failed, the stored cookie, last number and last
							// password preferences are removed.
							PreferencesSaver.removeStringAttr(mContext,
									"zclogin_cookie");
							PreferencesSaver.removeStringAttr(mContext,
									"last_login_mblno");
							PreferencesSaver.removeStringAttr(mContext,
									"last_login_pswd");
						}
						dismissProgressDialog();
					}

					@Override
					public void failure(ApiRequest request, ApiResponse response) {
						Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
						dismissProgressDialog();
						showToast("" + response.getMessage());
					}
				});

			}
			// These lines run as soon as the request is posted, not when it answers. They also run
			// when validation failed, in which case pass_word is still the raw code.
			Yonghuzhongxin.userId = user_name;
			Yonghuzhongxin.password = pass_word;
			break;
		case R.id.ib_weibo: //新浪微博登录 ---------
			// source must be set before showUser, because the handler later sends it to
			// /login/3rd.
			source = "weibo";
			Platform pf = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (pf.isClientValid()) {
				// Per the existing comment, false is the setting used when the Weibo client is
				// present, and true when it is absent.
				pf.SSOSetting(false); //用客户端的话：
			} else {
				pf.SSOSetting(true);
			}
			if (pf.isValid()) {
				// An earlier authorization is removed so that showUser authorizes again and
				// returns current user data.
				pf.removeAccount(true);
			}
			pf.setPlatformActionListener(this); // 设置事件回调
			// The result arrives in onComplete, onCancel or onError. Each path ends by dismissing
			// this dialog or by finishing the screen.
			pf.showUser(null);
			showProgressDialog();
			break;
		case R.id.ib_qq: //qq登录 -----------
			source = "qq";
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.SSOSetting(false);
			qq.setPlatformActionListener(this); // 设置事件回调
			qq.showUser(null);
			showProgressDialog();
			break;
		case R.id.ib_chat: //微信登录-------------
			source = "wechat";
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			// Without a usable WeChat client, the code calls authorize directly and shows a toast
			// instead of opening the progress dialog.
			if(wechat.isClientValid() || isWXAppInstalledAndSupported()){//判断微信是否可以使用
				wechat.SSOSetting(true);
				wechat.setPlatformActionListener(this); // 设置事件回调
				wechat.showUser(null);
				showProgressDialog();
			}else{
				wechat.authorize();
				showToast("没有安装微信");
			}
			break;
		}
		// This runs for every click, including clicks that stay on this screen.
		overridePendingTransition(R.anim.no_animation,
				R.anim.anim_choose_city_out);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 弹出忘记密码提示
	 */
	private void doForgetPassword() {
		// The builder is made non-cancelable, but the calls on the built dialog then make it
		// cancelable by back and by an outside touch. With no buttons, those are its only ways to
		// close.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setCancelable(false);
		AlertDialog dialog = dialogBuilder.setIcon(R.drawable.ic_launcher)
				.setTitle(getString(R.string.warm_warning))
				.setMessage(getString(R.string.forget_my_password_notice))
				.create();

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void setAutoLogin(boolean state) {
		// Either branch decodes a bitmap without using it. Only the off state removes the saved
		// password preference, and both states store the flag.
		isAutoLogin = state;
		if (isAutoLogin) {
			BitmapFactory.decodeResource(getResources(),
					R.drawable.auto_login_on);
		} else {
			BitmapFactory.decodeResource(getResources(),
					R.drawable.auto_login_off);
			PreferencesSaver.removeStringAttr(mContext, "last_login_pswd");
		}
		PreferencesSaver.setBooleanAttr(this, "autologin", state);
	}

	/**
	 * Written only by MyCountDownTimer: each tick sets it true and onFinish sets it false.
	 */
	private boolean isCountdown = false;
	private MyCountDownTimer countDownTimer;

	@Override
	protected void onDestroy() {
		// The timer is cancelled so that its ticks stop writing to this activity's views after
		// destroy.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Checks only that the number is non-empty and at least 11 characters long. "system" has 6
	 * characters, so it is refused here even though the watcher enables get-code for it.
	 */
	public boolean checkInputRandomCode() {
		boolean result = false;
		user_name = mUserAccount.getText().toString();
		pass_word = mUserPassword.getText().toString();
		if (user_name.equals("")) {
			showToast("手机号不能为空！");
		} else if (user_name.length() < 11) {
			showToast("手机号不够11位！");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * The checks run in order and stop at the first failure. "system" passes the length check.
	 * That account with a fixed code opens the debug dialog and returns false, so no request is
	 * sent. Only the final branch hashes the code and returns true.
	 */
	public boolean checkInput() {
		boolean result = false;
		user_name = mUserAccount.getText().toString();
		pass_word = mUserPassword.getText().toString();
		if (user_name.equals("")) {
			showToast("手机号不能为空！");
		} else if (user_name.length() < 11 && !user_name.equals("system")) {
			showToast("手机号不够11位！");
		} else if (pass_word.equals("")) {
			showToast("验证码不能为空！");
		} else if(user_name.equals("system")&& pass_word.equals("123456")){
			showDismissDebugDialog();
		}else {
			passwordOriginal = pass_word;
			pass_word = Utils.getMD5Str(pass_word);
			result = true;
		}
		return result;
	}

	private boolean isBianjifuwu;

	private void testDenglu() {
		Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
		login();
	}

	private void login() {
		((LotteryApplication) getApplication()).setHasLogin(true);
		PreferencesSaver.setStringAttr(mContext, "last_login_mblno", user_name);
		ActivityUserInfo.saveLoginStatus(this, true);
		// When the caller passes is_shouye=true, ActivityStoreManage opens as this screen closes.
		boolean isShouye = getIntent().getBooleanExtra("is_shouye", false);
		if (isShouye) {
			Intent intent = new Intent(this, ActivityStoreManage.class);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.no_animation,
				R.anim.anim_choose_city_out);
	}

	/**
	 * Returns the "message" field, or the input string if parsing fails before that field is read.
	 * A toast appears only for codes "500", "501" and "502": {"code":"501","message":"x"} shows
	 * and returns "x", while code "200" returns its message silently.
	 */
	public String parseJSON2(String jsonStr) {
		String message = jsonStr;
		org.json.JSONObject json = null;
		String code = null;
		try {
			json = new org.json.JSONObject(jsonStr);
			code = json.getString("code");
			message = json.getString("message");
			if ("502".equals(code)) {// 自定义错误
				showToast(message);
			} else if ("501".equals(code)) {
				showToast(message);
			} else if ("500".equals(code)) {
				showToast(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	@Override
	public void finish() {
		// doFinish runs before the activity actually finishes, so every exit path updates the
		// MainActivity tab first.
		doFinish();
		super.finish();
	}

	private void doFinish() {
		// Coming from the mine item selects tab 4 when logged in and tab 0 when not. The setting
		// tag and a missing tag change nothing, and neither does a null host activity.
		fromTag = getIntent().getStringExtra(FROM_TAG);
		MainActivity ma = getMainHostActivity();
		if (FROM_TAG_MINE_ITEM_CLICK.equals(fromTag)) {
			if (null != ma) {
				if (((LotteryApplication) getApplication()).getHasLogin()) {
					ma.setCurrentMenuItem(4);
				} else {
					ma.setCurrentMenuItem(0);
				}
			}
		} else if (FROM_TAG_SETTING.equals(fromTag)) {

		}
	}

	private void showDismissDebugDialog() {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		RelativeLayout view = (RelativeLayout) View.inflate(this,
				R.layout.debug_dialog_panel, null);

		TextView key_tv1 = (TextView) view.findViewById(R.id.key_tv1);
		TextView key_tv2 = (TextView) view.findViewById(R.id.key_tv2);
		TextView key_tv3 = (TextView) view.findViewById(R.id.key_tv3);
		TextView key_tv4 = (TextView) view.findViewById(R.id.key_tv4);
		TextView key_tv5 = (TextView) view.findViewById(R.id.key_tv5);
		TextView key_tv6 = (TextView) view.findViewById(R.id.key_tv6);
		TextView key_tv7 = (TextView) view.findViewById(R.id.key_tv7);

		TextView value_tv1 = (TextView) view.findViewById(R.id.value_tv1);
		TextView value_tv2 = (TextView) view.findViewById(R.id.value_tv2);
		TextView value_tv3 = (TextView) view.findViewById(R.id.value_tv3);
		TextView value_tv4 = (TextView) view.findViewById(R.id.value_tv4);
		TextView value_tv5 = (TextView) view.findViewById(R.id.value_tv5);
		TextView value_tv6 = (TextView) view.findViewById(R.id.value_tv6);

		key_tv1.setText("应用版本：");
		value_tv1.setText(CaipiaoProtocal.VERSIONNAME);
		key_tv2.setText("操作系统：");
		value_tv2.setText("" + InfoShouji.getAndroidVersion());
		key_tv3.setText("手机型号：");
		value_tv3.setText("" + InfoShouji.getShoujixinghao());
		key_tv4.setText("imei:");
		value_tv4.setText("" + InfoShouji.getImei(this));
		key_tv5.setText("统计渠道:");
		value_tv5.setText("" + CaipiaoProtocal.CHANDLE_AK_ID);
		key_tv6.setText("分辨率:");
		value_tv6.setText(getScreenWidth() + "x" + getScreenHeight());
		key_tv7.setText("切换服务器:");

		rgServer = (RadioGroup) view.findViewById(R.id.rg_server);

		// A negative stored index is treated as unset and replaced by Constants.defaultServerId.
		int serverIndex = PreferencesSaver.getIntAttr(this,
				"REQUEST_SERVER");
		if (serverIndex < 0) {
			serverIndex = Constants.defaultServerId;
		}

		int[] rbIds = new int[] { R.id.rb_0, R.id.rb_1, R.id.rb_2 };
		final RadioButton[] radioButton = new RadioButton[rbIds.length];

		for (int i = 0; i < rbIds.length; i++) {
			radioButton[i] = (RadioButton) view.findViewById(rbIds[i]);
		}
		// The index selects one of three ids, so it must lie between 0 and 2.
		rgServer.check(rbIds[serverIndex]);

		dialogBuilder.setView(view);

		dialogBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index of the first checked button is both saved to preferences and
						// applied to CaipiaoProtocal at once. If no button is checked, nothing
						// changes.
						for (int i = 0; i < radioButton.length; i++) {
							if (radioButton[i].isChecked()) {
								PreferencesSaver.setIntAttr(LoginActivity.this,
										"REQUEST_SERVER", i);
								CaipiaoProtocal.setServerIndex(i);
								break;
							}
						}
					}
				}).show();

	}

	/**
	 * ShareSDK callbacks fill these fields, except source, which onClick sets. The handler reads
	 * them when it builds /login/3rd, so they must be set before the message is sent.
	 */
	private String open_id, name, avatar,source ;
	/**
	 * onComplete uses 3 for any gender value other than the male and female ones.
	 */
	private int gender; //1为男 2为女
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Shows or hides the code field's text according to the checked state.
		Utils.setPasswordShow(mUserPassword, isChecked);
	}

	/**
	 * The handler is built during construction, so handleMessage runs on that thread's looper.
	 * Requests and dialog work therefore happen there, whatever thread the ShareSDK callbacks use.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Only MSG_USERID_FOUND starts a request. The 2 and 3 sent by onCancel and onError close
				// the progress dialog.
				case MSG_USERID_FOUND:
					//第三方登录
					ApiRequest request = new ApiRequest("/login/3rd");
					// These values come from the fields onComplete filled just before sending
					// MSG_USERID_FOUND.
					request.setParam("source", source);
					request.setParam("open_id", open_id);
					request.setParam("name", name);
					request.setParam("avatar", avatar);
					System.out.println("avatar===="+avatar);
					request.setParam("gender", gender);
					Log.e("request",request.inspect().toString());
					request.post(new ApiRequestDelegate() {

						@Override
						public void success(ApiRequest request, ApiResponse response) {
							Log.e("success","");
							String mobile;
							JSONObject data = response.getObjectData();
							removeAuthorization();
							mobile = data.getString("mobile");
							RongChat chat = new RongChat();
							chat.setToken(data.getObject("chat").getString("token"));
							chat.setMe(data.getObject("chat").getString("me"));

							PreferencesSaver.setStringAttr(LoginActivity.this, "im_token", chat.getToken());
							PreferencesSaver.setStringAttr(LoginActivity.this, "im_me", chat.getMe());

							// A mobile that is empty or the literal "null" takes the first branch.
							// Both branches store the same session data, save the returned mobile
							// as the last number and finish.
							if ("".equals(mobile) || "null".equals(mobile)) {
								ActivityUserInfo.userId = data.getString("id");
								ActivityUserInfo.token = data.getString("token");
								ActivityUserInfo.isFwz = data.getBoolean("is_shop", false);
								ActivityUserInfo.has_source = data.getBoolean("has_source", true);
								PreferencesSaver.setStringAttr(LoginActivity.this, "token", data.getString("token"));
								PreferencesSaver.setStringAttr(mContext, "last_login_mblno", mobile);
								((LotteryApplication) getApplication()).setHasLogin(true);
								ActivityUserInfo.isFwz = data.getBoolean("is_shop", false);
								ActivityUserInfo.has_source = data.getBoolean("has_source", true);
								Yonghuzhongxin.setLogin(true);
								ActivityUserInfo.setLogin(true);
								ActivityUserInfo.saveLoginStatus(LoginActivity.this, true);
								finish();
							} else {
								ActivityUserInfo.userId = data.getString("id");
								ActivityUserInfo.token = data.getString("token");
								((LotteryApplication) getApplication()).setHasLogin(true);
								ActivityUserInfo.isFwz = data.getBoolean("is_shop", false);
								ActivityUserInfo.has_source = data.getBoolean("has_source", true);
								PreferencesSaver.setStringAttr(LoginActivity.this, "token", data.getString("token"));
								PreferencesSaver.setStringAttr(mContext, "last_login_mblno", mobile);
								((LotteryApplication) getApplication()).setHasLogin(true);
								ActivityUserInfo.isFwz = data.getBoolean("is_shop", false);
								ActivityUserInfo.has_source = data.getBoolean("has_source", true);
								Yonghuzhongxin.setLogin(true);
								ActivityUserInfo.setLogin(true);
								ActivityUserInfo.saveLoginStatus(LoginActivity.this, true);
								finish();
							}
							// This still runs after finish, since finish only schedules the
							// activity to close.
							IMHelper.doLogin(LoginActivity.this, new RongIMClient.ConnectCallback() {
								@Override
								public void onSuccess(String arg0) {
									System.out.println("loging====success");

								}
								@Override
								public void onError(RongIMClient.ErrorCode arg0) {

								}
								@Override
								public void onTokenIncorrect() {

								}
							},chat.getToken());

							ActivityUserInfo.checkAlias(LoginActivity.this);
							overridePendingTransition(R.anim.no_animation, R.anim.anim_choose_city_out);
						}

						@Override
						public void failure(ApiRequest request, ApiResponse response) {
							Log.e("failure", "code:" + response.getCode() + " message:" + response.getMessage());
							dismissProgressDialog();
						}

						@Override
						public void timeout(ApiRequest request) {
							Log.e("timeout", "please connect to networking");
							dismissProgressDialog();
						}

					});

					break;
				case 2:
				case 3:
					dismissProgressDialog();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// The 2 sent here only dismisses the progress dialog.
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
		// The branch is chosen by platform name. Weibo reports gender as "m" or "f", while QQ and
		// WeChat report the Chinese words, and each platform names its avatar key differently. Any
		// other platform name sends no message.
		if("SinaWeibo".equals(platform.getDb().getPlatformNname())){
			open_id = platform.getDb().getUserId();
			name = platform.getDb().get("nickname");
			avatar = data.get("profile_image_url").toString();
			if("m".equals(data.get("gender"))){
				gender = 1 ;
			}else if("f".equals(data.get("gender"))){
				gender = 2 ;
			}else {
				gender = 3 ;
			}
			Message message = new Message();
			message.what = MSG_USERID_FOUND;
			handler.sendMessage(message);
		}else if("QQ".equals(platform.getDb().getPlatformNname())){
			open_id = platform.getDb().getUserId();
			name = platform.getDb().get("nickname");
			if("男".equals(data.get("gender"))){
				gender = 1 ;
			}else if("女".equals(data.get("gender"))){
				gender = 2 ;
			}else {
				gender = 3 ;
			}
			avatar = data.get("figureurl_qq_1").toString();
			Message message = new Message();
			message.what = MSG_USERID_FOUND;
			handler.sendMessage(message);
		}else if("Wechat".equals(platform.getDb().getPlatformNname())){
			open_id = platform.getDb().getUserId();
			name = platform.getDb().get("nickname");
			if("男".equals(data.get("gender"))){
				gender = 1 ;
			}else if("女".equals(data.get("gender"))){
				gender = 2 ;
			}else {
				gender = 3 ;
			}
			avatar = data.get("headimgurl").toString();
			Message message = new Message();
			message.what = MSG_USERID_FOUND;
			handler.sendMessage(message);
		}

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable throwable) {
		System.out.println(""+throwable);
		Message message = new Message();
		// The 3 sent here only dismisses the progress dialog.
		message.what = 3;
		handler.sendMessage(message);

	}

	/** [自定义实现CountDownTimer] */
	private class MyCountDownTimer extends CountDownTimer {

		private TextView tv;

		public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: 42750 ms remaining shows "42s".
			tv.setText(millisUntilFinished / 1000 + "s");
			tv.setTextColor(getResources().getColor(R.color.green2));
			isCountdown = true;
		}

		@Override
		public void onFinish() {
			tv.setText("获取验证码");
			tv.setTextColor(getResources().getColor(R.color.red_new));
			// The button is re-enabled when the countdown ends, whatever the account field holds
			// at that moment.
			tv.setEnabled(true);
			isCountdown = false;
		}
	}
}
