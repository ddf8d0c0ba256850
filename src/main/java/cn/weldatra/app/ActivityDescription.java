/*
 * Edits the user's self-introduction. The text field is pre-filled from the "uDescription" intent
 * extra, and confirming posts the text to the update endpoint, then shows a toast and closes the
 * screen when the response code is 200. Touch dispatch hides the soft keyboard when a press lands
 * outside the focused text field. A request for the user's info also runs on creation.
 */
package cn.weldatra.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人介绍
 * 
 * 
 */
public class ActivityDescription extends BaseActivity {
	private EditText et_description;
	private Button bt_queding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setKeyboard(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_description);
		super.setTitleLeftButtonVisibility(true);
		this.setTitleViewBackground(R.drawable.black);
		super.getCenterTextView().setText("个人介绍");
		initview();
		getData();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press-down checks focus and may hide the keyboard, and it then goes through the
		// normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window first and fall back to onTouchEvent when it does not
		// handle them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * bounds in window coordinates. For a field at left 40, top 200, sized 600×100, a touch at
	 * (300, 250) keeps the keyboard and (300, 350) hides it. Touches exactly on an edge count as
	 * outside because the comparisons are strict.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {
					0,
					0
			};
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void initview() {
		et_description = (EditText) this.findViewById(R.id.et_description);
		bt_queding = (Button) this.findViewById(R.id.bt_queding);
		et_description.setText(this.getIntent().getStringExtra("uDescription"));
		bt_queding.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_queding:
			dook();
			break;
		default:
			break;
		}
	}

	private void dook() {
		ApiRequest request = new ApiRequest("/user/updateDescription");
		String desc = et_description.getText().toString();
		request.addParam("description", desc);
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				ActivityDescription.this.showToast("网络连接超时,请重新连接网络");
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					System.out.println("obj=" + response.getResponseString());
					JSONObject obj = new JSONObject(response.getResponseString());
					// optInt gives 0 when "code" is missing. Any code other than 200 leaves the
					// screen open without a message.
					int code = obj.optInt("code");
					if (code == 200) {
						ActivityDescription.this.showToast("提交成功");
						ActivityDescription.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.e("failure", "code:" + response.getCode() + " message:" + response.getMessage());
				ActivityDescription.this.showToast(response.getMessage());
			}
		});
	}

	private void getData() {
		ApiRequest request = new ApiRequest("/user/info");
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				ActivityDescription.this.showToast("网络超时，请检查网络");
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					System.out.println("obj=" + response.getResponseString());
					JSONObject obj = new JSONObject(response.getResponseString());
					JSONObject data = obj.optJSONObject("data");
					String desription = data.optString("description");
					if (desription.length() > 0) {
						desription.equals("null");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.e("failure", "code:" + response.getCode() + " message:" + response.getMessage());
				ActivityDescription.this.showToast(response.getMessage());
			}
		});
	}
}
