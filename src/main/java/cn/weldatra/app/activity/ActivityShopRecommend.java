/*
 * Shows a form for recommending a service provider (applicant name, phone, and a category picked
 * from a grid or typed in), with a digit-image counter of existing providers on top. On creation
 * it loads the provider total from "/shops/stat" and, only after that succeeds, the category list
 * from "/service/categories/v2", with one progress dialog covering both requests. The grid choice
 * (serviceType) and the typed category in et_input cancel each other out, so at most one of them
 * is set when the form is checked. Submitting runs checkData, then a confirmation dialog, then
 * doSubmit, which posts to "/shops/siteApply" and closes the page on success.
 */
package cn.weldatra.app.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterTypeChoose;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.ComTools;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.AdaHeightGridView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityShopRecommend extends BaseActivity implements
		AdapterTypeChoose.OnCateChooseListener {
	private Button mLeftButton;
	
	private View layout_join,layout_load;
	private LinearLayout ll_num;
	private TextView tv_getCode;
	private TextView tv_phone;
	private TextView tv_name;
	private TextView tv_type;
	private EditText edt_phone;
	private EditText edt_code;
	private EditText edt_name;
	private AdaHeightGridView gv_type;
	private EditText et_input;
	private Button btn_submit;

	private String phone,code,name;
	
	/**
	 * The same list instance is handed to the adapter in initView, so getTypeData refills it in
	 * place rather than replacing it.
	 */
	private List<ServiceType> data;//底部服务类别数据
	private AdapterTypeChoose adapter;
	
	private int shopState = -1;//服务者状态
	/**
	 * Null whenever the user has typed a category into et_input; set only through onCateChoose.
	 */
	private ServiceType serviceType;//选中的大类
	
	/**
	 * Filled from the "total" field of the stat response and drawn as digit images by setDataNum.
	 */
	private int count_shops;//服务者总数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleViewBackground(R.drawable.black);
		setContentView(R.layout.activity_shop_recommend);
		setTitleLeftButtonVisibility(true);
		setCenterTitle("推荐服务者");
		mLeftButton = getLeftButton();
		Drawable drawableLeft = getResources().getDrawable(
				R.drawable.choose_city_close);
		drawableLeft.setBounds(0, 0, SizeUtils.dpToPx(28),
				SizeUtils.dpToPx(28));
		mLeftButton.setCompoundDrawables(drawableLeft, null, null, null);
		mLeftButton.setText("");
		isClose = false;
		// Called right after setContentView so the slide-in transition replaces the default enter
		// animation.
		showPage();

		// Views must be looked up before setClick attaches listeners to them, and before
		// getShopState's callbacks write into ll_num and the adapter.
		initView();
		setClick();
		getShopState();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling so the custom exit transition is applied to this
		// close.
		closePage();
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {// 点击输入框以外区域时隐藏软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			// The keyboard is only hidden on ACTION_DOWN; the touch is still dispatched normally
			// afterwards, so the tapped widget still gets it.
			return super.dispatchTouchEvent(event);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * on-window rectangle. Example: an EditText at (40,200) sized 300x60 spans x 40..340, y
	 * 200..260; a tap at (100,230) returns false, and one at (100,300) returns true. Because the
	 * comparisons are strict, a tap exactly on an edge counts as outside.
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

	// 页面显示动画
	private void showPage() {
		this.overridePendingTransition(R.anim.anim_choose_city_in,
				R.anim.no_animation);

	}

	// 页面关闭动画
	private void closePage() {
		finish();
		this.overridePendingTransition(R.anim.no_animation,
				R.anim.anim_choose_city_out);
	}


	private void initView(){
		layout_join=findViewById(R.id.layout_join);
		layout_load=findViewById(R.id.layout_load);
		ll_num=(LinearLayout) findViewById(R.id.ll_num);
		tv_getCode=(TextView) findViewById(R.id.tv_getCode);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_type=(TextView) findViewById(R.id.tv_type);
		
		edt_phone=(EditText) findViewById(R.id.edt_phone);
		edt_code=(EditText) findViewById(R.id.edt_code);
		edt_name=(EditText) findViewById(R.id.edt_name);
		
		gv_type=(AdaHeightGridView) findViewById(R.id.gv_type);
		et_input=(EditText) findViewById(R.id.et_input);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		
		//图标数据
		data=new ArrayList<ServiceType>();
		adapter=new AdapterTypeChoose(this, data);
		gv_type.setAdapter(adapter);
		
		tv_phone.setText("申请人电话");
		tv_name.setText("申请人姓名");
		
	}
	
	private void setClick(){
		mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
		
		edt_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				phone=s.toString();
				
				// Example: ten typed digits keep the get-code button disabled; the eleventh
				// enables it, and deleting one disables it again.
				if (phone.length()>=11) {
					tv_getCode.setEnabled(true);
				}else{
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only non-empty text clears the grid choice. This matters because onCateChoose
				// empties this field, and that change (length 0) must not wipe the serviceType it
				// has just set.
				if (s.length()>0) {
					adapter.refreshData(-1);
					
					serviceType=null;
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
				if (checkData()) {
					showCheckDialog();
				}
			}
		});
	}
	
	
	private void getShopState() {
		// The dialog is dismissed on failure or timeout here, but on success only by getTypeData's
		// callbacks, so it stays up through both chained requests.
		showProgressDialog();
		ApiRequest request = new ApiRequest("/shops/stat");
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务者状态信息:" + response.getResponseString());
				JSONObject obj = response.getObjectData().getNativeObject();
				count_shops = obj.optInt("total");
				refreshView();
				// The category request starts only after the stat request succeeds; if the stat
				// request fails, the grid stays empty.
				getTypeData();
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
	
	
	//服务行业类别
	private void getTypeData() {
		ApiRequest request = new ApiRequest("/service/categories/v2");
		// Requests the full category set; the response carries two arrays, "list1" and "list2",
		// which are shown back to back in the grid.
		request.setParam("all", 1);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务类别信息:" + response.getResponseString());
				JSONObject obj=response.getObjectData().getNativeObject();
				List<ServiceType> temp_1=JSON.parseArray(obj.optJSONArray("list1").toString(),ServiceType.class);
				List<ServiceType> temp_2=JSON.parseArray(obj.optJSONArray("list2").toString(),ServiceType.class);
				
				// Clearing and refilling the shared list, then notifying, updates the grid without
				// giving the adapter a new list.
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
	
	
	//刷新页面
	private void refreshView(){
		setDataNum(count_shops+"");
	}
	
	
	// 设置数字图片
	private void setDataNum(String strNum) {
		// Index n holds the image for digit n, so a character c maps to ids[c - '0'].
		int[] ids = { R.drawable.img_num_0,
				R.drawable.img_num_1, R.drawable.img_num_2,
				R.drawable.img_num_3, R.drawable.img_num_4,
				R.drawable.img_num_5,
				R.drawable.img_num_6, R.drawable.img_num_7,
				R.drawable.img_num_8, R.drawable.img_num_9,
		};

		// 补0，不足5位时在前面补齐
		while (strNum.length() < 5)
			strNum = "0" + strNum;

		for (int i = 0; i < strNum.length(); i++) {
			// 建立X View
			TextView tvTemp = new TextView(this);

			// 设置每个图片背景
			tvTemp.setBackgroundResource(ids[strNum.charAt(i) - '0']);

			// 设置小图片之间的距离
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 3dp margin on every side of each digit image gives 6dp between neighbouring
			// images.
			int px = ComTools.dip2px(this, 3);
			lp.setMargins(px, px, px, px);

			tvTemp.setLayoutParams(lp);

			// 添加到LinearLayout里
			ll_num.addView(tvTemp);
		}
	}

	
	private void doGetCode() {

	}
	
	
	private void doSubmit(){
		showProgressDialog("正在请求数据...");
		ApiRequest request = new ApiRequest("/shops/siteApply");
		request.setParam("name", name);
		request.setParam("tel", phone);
		
		// A typed category takes precedence; otherwise the grid choice's name is sent. checkData
		// has already ensured that one of the two is present.
		if (!TextUtils.isEmpty(et_input.getText().toString())) {
			request.setParam("category", et_input.getText().toString());
		}else{
			request.setParam("category", serviceType.getName());
		}
		
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "推荐服务者信息:" + response.getResponseString());
				// Uses the application context because the activity finishes on the next line
				// while the toast is still showing.
				Toast.makeText(getApplicationContext(), "推荐成功!", Toast.LENGTH_SHORT).show();
				finish();
			}
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "推荐服务者信息:" + response.getResponseString());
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
	
	
	
 private void showCheckDialog(){
	 // Builds the summary from the name and phone saved by checkData, using the same
	 // typed-text-first rule for the category as doSubmit.
	 String content=et_input.getText().toString();
	 String content1="真实姓名:" + name + "\n"
				+ "联系电话:"+phone+"\n"
				+ "所选行业:"+(TextUtils.isEmpty(content)?serviceType.getName():content);
	 
		showDialogTwoButton(this, "确定提交？", content1, "取消", "确定", true, true,
					new OnDialogButtonClickListener() {
						@Override
						public void OnRightButtonClick(View v) {
							// Only the right-hand confirm button sends the request; the other
							// buttons just let the dialog close.
							doSubmit();
						}
						@Override
						public void OnLeftButtonClick(View v) {
	
						}
						@Override
						public void OnCenterButtonClick(View v) {//什么都不做
	
						}
					});
	 }
	
	
	
	/**
	 * Reads the name and phone into fields that showCheckDialog and doSubmit use later, so it must
	 * run before them. Checks run in order (name, phone, then category) and only the first failure
	 * is shown. The phone is read only when the name is non-empty.
	 */
	private boolean checkData(){
		boolean b=false;
		
		// 姓名
		name = edt_name.getText().toString();
		
		if (TextUtils.isEmpty(name)) {
			showToast("申请人姓名不能为空！");
		}else {
                phone = edt_phone.getText().toString();
                
			 if (TextUtils.isEmpty(phone)) {
				 showToast("申请人电话不能为空！");
			 }else if(serviceType==null&&TextUtils.isEmpty(et_input.getText().toString())){
				 showToast("服务类别不能为空！");
			 }else {
		    	   b=true;
			}
		}

		return b;
	}
	
	@Override
	public void onCateChoose(ServiceType temp) {
		serviceType=temp;
		
		et_input.setText("");
	}

}
