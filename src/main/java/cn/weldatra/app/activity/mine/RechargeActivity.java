/*
 * Lets the user pay an existing order from the wallet, with a fallback to the Alipay SDK when the
 * wallet does not cover the whole order. The order arrives as a PayInfo intent extra, and each
 * onResume reloads the wallet balance and password flag from /orders/detail. Tapping pay opens a
 * six-digit password dialog; a shared TextWatcher submits /orders/pay as soon as six digits are
 * entered. The server returns the remaining pay_amount: zero opens the success screen, while a
 * non-zero value is handed to pay(), which signs an order string and runs PayTask on a worker
 * thread. The payment result comes back through mHandler on the main thread.
 */
package cn.weldatra.app.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BetSuccessActivity;
import cn.weldatra.app.activity.SubBaseActivity;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.activity.recharge.RechargeManager;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.model.PayInfo;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.view.PasswordInputView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.Result;
import com.alipay.sdk.pay.demo.SignUtils;
import com.zentarex.common.util.ToastManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends SubBaseActivity {
	
	/**支付宝处理***/
	// 商户PID
	public static String PARTNER;
	// 商户收款账号
	public static String SELLER;
	// 商户私钥
	public static String RSA_PRIVATE;
	// 支付宝公钥
	public static String RSA_PUBLIC;
	/**
	 * Read by getOrderInfo along with NOTIFY_URL, PARTNER and SELLER; none of these statics is
	 * assigned inside this class.
	 */
	public static String OUT_TRADE_NO;
	public static String NOTIFY_URL;
	public static final int CHONGZHI_TYPE_CHUXUKA = 0;
	public static final int CHONGZHI_TYPE_XINYONGKA = 1;
	/**
	 * Selects the branch taken in getRequestJson; it is shared by every instance because it is
	 * static.
	 */
	public static int chongzhiTypeCurrent=0;
	
	/**
	 * The what codes that tag Messages sent to mHandler; the pay thread sends only SDK_PAY_FLAG.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private EditText et_password_input;
	private AlertDialog checkPasswordDialog;
	private Intent intent;
	/****/
	private PasswordInputView edt_pwd;//密码输入框
	private ImageView img_close;//关闭按钮
	
	private TextView tv_content;
	
	private TextView tv_title;
	private TextView tv_ordernumber;//订单号
	private TextView tv_pay_amount;//支付金额
	private TextView tv_ye;
	/**
	 * Sum sent to Alipay as total_fee. doOkDialog overwrites it with the server's remaining
	 * pay_amount before calling pay(), and mHandler later adds it to the cached balance.
	 */
	private String amount="0";
	private int available;//余额
	private String code;
	private PayInfo payInfo;
	/**
	 * Filled by initDetail. It stays null until that request succeeds, which is why the pay button
	 * is kept unclickable until then.
	 */
	private Boolean has_password;
	private Button btn_zhifu;
	private RechargeManager currentRechargeManager;
	private CaipiaoService mCaipiaoService;
	/**
	 * The password dialog created by showCheckPwd; it is dismissed by close, cancel, tv_ye and a
	 * fully wallet-paid order.
	 */
	private AlertDialog dia;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.recharge_layout);
		// Every later request uses this code, so the activity expects the "payInfo" extra to be
		// present.
		payInfo = (PayInfo) getIntent().getSerializableExtra("payInfo");
		code = payInfo.code;
		mCaipiaoService= ((LotteryApplication) getApplication()).getCaipiaoService();
		tv_ye = (TextView) findViewById(R.id.tv_ye);

		setTitleViewBackground(R.drawable.black);
		btn_zhifu = (Button) findViewById(R.id.btn_zhifu);
		btn_zhifu.setOnClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initDetail();//初始化数据
		
	}

	/**
	 * 相关订单信息，余额，是否存在密码
	 */
	private void initDetail() {
		
		// Blocks payment until the wallet data is loaded; only a successful parse re-enables the
		// button.
		btn_zhifu.setClickable(false);		
		showProgressDialog("加载中...");		
		ApiRequest request = new ApiRequest("/orders/detail");
		request.setParam("code", code);
		
		request.post(new ApiRequestDelegate() {			
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				// Closes the screen on timeout or failure, because payment cannot proceed without
				// the wallet state.
				finish();
			}			
			@Override
			public void success(ApiRequest request, ApiResponse response) {
							
				
				try {
					JSONObject wallet = response.getObjectData().getNativeObject().getJSONObject("wallet");
					available = wallet.getInt("available");
					has_password = wallet.getBoolean("has_password");
					// Replaces the order total that findView put in tv_ye with the wallet's
					// available amount, which doOkDialog later sends as wallet_money.
					tv_ye.setText(String.valueOf(available));
					btn_zhifu.setClickable(true);
					
				
				} catch (Exception e) {
					e.printStackTrace();
				}
						
				dismissProgressDialog();
			}			
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:"+response.getCode() + "message:"+response.getMessage());
				
				dismissProgressDialog();
				showToast("" + response.getMessage());
				
				finish();
			}
		});
		
		
	}

	
	/**
	 * 支付逻辑后台
	 */
	protected void doOkDialog() {
		// Takes the shown balance text and the six digits from edt_pwd, so showCheckPwd must have
		// run first.
		String yee = tv_ye.getText().toString();
		String password_input = edt_pwd.getText().toString();
		showProgressDialog("加载中...");
		
		ApiRequest request = new ApiRequest("/orders/pay");
		request.setParam("code", code);
		request.setParam("wallet_money", yee);
		request.setParam("wallet_password", password_input);
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				showToast("支付订单失败");
				
			}			

			@Override
			public void success(ApiRequest request, ApiResponse response) {
			try {
				
				int pay_amount = response.getObjectData().getNativeObject().getInt("pay_amount");	
				
				// A zero remainder means the wallet covered the whole order. Any other value, for
				// example 30, becomes amount "30" and starts the Alipay flow for that sum.
				if (pay_amount==0) {
					Toast.makeText(RechargeActivity.this, "已经支付成功", Toast.LENGTH_SHORT).show();
					intent = new Intent(RechargeActivity.this, BetSuccessActivity.class);
					// Passes the displayed amount text, including its currency sign, to the
					// success screen.
					intent.putExtra("data", tv_pay_amount.getText().toString());
					startActivity(intent);
					dia.dismiss();
					finish();				
				}else{
					showToast("还需要启动第三方支付");
					amount = String.valueOf(pay_amount);
					pay();
				}
				
			} catch (JSONException e) {
			
					e.printStackTrace();
				}			
				dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
			
				Log.d("failure", "code:"+response.getCode() + "message:"+response.getMessage());
				
				dismissProgressDialog();
				showToast("" + response.getMessage());
				
			}
		});	
		
	}
	
	
	
	
	
	
	
	/**
	 *密码输入框
	 */
	 	private void showCheckPassword() {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setCancelable(false);
				checkPasswordDialog= dialogBuilder.create();
				checkPasswordDialog.setCanceledOnTouchOutside(true);
				LinearLayout view = (LinearLayout) View.inflate(this, R.layout.check_password_dialog, null);
				et_password_input = (EditText) view.findViewById(R.id.et_password_input);
				TextView tvTitle0 = (TextView) view.findViewById(R.id.tv_title0);
				TextView tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
				// typeDialog holds the id of the last clicked pay button. Only the two listed ids
				// change the titles; any other id keeps the layout defaults.
				switch (typeDialog) {
					case R.id.rl_yhk:
						tvTitle0.setText("使用尾号8888银行卡支付:");
						break;
					case R.id.bt_tjyhk:
						tvTitle0.setText("添加银行卡");
						tvTitle1.setVisibility(View.GONE);
						break;

					default:
						break;
				}
				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				// The delay runs the focus and keyboard request after the dialog has been shown.
				et_password_input.postDelayed(new Runnable()
				  {
					public void run() {
						et_password_input.setFocusableInTouchMode(true);
						et_password_input.requestFocus();
						imm.showSoftInput(et_password_input, 0);  
				   }
				 }, 288);
				// The same watcher as the wallet dialog, so six digits here also trigger
				// doOkDialog.
				et_password_input.addTextChangedListener(textWatcher);
				view.findViewById(R.id.bt_cancel).setOnClickListener(this);
				view.findViewById(R.id.bt_queding).setOnClickListener(this);
				checkPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				checkPasswordDialog.setView(view);	
				checkPasswordDialog.show();
				et_password_input.requestFocus();
		}
	 
		/**
		 * 支付密码输入框
		 */
		private void showCheckPwd(){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
			View v = View.inflate(RechargeActivity.this, R.layout.dialog_password, null);
			edt_pwd = (PasswordInputView) v.findViewById(R.id.edt_pwd);			
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			img_close = (ImageView) v.findViewById(R.id.img_close);
			
			tv_title.setText("输入支付密码");
			// Repeats the order's pay amount inside the dialog.
			tv_content.setText(tv_pay_amount.getText().toString());
			v.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
			
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			edt_pwd.postDelayed(new Runnable()
				  {
					public void run() {
						edt_pwd.setFocusableInTouchMode(true);
						edt_pwd.requestFocus();
						imm.showSoftInput(edt_pwd, 0);  
				   }
				 }, 288);
			
			// Submission is driven by text length alone; the dialog has no confirm button.
			edt_pwd.addTextChangedListener(textWatcher);

			builder.setView(v);
			dia = builder.create();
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
		 * 监听输入框，输满6位后提交支付
		 */
		private TextWatcher textWatcher = new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			// Fires on any change that leaves exactly six characters, including a deletion from
			// seven down to six, and it can fire again after each further edit.
			if (arg0.length()==6) {				
				doOkDialog();
			}
				
			}			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		};
	@Override
	protected void findView() {
	
		tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);
		// payInfo is read here, so this must run after loadViewLayout has set it.
		tv_ordernumber.setText(payInfo.code);
		tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
		tv_pay_amount.setText("¥"+ String.valueOf(payInfo.pay_amount));
		tv_ye = (TextView) findViewById(R.id.tv_ye);
		// Shows the order total until initDetail replaces it with the wallet balance.
		tv_ye.setText(String.valueOf(payInfo.total_amount));
		findViewById(R.id.tv_kfrx).setOnClickListener(this);
	}

	@Override
	protected void setListener() {
	
		
	}

	@Override
	protected void initData() {
		setTitleLeftButtonVisibility(true);
		setCenterTitle("支付订单");

	}

	private int typeDialog;
	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.bt_cancel:
				dia.dismiss();
				break;
			case R.id.tv_ye:
				dia.dismiss();
				break;
			case R.id.rl_wechat:
			// Both ids open the phone dialer with a fixed number.
			case R.id.tv_kfrx: {
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:400-000-0000"));
                startActivity(intent);
				break;
			}

			case R.id.btn_zhifu: //立即支付
				// A wallet without a password is sent to set one up instead of paying.
				if (has_password) {
					typeDialog = view.getId();
					showCheckPwd();											
				}else{
					showToast("请设置安全支付密码");
					Intent intent = new Intent(this, ActivityTianjiayinhangka.class);
					intent.putExtra("has_password", false);

					startActivity(intent);
				}
					
			break;

			default:
			break;
		}
	}

	
	private void doTjyhk() {
		Intent intent = new Intent(this, ActivityQianbao2.class);
		startActivity(intent);
	}
	
	
	public static JSONObject getRequestJson() {
	JSONObject ret = null;
	switch (chongzhiTypeCurrent) {
	case CHONGZHI_TYPE_XINYONGKA:
		break;


	}
	return ret;
	}
	private void doPay(RechargeManager currentRechargeManager) {
	if (checkUserInput()) {
		
	}
	}
	private boolean checkUserInput() {
	boolean ret = false;
	amount = "11";
	
	// Requires a non-empty whole number of at least 10. For example "11" passes, while "9" shows
	// the minimum-amount toast and returns false.
	if (TextUtils.isEmpty(amount)) {
	ToastManager.showShortToast(this, "请输入充值金额");
	} else if (Integer.valueOf(amount) < 10) {
	ToastManager.showShortToast(this, "充值最低不小于10元");
	} else {
	ret = true;
	}

	return ret;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Results are forwarded only while a recharge manager is set, and the screen closes
	// afterwards.
	if (currentRechargeManager != null) {
	currentRechargeManager.doResultBack(requestCode, resultCode, data);
	finish();
	}
	}
	
	
	
/***********************************支付宝支付*********************************************/
	
	public void pay() {
		// The buyer id goes into the body field and amount becomes total_fee.
		String orderInfo = getOrderInfo("某某彩票充值", ""+Yonghuzhongxin.userIdTouzhu, amount);

		// Signs the unencoded order string with RSA_PRIVATE; only the signature is URL-encoded
		// afterwards.
		String sign = sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException | NullPointerException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay blocks while the Alipay flow runs, so it runs on a new thread. The result
		// travels back through mHandler, so the UI is only touched on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(RechargeActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + OUT_TRADE_NO + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Delegates to the SDK helper using the static private key.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 处理支付结果
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result parses the raw SDK string so that resultStatus can be compared.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Adds the paid amount to the cached balance string. For example, strYe "100"
					// plus amount "25" gives 125.0, which is stored as "125.0".
					double ye = Double.parseDouble(Yonghuzhongxin.strYe)+Double.parseDouble(amount);
					Yonghuzhongxin.setZhye(""+ye);
					showSuccessDialog("支付成功", true);
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(RechargeActivity.this, "支付结果确认中",Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// The check message carries its result in obj, which is shown as is.
				Toast.makeText(RechargeActivity.this, "检查结果为：" + msg.obj,Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * 显示充值结果
	 * 
	 * @param message
	 * @param isSuccess
	 */
	private void showSuccessDialog(String message, final boolean isSuccess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(message).setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						// The success flag is checked, but the dialog only closes on OK.
						if (isSuccess) {
						}
					}

				}).show();
		
		
		
	}
	
}
