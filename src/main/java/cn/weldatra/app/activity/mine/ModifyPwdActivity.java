/*
 * Lets the user change their password through three entry fields, a show-password checkbox and a
 * confirm button. onCreate binds the views and registers the activity as click and checked
 * listener. A click validates the entries, hashes the old and new passwords with MD5 and sends
 * them through the service, whose reply arrives in handlerListener. newPwd and newPwdOriginal
 * carry the new password from the click to that reply, where a successful reply stores the hash in
 * Yonghuzhongxin.password and the plain text in preferences.
 */
package cn.weldatra.app.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.json.BaseJsonParser;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.util.PreferencesSaver;

import com.zentarex.common.pal.internal.PalLog;
import com.zentarex.common.util.ToastManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名：ModifyPwdActivity
 * 功能： 修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	@InjectView(R.id.cb_xsmm)
	public CheckBox cbXsmm;
	@InjectView(R.id.user_password)
	public EditText passwordOld;
	@InjectView(R.id.new_password)
	public EditText passwordNew;
	@InjectView(R.id.user_password_again)
	public EditText passwordConfirm;
	@InjectView(R.id.btn_ok)
	public Button btn_ok;

	/** 新密码 */
	private String newPwd,newPwdOriginal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCaipiaoService = ((LotteryApplication) getApplication())
				.getCaipiaoService();

		setContentView(R.layout.modify_pwd_activity);
		setTitleViewBackground(R.drawable.black);
		setCenterTitle("修改密码");
		setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.toggle_on);

		// Injection needs the layout set first, and must come before the listener calls because
		// btn_ok and cbXsmm are null until it runs.
		ButterKnife.inject(this);
		btn_ok.setOnClickListener(this);
		cbXsmm.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:

			String userPwd = passwordOld.getText().toString();
			newPwd = passwordNew.getText().toString();
			String confirmPwd = passwordConfirm.getText().toString();
			if (checkInput(userPwd, newPwd, confirmPwd)) {
				showProgressDialog();
				// Only hashed values go to the service; the plain new password is copied first
				// because newPwd is then overwritten with its hash.
				userPwd = Utils.getMD5Str(userPwd);
				newPwdOriginal=newPwd;
				newPwd = Utils.getMD5Str(newPwd);				
				mCaipiaoService.doModifyPwd(handlerListener, newPwd, userPwd);

			}

			break;
		}
	}

	/**
	 * 检查输入合法性
	 * 
	 * @param userPwd
	 * @param newPwd
	 * @param confirmPwd
	 * @return
	 */
	private boolean checkInput(String userPwd, String newPwd,
			String confirmPwd) {
		boolean result = false;

		if (TextUtils.isEmpty(userPwd)) {
			ToastManager
					.showShortToast(ModifyPwdActivity.this, "用户密码不能为空");

		} else if (TextUtils.isEmpty(newPwd)) {
			ToastManager.showShortToast(ModifyPwdActivity.this, "新密码不能为空");

		} else if (TextUtils.isEmpty(confirmPwd)) {
			ToastManager
					.showShortToast(ModifyPwdActivity.this, "确认密码不能为空");

		} else if (!newPwd.equals(confirmPwd)) {
			ToastManager
					.showShortToast(ModifyPwdActivity.this, "两次密码不一致");

		} else {
			result = true;
		}

		return result;
	}

	// 监听修改密码的完成
	TransactionHandler handlerListener = new TransactionHandler() {
		@Override
		public void handleMessage(int transactionId, int TaskId,
				int reponseState, final Object jsonStr) {
			// The dialog is closed on every reply, matching showProgressDialog in onClick.
			dismissProgressDialog();
			if (reponseState == 0) {
				PalLog.d("修改密码返回:", jsonStr.toString());
				JSONObject jsonObj;
				try {
					// The reply is cast to String. Only RetCode "0000" stores the new password and
					// finishes; any other code just shows the server Message. A JSONException is
					// printed and handling goes on below.
					jsonObj = new JSONObject((String) jsonStr);
					String RetCode = jsonObj.getString("RetCode");
					String Message = jsonObj.getString("Message");
					if ("0000".equals(RetCode)) {
						Toast.makeText(ModifyPwdActivity.this, Message,
								Toast.LENGTH_LONG).show();
						Yonghuzhongxin.password =newPwd;
						PreferencesSaver.setStringAttr(
								ModifyPwdActivity.this, "login_pswd_ORIGINAL", newPwdOriginal);
					
						finish();

					} else {
						Toast.makeText(ModifyPwdActivity.this, Message,
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e1) {

					e1.printStackTrace();
				}

				// The same reply is parsed again into a map; for TASK_MODIFY_PWD its "success"
				// flag picks a toast plus finish, or else the "actionErrors" text if present.
				HashMap<String, Object> map = BaseJsonParser.parseJsonToMap(jsonStr
						.toString());
				switch (TaskId) {
				case CaipiaoService.TASK_MODIFY_PWD:
					boolean success = (Boolean) map.get("success");
					if (success) {
						ToastManager.showShortToast(ModifyPwdActivity.this, "修改密码成功");
						finish();
					} else {
						Object messageObject = map.get("actionErrors");
						if (messageObject != null) {
							ToastManager.showShortToast(ModifyPwdActivity.this, messageObject.toString() + "");
						}
					}
					break;
				}
			}

		}

		@Override
		public void handleError(int transactionId, int TaskId,
				int errorCode, final Object errorMsg) {
			// Errors only close the progress dialog; no message is shown and the entered text
			// stays.
			dismissProgressDialog();
		}

	};

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

		// All three fields follow the checkbox state together.
		Utils.setPasswordShow(passwordOld, arg1);
		Utils.setPasswordShow(passwordNew, arg1);
		Utils.setPasswordShow(passwordConfirm, arg1);

	}
}
