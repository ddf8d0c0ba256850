/*
 * Screen for binding a new phone number: the user types an 11-digit number, asks for an SMS code,
 * then submits the number and the code. The get_code button calls getRandomCode, whose reply lands
 * in mHandlerListener; on success a 60-second MyCountDownTimer counts down on the button and keeps
 * it unclickable. The confirm button checks length, format and code, then getCheckYanzhengma sends
 * busiCode 101007, and only its "0000" reply chains into getChangePhoneNumber with busiCode
 * 101004, whose own "0000" sets Yonghuzhongxin.isNeedCheckUserInfo and closes the screen. The
 * number is kept in the static phoneNumber field, which both requests and checkPhoneNumberInput
 * read.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.json.BaseJsonParser;
import cn.weldatra.app.model.user.UserInfo2;
import cn.weldatra.app.service.CaipiaoService;

import com.zentarex.common.util.ToastManager;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoujibangdingConfirmActivity extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult for the photo picker; onActivityResult here
	 * does not test it.
	 */
	private final int m2sCode = 100;
	@InjectView(R.id.user_real_name)
	public EditText user_real_name;
	@InjectView(R.id.user_ID_number)
	public EditText user_ID_number;
	@InjectView(R.id.user_phone_number)
	public EditText user_phone_number;
	@InjectView(R.id.get_code_panel)
	public LinearLayout get_code_panel;
	@InjectView(R.id.et_auth_code)
	public EditText et_auth_code;
	@InjectView(R.id.get_code)
	public TextView get_code;
	@InjectView(R.id.tv_dxbh)
	public TextView tvDxbh;
	private LinearLayout llDxbh;

	private UserInfo2 userInfo;
	private String userName, cardNum;
	private Bitmap photo;

	/**
	 * Set by onClick from the phone field before each request; checkPhoneNumberInput and
	 * getChangePhoneNumber read this field, not a parameter.
	 */
	public static String phoneNumber;
	public static String smsContent;
	/**
	 * createShoujiYzm overwrites both defaults, and showDuanxinbianhao displays shoujiYzmBh.
	 */
	public static String shoujiYzmBh = "sjyzmbh", shoujiYzm = "sjyzm";
	private Button btn_ok;
	private boolean isBindPhone = false;
	private String code;
	/**
	 * Null until a code request succeeds; each success creates a new timer, and onDestroy cancels
	 * the one held last.
	 */
	private MyCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any click can arrive, because getRandomCode calls mCaipiaoService directly.
		mCaipiaoService = ((LotteryApplication) getApplication()).getCaipiaoService();
		setContentView(R.layout.user_shoujibangdingconfirm);
		setCenterTitle("输入新手机号");
		setTitleViewBackground(R.drawable.toggle_on);
		setTitleLeftButtonVisibility(true);
		// Must follow setContentView, since the injector looks views up in the current layout;
		// init and the two listeners below use the injected fields.
		ButterKnife.inject(this);
		init();
		btn_ok.setOnClickListener(this);
		get_code.setOnClickListener(this);
	}

	private void init() {
		// llDxbh and btn_ok carry no @InjectView, so they are looked up by hand here.
		llDxbh = (LinearLayout) findViewById(R.id.ll_dxbh);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		getResources().getColorStateList(R.drawable.color_state_list_forget_pwd);
		// Pre-fills the phone field with Yonghuzhongxin.valueSjh when that value is set.
		if (Yonghuzhongxin.valueSjh != null) {
			user_phone_number.setText(Yonghuzhongxin.valueSjh);
		}
		// The SMS-number row starts hidden; only showDuanxinbianhao makes it visible.
		llDxbh.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, before the ids below are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			phoneNumber = user_phone_number.getText().toString();
			int idLength = phoneNumber.length();

			// Length is checked before format so the toast can report the count, e.g. 10 typed
			// digits shows "当前已输入10位".
			if (idLength != 11) {
				Toast.makeText(this, "请输入11位手机号！\n当前已输入" + idLength + "位。", Toast.LENGTH_SHORT).show();
				return;
			}
			// pass stays false while the code panel is hidden, and then no request is sent.
			boolean pass = false;
			if (get_code_panel.getVisibility() == View.VISIBLE) {
				code = et_auth_code.getText().toString();
				pass = checkInput(null, null, phoneNumber, code);
			}
			if(pass){
				getCheckYanzhengma(phoneNumber, code);
			}
			break;
		case R.id.get_code:
			phoneNumber = user_phone_number.getText().toString();
			idLength = phoneNumber.length();
			if (idLength != 11) {
				Toast.makeText(this, "请输入11位手机号！\n当前已输入" + idLength + "位。", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(phoneNumber)) {
				ToastManager.showShortToast(this, "手机号不能为空");
				return;
			}
			// The reply arrives in mHandlerListener under task TASK_GET_RANDM_CODE.
			getRandomCode(phoneNumber);
			break;
		case R.id.modify_password:
			Intent intent = new Intent();
			intent.setClass(this, ModifyPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.upload_photo:
			Intent intent3 = new Intent(this, SelectPicPopupWindow2.class);
			startActivityForResult(intent3, m2sCode);
			break;
		default:
			break;
		}
	}
	
	/**
	* 获取验证码校验
	*/
	private void getCheckYanzhengma(String phoneNumber,String code) {
			// Only resCode "0000" goes on to the change request. Any other
			// code only shows the server message.
			TransactionHandler handlerAd = new TransactionHandler() {
				// Expects a JSON string with a "result" object holding resCode and message; if a
				// key is missing, the JSONException is only printed, after the progress dialog has
				// already closed.
				public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
					dismissProgressDialog();
					System.out.println("返回内容:"+obj);
					JSONObject result=null;
					try {
						result = new JSONObject((String) obj).getJSONObject("result");
						String resCode=result.getString("resCode");
						String message=result.getString("message");
						Toast.makeText(ShoujibangdingConfirmActivity.this, message, Toast.LENGTH_SHORT).show();
						if("0000".equals(resCode)){
							getChangePhoneNumber();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void handleError(int errCode, int arg1, int arg2, Object obj) {
					dismissProgressDialog();
					showToast("请求出错，请重试...");
				}
			};
		// Both callbacks of handlerAd close the progress dialog opened here.
		try {
			showProgressDialog();
			JSONObject commandInfo=new JSONObject();
			commandInfo.put("mobile", phoneNumber);
			commandInfo.put("checkCode", code);
			// busiCode goes inside commandInfo and again as the doGeneral argument; both carry
			// 101007.
			commandInfo.put("busiCode", "101007");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("protocol", "1.0.0");
			jsonObject.put("protocolType", "request");
			jsonObject.put("commandInfo", commandInfo);
			getService().doGeneral(handlerAd, "101007", jsonObject.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 变更手机号
	 */
	private void getChangePhoneNumber() {
		TransactionHandler handlerAd = new TransactionHandler() {
			// Runs once the code check has passed; the progress dialog is reopened in
			// getChangePhoneNumber and closed again here.
			public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
				dismissProgressDialog();
				System.out.println("修改返回内容:"+obj);
				try {
					JSONObject jsonObj = new JSONObject((String) obj);
					// This reply is read at top level, not under "result". resCode must be present;
					// the message shows either way, and "0000" also closes the screen.
					String resCode=jsonObj.getString("resCode");
					String message=jsonObj.getString("message");
					Toast.makeText(ShoujibangdingConfirmActivity.this, message, Toast.LENGTH_SHORT).show();
					if("0000".equals(resCode)){
						Yonghuzhongxin.isNeedCheckUserInfo=true;
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void handleError(int errCode, int arg1, int arg2, Object obj) {
				dismissProgressDialog();
				showToast("请求出错，请重试...");
			}
		};
		try {
			showProgressDialog();
			JSONObject commandInfo=new JSONObject();
			// Sends the number from the static field, the one just verified with the code; type
			// "4" and the empty profile fields go as given in the 101004 request.
			commandInfo.put("cell", phoneNumber);
			// The user id comes from the shared Yonghuzhongxin.userIdTouzhu field.
			commandInfo.put("userId", Yonghuzhongxin.userIdTouzhu);
			commandInfo.put("type", "4");
			commandInfo.put("busiCode", "101004");
			commandInfo.put("realName", "");
			commandInfo.put("idCard", "");
			commandInfo.put("nickName", "");
			commandInfo.put("sex", "");
			commandInfo.put("birthday", "");
			commandInfo.put("province", "");
			commandInfo.put("city", "");
			commandInfo.put("bankName", "");
			commandInfo.put("bankCardId", "");
			commandInfo.put("email", "");
			commandInfo.put("password", "");
			commandInfo.put("oldPassword", "");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("protocol", "1.0.0");
			jsonObject.put("protocolType", "request");
			jsonObject.put("commandInfo", commandInfo);
			getService().doGeneral(handlerAd, "101004", jsonObject.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Only the phone number and code are checked; realName and ID are ignored. The && stops at a
	 * bad number, so only one toast shows and the code is not checked.
	 */
	private boolean checkInput(String realName, String ID, String phoneNumber, String code) {
		boolean result = false;
		if (checkPhoneNumberInput(phoneNumber) && checkCodeInput(code)) {
			result = true;
		}
		return result;
	}

	/**
	 * Shows the string resource for an empty real name and returns false for null or empty input.
	 */
	private boolean checkRealNameInput(String inputStr) {
		boolean result = true;
		if (TextUtils.isEmpty(inputStr)) {
			ToastManager.showShortToast(ShoujibangdingConfirmActivity.this,getResources().getString(R.string.register_real_name_empty));
			result = false;
		}
		return result;
	}

	/**
	 * Same pattern as checkRealNameInput, using the personal-id string resource.
	 */
	private boolean checkIdInput(String inputStr) {
		boolean result = true;
		if (TextUtils.isEmpty(inputStr)) {
			ToastManager.showShortToast(ShoujibangdingConfirmActivity.this,getResources().getString(R.string.register_personal_id_empty));
			result = false;
		}
		return result;
	}

	/**
	 * Tests the static phoneNumber, not inputStr; onClick stores the same text there just before.
	 * The pattern allows an optional "+86-" or "86-" prefix, then 13x, 15x, 18x or 147, then eight
	 * digits; "13912345678" passes as 139 plus eight digits. Because onClick already demands 11
	 * characters, only the unprefixed form reaches a match.
	 */
	private boolean checkPhoneNumberInput(String inputStr) {
		boolean result = true;
		if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.matches("^((\\+86-)|(86-))?(13[0-9]|15[0-9]|18[0-9]|147)\\d{8}$")) {
			ToastManager.showShortToast(ShoujibangdingConfirmActivity.this,"请输入一个有效的手机号码");
			result = false;
		}
		return result;
	}

	/**
	 * An empty code shows a toast and returns false; the code's content and length are left to the
	 * server.
	 */
	private boolean checkCodeInput(String inputStr) {
		if (TextUtils.isEmpty(inputStr)) {
			ToastManager.showShortToast(ShoujibangdingConfirmActivity.this,"请输入验证码");
			return false;
		}
		return true;
	}

	/**
	 * The serial is the last six characters of a random int's decimal text, e.g. -1234567890 gives
	 * "567890"; the code is a second int in full, and smsContent joins both.
	 */
	private void createShoujiYzm() {
		Random rd = new Random(System.currentTimeMillis());
		shoujiYzmBh = rd.nextInt() + "";
		int strLength = shoujiYzmBh.length();
		shoujiYzmBh = shoujiYzmBh.substring(strLength - 6, strLength);

		shoujiYzm = rd.nextInt() + "";
		smsContent = "您正在注册用户,短信编号:" + shoujiYzmBh + "，验证码:" + shoujiYzm;
	}

	/**
	 * Shows the current serial and reveals the row hidden in init.
	 */
	private void showDuanxinbianhao() {
		tvDxbh.setText(shoujiYzmBh);
		llDxbh.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from writing to get_code after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Counts down on the given TextView; onTick shows whole seconds left, so 45300 ms shows
	 * "45s重新获取", and onFinish restores the label and the clickability that the success branch
	 * removed.
	 */
	private class MyCountDownTimer extends CountDownTimer {
		private TextView tv;

		public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv.setText(millisUntilFinished / 1000 + "s重新获取");
		}

		@Override
		public void onFinish() {
			tv.setText("获取验证码");
			tv.setClickable(true);
		}
	}

	/**
	 * Shared callback for mCaipiaoService requests; taskId tells which request replied. arg2 == 0
	 * marks a reply parsed as JSON; any other value only shows obj as text.
	 */
	TransactionHandler mHandlerListener = new TransactionHandler() {
		@Override
		public void handleMessage(int msgCode, int taskId, int arg2, Object obj) {
			dismissProgressDialog();
			if (arg2 == 0) {
				HashMap<String, Object> map = BaseJsonParser.parseJsonToMap(obj.toString());
				System.out.println("获取验证码返回：" + obj);
				// resCode is read from the top level of the parsed map.
				String retCode = (String) map.get("resCode");
				boolean success = "0000".equals(retCode);
				switch (taskId) {
				case CaipiaoService.TASK_GET_RANDM_CODE:
					if (success) {
						// 60000 ms with 1000 ms ticks: one minute before the button can be tapped
						// again.
						countDownTimer = new MyCountDownTimer(60000, 1000, get_code);
						countDownTimer.start();
						// Kept unclickable until onFinish, so no second code request starts during
						// the countdown.
						get_code.setClickable(false);
						ToastManager.showLongToast(ShoujibangdingConfirmActivity.this, "验证码已发送到你的手机，请注意查收!");
					} else {
						// On failure the raw reply text is shown as it came.
						ToastManager.showLongToast(ShoujibangdingConfirmActivity.this, (String) obj);
					}
					break;
				case CaipiaoService.TASK_EDIT_USER_INFO:
					if (success) {
						ToastManager.showShortToast(ShoujibangdingConfirmActivity.this, "手机号绑定成功！");
						Yonghuzhongxin.isNeedCheckUserInfo=true;
						finish();
					} else {
						//变更失败
						String message = (String) map.get("Message");
						ToastManager.showLongToast(ShoujibangdingConfirmActivity.this, message);
					}
					break;
				}
			} else {
				ToastManager.showLongToast(ShoujibangdingConfirmActivity.this, obj.toString());
			}
		}

		@Override
		public void handleError(int errCode, int arg1, int arg2, Object obj) {
			dismissProgressDialog();
			showToast("请求出错，请重试...");
		}
	};

	/**
	 * mHandlerListener closes the progress dialog opened here, on a reply or on an error.
	 */
	private void getRandomCode(String phoneNumber) {
		showProgressDialog();
		mCaipiaoService.doGetRandomCode(mHandlerListener, phoneNumber);
	}
}
