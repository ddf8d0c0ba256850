/*
 * Sends a phone number to the server's third-party login endpoints in two steps: it requests an
 * SMS code, then binds the number with that code and the mobile token the first reply returned.
 * Text watchers enable the code link and the bind button from the lengths of the phone and code
 * fields. A successful code request either starts a 60-second countdown on the code link or, if
 * the number is already registered, shows a dialog that offers to log in. While the countdown
 * field is non-null, the phone watcher keeps the code link disabled, and the timer's onFinish
 * clears that field.
 */
package cn.weldatra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.RegexUtil;

import org.json.JSONObject;

/**
 * 绑定手机号码
 * 
 */
public class ActivityBoundPhoneNumber extends BaseActivity implements
		View.OnClickListener {

	private EditText edt_phone;// 要绑定的手机号
	private EditText edt_code;// 验证码
	private EditText edt_referee; //推荐人
	private Button btn_bound_phone; // 确定绑定手机
	/**
	 * Non-null only between showResult starting a countdown and onFinish clearing it, so its
	 * nullness tells the phone watcher whether a countdown is running.
	 */
	private MyCountDownTimer countDownTimer;
	private TextView get_shoujicode;// 手机验证码
	private Dialog dialog;
	private View view;
	private Button btn_exit_confirm;//对话框确定按钮
	private Button btn_exit_cancel;// 对话框取消按钮
	/**
	 * Read from the mobileCode reply and sent back as mobile_token on bind; it stays null if no
	 * code request has succeeded yet.
	 */
	private String Phonetoken;
	/**
	 * Taken from the mobileCode reply; true makes showResult show the registered-number dialog
	 * instead of starting a countdown.
	 */
	private boolean is_registered;
	
	/**
	 * Only the literal extra value "type" sends a successful bind to ApplyServiceActivity; any
	 * other value, including a missing extra, takes the login-recording path.
	 */
	private String type; // 类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_boundphone);
		setTitleViewBackground(R.drawable.black);
		setTitleLeftButtonVisibility(true);
		
		type = getIntent().getStringExtra("type");
		
		setCenterTitle(getString(R.string.boundphone));
		showToast("请绑定手机号");
		findView();
		setClick();
	}

	@Override
	protected void onResume() {
		// Closes any progress dialog still open when this screen comes back into view.
		dismissProgressDialog();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks, which would otherwise keep writing into the code link after the
		// screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void findView() {
		edt_phone = (EditText) findViewById(R.id.user_password);
		edt_code = (EditText) findViewById(R.id.user_account);
		edt_referee = (EditText) findViewById(R.id.edt_referee);
		
		get_shoujicode = (TextView) findViewById(R.id.get_shoujicode);
		get_shoujicode.setOnClickListener(this);
		
		btn_bound_phone = (Button) findViewById(R.id.btn_bound_phone);
		btn_bound_phone.setOnClickListener(this);
	}

	/**
	 * 给每一个组件设置使能
	 */
	private void setClick() {

		// 手机号输入框事件
		edt_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// For example, with 11 characters typed the code link is enabled only if no
				// countdown is running, and the bind button also needs at least 4 code characters;
				// under 11 characters both controls are disabled.
				if (s.length() >= 11) {
					get_shoujicode.setEnabled(countDownTimer == null);
					if (edt_code.getText().length() >= 4)
						btn_bound_phone.setEnabled(true);
					else {
						btn_bound_phone.setEnabled(false);
					}
				} else {
					get_shoujicode.setEnabled(false);
					btn_bound_phone.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 验证码输入框
		edt_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Mirrors the phone watcher's rule, because either field's change can decide the
				// bind button's state.
				if (s.length() >= 4
						&& edt_phone.getText().length() >= 11){
					
					btn_bound_phone.setEnabled(true);
				}else{
					btn_bound_phone.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Read on every click but used only as the "source" parameter of the bind request.
		String referee = edt_referee.getText().toString();
		
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		
		case R.id.btn_exit_confirm:
			dialog.dismiss();
			break;
		// Opens the login screen and closes this one.
		case R.id.btn_exit_cancel://取消按钮
			Intent intent = new Intent(ActivityBoundPhoneNumber.this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.get_shoujicode:			
			// Disabled before the request so repeated taps cannot send several codes. It is
			// enabled again on a bad format, on a failure or timeout, or when the countdown
			// ends.
			get_shoujicode.setEnabled(false);
			// Accepts 11 digits that start with 13, 14, 15, 17 or 18; after 15 any digit but 4 is
			// allowed, so "13812345678" matches and "15412345678" does not.
			if (RegexUtil.match("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$", edt_phone.getText().toString().trim())) {
				showProgressDialog();
				ApiRequest request = new ApiRequest("/login/3rd/mobileCode");
				request.setParam("mobile", edt_phone.getText().toString().trim());
				request.post(new ApiRequestDelegate() {
					@Override
					public void timeout(ApiRequest request) {
						get_shoujicode.setEnabled(true);
						dismissProgressDialog();
					}
					@Override
					public void success(ApiRequest request, ApiResponse response) {
						try {
							// A parsing error is printed and swallowed, and the progress dialog is
							// still dismissed below.
							JSONObject data = response.getObjectData().getNativeObject();
							Phonetoken = data.optString("mobile_token");
							is_registered = data.optBoolean("is_registered");
							showResult();
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						dismissProgressDialog();
					}

					@Override
					public void failure(ApiRequest request, ApiResponse response) {
						// The numeric code is compared as a string; each branch shows its own
						// message and re-enables the code link.
						String code = String.valueOf(response.getCode());
						if ("501".equals(code)) {
							showToast("请输入正确的手机号码!");
							get_shoujicode.setEnabled(true);
						} else if ("502".equals(code)) {
							showToast("手机验证码发送失败");
							get_shoujicode.setEnabled(true);
						} else {
							showToast("" + response.getMessage());
							get_shoujicode.setEnabled(true);
						}

						dismissProgressDialog();
					}
				});
			} else {
				showToast("手机号码格式不正确");
				get_shoujicode.setEnabled(true);
			}
			break;
		case R.id.btn_bound_phone:
			// 确定绑定手机号码
			if("".equals(edt_code.getText().toString())){
				showToast("验证码不能为空！");
				break;
			}
			// Same pattern as the code request; a number that does not match sends nothing.
			if (RegexUtil.match("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$", edt_phone.getText().toString().trim())) {
			showProgressDialog();
			ApiRequest request = new ApiRequest("/login/3rd/bindMobile");
			request.setParam("mobile", edt_phone.getText().toString().trim());
			request.setParam("mobile_code", edt_code.getText().toString());
			request.setParam("mobile_token", Phonetoken);
			request.setParam("source", referee);
			request.setParam("force", 0);
			request.post(new ApiRequestDelegate() {
				@Override
				public void timeout(ApiRequest request) {
					dismissProgressDialog();
				}

				@Override
				public void success(ApiRequest request, ApiResponse response) {
					try {
						// This path dismisses the dialog itself and returns, so the dismiss after
						// the try block does not run for it.
						if("type".equals(type)){
							dismissProgressDialog();
							Intent intent = new Intent(ActivityBoundPhoneNumber.this, ApplyServiceActivity.class);
							startActivity(intent);
							finish();
							return;
						}else{
						
						
						// Marks the user as logged in through both activities' static state, saved
						// preferences and the application object, and stores the number under
						// "last_login_mblno" before closing.
						Yonghuzhongxin.setLogin(true);
						ActivityUserInfo.setLogin(true);
						ActivityUserInfo.saveLoginStatus(
								ActivityBoundPhoneNumber.this, true);
						
						// 保存上次登陆的账号
						PreferencesSaver.setStringAttr(ActivityBoundPhoneNumber.this,
								"last_login_mblno", edt_phone.getText().toString()
										.trim());
						((LotteryApplication) getApplication()).setHasLogin(true);
						finish();
					}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					dismissProgressDialog();

				}

				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					System.out.println("验证码："+response.getResponseString());
					dismissProgressDialog();
					String code = String.valueOf(response.getCode());
					// A 505 reply shows the same registered-number dialog as a code reply with
					// is_registered set.
					if ("505".equals(code)) { // 账号已存在异常code
						showTips();
					} else {
						showToast(""+response.getMessage());
					}
				}
			});
			} 
			break;
		default:
			break;
		}
	}
	/**
	 * Called only after a successful code request.
	 */
	private void showResult() {
		if(is_registered){
			showTips();
		}else{
			// Runs for 60000 ms and ticks every 1000 ms.
			countDownTimer = new MyCountDownTimer(60 * 1000, 1000,
					get_shoujicode);
			get_shoujicode.setEnabled(false);
			countDownTimer.start();
		}
	}
	
	private class MyCountDownTimer extends CountDownTimer {
		private TextView tv;

		public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the remaining time; for example, 59400 ms left shows
			// "59s重新获取".
			tv.setText((millisUntilFinished / 1000) + "s重新获取");
		}

		@Override
		public void onFinish() {
			// Clearing the field lets the phone watcher enable the link again on later edits; the
			// link is also enabled here directly.
			countDownTimer = null;
			tv.setText("获取验证码");
			tv.setEnabled(true);
		}

	}
	
    /**
     * The left button only closes the dialog, and the right button opens the login screen and
     * finishes this activity.
     */
    private void showTips() {
        
        showDialogTwoButton(ActivityBoundPhoneNumber.this, "温馨提示",
        		"该手机号码已被注册，请直接登录，或者换个手机号试试。",
                "知道了", "去登录", true, false, new OnDialogButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick(View v) {
                        
                    }
                    @Override
                    public void OnRightButtonClick(View v) {
                        Intent intent = new Intent(
                                ActivityBoundPhoneNumber.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void OnCenterButtonClick(View v) {                      
                    }

        });
    }
}
