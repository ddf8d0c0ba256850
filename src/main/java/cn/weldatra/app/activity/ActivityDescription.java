/*
 * Text editor reached in two modes, chosen by the int extra "key_extra_data". When that value
 * equals ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE, it edits honours text with a
 * 140-character counter and filter, submits through OrganizationAPIUtils and hands the text back
 * as an activity result. Otherwise it edits a personal introduction with a 500-character counter
 * and posts it to /user/updateDescription. onCreate reads the extras before initview, which
 * depends on code and mContent, and then getData requests /user/info.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.OrganizationAPIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDescription extends BaseActivity {
	@InjectView(R.id.et_description)
	public EditText et_description;
	@InjectView(R.id.bt_queding)
	public Button bt_queding;
	@InjectView(R.id.tv_number_tip)
	public TextView tv_number_tip;
	private Intent intent;
	/**
	 * Holds the mode value; getIntExtra supplies -1 when the extra is absent.
	 */
	private int code = -1;
	private String mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setKeyboard(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_description);
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		ButterKnife.inject(this);
		intent = getIntent();
		code = intent.getIntExtra("key_extra_data", -1);
		mContent = intent.getStringExtra("key_extra_data_content");
		initview();
		getData();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Compares the touch point with the focused view's window rectangle. Example: a field at left
	 * 20, top 100, size 300x80 spans x 20–320 and y 100–180, so a touch at (50,150) returns false
	 * and a touch at (50,200) returns true; the comparisons are strict, so a touch exactly on an
	 * edge counts as outside. A null or non-EditText focus never hides the keyboard.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop); // 获取输入框当前的location位置
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if ((event.getX() > left) && (event.getX() < right)
					&& (event.getY() > top) && (event.getY() < bottom)) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void initview() {
		// A tap on the field moves the cursor to the end of its text.
		et_description.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int len = et_description.getText().toString().length();
				et_description.setSelection(len);

			}
		});
		et_description.setText(getIntent().getStringExtra("uDescription"));
		bt_queding.setOnClickListener(this);
		if (ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE == code) {
			et_description.setText(mContent);
			// Honour mode needs the "key_extra_data_content" extra to be non-null, since its
			// length is read here.
			et_description.setSelection(mContent.length());
			// The counter shows the characters remaining, e.g. 40 existing characters give 140 −
			// 40 = 100.
			tv_number_tip.setText(getResString(R.string.max_font_count, 140
					- mContent.length()));
			// The filter limits later edits to 140 characters; it does not trim text already set
			// above.
			et_description.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					140) });
			super.getCenterTextView().setText(
					getResString(R.string.success_honor_title));
			et_description.setHint(getResString(R.string.edit_honor));
		} else {
			super.getCenterTextView().setText("个人介绍");
			// No LengthFilter is set in this mode; only the counter reflects the 500 limit.
			tv_number_tip.setText(getResString(R.string.max_font_count, 500
					- et_description.getText().toString().length()));
		}

		et_description.addTextChangedListener(new TextWatcher() {

			// Holds the latest text from onTextChanged, which runs before afterTextChanged for the
			// same edit, so afterTextChanged reads the current length.
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (code == ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE) {
					tv_number_tip.setText(getResString(
							R.string.max_font_count, 140 - temp.length()));
				} else {
					tv_number_tip.setText(getResString(
							R.string.max_font_count, 500 - temp.length()));
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Honour mode refuses empty text and shows a dialog whose buttons setBtnClick wires; the
		// personal-intro mode submits whatever is typed.
		case R.id.bt_queding:// 提交

			if (ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE == code) {// 成功荣誉
				if (et_description.getText().toString().length() > 0) {
					updateHonor();
				} else {
					showAlertDialog(getResString(R.string.hint),
							getResString(R.string.edit_input_content));
					setBtnClick();
				}
			} else {
				dook();
			}

			break;
		}
	}

	/**
	 * Cancel only closes the dialog, while OK closes it and leaves the screen without saving.
	 */
	private void setBtnClick() {
		getButtonLeftCancel().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAlertDialog();
			}
		});
		getButtonRightOK().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAlertDialog();
				finish();
			}
		});

	}

	/**
	 * Blocks on sendRequest's boolean result. On success, it returns the text under "input" with
	 * result code SUCCESS_HOROL_CODE; either way, the progress dialog is dismissed first.
	 */
	private void updateHonor() {
		showProgressDialog();
		boolean isSuccess = OrganizationAPIUtils.sendRequest(
				"/organizations/updateHonours", ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE, et_description.getText()
						.toString());
		if (isSuccess) {
			dismissProgressDialog();
			Intent passLoginInfo = new Intent();
			passLoginInfo
					.putExtra("input", et_description.getText().toString());
			setResult(ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE, passLoginInfo);
			finish();
		} else {
			dismissProgressDialog();
			showToast(getResString(R.string.submit_fail));
		}
	}

	private void dook() {
		String url = "/user/updateDescription";
		ApiRequest request = new ApiRequest(url);
		String desc = et_description.getText().toString();
		request.addParam("description", desc);
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				showToast("网络连接超时,请重新连接网络");
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					System.out.println("obj=" + response.getResponseString());
					JSONObject obj = new JSONObject(response.getResponseString());
					// The screen closes only when the response's "code" is 200; other codes leave
					// it open without a message, and parse errors are only printed.
					if (obj.optInt("code") == 200) {
						showToast("提交成功");
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.e("failure", "code:" + response.getCode() + " message:"
						+ response.getMessage());
				showToast(response.getMessage());
			}
		});
	}

	/**
	 * Posts to /user/info with no parameters; a timeout or failure is reported by toast.
	 */
	private void getData() {
		String url = "/user/info";
		ApiRequest request = new ApiRequest(url);
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				showToast("网络超时，请检查网络");
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					System.out.println("obj=" + response.getResponseString());
					JSONObject obj = new JSONObject(response.getResponseString());
					JSONObject json = obj.optJSONObject("data");
					String desription = json.optString("description");
					if (desription.length() > 0) {

						if (!desription.equals("null"))
							;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.e("failure", "code:" + response.getCode() + " message:"
						+ response.getMessage());
				showToast(response.getMessage());
			}
		});

	}
}
