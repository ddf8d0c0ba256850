/*
 * Finance screen that shows the wallet's available balance and opens the account-detail,
 * withdrawal, payment-password and withdrawal-account screens. onResume re-reads the is_accept
 * preference and posts /wallet/info. The parsed Wallet is stored, and setData fills in the balance
 * and the password row's title. The withdrawal and password actions do nothing until a wallet has
 * loaded, because they read flags from it. All four rows share one click listener that dispatches
 * on the view id.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityTianjiayinhangka;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.Wallet;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.view.PullToZoomScrollViewEx;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class ActivityAccountManager extends BaseActivity {

	public View headView;
	public View zoomView;
	public View contentView;
	public PullToZoomScrollViewEx sv;

	private TextView tv_money;

	public TextView tv_set_pwd_title;
	
	/**
	 * Re-read from preferences on every resume, so a change made on another screen is seen on
	 * return.
	 */
	private boolean isAccept;

	private Wallet wallet;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);

		super.setTitleLeftButtonVisibility(true);
		this.setCenterTitle((byte) 0, "财务管理", null);
		this.setTitleViewBackground(R.color.red_new);
		this.setTitleColor(R.color.red_new);
		this.setTitleLineColor(R.color.red_new);
		this.setTitleTextColor(R.color.white);

		initView();

		setClick();
	}

	@Override
	protected void onResume() {
		super.onResume();

		isAccept = PreferencesSaver.getBooleanAttr(this, "is_accept");
		
		// Fetched on every resume, so the balance and password state reflect changes made on the
		// screens opened from here.
		getData();
	}

	private void initView() {

		sv = (PullToZoomScrollViewEx) findViewById(R.id.sv);
		// Header, zoom and content layouts are inflated without a parent and handed to sv.
		// tv_money is found in the header layout and tv_set_pwd_title in the content layout.
		headView = View.inflate(this, R.layout.layout_account_manager_head,
				null);
		zoomView = View.inflate(this, R.layout.layout_account_manager_zoom,
				null);
		contentView = View.inflate(this,
				R.layout.layout_account_manager_content, null);

		tv_money = (TextView) headView.findViewById(R.id.tv_money);

		tv_set_pwd_title = (TextView) contentView
				.findViewById(R.id.tv_set_pwd_title);

		sv.setHeaderView(headView);
		sv.setZoomView(zoomView);
		sv.setScrollContentView(contentView);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mScreenWidth = metrics.widthPixels;
		// Both measure specs of 0 mean unspecified, so the header reports its natural height. The
		// header is then laid out at full screen width and that height.
		headView.measure(0, 0);
		LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(mScreenWidth,
				headView.getMeasuredHeight());
		sv.setHeaderLayoutParams(headParams);

		sv.setParallax(true);
	}

	// 获取数据
	private void getData() {

		this.showProgressDialog("加载数据中...", false);
		ApiRequest request = new ApiRequest("/wallet/info");
		request.setTimeout(BaseKey.timeOut);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {

				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "钱包信息:" + response.getResponseString());

				JSONObject obj = response.getObjectData().getNativeObject();

				wallet = JSON.parseObject(obj.toString(), Wallet.class);
				
				setData();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {

				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "钱包信息:" + response.getResponseString());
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

	// 展示数据
	private void setData() {
		// Appending an empty string turns the available amount into text.
		tv_money.setText(wallet.getAvailable() + "");
		// Reads "修改" (modify) when a password exists and "设置" (set) otherwise, followed by the
		// payment password label.
		tv_set_pwd_title.setText((wallet.isHas_password() ? "修改" : "设置") + "支付密码");
	}

	private void setClick() {

		// One listener serves all four rows; any id not listed falls to the default case and is
		// ignored.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_account_detail:
					doAccountDetail();
					break;
				case R.id.ll_withdrawals:
					doWithdrawals();
					break;
				case R.id.ll_set_pwd:
					doSetPwd();
					break;
				case R.id.ll_account_detail_manager:
					doAccountDetailManager();
					break;
				default:
					break;
				}
			}
		};

		findViewById(R.id.ll_account_detail).setOnClickListener(listener);
		findViewById(R.id.ll_withdrawals).setOnClickListener(listener);
		findViewById(R.id.ll_set_pwd).setOnClickListener(listener);
		findViewById(R.id.ll_account_detail_manager).setOnClickListener(
				listener);
	}

	// 账户明细
	private void doAccountDetail() {
		Intent intent = new Intent(this, ActivityAccountDetail.class);
		startActivity(intent);
	}

	// 提现
	private void doWithdrawals() {
		// Does nothing while wallet is still null, that is, before any load has succeeded.
		if (wallet != null) {
			
			// Until is_accept is true, the user sees the withdrawal explanation screen instead of
			// the withdrawal page.
			if(isAccept){
				//提现页面
				Intent intent = new Intent(this, ActivityAccountWithdrawals.class);
				// shouldJump is true when the wallet has no accounts, whether the list is null or
				// empty. The same flag goes to the explanation screen below.
				intent.putExtra("shouldJump", wallet.getAccounts()==null||wallet.getAccounts().size()==0);
				startActivity(intent);
			}else{
				//未同意时先进入提现说明
				Intent intent = new Intent(this, ActivityAccountWithdrawalsExplain.class);
				intent.putExtra("shouldJump", wallet.getAccounts()==null||wallet.getAccounts().size()==0);
				startActivity(intent);
			}
			
		}
	}

	// 设置支付密码
	private void doSetPwd() {
		if (wallet != null) {
			
			Intent intent = new Intent(this, ActivityTianjiayinhangka.class);
			
			// Passes the same has_password flag that chose the row title in setData.
			intent.putExtra("has_password", wallet.isHas_password());
			
			startActivity(intent);
		}
	}

	// 管理提现账户
	private void doAccountDetailManager() {
		Intent intent = new Intent(this, ActivityAccountDetailManager.class);
		startActivity(intent);
	}
}
