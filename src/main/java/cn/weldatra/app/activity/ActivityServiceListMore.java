/*
 * Feedback form screen: onCreate builds the title bar, binds the views, then wires the submit
 * button and a watcher that toggles it by whether the feedback text is empty. Submitting posts the
 * feedback and contact text, with version details, to the feedback endpoint behind a progress
 * dialog. Success shows a confirmation dialog whose left button closes the screen, while failure
 * or timeout shows a toast. Touch dispatch also hides the soft keyboard when a press lands outside
 * the focused text field.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

public class ActivityServiceListMore extends BaseActivity implements View.OnClickListener{

/******set控件******/
	
	/**
	 * 提交按钮
	 */
	@InjectView(R.id.btn_submit)
	public Button btn_submit;
	
	/**
	 * 问题描述
	 */
	@InjectView(R.id.edt_feedback)
	public EditText edt_feedback;
	
	/**
	 * 联系方式
	 */
	@InjectView(R.id.edt_contact)
	public EditText edt_contact;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_list_more);
		
		super.setTitleLeftButtonVisibility(true);
		super.setCenterTitle((byte) 0, "更多精彩", null);
		super.setTitleViewBackground(R.drawable.black);
		
		// Must follow setContentView so the ids resolve, and precede setClick, which dereferences
		// the bound fields.
		ButterKnife.inject(this);
		
		setClick();
		getData();
		setData();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// Only a press-down can trigger hiding the keyboard; the event is still dispatched
		// normally afterwards.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if(isShouldHideInput(v, ev)){
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if(imm != null)
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			ret = super.dispatchTouchEvent(ev);
		}else{
			// Other actions skip super and run the window dispatch, then onTouchEvent as fallback,
			// as Activity's default does after its down-only step.
			if(getWindow().superDispatchTouchEvent(ev)){
				ret = true;
			}else{
				ret = onTouchEvent(ev);
			}
		}
		return ret;
	}
	
	/**
	 * 焦点在输入框且触摸点落在输入框外时返回 true
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if(v != null && (v instanceof EditText)){
			int[] l = {0,0};
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Strict comparisons treat the edges as outside: a field at left 100 and width 200
			// gives right 300, so a touch at x 300 returns true and hides the keyboard.
			if(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom){
				return false;
			}else{
				return true;
			}
		}
		return false;
	}

/******设置相关******/
	
	private void getData(){}
	
	private void setData(){}
	
	private void setClick(){
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
		
		edt_feedback.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button's state is set only by edits here; before the first edit it keeps
				// whatever state the layout gives it.
				if (s.length() > 0) {
					btn_submit.setEnabled(true);
				}else{
					btn_submit.setEnabled(false);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});	
		
	}
	
	private void doSubmit(){
		showProgressDialog();
		ApiRequest req=new ApiRequest("/feedback/submit");
		
		// Both fields go into one content value split by a newline, so "slow" and "123" become
		// "slow\n123".
		req.setParam("content", edt_feedback.getText().toString()+"\n"+edt_contact.getText().toString());
		req.setParam("app_version", codeName);
		req.setParam("os_version", "API "+currentapiVersion);
		req.setParam("client_type", "Android");
		req.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				// Every callback dismisses the progress dialog first, so it never stays open
				// whatever the outcome.
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "意见反馈列表:" + response.getResponseString());
				
				showDialog();
				
			}
			
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "意见反馈列表:" + response.getResponseString());
				showToast("提交失败");
			}
			
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}
			
		});
	}
	
	private void showDialog() {
		showDialogOneButton(ActivityServiceListMore.this, "您的宝贵意见我们已经收到，并会持续改进，请保持关注，谢谢！", "确定", true,
				new OnDialogButtonClickListener() {
					
					@Override
					public void OnRightButtonClick(View v) {}
					
					@Override
					public void OnLeftButtonClick(View v) {
						// Only the left-button callback acts; it closes the screen after the
						// confirmation.
						finish();
					}
					
					@Override
					public void OnCenterButtonClick(View v) {}
				});
     }
}
