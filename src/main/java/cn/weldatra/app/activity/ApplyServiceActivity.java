/*
 * Runs the screen where a logged-in user applies to become a service provider. Each onResume
 * checks login and the stored phone number, then asks /shops/state for the application state and
 * shop count; refreshView then shows either the join form, which loads the category grid, or the
 * pending layout. The user picks a category in the grid or types free text in et_input, and the
 * two exclude each other: choosing clears the text, typing clears the choice. Submitting runs
 * checkData, then a confirm dialog, then doSubmit posting /shops/apply, after which the state is
 * fetched again to switch the layout.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterTypeChoose;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.AdaHeightGridView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApplyServiceActivity extends BaseActivity implements AdapterTypeChoose.OnCateChooseListener {
	
	@InjectView(R.id.layout_join) public View layout_join;
	@InjectView(R.id.layout_load) public View layout_load;
	@InjectView(R.id.tv_num)	  public TextView tv_num;
	@InjectView(R.id.tv_getCode)  public TextView tv_getCode;
	@InjectView(R.id.edt_phone)   public EditText edt_phone;
	@InjectView(R.id.edt_code)    public EditText edt_code;
	@InjectView(R.id.edt_name)	  public EditText edt_name;
	@InjectView(R.id.et_input)    public EditText et_input;
	@InjectView(R.id.gv_type)     public AdaHeightGridView gv_type;
	@InjectView(R.id.btn_submit)  public Button btn_submit;
	
	private String bindPhone;
	private String phone, code, name;
	private ServiceType serviceType;
	/**
	 * -1 means no application object has been seen; refreshView treats it like states 1, 2 and 3
	 * and shows the join form.
	 */
	private int shopState = -1;
	/**
	 * Shown as text in tv_num on each refreshView.
	 */
	private int count_shops;
	
	private AdapterTypeChoose adapter;
	private List<ServiceType> data;
	private Button mLeftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleViewBackground(R.drawable.black);
		setContentView(R.layout.activity_applyservice);
		setTitleLeftButtonVisibility(true);
		setCenterTitle("服务者加盟");
		
		mLeftButton = getLeftButton();
		Drawable leftDrawable = getResources().getDrawable(R.drawable.choose_city_close);
		// setCompoundDrawables draws with the drawable's own bounds, so without this a 28dp by
		// 28dp box is never set and the close icon may not appear.
		leftDrawable.setBounds(0, 0, SizeUtils.dpToPx(28), SizeUtils.dpToPx(28));
		mLeftButton.setCompoundDrawables(leftDrawable, null, null, null);
		mLeftButton.setText("");
			
		// Reset so the next onResume runs the login and state checks instead of finishing the
		// screen.
		isClose = false;
		
		// Must run before the adapter is attached and setClick wires listeners, since both touch
		// injected fields that are null until now.
		ButterKnife.inject(this);
		showPage();
		
		// This one list is shared with the adapter; getTypeData clears and refills it in place and
		// notifies the adapter, so it must not be replaced by a new list.
		data = new ArrayList<ServiceType>();
		adapter = new AdapterTypeChoose(this, data);
		gv_type.setAdapter(adapter);
		setClick();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the shop state is queried again each time,
		// for example after the bound-phone screen closes.
		if (!isClose) {
			if (ActivityUserInfo.checkLogin(ApplyServiceActivity.this)) {
				bindPhone = PreferencesSaver.getStringAttr(this,
						"last_login_mblno");
				// A stored literal "null" counts as no phone, sending the user to bind one and
				// closing this screen.
				if (!TextUtils.isEmpty(bindPhone)
						&& !"null".equals(bindPhone)) {
					if (ActivityUserInfo.isFwz) {
						finish();
						Toast.makeText(ApplyServiceActivity.this, "您已经是服务者了哟~", Toast.LENGTH_SHORT).show();
					}else {
						getShopState();
					}
				} else {
					Intent intent = new Intent(this,
							ActivityBoundPhoneNumber.class);
					startActivity(intent);
					ApplyServiceActivity.this.finish();
				}
			}
		} else {
			finish();
		}
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }
	
	@SuppressLint("ClickableViewAccessibility") @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
         
        // On a down event, a tap outside the focused EditText hides the soft keyboard, and the
        // event is still dispatched as usual.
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
 
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
	
	/**
	 * Compares the tap point with the EditText's rectangle in window coordinates, with strict
	 * bounds so a tap on the edge counts as outside. Example: left 20, top 300, width 600, height
	 * 80 keeps the keyboard for x in (20, 620) and y in (300, 380); a tap at y = 400 returns true.
	 * A null or non-EditText focus returns false.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if ((event.getX() > left && event.getX() < right
            && event.getY() > top && event.getY() < bottom)) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Called from onCreate, so the slide-in animation applies to this activity's opening
	 * transition.
	 */
	private void showPage() {
		this.overridePendingTransition(
				R.anim.anim_choose_city_in,
				R.anim.no_animation);
	}
	
	/**
	 * The exit animation has to be set right after finish() to apply to the closing transition;
	 * onBackPressed finishes via super and then calls this to get the same animation.
	 */
	private void closePage() {
		finish();
		this.overridePendingTransition(R.anim.no_animation,
				R.anim.anim_choose_city_out);
	}
	
	private void setClick() {
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePage();
			}
		});
		
		// Keeps phone in step with the field; the get-code view is enabled only at 11 or more
		// characters, so 10 characters leave it disabled.
		edt_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				phone = s.toString();
				if (phone.length() >= 11) {
					tv_getCode.setEnabled(true);
				} else {
					tv_getCode.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		et_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any typed text drops the grid selection and serviceType; emptying the field does
				// not restore it. onCateChoose's setText("") arrives here with length 0, so a
				// fresh choice survives.
				if (s.length() > 0) {
					adapter.refreshData(-1);
					serviceType = null;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		tv_getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doGetCode();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission never happens straight from this click; only the confirm dialog's
				// right button calls doSubmit.
				if (checkData()) {
					showCheckDialog();
				}
			}
		});
	}
	
	/**
	 * The progress dialog is dismissed in all three callbacks. On success, state is read from
	 * "application" and the count from "stat"; optInt gives 0 when count_shops is absent.
	 */
	private void getShopState() {
		showProgressDialog();
		ApiRequest request = new ApiRequest("/shops/state");
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务者状态信息:" + response.getResponseString());
				
				JSONObject obj = response.getObjectData().getNativeObject();
				JSONObject appObj = obj.optJSONObject("application");
				JSONObject statObj = obj.optJSONObject("stat");
				// With no application object, shopState keeps its previous value, which is -1
				// until a state has been read.
				if (appObj != null) {
					shopState = appObj.optInt("state", -1);
				}
				count_shops = statObj.optInt("count_shops");
				refreshView();
				
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务者状态信息:" + response.getResponseString());
				dismissProgressDialog();
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时!");
			}
		});
	}
	
	/**
	 * all=1 is sent as a request parameter; the grid shows list1 entries first, then list2, in
	 * that order.
	 */
	private void getTypeData() {
		showProgressDialog("正在请求数据...");
		ApiRequest request = new ApiRequest("/service/categories/v2");
		request.setParam("all", 1);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务类别信息:" + response.getResponseString());
				
				JSONObject obj = response.getObjectData().getNativeObject();
				List<ServiceType> temp_1 = JSON.parseArray(obj.optJSONArray("list1")
							.toString(), ServiceType.class);
				List<ServiceType> temp_2 = JSON.parseArray(obj.optJSONArray("list2")
						.toString(), ServiceType.class);
				
				// Clearing first means repeated calls from refreshView replace the grid contents
				// instead of appending duplicates.
				data.clear();
				data.addAll(temp_1);
				data.addAll(temp_2);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务类别信息:" + response.getResponseString());
				dismissProgressDialog();
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时!");
			}
		});
	}
	
	/**
	 * Both layouts are hidden first, so exactly one becomes visible for known states, and a state
	 * outside -1 to 3 leaves both hidden.
	 */
	private void refreshView() {
		layout_join.setVisibility(View.GONE);
		layout_load.setVisibility(View.GONE);
		
		tv_num.setText(count_shops+"");
		
		switch (shopState) {
		case -1:
		case 2:
		case 3:
		case 1:
			layout_join.setVisibility(View.VISIBLE);
			// Each refresh in a join state fetches the categories again.
			getTypeData();
			break;

		case 0:
			layout_load.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
	}
	
	private void doGetCode() {
	}
	
	/**
	 * Uses phone and name as last stored by checkData. Free text wins: a non-empty et_input is
	 * sent as remark, otherwise the chosen category's id goes as category_ids, and checkData
	 * ensures one of the two is present.
	 */
	private void doSubmit() {
		showProgressDialog("正在请求数据...");
		ApiRequest request = new ApiRequest("/shops/apply");
		request.setParam("name", name);
		request.setParam("tel", phone);
		if (!TextUtils.isEmpty(et_input.getText().toString())) {
			request.setParam("remark", et_input.getText().toString());
		}else {
			request.setParam("category_ids", serviceType.getId());
		}
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "申请服务者信息:" + response.getResponseString());
				showToast("申请成功!");
				// Re-reading the state lets refreshView switch the screen, for example to the
				// pending layout when the server now reports state 0.
				getShopState();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "申请服务者信息:" + response.getResponseString());
				dismissProgressDialog();
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时!");
			}
		});
	}

	// 显示对话框请核对以下填写信息是否属实
	private void showCheckDialog() {
		// The industry line picks free text over the category name, the same choice doSubmit
		// makes.
		String content = et_input.getText().toString();
		String tip = "真实姓名:"+name+"\n联系电话:"+phone+"\n所选行业:"+(TextUtils.isEmpty(content)?serviceType.getName():content);
		
		showDialogTwoButton(this, "确定提交？", tip, "取消", "确定", true, true,
				new OnDialogButtonClickListener() {
					
					@Override
					public void OnRightButtonClick(View v) {
						doSubmit();
					}
					
					@Override
					public void OnLeftButtonClick(View v) {
					}
					
					@Override
					public void OnCenterButtonClick(View v) {
					}
				});
	}
	
	/**
	 * Checks run in order phone, name, category; the first failure shows a toast and stops. Only
	 * emptiness is tested, so the 11-character rule applies to the get-code view, not to
	 * submission.
	 */
	private boolean checkData() {
		phone = edt_phone.getText().toString();
		if(TextUtils.isEmpty(phone)) {
			showToast("联系电话不能为空！");
			return false;
		}
		
		name = edt_name.getText().toString();
		if(TextUtils.isEmpty(name)) {
			showToast("真实姓名不能为空！");
			return false;
		}
		
		if ((serviceType == null) && TextUtils.isEmpty(et_input.getText().toString())) {
			showToast("所选行业不能为空！");
			return false;
		}
		
		return true;
	}

	@Override
	public void onCateChoose(ServiceType temp) {
		this.serviceType = temp;
		et_input.setText("");
	}
	
}
