/*
 * Shows an order form for one product, lets the user pick a quantity, phone number, address,
 * service time and coupon, and submits the order before handing off to the payment screen.
 * onCreate reads the product and type id from the intent, binds the views, wires the listeners,
 * builds the time-picker dialog and requests the form data. That response fills the coupon count,
 * the list of dates with their time slots and the default address, and then the price fields. The
 * coupon and address screens report back through onActivityResult. The submit button runs
 * checkData, which must pass before doSubmit posts the order and starts ActivityOrderPay with its
 * results.
 */
package cn.weldatra.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.wheel.test.OnWheelChangedListener;
import android.wheel.test.WheelView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import solrivio.demo.ActivityAddress;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityQianbao2;
import cn.weldatra.app.adapter.AdapterTime;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.CouponItem;
import cn.weldatra.app.model.MTime;
import cn.weldatra.app.model.PayInfo;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.PreferencesSaver;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*

 * @Description:服务提交

 */
public class ActivityOrderSubmit extends BaseActivity {
	@InjectView(R.id.tv_name) public TextView tv_name;
	@InjectView(R.id.tv_price) public TextView tv_price;
	@InjectView(R.id.tv_add_content) public TextView tv_add_content;
	@InjectView(R.id.tv_time_content) public TextView tv_time_content;
	@InjectView(R.id.tv_price_sum) public TextView tv_price_sum;
	@InjectView(R.id.tv_coupons) public TextView tv_coupons;
	@InjectView(R.id.edt_tel) public EditText edt_tel;
	@InjectView(R.id.img_reduction) public ImageView img_reduction;
	@InjectView(R.id.img_add) public ImageView img_add;
	@InjectView(R.id.edt_count) public EditText edt_count;
	@InjectView(R.id.edt_remark) public EditText edt_remark;
	@InjectView(R.id.layout_address) public View layout_address;
	@InjectView(R.id.layout_time) public View layout_time;
	@InjectView(R.id.btn_submit) public Button btn_submit;
	/**
	 * Confirm button inside the time dialog, found by id in the dialog's own layout rather than
	 * injected.
	 */
	private Button btn_submit2;

	private Address address;
	
	private WheelView wv_time_1;
	private WheelView wv_time_2;
	private AdapterTime timeAdapter_1;
	private AdapterTime timeAdapter_2;
	/**
	 * Dates from the server's plans array. mTimeList_2 holds the time slots of whichever date is
	 * selected. Both lists are created once and then cleared and refilled in place.
	 */
	private List<MTime> mTimeList_1;
	private List<MTime> mTimeList_2;
	private AlertDialog dia;
	
	private Price price = null;
	/**
	 * -1 means not loaded yet. checkData rejects the order while count or priceSum is still -1,
	 * and setData replaces them once the form response arrives.
	 */
	private int count = -1;
	private int priceNum = -1;
	private int priceSum = -1;
	
	private String phone;
	
	private String type_id;
	
	private String time_content_1;
	private String time_content_2;
	private int time_position_1;
	private int time_position_2;
	
	/**
	 * Sent with the order; it is 0 when no coupon was chosen.
	 */
	private int coupon_id;
	
	/**
	 * Sum of the discount and reduce coupon arrays in the form response. While it is 0, tapping
	 * the coupon row does nothing.
	 */
	private int countCoupons;
	
	private CouponItem coupon;
	private PayInfo payInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submit);
		
		setTitleViewBackground(R.drawable.black);
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		super.getCenterTextView().setText("预约下单");
		
		// The intent must carry a bundle with a Price under product_type and a type_id string. The
		// form request and the order both use price.getId().
		Bundle bundle = getIntent().getBundleExtra("bundle");
		price = (Price) bundle.getSerializable("product_type");
		type_id = bundle.getString("type_id");
		phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");
		
		addActivity(this);
		// Must come before setClick, because setClick attaches listeners to the injected fields.
		ButterKnife.inject(this);
		
		setClick();
		// The dialog and its wheels must exist before getPopWindowTimeData's success callback
		// fills them with data.
		buildTimeDialog();
		
		Log.e("type_id", type_id);
		
		getPopWindowTimeData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns change nothing, so the previous coupon or address stays in place.
		if(resultCode == Activity.RESULT_OK)
		{
			switch (requestCode) {
			case 0://有优惠卷选择回来
				coupon = (CouponItem) data.getSerializableExtra("coupon");
				refreshCouponData();
				break;
			// When the address screen asks for a refresh, the default address is fetched again.
			// Otherwise the chosen address comes back directly under data.
			case 1://地址管理回来
				boolean shouldRefresh = data.getBooleanExtra("shouldRefresh", false);
				if(shouldRefresh)
				{
					getPopWindowAddressData();
				}else {
					address = (Address) data.getSerializableExtra("data");
					refreshAddData();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A discount of 0 means a cash coupon: with priceSum 100 and reduce 20, priceNum becomes 80
	 * and the label shows ¥20. priceSum and its label stay unchanged, and the next
	 * refreshCountData sets priceNum back to the unit price. A null coupon only changes the label.
	 */
	private void refreshCouponData() {
		if(coupon != null)
		{
			int discount = coupon.getDiscount();//折扣
			int reduce = coupon.getReduce();//现金
			String str = "";
			if(discount == 0)
			{//现金
				priceNum = priceSum-reduce;
				str = "¥"+reduce;
			}else {
				// Integer arithmetic, multiplied before dividing: priceSum 95 with discount 8
				// gives 760/10 = 76, and the label reads 8折.
				priceNum = priceSum*discount/10;//优惠折扣
				str = discount+"折";
			}
			tv_coupons.setText(str);
		}else {
			tv_coupons.setText("没有使用优惠券");
		}
	}
	
	private void setClick()
	{
		// Every edit, including the setText in setData, overwrites phone, and checkData and
		// doSubmit read phone rather than the field.
		edt_tel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				phone = s.toString();
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		tv_coupons.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(countCoupons != 0)
				{
					doCoupons();
				}
			}
		});
		
		layout_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// type_id must parse as an integer or parseInt throws. Type 1 opens the address
				// manager with request code 1, type 2 only shows a notice, and any other value
				// does nothing.
				switch (Integer.parseInt(type_id)) {
				case 1://配送到家
					Intent intent = new Intent(ActivityOrderSubmit.this,ActivityAddress.class);
					intent.putExtra("type", 1);
					// hasAdd is set only when no address is loaded. Otherwise the extra is left
					// out.
					if(address == null)
						intent.putExtra("hasAdd", false);
					startActivityForResult(intent, 1);
					break;
				case 2://定点服务
					showToast("此服务为定点服务，需要您去服务者指定的地点接受服务!");
					break;
				default:
					break;
				}
			}
		});
		
		layout_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(price != null)
					dia.show();
				else
					showToast("请先选择套餐");
			}
		});
		
		img_reduction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(price != null)
				{
					// The count never drops below 1 from this button. At 1 the button is made
					// unclickable until img_add turns it back on.
					if(count > 1)
					{
						count -- ;
						// setText also fires the edt_count watcher, which sets count again and
						// refreshes the total, so the total is recomputed twice for each tap.
						edt_count.setText(""+count);
						refreshCountData();
					}
					else{
						img_reduction.setClickable(false);
						showToast("至少选择一件!");
					}
				}else {
					showToast("请先选择套餐");
				}
				
			}
		});
		
		img_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(price != null){//已经选择了套餐的前提下

					img_reduction.setClickable(true);
					count ++ ;
					edt_count.setText(""+count);
					refreshCountData();
				}else {
					showToast("请先选择套餐");
				}
				
			}
		});
		
		// Checks every edit of the quantity box: only positive numbers are accepted into count.
		edt_count.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				if(price != null)
				{
					// MAX_VALUE marks text that failed to parse, so typing 2147483647 itself is
					// handled as bad input.
					int num = Integer.MAX_VALUE;
					try 
					{
						num = Integer.parseInt(s.toString());
					} catch (NumberFormatException e) 
					{
						e.printStackTrace();
					}
					if(num == Integer.MAX_VALUE)
					{
						// Writing 1 fires this watcher again with "1", which parses to 1 and sets
						// count to 1.
						edt_count.setText("1");
						showToast("输入错误");
					}else {
						// Zero, including an empty parse of "0", matches neither branch, so count
						// and the total keep their previous values.
						if(num > 0){
							count = num;
							refreshCountData();							
						}else if(num < 0){
							edt_count.setText("1");
							showToast("数量不可以为负数");
						}
					}
				}else {
					edt_count.setText("1");
					showToast("请先选择套餐");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {	
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkData())
				{
					doSubmit();
				}
			}
		});
	}
	
	private void setData(JSONObject dataObj)
	{
		// The quantity comes from the box's current text, so the box must hold a number when the
		// form data arrives.
		count = Integer.parseInt(edt_count.getText().toString());//数量
		price.setUnit(dataObj.optString("unit"));
		price.setName(dataObj.optString("name"));
		price.setPrice(dataObj.optString("price"));
		
		tv_name.setText(price.getName());
		tv_price.setText(price.getPrice()+"元/"+price.getUnit());
		edt_tel.setText(phone);
		
		refreshCountData();
	}
	
	private void refreshCountData()
	{
		// The unit price must be an integer string. With count 3 and price "25", priceNum is 25,
		// priceSum is 75 and the label reads ¥75.
		count = Integer.parseInt(edt_count.getText().toString());//数量
		priceNum = Integer.parseInt(price.getPrice());//单价
		priceSum = count * priceNum;//总价
		tv_price_sum.setText("¥"+priceSum);
	}
	
	private void refreshAddData() {
		if(address != null)
			tv_add_content.setText(address.getFull());
	}
	
	/**
	 * 默认地址接口
	 */
	private void getPopWindowAddressData() {
		
		// Used only when the address screen reports that addresses changed. It replaces address
		// with the server's default.
		showProgressDialog();
		final ApiRequest request = new ApiRequest("/addresses/default");
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "默认地址:" + response.getResponseString());
				JSONObject obj = response.getObjectData().getNativeObject();
				address = JSON.parseObject(obj.toString(), Address.class);
				refreshAddData();
			}
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "默认地址:" + response.getResponseString());
				showToast(response.getMessage());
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

	/**
	 * Creates the dialog once in onCreate. The wheels stay empty until setTimeDialogData gives
	 * them adapters.
	 */
	private void buildTimeDialog() {
		View v = View.inflate(this, R.layout.dialog_service_choose_time, null);
		
		wv_time_1 = (WheelView) v.findViewById(R.id.wv_time_1);
		wv_time_2 = (WheelView) v.findViewById(R.id.wv_time_2);
		btn_submit2 = (Button) v.findViewById(R.id.btn_submit);
		
		mTimeList_1 = new ArrayList<MTime>();
		mTimeList_2 = new ArrayList<MTime>();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		dia = builder.create();
		// requestWindowFeature has to come before the dialog is first shown, because window
		// features are fixed once its content is set up.
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setWindowAnimations(R.style.view_animation);
		
		setTimeDialogClick();
	}
	
	/**
	 * Call only after mTimeList_1 has been filled. It selects the first date and loads that date's
	 * time slots into the second wheel.
	 */
	private void setTimeDialogData() {
		timeAdapter_1 = new AdapterTime(this , mTimeList_1);
		wv_time_1.setViewAdapter(timeAdapter_1);
		wv_time_1.setCurrentItem(0);
		
		// mTimeList_1 must have at least one date here, because refreshTimeDialogData reads the
		// item at the given position.
		refreshTimeDialogData(0);
	}
	
	private void setTimeDialogClick() {
		wv_time_1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Moving the date wheel reloads the time wheel with that date's slots and resets
				// it to the first slot.
				refreshTimeDialogData(newValue);
			}
		});
		
		btn_submit2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("click", "确定");
				time_position_1 = wv_time_1.getCurrentItem();
				time_position_2 = wv_time_2.getCurrentItem();
				// With either list empty, the tap does nothing and the dialog stays open.
				if(mTimeList_1.isEmpty() || mTimeList_2.isEmpty())
					return;
				MTime mTime_1 = mTimeList_1.get(time_position_1);
				MTime mTime_2 = mTimeList_2.get(time_position_2);
				
				Log.i("Is_full", ""+mTime_2.isIs_full());
				if(mTime_2 != null)
				{
					// A full slot keeps the dialog open and stores nothing, so the earlier choice,
					// if any, stays.
					if(mTime_2.isIs_full()){// 这个时间已经订满了
						showToast("这个时间已经已经订满了哟~");
					}else
					{
						time_content_1 = mTime_1.getDate_value();
						time_content_2 = mTime_2.getTime();
						dia.dismiss();
						refreshTimeData();
					}
				}
			}
		});
	}
	
	/**
	 * Shows "date time" only when both parts are set. Otherwise the label is cleared.
	 */
	private void refreshTimeData() {
		String str = "";
		if(!TextUtils.isEmpty(time_content_1) && !TextUtils.isEmpty(time_content_2))
			str = time_content_1+" "+time_content_2;
		tv_time_content.setText(str);
	}
	
	/**
	 * Builds a new adapter on every call, because the list contents change under the same list
	 * object. The time wheel then starts again at index 0.
	 */
	private void refreshTimeDialogData(int position) {
		mTimeList_2.clear();
		mTimeList_2.addAll(mTimeList_1.get(position).getTimes());
		timeAdapter_2 = new AdapterTime(this, mTimeList_2);
		wv_time_2.setViewAdapter(timeAdapter_2);
		wv_time_2.setCurrentItem(0);
	}
	
	private void getPopWindowTimeData() {
		showProgressDialog("正在获取数据...");
		final ApiRequest request = new ApiRequest("/orders/form/v2");
		// price comes from the intent in onCreate, so it is set before this request goes out.
		request.setParam("product_id", price.getId());
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "时间:" + response.getResponseString());
				JSONObject dataObj = response.getObjectData().getNativeObject();
				
				JSONObject coupons = dataObj.optJSONObject("coupons");
				JSONArray discounts = coupons.optJSONArray("discounts");
				JSONArray reduces = coupons.optJSONArray("reduces");
				
				// Both arrays must be present in coupons. Their combined length decides whether
				// the coupon row is active.
				countCoupons = discounts.length() + reduces.length();
				
				if(countCoupons == 0)
				{
					tv_coupons.setText("暂无优惠券可用");
					tv_coupons.setTextColor(getResources().getColor(R.color.color_cc));
				}else{
					tv_coupons.setText("您有"+countCoupons+"张优惠券可用");
				}
				
				JSONArray planArr = dataObj.optJSONArray("plans");
				JSONObject addObj = dataObj.optJSONObject("address");
				
				mTimeList_1.clear();
				// The list is refilled in place so the references held by the dialog code stay
				// valid.
				mTimeList_1.addAll(JSON.parseArray(planArr.toString(), MTime.class));
				
				address = JSON.parseObject(addObj.toString(), Address.class);
				
				// The order matters: the date list is filled before setTimeDialogData reads it,
				// and setData runs last because it needs the quantity box and the updated price.
				setTimeDialogData();
				refreshAddData();
				setData(dataObj);
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "时间:" + response.getResponseString());
				showToast(response.getMessage());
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
	
	/**
	 * Checks run in a fixed order and only the first failure is shown. A valid form has a product,
	 * loaded count and total, an 11-character phone, an address, and both parts of the time.
	 */
	private boolean checkData() {
		boolean flag = false;
		if(price == null){
			showToast("请选择套餐!");
		}else if(count == -1){
			showToast("请选择数量!");
		}else if(priceSum == -1){
			showToast("请选择价格!");
		}else if(TextUtils.isEmpty(phone)){
			showToast("请输入手机号码!");
		}else if(phone.length() != 11){
			showToast("请输入正确手机号码!");
		}else if(address == null){
			showToast("请选择地址!");
		}else if(TextUtils.isEmpty(time_content_1) || TextUtils.isEmpty(time_content_2)){
			showToast("请选择时间!");
		}else {
			flag = true;
		}
		return flag;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			flag = super.dispatchTouchEvent(ev);
		} else {
			// Other touch actions go to the window, and only fall back to onTouchEvent when the
			// window does not consume them.
			flag = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}
		return flag;
	}
	
	private void doSubmit() {
		// Sends 0 when no coupon was chosen.
		coupon_id = coupon == null ? 0 : coupon.getId();
		showProgressDialog("正在请求数据...", false);
		final ApiRequest request = new ApiRequest("/orders/submit/v2");
		request.setParam("product_id", price.getId());
		request.setParam("count", count);
		request.setParam("address_id", address.getId());
		request.setParam("price", price.getPrice());
		request.setParam("date", time_content_1);
		request.setParam("time", time_content_2);
		request.setParam("remark", edt_remark.getText().toString());
		request.setParam("tel", phone);
		request.setParam("coupon_id", coupon_id);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "提交订单信息:" + response.getResponseString());
				JSONObject obj = response.getObjectData().getNativeObject();
				
				payInfo = JSON.parseObject(obj.toString(), PayInfo.class);
				
				// The payable amount from the server is stored in a static field on
				// ActivityUserInfo for the payment flow to read.
				ActivityUserInfo.sumprice = payInfo.pay_amount;
				
				Intent intent = new Intent(ActivityOrderSubmit.this, ActivityOrderPay.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("product_type", price);
				bundle.putString("title", price.getName());
				bundle.putString("phone", phone);
				bundle.putInt("count", count);
				bundle.putInt("priceSum", priceSum);
				bundle.putSerializable("address",address);
				bundle.putString("product_type_id",price.getId());
				bundle.putString("time_content_1", time_content_1);
				bundle.putString("time_content_2", time_content_2);
				bundle.putString("remark", edt_remark.getText().toString());
				bundle.putSerializable("payInfo", payInfo);
				bundle.putSerializable("coupon", coupon);
				bundle.putBoolean("isPay", true);
				
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				// Finishing here removes the form, so going back from the payment screen does not
				// return to it.
				finish();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("failure", "提交订单信息:" + response.getResponseString());
				dismissProgressDialog();
				showToast(response.getMessage());
			}
			
			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				dismissProgressDialog();
				showToast("网络超时,订单提交失败!");
			}
		});
	}
	
	private void doCoupons() {
		Intent intent = new Intent(ActivityOrderSubmit.this,ActivityQianbao2.class);
		intent.putExtra("type", 1);
		// The product id must be numeric, since it is passed as an int.
		intent.putExtra("product_type_id", Integer.parseInt(price.getId()));
		intent.putExtra("qiaobaoType", 1);
		// The coupon screen gets the total before any discount. priceSum is never reduced by a
		// coupon.
		intent.putExtra("amount", priceSum);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Compares the touch with the view's bounds in window coordinates. The inequalities are
	 * strict, so a touch exactly on an edge counts as outside and hides the keyboard. Any view
	 * that is not an EditText, or no focused view at all, returns false.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the addActivity call in onCreate.
		removeActivity(this);
	}
}
