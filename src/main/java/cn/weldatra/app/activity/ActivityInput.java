/*
 * Single-field editor that other screens open for a result. Extras supply the mode (type), preset
 * text (key_extra_data_content, key_data_phone, content), a title and a code. The input type,
 * length filter and tip follow type, and two codes from ActivityOrganizationInfoApprove then
 * override the filter, hint and title. The save button runs checkData by type; on success, doOk
 * returns the text as the "input" extra under a result code picked from the code extra. Touches
 * outside the focused EditText hide the keyboard. A delayed handler message fills in content,
 * focuses the field and attaches the text watcher.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.util.FilterUtils;

import com.zentarex.common.util.AnimUtils;

public class ActivityInput extends BaseActivity {
	private EditText etInput;
	private ImageView iv_deleate;
	private TextView tv_tips;
	public static final int TYPE_LEIXING = 0;
	public static final int TYPE_SHIJIAN = 1;
	public static final int TYPE_DIDIAN = 2;
	private InputMethodManager imm;
	private Intent intent;
	private String content;
	private String contents;
	private String tellContents;
	private int type;
	/**
	 * Stays -1 when no code extra is passed, which matches neither brand code, so doOk falls to
	 * result code 2.
	 */
	private int code=-1;
	/**
	 * Used both for the TYPE_LEIXING length filter and to clamp the cursor in handleMessage.
	 */
	private int maxLength = 10;

	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fuwumingcheng);

		setTitleViewBackground(R.drawable.black);
		super.setTitleLeftButtonVisibility(true);
		intent = getIntent();
		code=intent.getIntExtra("key_extra_data", -1);
		contents = intent.getStringExtra("key_extra_data_content");
		tellContents=intent.getStringExtra("key_data_phone");
		getRightButtontwo().setVisibility(View.VISIBLE);
		getRightButtontwo().setText(getResString(R.string.madelist_save));
		getRightButtontwo().setTextColor(getResources().getColor(R.color.color_33));
		getRightButtontwo().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When validation fails, only the two brand codes produce a toast; every other
				// caller gets no message.
				if (checkData()) {
					doOk();
				} else {
					if(code==ActivityOrganizationInfoApprove.BRAND_NAME_CODE){
						showToast(getResString(R.string.hint_edit_name));
					}
					if(code==ActivityOrganizationInfoApprove.BRAND_TELLPHONE_CODE){
						showToast(getResString(R.string.input_telephone_title));
					}
				}
			}

		});

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		initView();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// Only ACTION_DOWN checks focus. Other actions go straight to the window and then to
		// onTouchEvent, without passing through super.dispatchTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			// After the keyboard is hidden, the touch is still dispatched normally so it reaches
			// the view under it.
			ret = super.dispatchTouchEvent(ev);
		} else {
			ret = getWindow().superDispatchTouchEvent(ev);
			if (!ret) {
				ret = onTouchEvent(ev);
			}
		}
		return ret;
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window bounds. The comparisons are strict, so edges count as outside: for a field at left 0
	 * with width 300, a touch at x=300 hides the keyboard.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void initView() {

		etInput = (EditText) findViewById(R.id.et_input);
		iv_deleate = (ImageView) findViewById(R.id.iv_deleate);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		if (contents != null) {
			etInput.setText(contents);
			etInput.setSelection(contents.length());
		}
		// Runs after the contents block, so if both extras are present the phone text replaces it.
		if(tellContents!=null){
			Log.i("contents..1.", tellContents.length()+"");
			etInput.setText(tellContents);
			etInput.setSelection(tellContents.length());
		}

		String title = intent.getStringExtra("title");
		iv_deleate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				etInput.setText("");
			}

		});
		content = intent.getStringExtra("content");

		type = intent.getIntExtra("type", -1);
		if (title != null) {
			getCenterTextView().setText(title);
		}

		//延迟后再填入内容并获取焦点
		if (content != null) {
			// The empty Message serves only as a timer. After 280 ms, handleMessage replaces the
			// field text with content. Because the text watcher is attached only there, the delete
			// icon's visibility is updated only when content was passed.
			handler.sendMessageDelayed(new Message(), 280);
		}

		// A type outside these cases, including the default -1, leaves the input type, filter and
		// tip unchanged. Case 4 limits input to 6 characters.
		switch (type) {
		case TYPE_LEIXING:
            etInput.setInputType(InputType.TYPE_CLASS_TEXT);
            // setFilters replaces any earlier filter array rather than adding to it.
            etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
            tv_tips.setText("店铺名称最大支持10个文字、数字或下划线等");
			break;
		case TYPE_SHIJIAN:
			etInput.setInputType(InputType.TYPE_CLASS_PHONE);
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			etInput.setSelection(etInput.getText().toString().length());
			tv_tips.setText("请输入11位手机号码");
			break;
		case TYPE_DIDIAN:
			etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			tv_tips.setText("请输入正确邮箱地址");
			break;
			case 4:
			etInput.setInputType(InputType.TYPE_CLASS_TEXT);
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			tv_tips.setText("姓名最大支持6个文字、数字或下划线等");
			break;
		}

		// Runs after the switch, so for the brand codes its filter replaces the one set by type.
		// For example, type 0 with BRAND_NAME_CODE accepts 20 characters while checkData still
		// applies the type 0 limit of 10.
		if(code==ActivityOrganizationInfoApprove.BRAND_NAME_CODE){
			etInput.setHint(getResString(R.string.max_length_20));
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			setCenterTitle(getResString(R.string.brand_name_title));
		}else if(code==ActivityOrganizationInfoApprove.BRAND_TELLPHONE_CODE){
			etInput.setHint(getResString(R.string.max_length_15));
			setCenterTitle(getResString(R.string.tel_title));
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		}
	}

	@SuppressWarnings("deprecation")
	TransactionHandler handler = new TransactionHandler() {

		@Override
		public void handleMessage(int what, int arg1, int arg2, Object obj) {
			// content is non-null here because the message is only sent when content was given.
			etInput.setText(content);
			switch (type) {
			case TYPE_LEIXING:
				// Clamps the cursor to maxLength: content of 15 characters puts it at 10, and
				// shorter content puts it at the end.
				etInput.setSelection((content.length() >= maxLength) ? maxLength : content.length());
				break;
			default:
				etInput.setSelection(etInput.getText().length());
				break;
			}

			etInput.requestFocus();
			// The field is focused first, since the input method manager shows the keyboard for a
			// focused view.
			imm.showSoftInput(etInput, 0);
			etInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					if (TextUtils.isEmpty(s)) {
						iv_deleate.setVisibility(View.GONE);

					} else {
						iv_deleate.setVisibility(View.VISIBLE);
					}
					// Any edit makes the save button visible again.
					getRightButtontwo().setVisibility(View.VISIBLE);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {


				}

				@Override
				public void afterTextChanged(Editable s) {

				}

			});

		}

		@Override
		public void handleError(int what, int arg1, int arg2, Object obj) {

		}
	};

	/**
	 * Applies the rule for the current type. Any type without a case, including -1, passes.
	 */
	private boolean checkData() {
		boolean result = true;
		String inputStr = etInput.getText().toString();
		switch (type) {
		case TYPE_LEIXING:
			// Counts the untrimmed text, so spaces count toward both limits.
			if (etInput.getText().toString().length() <= 0
					|| etInput.getText().toString().length() > 10) {
				result = false;
			}
			break;
		case TYPE_SHIJIAN:
			// Only the length is checked: exactly 11 characters of any kind pass.
			if (etInput.getText().toString().length() != 11) {
				result = false;
			}
			break;
		case TYPE_DIDIAN:
			result = FilterUtils.isEmail(inputStr);
			break;
			case 4:
				if (etInput.getText().toString().length() <= 0
						|| etInput.getText().toString().length() > 6) {
					result = false;
				}
			break;
		}
		return result;
	}

	private void doOk() {
		// Whitespace-only input reaches this dialog even when checkData has passed.
		if (etInput.getText().toString().trim().length() > 0) {
			Intent intent = new Intent();
			intent.putExtra("input", etInput.getText().toString());
			if(code==ActivityOrganizationInfoApprove.BRAND_NAME_CODE){
				//执行返回
				setResult(ActivityOrganizationInfoApprove.BRAND_NAME_CODE, intent);
			}else if(code==ActivityOrganizationInfoApprove.BRAND_TELLPHONE_CODE){
				setResult(ActivityOrganizationInfoApprove.BRAND_TELLPHONE_CODE, intent);
			}else{
				// Any caller without a brand code receives result code 2.
				setResult(2, intent);
			}
			finish();
			AnimUtils.animOut(this);
		} else {
			this.showAlertDialog(
					getResString(R.string.hint),
					getResString(R.string.edit_input_content));

			// Confirming the dialog closes the screen without setting a result.
			this.getButtonRightOK().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					AnimUtils.animOut(ActivityInput.this);
				}
			});

			this.getButtonLeftCancel().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissAlertDialog();
				}
			});
		}
	}
}
