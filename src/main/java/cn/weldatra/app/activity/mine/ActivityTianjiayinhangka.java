/*
 * Starts the flow to set or change a payment password. `onCreate` reads the `has_password` extra
 * to pick the title. `initView` shows the user name and a masked copy of the saved phone number,
 * then moves straight on to the next step. That step is `ActivityTianjiayinhangka3`, which
 * receives the phone, code and token values and the flag, and this screen then finishes. Without a
 * saved number, the user is sent to bind a phone first.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityBoundPhoneNumber;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.util.PreferencesSaver;

public class ActivityTianjiayinhangka extends BaseActivity {
	private TextView et_mobile_num;
	// 手机号码
	private String mobile_num;
	// 短信验证码
	private String mobile_code;
	// 短信验证码token
	private String mobile_token;
	private TextView tv_username;
	private TextView version_tv;
	private boolean has_password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tianjiayinhangka);
		setTitleViewBackground(R.drawable.black);
		super.setTitleLeftButtonVisibility(true);
		// Defaults to false when the extra is missing, which gives the title for a new password.
		has_password = this.getIntent().getBooleanExtra("has_password",false);
		if(has_password){
			super.getCenterTextView().setText("修改支付密码");
		}else{
			super.getCenterTextView().setText("设置支付密码");
		}
		
		initView();
	}

	private void initView() {
		et_mobile_num = (TextView) findViewById(R.id.et_mobile_num);
		tv_username = (TextView) findViewById(R.id.tv_username);
		findViewById(R.id.bt_xyb).setOnClickListener(this);
	
		// The name comes from a static field on `ActivityUserInfo`, so it shows whatever value was
		// last stored there.
		tv_username.setText(ActivityUserInfo.USER_NAME);
		String phone_num = PreferencesSaver.getStringAttr(this, "last_login_mblno");
		// Masking keeps characters 0 to 2 and 7 to 10, so `12345678901` becomes `123****8901`. A
		// number shorter than 11 characters would make `substring` throw.
		if (phone_num.length() > 0) {
			phone_num = phone_num.substring(0,3) + "****"
					+ phone_num.substring(7,11);
			et_mobile_num.setText(phone_num);
			// The masked text, not the full number, is what is passed on as `mobile_num`.
			mobile_num = phone_num;
			// Both branches end this screen during `onCreate`, so the user normally never has to
			// tap the next button.
			doXyb();
		}else{
			showToast("请先绑定手机号!");
			Intent intent = new Intent(this, ActivityBoundPhoneNumber.class);
			startActivity(intent);
			finish();
		}
		
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_xyb:
			doXyb();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 下一步
	 */
	private void doXyb() {
		Intent intent = new Intent(this, ActivityTianjiayinhangka3.class);
		Bundle bundle = new Bundle();
		// 将验证码传过去
		bundle.putString("mobile_code", mobile_code);
		// 将验证码token传过去
		bundle.putString("mobile_token", mobile_token);
		// 将手机号码传过去
		bundle.putString("mobile_num", mobile_num);
		bundle.putBoolean("has_password",has_password);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing removes this step from the back stack, so pressing back on the next screen
		// skips it.
		finish();
	}
}
