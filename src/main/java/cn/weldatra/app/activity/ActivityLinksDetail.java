/*
 * Lets the user create or edit a link, made of a name and a URL, and posts it to the server.
 * onCreate sets up the title bar with a save button, binds the two fields with ButterKnife, fills
 * them from the intent extras and then attaches one watcher to both. The watcher sets isEdit,
 * which both the title back button and the hardware back key read to choose between an abandon
 * prompt and closing at once. doOK checks both fields, picks /links/create or /links/modify by
 * type_id, and keeps the save button unclickable until a callback answers.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

/**
 * 链接管理页面
 */
public class ActivityLinksDetail extends BaseActivity {

	/**
	 * Save button taken from the title bar rather than injected; its background shows whether both
	 * fields hold text.
	 */
	private TextView tv_right ;
	@InjectView(R.id.edt_link_name)public EditText edt_link_name ;
	@InjectView(R.id.edt_link_address)public EditText edt_link_address ;
	/**
	 * Becomes true on the first text change and is never reset. initview fills the fields before
	 * the watcher is attached, so prefilled values alone leave it false.
	 */
	private boolean isEdit = false;
	/**
	 * Id of the edited link, read from the extras only when type is 1 and sent only with
	 * /links/modify.
	 */
	private String link_id ;
	private int type_id ;//type_id = 0 是新建 ; type_id = 1 为编辑

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_links_detail);

		// 设置左边按钮显示
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);// 设置背景图
		super.getCenterTextView().setText("链接编辑");
		tv_right = getRightTextView() ;
		tv_right.setBackgroundResource(R.drawable.shape_bg_shop);
		tv_right.setVisibility(View.VISIBLE) ;
		tv_right.setText("保存") ;
		tv_right.setTextSize(15) ;
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doOK() ;
			}
		});
		// Must run after setContentView and before initview and setTextClick, which dereference
		// the injected fields.
		ButterKnife.inject(this);
		initview() ;
		setTextClick() ;
	}


	private void setTextClick(){
		TextWatcher watch = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both fields are read on every change because one watcher serves both. For
				// example, name "a" with an empty address keeps shape_bg_shop, and only two
				// non-empty values switch to shape_bg_shop_click. Whitespace counts as text here,
				// unlike in doOK.
				String link_name = edt_link_name.getText().toString() ;
				String link_address = edt_link_address.getText().toString() ;
				if (link_name.equals("") || link_address.equals("")){
					tv_right.setBackgroundResource(R.drawable.shape_bg_shop);
				}else{
					tv_right.setBackgroundResource(R.drawable.shape_bg_shop_click);
				}
				isEdit = true ;
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		edt_link_name.addTextChangedListener(watch);
		edt_link_address.addTextChangedListener(watch);
	}

	private void initview(){
		Bundle bundle = this.getIntent().getExtras();
		// A missing type defaults to 0, the create path; only 1 loads link_id, name and url from
		// the extras.
		type_id = bundle.getInt("type",0) ;
		if (type_id == 1){
			link_id = bundle.getString("link_id");
			edt_link_name.setText(bundle.getString("name")) ;
			edt_link_address.setText(bundle.getString("url")) ;
		}
		// Places the cursor after any prefilled text so typing appends to it.
		edt_link_name.setSelection(edt_link_name.getText().toString().length());
		edt_link_address.setSelection(edt_link_address.getText().toString().length());
		getLeftTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prompts only if something was typed and at least one field still has non-blank
				// text. For example, typing and then clearing both fields closes without asking.
				if (isEdit && (edt_link_name.getText().toString().trim().length() > 0 || edt_link_address.getText().toString().trim().length() > 0)) {
					setBackDialog();
				} else {
					finish();
				}
			}
		});
	}

	private void doOK(){
		String link_name = edt_link_name.getText().toString() ;
		String link_address = edt_link_address.getText().toString() ;
		// Both values are trimmed, so a field holding only spaces counts as empty and nothing is
		// sent.
		if (link_name == null || link_name.trim().length() <= 0 || link_address == null || link_address.trim().length() <= 0){
			showToast("请将信息填写完整！");
		}else{
			// Blocks repeat submissions while the request is pending. The failure and timeout
			// callbacks re-enable it; success closes the page.
			tv_right.setClickable(false);
			Log.e("test","type_id=="+type_id);
			// Any type_id other than 0 takes the modify path.
			if (type_id == 0) {
				/** 创建新的链接 */
				ApiRequest request = new ApiRequest("/links/create");
				request.setParam("name", link_name);
				request.setParam("url", link_address);
				request.post(new ApiRequestDelegate() {
					@Override
					public void timeout(ApiRequest request) {
						showToast("网络超时，请重试！");
						tv_right.setClickable(true);
					}

					@Override
					public void success(ApiRequest request, ApiResponse response) {
						Log.e("out", "obj=" + response.getObjectData());
						finish();
					}

					@Override
					public void failure(ApiRequest request, ApiResponse response) {
						Log.e("failure", "code:" + response.getCode() + " message:" + response.getMessage());
						showToast(response.getMessage());
						tv_right.setClickable(true);
					}
				});
			} else {
				//链接编辑
				ApiRequest request = new ApiRequest("/links/modify");
				// link_id tells the server which link to update; the create call sends no id.
				request.setParam("link_id", link_id);
				request.setParam("name", link_name);
				request.setParam("url", link_address);
				Log.e("request", request.inspect().toString());
				request.post(new ApiRequestDelegate() {
					@Override
					public void timeout(ApiRequest request) {
						showToast("网络超时，请重试！");
						tv_right.setClickable(true);
					}

					@Override
					public void success(ApiRequest request, ApiResponse response) {
						Log.e("out", "obj=" + response.getObjectData());
						finish();
					}

					@Override
					public void failure(ApiRequest request, ApiResponse response) {
						Log.e("failure", "code:" + response.getCode() + " message:" + response.getMessage());
						showToast(response.getMessage());
						tv_right.setClickable(true);
					}
				});
			}
		}
	}
	//返回键
	private void setBackDialog() {

		// Repeats the isEdit check its callers already make, so a call with isEdit false shows
		// nothing.
		if (isEdit) {

			showAlertDialog(
					getResString(R.string.hint_title),
					getResString(R.string.stop_editing_title),
					getResString(R.string.edit_and_continue),
					getResString(R.string.gave_up_the_edit));
			// The listeners are set after the dialog is shown. The left button keeps the page open
			// with the edits intact, and the right one closes it without saving.
			this.getButtonLeftCancel().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissAlertDialog();
						}
					});
			this.getButtonRightOK().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Like the title button, this prompts only when a change was recorded. The event is
			// consumed when the prompt is shown; otherwise it is passed to super.
			if (isEdit && (edt_link_name.getText().toString().trim().length() > 0 || edt_link_address.getText().toString().trim().length() > 0)){
				setBackDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
