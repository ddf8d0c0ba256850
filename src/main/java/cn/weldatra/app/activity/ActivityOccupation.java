/*
 * Edits one piece of the user's text in one of two modes, chosen by the int extra key_extra_data.
 * When it equals ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE, the screen edits honors text:
 * it is prefilled from key_extra_data_content, capped at 140 characters and saved through
 * OrganizationAPIUtils, and the text is handed back to the caller. Any other value, including the
 * default -1, edits the occupation: it is prefilled from uOccupation, counted against 20 and
 * posted to /user/updateOccupation. The code field is read once in onCreate and then consulted by
 * initview, the text watcher, both save controls and onClick.
 */
package cn.weldatra.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

public class ActivityOccupation extends BaseActivity {
	@InjectView(R.id.et_occupation)public EditText et_occupation;
	@InjectView(R.id.bt_queding)
	public
	Button bt_queding;
	@InjectView(R.id.tv_number_tip) public TextView tv_number_tip;
	private Intent intent;
	/** 5  荣誉  */
	private int code = -1;
	private String mContent ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setKeyboard(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_occupation);
		
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		getRightTextView().setText("保存");
		getRightTextView().setVisibility(View.VISIBLE);
		getRightTextView().setBackgroundResource(R.drawable.shape_bg_shop_click);

		// The title's save text sends honors through updateHonor and occupation through dook, the
		// same split that onClick makes.
		getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE == code) {
					updateHonor();
				} else {
					dook();
				}

			}
		});
		// The extras are read before initview, which branches on code and calls length() on
		// mContent in honors mode. So that mode needs key_extra_data_content to be present.
		intent=getIntent();
		code = intent.getIntExtra("key_extra_data", -1);
		mContent = intent.getStringExtra("key_extra_data_content");
		// Views must be bound before initview, which uses et_occupation and tv_number_tip straight
		// away.
		ButterKnife.inject(this);
		initview();
		getData();
	}
	
	/**
     * 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard. The focused view is checked before the touch is
        // dispatched, and the event still goes on to normal handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
 
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when nothing in the
        // view tree consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
 
    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle from getLocationInWindow. The bounds are strict, so a touch on the edge counts as
     * outside. Example: a field at (40, 200) sized 300 by 80 keeps touches with 40 < x < 340 and
     * 200 < y < 280, so a touch at (100, 300) returns true. A null or non-EditText focus returns
     * false, so v is never null when the keyboard is hidden.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    } 
	private void initview() {
		et_occupation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clicking the field moves the caret to the end of its text.
				int len=et_occupation.getText().toString().length(); 
  			   	et_occupation.setSelection(len);
				
			}
		});
		bt_queding = (Button) findViewById(R.id.bt_queding);
		// Both modes first load uOccupation; honors mode then replaces it with mContent.
		et_occupation.setText(getIntent().getStringExtra("uOccupation"));
		bt_queding.setOnClickListener(this);
		if(ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE == code ){
			et_occupation.setText(mContent);
			et_occupation.setSelection(mContent.length());
			// The counter shows the characters left: 12 prefilled characters give 140 - 12 = 128.
			tv_number_tip.setText(getResString(R.string.max_font_count, 140-mContent.length()));
			et_occupation.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
			super.getCenterTextView().setText(getResString(R.string.success_honor_title));
			et_occupation.setHint(getResString(R.string.edit_honor));
		}else {
			super.getCenterTextView().setText("你的职业");
			// Occupation mode counts against 20 but installs no length filter, so only the counter
			// reflects that limit.
			tv_number_tip.setText(getResString(R.string.max_font_count, 20-et_occupation.getText().toString().length()));
		}
		
		et_occupation.addTextChangedListener(new TextWatcher() {
			// onTextChanged runs before afterTextChanged for the same edit, so temp holds the
			// current text when the counter is redrawn.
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
				if(code == ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE){
					tv_number_tip.setText(getResString(R.string.max_font_count, 140-temp.length()));
				}else{
					// Example: 7 characters in occupation mode show 20 - 7 = 13.
					tv_number_tip.setText(getResString(R.string.max_font_count, 20-temp.length()));
				}
			}
		});
		// The left title button opens the back dialog instead of finishing the screen.
		mLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			showBackDialog(ActivityOccupation.this);

			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // After the dialog is shown, the back key is consumed here.
		 if (keyCode == KeyEvent.KEYCODE_BACK ) {
			 showBackDialog(ActivityOccupation.this);
			 // Returning true stops the default back handling, which would otherwise finish the
			 // activity.
			 return true;
		 }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_queding:
			// Input that is only whitespace counts as empty. Non-empty text is saved by mode, and
			// the text sent is not trimmed.
			if(et_occupation.getText().toString().trim().length()>0){
				if(ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE == code){
					updateHonor();
				}else{
					dook();
				}
				
			}else{
				showAlertDialog(getResString(R.string.hint), getResString(R.string.edit_input_content));
				// After an empty submit, the alert's cancel button only closes the dialog, while
				// OK closes it and leaves the screen without saving.
				setBtnClick();
			}
		
			break;

		default:
			break;
		}
		
	}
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
	private void updateHonor() {
		showProgressDialog();
		// sendRequest returns its outcome directly, so both branches dismiss the progress dialog
		// without a callback.
		boolean result = OrganizationAPIUtils.sendRequest("/organizations/updateHonours", ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE,
				et_occupation.getText().toString());
		if (result) {
			dismissProgressDialog();
			Intent intent = new Intent();
			// The caller receives the text under input, with SUCCESS_HOROL_CODE as the result code
			// rather than RESULT_OK.
			intent.putExtra("input",et_occupation.getText().toString());
			setResult(ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE, intent);
			finish();
		} else {
			dismissProgressDialog();
			showToast(getResString(R.string.submit_fail));
		}
	}
	
	/**
	 * The title's save text calls this directly in occupation mode, without the empty check in
	 * onClick. Only a body code of 200 dismisses the progress dialog and closes the screen.
	 */
	private void dook() {
		ApiRequest request = new ApiRequest("/user/updateOccupation");
		final String desc = et_occupation.getText().toString();
		showProgressDialog();
		request.addParam("occupation", desc);
		// Timeout and failure each dismiss the progress dialog and show a toast; on failure the
		// toast shows the server's message.
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				showToast("网络连接超时,请重新连接网络");
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					
					System.out.println("obj="+response.getResponseString());
					JSONObject ret = new JSONObject(response.getResponseString());

					// optInt reads a numeric or numeric-string code and gives 0 when the code is
					// missing.
					int results = ret.optInt("code");
					if (results == 200) {
						showToast("提交成功");
						dismissProgressDialog();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.e("failure", "" + "code:" + response.getCode() + " "
						+ "message:" + response.getMessage());
				dismissProgressDialog();
				showToast(response.getMessage());
			}
		});
	}
	
	/**
	 * Posts to /user/info without a progress dialog; timeout and failure each only show a toast.
	 */
	private void getData() {
		ApiRequest request = new ApiRequest("/user/info");
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				showToast("网络超时，请检查网络");
				
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					
					System.out.println("obj="+response.getResponseString());
					JSONObject objLevel = new JSONObject(
							response.getResponseString());
					JSONObject obj=objLevel.optJSONObject("data");
					String desription=obj.optString("description");
					if(desription.length()>0){
						if (!desription.equals("null")) {
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.e("failure", "" + "code:" + response.getCode() + " "
						+ "message:" + response.getMessage());
				showToast(response.getMessage());
			}
		});
	}
}
