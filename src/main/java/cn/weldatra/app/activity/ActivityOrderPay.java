/*
 * Pays an order from the wallet balance. onCreate reads the order and delivery details from the
 * "bundle" extra and fills the summary. Each onResume asks /orders/detail for the balance and
 * whether a payment password exists, and the pay button stays unclickable until that request
 * succeeds. Tapping pay either sends the user to set a password or opens a six-digit password
 * dialog. A full entry posts /orders/pay with the smaller of balance and amount due; a zero
 * remainder opens BetSuccessActivity, and any other remainder opens RechargeActivity.
 */
package cn.weldatra.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityTianjiayinhangka;
import cn.weldatra.app.activity.mine.RechargeActivity;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.PayInfo;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.view.PasswordInputView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单：输入支付密码，用钱包余额支付（/orders/pay）。
 * 启动时传 "bundle"：payInfo（PayInfo，订单号与金额）、product_type（Price）、count、
 * address（Address）、phone、time_content_1、time_content_2、remark。
 * 支付成功后打开 BetSuccessActivity，由它关闭本界面（instance）。
 */
public class ActivityOrderPay extends BaseActivity {

	/** 正在显示的支付界面，支付完成界面用它关闭本界面 */
	public static ActivityOrderPay instance;

	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_count;
	private TextView tv_time;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView tv_remark;
	private TextView tv_code;
	private TextView tv_total;
	private TextView tv_pay_amount;
	private TextView tv_balance;
	private Button btn_pay;

	private PayInfo payInfo;
	private Price price;
	private int count;
	private Address address;
	private String phone;
	private String time_content_1;
	private String time_content_2;
	private String remark;

	/** 钱包可用余额，/orders/detail 返回前为 0 */
	private int available;
	/** 是否设置了支付密码 */
	private boolean has_password;

	private AlertDialog dia;
	private PasswordInputView edt_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		instance = this;

		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		setCenterTitle("支付订单");

		// The bundle and payInfo are read without null checks, and setData and every request use
		// payInfo's fields, so callers must always pass both; price and address may be missing.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		payInfo = (PayInfo) bundle.getSerializable("payInfo");
		price = (Price) bundle.getSerializable("product_type");
		count = bundle.getInt("count");
		address = (Address) bundle.getSerializable("address");
		phone = bundle.getString("phone");
		time_content_1 = bundle.getString("time_content_1");
		time_content_2 = bundle.getString("time_content_2");
		remark = bundle.getString("remark");

		initView();
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从设置支付密码的界面回来时重新取余额和密码状态
		getWalletData();
	}

	@Override
	protected void onDestroy() {
		// instance is only cleared while it still points here, so a newer pay page created before
		// this one is destroyed keeps its handle.
		if (instance == this) {
			instance = null;
		}
		// Closes any loading dialog that a request still waiting for an answer left open, before
		// the window goes away.
		dismissProgressDialog();
		super.onDestroy();
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.order_pay_tv_name);
		tv_price = (TextView) findViewById(R.id.order_pay_tv_price);
		tv_count = (TextView) findViewById(R.id.order_pay_tv_count);
		tv_time = (TextView) findViewById(R.id.order_pay_tv_time);
		tv_address = (TextView) findViewById(R.id.order_pay_tv_address);
		tv_phone = (TextView) findViewById(R.id.order_pay_tv_phone);
		tv_remark = (TextView) findViewById(R.id.order_pay_tv_remark);
		tv_code = (TextView) findViewById(R.id.order_pay_tv_code);
		tv_total = (TextView) findViewById(R.id.order_pay_tv_total);
		tv_pay_amount = (TextView) findViewById(R.id.order_pay_tv_pay_amount);
		tv_balance = (TextView) findViewById(R.id.order_pay_tv_balance);
		btn_pay = (Button) findViewById(R.id.order_pay_btn_pay);
		btn_pay.setOnClickListener(this);
	}

	private void setData() {
		if (price != null) {
			tv_name.setText(price.getName());
			// For example price 30 with unit "hour" shows "¥30/hour"; a null unit leaves "¥30/".
			tv_price.setText("¥" + price.getPrice() + "/" + textOf(price.getUnit()));
		}
		tv_count.setText(String.valueOf(count));
		// Null parts become empty text, so two null times show a single space.
		tv_time.setText(textOf(time_content_1) + " " + textOf(time_content_2));
		tv_address.setText(address != null ? textOf(address.getFull()) : "");
		tv_phone.setText(textOf(phone));
		tv_remark.setText(textOf(remark));
		tv_code.setText(payInfo.code);
		tv_total.setText("¥" + payInfo.total_amount);
		tv_pay_amount.setText("¥" + payInfo.pay_amount);
	}

	private static String textOf(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 钱包余额和是否设置了支付密码
	 */
	private void getWalletData() {
		// The button is made clickable again only in success, so a tap cannot act on has_password
		// and available before this answer is read.
		btn_pay.setClickable(false);
		showProgressDialog("加载中...");
		ApiRequest request = new ApiRequest("/orders/detail");
		request.setParam("code", payInfo.code);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				try {
					JSONObject wallet = response.getObjectData().getNativeObject()
							.getJSONObject("wallet");
					// If "wallet" or a field is missing, the JSONException is only printed and the
					// old values stay (0 and false on first load), while the button is still
					// re-enabled below.
					available = wallet.getInt("available");
					has_password = wallet.getBoolean("has_password");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// For example available 120 shows "¥120".
				tv_balance.setText("¥" + available);
				btn_pay.setClickable(true);
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
				dismissProgressDialog();
				// Concatenating with an empty string always gives makeText a String, even when the
				// message is null.
				showToast("" + response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				showToast("网络超时");
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.order_pay_btn_pay) {
			doPay();
		}
	}

	/**
	 * 立即支付：设置过支付密码时输入密码支付，否则先去设置支付密码
	 */
	private void doPay() {
		// has_password only becomes true after a successful /orders/detail; onResume fetches it
		// again when the user returns from setting a password.
		if (has_password) {
			showCheckPwd();
		} else {
			showToast("请设置安全支付密码");
			Intent intent = new Intent(this, ActivityTianjiayinhangka.class);
			intent.putExtra("has_password", false);
			startActivity(intent);
		}
	}

	/**
	 * 支付密码输入框，输满 6 位后提交
	 */
	private void showCheckPwd() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = View.inflate(this, R.layout.dialog_password, null);
		edt_pwd = (PasswordInputView) v.findViewById(R.id.edt_pwd);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
		ImageView img_close = (ImageView) v.findViewById(R.id.img_close);

		tv_title.setText("输入支付密码");
		// The amount shown equals what payByWallet sends: balance 50 and due 80 shows ¥50, balance
		// 200 and due 80 shows ¥80.
		tv_content.setText("¥" + Math.min(available, payInfo.pay_amount));
		v.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The delay lets dia.show() below run first, so focus and the keyboard are requested once
		// the password field is in a shown window.
		edt_pwd.postDelayed(new Runnable() {
			public void run() {
				edt_pwd.setFocusableInTouchMode(true);
				edt_pwd.requestFocus();
				imm.showSoftInput(edt_pwd, 0);
			}
		}, 288);
		edt_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checked on every change, so the sixth digit closes the dialog and submits at
				// once; dia is assigned below, before any typing can happen.
				if (s.length() == 6) {
					dia.dismiss();
					payByWallet(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		builder.setView(v);
		// dia is a field so the text watcher and the close button, both created before it, can
		// reach it.
		dia = builder.create();
		// The title feature is requested before show(), which is when the window content gets
		// installed.
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.show();
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}

	/**
	 * 用余额支付（最多为需支付的金额）。服务器返回还需支付的金额，为 0 时支付完成；
	 * 余额不够时余下的部分交给 RechargeActivity 用支付宝支付
	 */
	private void payByWallet(String password) {
		showProgressDialog("支付中...", false);
		ApiRequest request = new ApiRequest("/orders/pay");
		request.setParam("code", payInfo.code);
		// For example available 50 and pay_amount 80 sends 50, and the server answers with the 30
		// still to pay.
		request.setParam("wallet_money", String.valueOf(Math.min(available, payInfo.pay_amount)));
		request.setParam("wallet_password", password);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				try {
					// A missing pay_amount throws JSONException, which is only printed, so neither
					// next screen opens.
					int pay_amount = response.getObjectData().getNativeObject().getInt("pay_amount");
					if (pay_amount == 0) {
						paySuccess();
					} else {
						// RechargeActivity gets the same payInfo; the remaining amount from the
						// response is only used for the zero test above.
						Intent intent = new Intent(ActivityOrderPay.this, RechargeActivity.class);
						intent.putExtra("payInfo", payInfo);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
				dismissProgressDialog();
				showToast("" + response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				showToast("支付订单失败");
			}
		});
	}

	/**
	 * 支付完成：记下订单号，打开支付完成界面
	 */
	private void paySuccess() {
		// BaseInfo.currentPayCode is shared static state that keeps the paid order's code after
		// this page closes.
		BaseInfo.currentPayCode = payInfo.code;
		showToast("已经支付成功");
		Intent intent = new Intent(this, BetSuccessActivity.class);
		// The success page shows the order's pay_amount with a ¥ prefix, not the part taken from
		// the wallet.
		intent.putExtra("sumprice", "¥" + payInfo.pay_amount);
		intent.putExtra("code", payInfo.code);
		// product_id is only added when a price was passed in the bundle.
		if (price != null) {
			intent.putExtra("product_id", price.getId());
		}
		startActivity(intent);
	}
}
