/*
 * Screen that lists the user's withdrawal accounts and offers entries to add an Alipay account or
 * a bank card. Each onResume posts /wallet/info and refills the list the adapter was built with.
 * It then hides an add entry once an account of that type exists. The add entries open
 * ActivityAccountAdd with request code 0, and the returned isSuccess flag is handed back through
 * setResultData when the screen is left by the back key or the title's left button.
 * doRemoveAccount posts an account id and reloads the list on success.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterAccountDetail;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.Account;
import cn.weldatra.app.model.Wallet;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 管理提现账户
 * */
public class ActivityAccountDetailManager extends BaseActivity {

	@InjectView(R.id.lv)
	public ListView lv;
	
	@InjectView(R.id.ll_add_alipay)
	public View ll_add_alipay;
	
	@InjectView(R.id.tv_add_alipay)
	public View tv_add_alipay;
	
	@InjectView(R.id.ll_add_bank)
	public View ll_add_bank;
	
	@InjectView(R.id.tv_add_bank)
	public View tv_add_bank;
	
	/**
	 * Last wallet parsed from /wallet/info; it is replaced on each successful refresh.
	 */
	private Wallet wallet;
	
	private List<Account> data;
	
	private AdapterAccountDetail adapter;
	
	/**
	 * Stays false until a request code 0 result comes back with RESULT_OK; each later result of
	 * that kind overwrites it.
	 */
	private boolean isSuccess = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail_manager);

		super.setTitleLeftButtonVisibility(true);
		this.setCenterTitle((byte) 0, "管理提现账户", null);
		this.setTitleViewBackground(R.drawable.black);
		
		// Must follow setContentView, because the injector looks the views up in that layout. Must
		// precede initView and setClick, which use the injected fields.
		ButterKnife.inject(this);
		
		initView();
		
		setClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on first display and again on every return, including from the add screen, so a
		// newly added account appears with no extra handling.
		refreshData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				// Outcome reported by the add screen that doAdd started; setResultData passes it
				// on.
				isSuccess = data.getBooleanExtra("isSuccess", false);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before the default back handling finishes the activity, so the caller
		// receives it.
		setResultData();
		super.onBackPressed();
	}

	private void setResultData(){
		Intent intent = new Intent();
		intent.putExtra("isSuccess", isSuccess);
		setResult(RESULT_OK, intent);
	}
	
	private void initView() {
		data = new ArrayList<Account>();
		adapter = new AdapterAccountDetail(
				ActivityAccountDetailManager.this, data);
		lv.setAdapter(adapter);
	}

	//获取数据
	private void refreshData() {

		this.showProgressDialog(false);
		ApiRequest request = new ApiRequest("/wallet/info");
		request.setTimeout(BaseKey.timeOut);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {

				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "钱包信息:" + response.getResponseString());

				JSONObject obj = response.getObjectData().getNativeObject();

				Log.i("obj.toString()", "" + obj.toString());
				
				wallet = JSON.parseObject(obj.toString(), Wallet.class);
				
				// Refills in place the list that initView passed to the adapter, rather than
				// assigning a new list, then notifies the adapter below.
				data.clear();
				
				// With no accounts the list stays empty, and refreshView shows both add entries.
				if (wallet.getAccounts() != null) {
					data.addAll(wallet.getAccounts());
				}
				
				refreshView();
				
				adapter.notifyDataSetChanged();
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
	
	//解绑账号
	public void doRemoveAccount(Account account) {

		this.showProgressDialog(false);
		ApiRequest request = new ApiRequest("/wallet/removeAccount");
		request.setTimeout(BaseKey.timeOut);
		// Only the account id is sent. On success, refreshData fetches the whole list again
		// instead of removing the row locally.
		request.setParam("account_id", account.getId());
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {

				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "移除账号信息:" + response.getResponseString());
				
				showToast("解绑成功!");
				
				refreshData();

			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {

				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "移除账号信息:" + response.getResponseString());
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
	
	/*刷新页面*/
	private void refreshView(){
		// All four entries are shown first, so an entry hidden for a since-removed account
		// reappears. Example: accounts with type_id 1 and 1 hide only the Alipay pair, while
		// type_id 1 and 2 hide both pairs.
		ll_add_alipay.setVisibility(View.VISIBLE);
		tv_add_alipay.setVisibility(View.VISIBLE);
		ll_add_bank.setVisibility(View.VISIBLE);
		tv_add_bank.setVisibility(View.VISIBLE);
		
		for (Account temp : data) {
			if(temp.getType_id() == 1){
				ll_add_alipay.setVisibility(View.GONE);
				tv_add_alipay.setVisibility(View.GONE);
			}
			
			if(temp.getType_id() == 2){
				ll_add_bank.setVisibility(View.GONE);
				tv_add_bank.setVisibility(View.GONE);
			}
		}
		
	}

	private void setClick() {

		mLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResultData();
				finish();
			}
		});
		
		ll_add_alipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doAddAlipay();
			}
		});
		
		ll_add_bank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doAddBank();
			}
		});

	}
	
	//添加支付宝
	private void doAddAlipay(){
		doAdd(1);
	}

	//添加银行卡
	private void doAddBank(){
		doAdd(2);
	}
	
	/*
	 * 跳转添加提现账户页面
	 * @param code_type
	 * ALIPAY=1, BANKCARD=2
	 * */
	private void doAdd(int code_type) {
		Intent intent = new Intent(this, ActivityAccountAdd.class);
		intent.putExtra("code_type", code_type);
		Log.i("code_type", "" + code_type);
		// Request code 0 is the case handled in onActivityResult.
		startActivityForResult(intent, 0);
	}
}
