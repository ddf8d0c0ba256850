/*
 * Sends two requests for a phone-number flow: one to get an SMS verification code and one to check
 * the code the user typed. Clicking get_code checks the typed number against
 * Yonghuzhongxin.valueSjh, then asks CaipiaoService for a code; on success a 60-second countdown
 * disables the button. Clicking btn_ok validates the number and code and posts a request whose
 * reply, on resCode "0000", opens ShoujibangdingConfirmActivity and closes this screen. Both
 * replies arrive through TransactionHandler callbacks, and each callback dismisses the progress
 * dialog shown before its request.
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

public class ShoujibangdingActivity extends BaseActivity {
	private EditText user_account, user_real_name, user_ID_number, user_phone_number,et_auth_code;
	private TextView get_code,tvDxbh;
	private LinearLayout llDxbh,get_code_panel;
	private Button btn_ok;
	private final int m2sCode = 100;
	private Bitmap photo;
	private String userName;
	private String cardNum;
	private String code;
	/**
	 * Static, so these values are shared by every instance; createShoujiYzm overwrites both
	 * initial strings.
	 */
	public static String shoujiYzmBh="sjyzmbh";// 手机验证码编号
	public static String shoujiYzm="sjyzm";// 手机验证码
	public static String smsContent; //短信内容
	/**
	 * Static and rewritten on each btn_ok or get_code click, so it holds the number from the most
	 * recent click.
	 */
	public static String phoneNumber;//手机号码
	private boolean isBindPhone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {// 创建页面
		super.onCreate(savedInstanceState);
		// The service must be set before any click, because getRandomCode calls mCaipiaoService
		// directly.
		mCaipiaoService = ((LotteryApplication) getApplication()).getCaipiaoService();
		setContentView(R.layout.user_shoujibangding);

		setCenterTitle("确定修改账号");
		setTitleViewBackground(R.drawable.toggle_on);
		setTitleLeftButtonVisibility(true);
		
		init();
	}

	// 创建初始化
	private void init() {
		findViewById();// 初始化控件
		setOnClickListener();// 设置点击事件的监听
	}

	//初始化控件
	private void findViewById() {
		getResources().getColorStateList(R.drawable.color_state_list_forget_pwd);
		user_account = (EditText) findViewById(R.id.user_account);
		user_real_name = (EditText) findViewById(R.id.user_real_name);
		user_ID_number = (EditText) findViewById(R.id.user_ID_number);
		user_phone_number = (EditText) findViewById(R.id.user_phone_number);
		// Pre-fills the registered number, which is the only value the get_code branch accepts.
		if(Yonghuzhongxin.valueSjh!=null)
		{
			user_phone_number.setText(Yonghuzhongxin.valueSjh);
		}
		get_code_panel = (LinearLayout) findViewById(R.id.get_code_panel);
		et_auth_code = (EditText) findViewById(R.id.et_auth_code);
		get_code = (TextView) findViewById(R.id.get_code);
		tvDxbh = (TextView) findViewById(R.id.tv_dxbh);
		llDxbh =(LinearLayout) findViewById(R.id.ll_dxbh);
		// The SMS-number row stays hidden until showDuanxinbianhao fills it.
		llDxbh.setVisibility(View.GONE);
		btn_ok = (Button) findViewById(R.id.btn_ok);
	}
	
	
	/**
	 * Only btn_ok and get_code are registered here, so only those two ids reach onClick from this
	 * method's wiring.
	 */
	private void setOnClickListener() {
		btn_ok.setOnClickListener(this);
		get_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {// 点击事件监听
		super.onClick(v);

		switch (v.getId()) {

		case R.id.modify_password:
			Intent intent = new Intent();
			intent.setClass(this, ModifyPwdActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_ok:
			phoneNumber = user_phone_number.getText().toString();
			int idLength = phoneNumber.length();
			if (idLength != 11) {
				Toast.makeText(this, "请输入11位手机号！\n当前已输入" + idLength + "位。", Toast.LENGTH_SHORT).show();
			}else{
				boolean isTrue=false;
				// When the code panel is hidden, isTrue stays false and no request is sent.
				if(get_code_panel.getVisibility() == View.VISIBLE){
					code = et_auth_code.getText().toString();
					// The first two arguments are passed as null because checkInput only examines
					// the phone number and code.
					isTrue = checkInput(null,null,phoneNumber,code);
				}
		
				if(isTrue){
					getCheckYanzhengma(phoneNumber,code);
				}
			}
			break;

		case R.id.get_code:
			phoneNumber = user_phone_number.getText().toString();
			idLength = phoneNumber.length();
			
			// The number must exactly match the registered one (Yonghuzhongxin.valueSjh). This is checked before the
			// length, so a different number gets this toast even if its length is also wrong.
			if(!phoneNumber.equals(Yonghuzhongxin.valueSjh))
			{
				System.out.println("shoujihao////" + Yonghuzhongxin.strSjh);
				Toast.makeText(this, "请输入的与注册手机号一致", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			if (idLength != 11) {
				Toast.makeText(this, "请输入11位手机号！\n当前已输入" + idLength + "位。", Toast.LENGTH_SHORT).show();
				return;
			}

			if(TextUtils.isEmpty(phoneNumber)) {
				ToastManager.showShortToast(this, "手机号不能为空");
				return ;
			}

			// By this point the number equals the registered one and has 11 characters.
			getRandomCode(phoneNumber);

			break;
		case R.id.upload_photo:
			Intent getImage = new Intent(this, SelectPicPopupWindow2.class);
			// onActivityResult only delegates to the base class, so request code 100 gets no
			// handling here.
			startActivityForResult(getImage, m2sCode);
			break;
		}
	}

	/**
	 * 调用服务验证短信验证码
	 * @param phoneNumber
	 * @param code
	 */
	private void getCheckYanzhengma(String phoneNumber, final String code) {

		// The error callback only dismisses the dialog and shows no message.
		TransactionHandler handlerAd = new TransactionHandler() {
			@Override
			public void handleError(int errCode, int arg1, int arg2, Object obj) {
				dismissProgressDialog();
			}

			@Override
			public void handleMessage(int msgCode, int eventCode, int arg2,
					Object obj) {
				dismissProgressDialog();
				System.out.println("返回内容:" + obj);
				try {
					JSONObject json = new JSONObject((String) obj);
					JSONObject result = json.getJSONObject("result");
					String resCode= result.getString("resCode");
					String message = result.getString("message");
					// The server message is shown whether or not the check succeeded.
					Toast.makeText(ShoujibangdingActivity.this, message, Toast.LENGTH_SHORT).show();
					// Only resCode "0000" moves on; finish() removes this screen so Back does not
					// return to it.
					if("0000".equals(resCode)){
						Intent intent = new Intent(ShoujibangdingActivity.this, ShoujibangdingConfirmActivity.class);
						ShoujibangdingActivity.this.startActivity(intent);
						ShoujibangdingActivity.this.finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Also reached when the reply lacks "result", "resCode" or "message", since
					// getJSONObject and getString throw on missing keys.
					showToast("请求出错，请重试...");
				}
			}
		};

		try {
			showProgressDialog();
			// The request nests mobile, checkCode and busiCode inside commandInfo, wrapped with
			// protocol fields; the same busiCode is passed to doGeneral.
			JSONObject commandInfo = new JSONObject();
			commandInfo.put("mobile", phoneNumber);
			commandInfo.put("checkCode", code);
			commandInfo.put("busiCode","101007");

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("protocol", "1.0.0");
			jsonObject.put("protocolType", "request");
			jsonObject.put("commandInfo", commandInfo);

			getService().doGeneral(handlerAd, "101007",
					jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private boolean checkInput(String realName, String ID, String phoneNumber, String code) {

		boolean result = false;
		// The && short-circuits, so when the phone check fails, the code check does not run and
		// only one toast appears.
		if (checkPhoneNumberInput(phoneNumber)&&checkCodeInput(code)) {
			result = true;
		}
		return result;
	}
	
	private boolean checkRealNameInput(String inputStr) {
		if (TextUtils.isEmpty(inputStr)) {
			ToastManager.showShortToast(this, getResources().getString(R.string.register_real_name_empty));
			return false;
		}
		return true;		
	}
	
	private boolean checkIdInput(String inputStr) {
		if (TextUtils.isEmpty(inputStr)) {
			ToastManager.showShortToast(this, getResources().getString(R.string.register_personal_id_empty));
			return false;
		}
		return true;	
	}
	
	private boolean checkPhoneNumberInput(String inputStr) {
		// This reads the phoneNumber field, not inputStr. For example, "13812345678" matches as
		// 138 followed by 8 digits. The "+86-" and "86-" prefixes are allowed, but btn_ok has
		// already required exactly 11 characters.
		if (TextUtils.isEmpty(phoneNumber)
				|| !phoneNumber.matches ("^((\\+86-)|(86-))?(13[0-9]|15[0-9]|18[0-9]|147)\\d{8}$")) {
			ToastManager.showShortToast(this, "请输入一个有效的手机号码");
			return false;
		}
		
		return true;	
	}

	private boolean checkCodeInput(String inputStr){
		if (TextUtils.isEmpty(inputStr)) {
			ToastManager.showShortToast(this, "验证码不能为空");
			return false;
		}
		return true;
	}
	
	
	/*
	 * 自动生成短信验证码和编号
	 */
	private void createShoujiYzm() {
		// Seeding with the current time means two calls in the same millisecond give the same
		// values.
		Random rd = new Random(System.currentTimeMillis());
		shoujiYzmBh = rd.nextInt() + "";
		int strLength = shoujiYzmBh.length();
		// Keeps the last six characters, so "-1234567890" becomes "567890".
		shoujiYzmBh = shoujiYzmBh.substring(strLength - 6, strLength);
		shoujiYzm = rd.nextInt() + "";
		smsContent = "您正在注册用户,短信编号:" + shoujiYzmBh + "，验证码:" + shoujiYzm;
	}

	/*
	 * 显示短信编号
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
		// Cancelling stops further ticks from writing to the views of a destroyed activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void getRandomCode (String phoneNumber) {
		showProgressDialog();
		// The reply arrives in mHandlerListener, routed by taskId.
		mCaipiaoService.doGetRandomCode(mHandlerListener, phoneNumber);
	}

	TransactionHandler mHandlerListener = new TransactionHandler() {
		@Override
		public void handleError(int errCode, int arg1, int arg2, Object obj) {
			dismissProgressDialog();
			showToast("请求出错，请重试...");
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(int msgCode, int taskId, int status, Object obj) {
			dismissProgressDialog();
			// A non-zero status skips JSON parsing and shows the raw response text.
			if (status == 0) {
				HashMap<String, Object> map = BaseJsonParser.parseJsonToMap(obj.toString());
				System.out.println("获取验证码返回：" + obj);
				String retCode = (String) map.get("resCode");
				boolean retCodeSuc = "0000".equals(retCode)
						;
				switch (taskId) {
				// 获取验证码
				case CaipiaoService.TASK_GET_RANDM_CODE:
					if (retCodeSuc) {
						// The countdown runs 60000 ms in 1000 ms ticks, and get_code stays
						// unclickable until onFinish re-enables it.
						countDownTimer = new MyCountDownTimer(60000, 1000, get_code);
						countDownTimer.start();
						get_code.setClickable(false);
						ToastManager.showLongToast(ShoujibangdingActivity.this, "验证码已发送到你的手机，请注意查收!");
					} else {
						// On failure, the whole raw reply is shown rather than a single field.
						ToastManager.showLongToast(ShoujibangdingActivity.this, (String)obj);
					}
					break;
				// 绑定手机号
				case CaipiaoService.TASK_EDIT_USER_INFO:
					if (retCodeSuc) {
						ToastManager.showShortToast(ShoujibangdingActivity.this, "手机号绑定成功！");
						Yonghuzhongxin.isNeedCheckUserInfo = true;
						ShoujibangdingActivity.this.finish();
					} else {
						// This branch reads the "Message" key, while the success test reads
						// "resCode".
						String message = (String)map.get("Message");
						ToastManager.showLongToast(ShoujibangdingActivity.this, message);
					}
					break;
				default:
					break;
				}
			} else {
				ToastManager.showLongToast(ShoujibangdingActivity.this, obj.toString());
			}
		}
	};

	private UserInfo2 userInfo;

	private MyCountDownTimer countDownTimer;

	/**
	 * 60秒倒计时
	 */
	private class MyCountDownTimer extends CountDownTimer {

		private TextView tv;

		public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59400 ms left shows "59s重新获取".
			tv.setText(millisUntilFinished / 1000 + "s重新获取");
		}

		@Override
		public void onFinish() {
			// Restores the label and clickability removed when the countdown started.
			tv.setText("获取验证码");
			tv.setClickable(true);
		}

	}
}
