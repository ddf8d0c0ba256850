/*
 * Activity where the user types feedback and submits it. onCreate sets the title and binds the
 * views. It wires the confirm button and adds a text watcher that enables the button only while
 * the text is non-empty and shows how many of 500 characters remain. A click runs commitFeedback,
 * which posts the text with app and OS details to "/feedback/submit" behind a progress dialog;
 * only a successful reply closes the screen. doYijianfankui is a separate path through the
 * service's doGeneral, and parseJSON2 pulls the "code" member out of a JSON string.
 */
package cn.weldatra.app.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Yijianfankui extends BaseActivity {
	@InjectView(R.id.et_woxiangshuo)
	public EditText etWoxiangshuo;
	@InjectView(R.id.et_lianxifangshi)
	public EditText etLianxifangshi;
	@InjectView(R.id.tv_number_tip)
	public TextView tv_number_tip;
	@InjectView(R.id.bt_queding)
	public Button bt_queding;

	/**
	 * Static fields are shared by every instance; doYijianfankui sends content as the feedback
	 * text.
	 */
	public static String content;
	public static String contact;
	/**
	 * Obtained from the LotteryApplication in onCreate.
	 */
	public CaipiaoService mCaipiaoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("意见反馈");
		// Must come after setContentView so the ids resolve, and before the listener setup below,
		// which dereferences the injected fields.
		ButterKnife.inject(this);
		bt_queding.setOnClickListener(this);
		mCaipiaoService = ((LotteryApplication) getApplication())
				.getCaipiaoService();
		super.setTitleViewBackground(R.drawable.black);

		// onTextChanged stores the current text in temp and afterTextChanged reads it; Android
		// calls them in that order for each edit, so temp is set before the count is built.
		etWoxiangshuo.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button follows the text: typing "a" enables it, and deleting back to empty
				// disables it again.
				if (s.length() > 0) {
					bt_queding.setEnabled(true);
				} else {
					bt_queding.setEnabled(false);
				}

				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The remaining count is 500 minus the current length; for example, 120 characters
				// gives "380".
				tv_number_tip.setText("最多还可以输入"
						+ (500 - temp.length()) + "字");
			}

		});

	}

	@Override
	public void onClick(View v) {
		// BaseActivity sees the click first; this class then handles only the confirm button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_queding:
			commitFeedback();
			break;

		default:
			break;
		}
	}

	/**
	 * codeName and currentapiVersion are not declared in this class and come from the base
	 * activity. The progress dialog shown here is dismissed by each callback.
	 */
	private void commitFeedback(){
		showProgressDialog();
		ApiRequest request = new ApiRequest("/feedback/submit");
		request.setParam("content",etWoxiangshuo.getText().toString());
		request.setParam("app_version",codeName);
		// The API level gets a prefix; for example, 23 is sent as "API 23".
		request.setParam("os_version","API " + currentapiVersion);
		request.setParam("client_type","Android");
		// Every callback dismisses the dialog first. Only success finishes the activity; timeout
		// and failure just toast, so the typed text stays for another try.
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request){
				dismissProgressDialog();
				Log.i("request",request.inspect().toString());
				Log.i("timeout","please connect to networking");
				showToast("网络超时");
			}
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "意见反馈列表:" + response.getResponseString());
				Toast.makeText(Yijianfankui.this, "反馈成功！", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "意见反馈列表:" + response.getResponseString());
				showToast("提交失败");
			}
		});

	}

	/**
	 * Returns the "code" member as a string. It returns null when the input is not valid JSON or
	 * has no such key, because the exception is caught and printed.
	 */
	public String parseJSON2(String jsonStr) {
		String str = null;
		try {

			JSONObject json = new JSONObject(jsonStr);
			System.out.println("code:" + json.getString("code"));
			str = json.getString("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Wraps the static content, business code 104008 and the user id in a protocol envelope and
	 * hands it to the service with a handler for the reply.
	 */
	public void doYijianfankui() {
		showProgressDialog();
		TransactionHandler sfcHandler = new TransactionHandler() {
			@Override
			public void handleError(int errCode, int arg1, int arg2, Object obj) {
				Toast.makeText(Yijianfankui.this, obj.toString(),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
				dismissProgressDialog();
				System.out.println("意见反馈:" + obj);
				try {
					// The reply is read as {result:{resCode,message}}. A resCode of "0000" opens a
					// dialog whose button closes the screen; any other code only toasts the
					// message. A reply that fails to parse is printed and nothing is shown.
					JSONObject json = new JSONObject(obj.toString());
					JSONObject result = json.getJSONObject("result");
					String RetCode = result.getString("resCode");
					String Message = result.getString("message");

					if ("0000".equals(RetCode)) {
						showConfirmDialog(Message);
					} else {
						Toast.makeText(Yijianfankui.this, Message,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		try {
			String busiCode = "104008";

			JSONObject commandInfo = new JSONObject();

			commandInfo.put("content", content);
			commandInfo.put("busiCode", busiCode);
			// A missing user id is sent as an empty string, so the key is always present in
			// commandInfo.
			if (Yonghuzhongxin.userIdTouzhu == null) {
				commandInfo.putOpt("userId", "");
			} else {
				commandInfo.putOpt("userId", Yonghuzhongxin.userIdTouzhu);
			}
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("protocol", "1.0.0");
			jsonObject.put("protocolType", "request");
			jsonObject.put("commandInfo", commandInfo);

			// getService is inherited; the JSON envelope travels as a string together with the
			// business code.
			getService().doGeneral(sfcHandler, busiCode, jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Of the three button callbacks, only OnLeftButtonClick acts, and it finishes the activity.
	 */
	private void showConfirmDialog(String message) {

		showDialogOneButton(Yijianfankui.this, message, "确定", true,
				new OnDialogButtonClickListener() {

			@Override
			public void OnRightButtonClick(View view) {
			}

			@Override
			public void OnLeftButtonClick(View view) {
				finish();
			}

			@Override
			public void OnCenterButtonClick(View view) {
			}
		});

	}
}
