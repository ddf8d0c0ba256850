/*
 * Form that collects a real name and an ID number and submits them as a personal-information
 * update. ButterKnife fills the two inputs and the button, and a click checks that neither input
 * is empty. A valid pair is sent with the phone number and user id from Yonghuzhongxin through
 * getService().doGeneral. The reply's message is shown as a toast, and a success code closes the
 * screen.
 */
package cn.weldatra.app.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.app.TransactionHandler;

import com.zentarex.common.util.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
	@InjectView(R.id.editText1111)
	public EditText editText1;
	@InjectView(R.id.editText1211)
	public EditText editText2;
	@InjectView(R.id.btn_ok111)
	public Button btn_ok;
	private String realName;
	private String cardNum;
	/**
	 * Holds the code of the last parsed reply; it is set in the response callback, not by
	 * getConfirmInfo itself.
	 */
	private String resCode;
	private String jmm;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmpersoninfo);
		setCenterTitle("领奖信息");
		setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.toggle_on);
		// Must follow setContentView so the ids can be found, and must come before the listener
		// call, which needs btn_ok already set.
		ButterKnife.inject(this);
		btn_ok.setOnClickListener(this);
	}

	/**
	 * No view id is checked, so any view whose clicks reach this method triggers validation;
	 * onCreate registers only btn_ok.
	 */
	public void onClick(View v) {
		super.onClick(v);
		realName = editText1.getText().toString();
		System.out.println("xmm/////" + realName);
		cardNum = editText2.getText().toString();
		if (checkInput(realName, cardNum)) {
			getConfirmInfo();
			System.out.println("resCode//////" + resCode);
		}
	}

	/**
	 * 个人信息确认接口
	 */
	private void getConfirmInfo() {
		TransactionHandler handlerAd = new TransactionHandler() {

			@Override
			public void handleMessage(int what, int arg1, int arg2, Object obj) {
				dismissProgressDialog();
				System.out.println("个人信息修改返回内容:" + obj);
				try {
					JSONObject jsonObj;
					// This reply carries resCode and message at the top level; a missing key
					// throws JSONException, which is only printed, so no toast appears.
					jsonObj = new JSONObject((String) obj);
					resCode = jsonObj.getString("resCode");
					String message = jsonObj.getString("message");
					Toast.makeText(UserInfoActivity.this, message,
							Toast.LENGTH_SHORT).show();
					if ("0000".equals(resCode)) {
						// Closes only on 0000; any other code leaves the form open for another
						// try.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void handleError(int what, int arg1, int arg2, Object obj) {
				dismissProgressDialog();
			}
		};
		try {
			showProgressDialog();
			JSONObject commandInfo = new JSONObject();
			commandInfo.put("cell", Yonghuzhongxin.strSjh);
			commandInfo.put("userId", Yonghuzhongxin.userIdTouzhu);
			// Besides these fixed codes, only cell, userId, realName and idCard carry values;
			// every other profile field below goes out as an empty string.
			commandInfo.put("type", "2");
			commandInfo.put("busiCode", "101004");
			commandInfo.put("realName", realName);
			commandInfo.put("idCard", cardNum);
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 输入合法性检查
	 */
	private boolean checkInput(String realname, String person_id) {
		boolean flag = false;

		// && short-circuits: with an empty name only the name toast shows and the ID is not
		// checked, and only both filled returns true. Whitespace-only text counts as filled, since
		// TextUtils.isEmpty tests only for null or length 0.
		if (checkRealNameInput(realname) && checkIdInput(person_id))
			flag = true;
		return flag;
	}

	/**
	 * 检查真实姓名输入合法性
	 */
	private boolean checkRealNameInput(String inputStr) {
		boolean flag = true;
		if (TextUtils.isEmpty(inputStr)) {
			ToastManager.showShortToast(this, getResources().getString(
					R.string.register_real_name_empty));
			flag = false;
		}
		return flag;
	}

	/**
	 * 检查身份证号输入合法性
	 */
	private boolean checkIdInput(String inputStr) {
		boolean flag = true;
		if (TextUtils.isEmpty(inputStr)) {
			ToastManager.showShortToast(this, getResources().getString(
					R.string.register_personal_id_empty));
			flag = false;
		}
		return flag;
	}

}
