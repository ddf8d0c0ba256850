/*
 * Screen where the user types a category name and submits it to the server; on success it hands
 * the new category's name, id and unit back through setResult and closes. onCreate sets the
 * layout, turns the right title text into a "完成" button, binds the views with ButterKnife, and
 * opens the keyboard after a short delay. A text watcher colours that button grey or green
 * depending on whether the trimmed input is empty, and tapping it runs doCategoryAdd. Back first
 * hides the keyboard and asks whether to abandon the edit only when no keyboard was hidden.
 * doYijianfankui is a separate request path that sends the static content value through the
 * application service.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类别编辑
 */
public class CategoryEditActivity extends BaseActivity{

	@InjectView(R.id.et_woxiangshuo)
	public EditText etWoxiangshuo;    // 分类名称

	@InjectView(R.id.et_lianxifangshi)
	public EditText etLianxifangshi;  // 编辑联系方式

	/**
	 * Static, so these values are shared by every instance and outlive the activity;
	 * doYijianfankui reads content from here rather than from a view.
	 */
	public static String contact,content;
	private CaipiaoService mCaipiaoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_edit_activity);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("分类编辑");
		mRight_tv.setVisibility(View.VISIBLE);
		mRight_tv.setTextColor(getResColor(R.color.color_99));  // 灰色
		mRight_tv.setText("完成");
		mRight_tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mRight_tv.setPadding(0,0,Utils.dip2px(this, 6) + 1, 0);
		mRight_tv.setOnClickListener(this);
		// Must come after setContentView, because the injector looks up the fields in the inflated
		// layout and throws if they are absent; the delayed keyboard call and the watcher below
		// need etWoxiangshuo to be non-null.
		ButterKnife.inject(this);

		//打开键盘
		etWoxiangshuo.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Posted through the view's queue with an 88 ms delay, so it runs after onCreate
				// has returned rather than during it.
				showKeyboard(etWoxiangshuo);
			}
		}, 88);

		etWoxiangshuo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				String strInput = etWoxiangshuo.getText().toString().trim();
				// Five or more trimmed characters only shows a hint toast; typing is not blocked,
				// so longer names can still be submitted.
				if(strInput.length() >= 5){
					showToast(getResString(R.string.new_add_type_hint));
				}
				// The colour is only a cue, because doCategoryAdd repeats the empty check itself
				// before sending.
				if (strInput.length() == 0) {
					mRight_tv.setTextColor(getResColor(R.color.color_99));
				} else {
					mRight_tv.setTextColor(getResColor(R.color.green2));
				}
			}
		});
		mCaipiaoService = ((LotteryApplication) this.getApplication()).getCaipiaoService();
		setTitleViewBackground(R.drawable.black);
		// The left title button goes through onBackPressed, so it gets the same
		// keyboard-then-dialog handling as the system back key.
		getButtonLeftTitle().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/*
	 * dialog 提示框
	 */
	private void setBackDialog() {
		// Cancel only closes the dialog and keeps the user editing; OK calls onLeftButtonClick and
		// then finishes without saving.
		showAlertDialog(getResString(R.string.hint_title), getResString(R.string.stop_editing_category),
				getResString(R.string.edit_and_continue_category), getResString(R.string.gave_up_the_edit));
		getButtonLeftCancel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//继续编辑
				dismissAlertDialog();
			}
		});
		getButtonRightOK().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//放弃编辑
				onLeftButtonClick();
				finish();

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.right_tv:
				doCategoryAdd();
				break;
			default:
				break;
		}
	}

	/*
	 * 返回 提示框
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the screen closes only through the dialog's
		// give-up button or a successful submit. hideSoftInputFromWindow returns false when there
		// was no keyboard to hide, and only then is the dialog shown; otherwise this press just
		// hides the keyboard.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		boolean hidden = imm.hideSoftInputFromWindow(etWoxiangshuo.getWindowToken(), 0);
		if(!hidden) {
			setBackDialog();
		}
	}

	/*
	 * 添加分类接口
	 */
	private void doCategoryAdd(){
		// This checks the trimmed text, like the watcher, so input made only of spaces is
		// not submitted.
		if(etWoxiangshuo.getText().toString().trim().length()==0){
			showToast("请输入分类！");

		}
		else {
			showProgressDialog();
			ApiRequest request = new ApiRequest("/service/categories/add");
			// The untrimmed text is sent, so leading or trailing spaces reach the server and also
			// the name extra returned below.
			request.setParam("name", etWoxiangshuo.getText().toString());
			request.post(new ApiRequestDelegate() {
				@Override
				public void success(ApiRequest request, ApiResponse response) {
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("success", "意见反馈列表:" + response.getResponseString());
					String jsonStr = response.getResponseString();
					try {
						JSONObject jsonObject = null;
						// The reply's data field is read as a string and parsed a second time, so
						// it must be a JSON object that holds id and unit. Any missing key throws
						// JSONException, the user sees 提交失败, and the screen stays open.
						JSONObject jo = new JSONObject(jsonStr);
						String data = jo.getString("data");
						jsonObject = new JSONObject(data);
						Intent intent = new Intent();
						intent.putExtra("isAdd",true);
						intent.putExtra("name",etWoxiangshuo.getText().toString());
						intent.putExtra("id",jsonObject.getString("id"));
						intent.putExtra("unit",jsonObject.getString("unit"));
						// 200 is used as the result code, with isAdd set to true and the name, id
						// and unit as extras.
						setResult(200, intent);
						finish();

					} catch (JSONException e) {
						e.printStackTrace();
						showToast("提交失败");
					}
				}

				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					// Failure and timeout both dismiss the progress dialog before showing a toast,
					// so the dialog does not stay up after a reply.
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
	}


	/* 解析JSON数据 */
	public String parseJSON2(String jsonStr) {
		// Returns the top-level code field as a string. Because every exception is caught and
		// printed, the result is null when the text is not JSON or has no code.
		String code = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			System.out.println("code:" + json.getString("code"));
			code = json.getString("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 意见反馈
	 */
	public void doYijianfankui() {
		showProgressDialog();
		TransactionHandler sfcHandler = new TransactionHandler(){
			@Override
			public void handleError(int errCode, int arg1, int arg2, Object obj) {
				Toast.makeText(CategoryEditActivity.this,obj.toString(), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
				dismissProgressDialog();
				System.out.println("意见反馈:" + obj);
				try {
					JSONObject jsonObject=null;
					jsonObject=new JSONObject(obj.toString());
					JSONObject result=jsonObject.getJSONObject("result");
					String RetCode = result.getString("resCode");
					String Message = result.getString("message");
					// Only the resCode literal 0000 shows the confirm dialog, whose left button
					// finishes the screen; any other code shows the server message as a toast.
					if("0000".equals(RetCode)) {
						//成功
						showConfirmDialog(Message);
					}else {
						Toast.makeText(CategoryEditActivity.this, Message, Toast.LENGTH_SHORT).show();
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		try {
			String busiCode = "104008";
			JSONObject commandInfo=new JSONObject();
			commandInfo.put("content", content);//反馈内容
			commandInfo.put("busiCode", busiCode);
			// A null user id is sent as an empty string, so the userId key is always present in
			// commandInfo.
			if (Yonghuzhongxin.userIdTouzhu == null) {
				commandInfo.putOpt("userId", "");
			} else {
				commandInfo.putOpt("userId", Yonghuzhongxin.userIdTouzhu);
			}
			// commandInfo is wrapped in an envelope with fixed protocol fields, and busiCode is
			// passed both inside that envelope and as a separate argument to doGeneral.
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("protocol", "1.0.0");
			jsonObject.put("protocolType","request");
			jsonObject.put("commandInfo", commandInfo);
			getService().doGeneral(sfcHandler,  busiCode, jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showConfirmDialog(String message){
		showDialogOneButton(this, message, "确定", true, new OnDialogButtonClickListener() {
			@Override
			public void OnRightButtonClick(View v) {
			}
			@Override
			public void OnLeftButtonClick(View v) {
				// Only the left button does anything; the other two callbacks are empty.
				finish();
			}
			@Override
			public void OnCenterButtonClick(View v) {
			}
		});
	}

}
