/*
 * Withdrawal screen. It loads the wallet from the /wallet/info API, lists its payout accounts with
 * the first one preselected, and lets the user pick an account and enter a whole amount. A valid
 * amount goes, with the chosen account, to ActivityAccountCode under request 1, and a success
 * result there shows a dialog that closes the screen. When the screen is started with shouldJump,
 * it first sends the user to ActivityAccountDetailManager under request 0 to add an account. The
 * shared fields shouldJump, wallet, account and data carry state between these steps.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ActivityAccountWithdrawals extends BaseActivity {

	@InjectView(R.id.btn_submit)
	public Button btn_submit;
	@InjectView(R.id.lv_content)
	public ListView lv_content;
	@InjectView(R.id.tv_money)
	public TextView tv_money;
	@InjectView(R.id.edt_money)
	public EditText edt_money;

	private ImageView rightBtn;

	private AdapterAccountDetail adapter;
	private List<Account> data;
	/**
	 * Raw text of the amount that checkData last read. doSubmit sends this string, not the parsed
	 * number.
	 */
	private String money;
	/**
	 * Account the withdrawal is paid to. It is set to the first loaded account, replaced on each
	 * row tap and read by doSubmit.
	 */
	private Account account;
	/**
	 * Comes from the launching intent. While it is true, onResume redirects to adding an account
	 * instead of loading the wallet, and a successful add result clears it.
	 */
	private boolean shouldJump;
	private Wallet wallet;

	/**
	 * Inclusive bounds that checkData applies to the parsed amount, in the same whole units as the
	 * input.
	 */
	private final int MIN_MONEY = 1;
	private final int MAX_MONEY = 50000;
	private boolean isAddSuccess = false;
	private boolean isWithSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_withdrawals);
		super.setTitleLeftButtonVisibility(true);
		setCenterTitle((byte) 0, "提现", null);
		setTitleViewBackground(R.drawable.black);
		shouldJump = getIntent().getBooleanExtra("shouldJump", false);
		ButterKnife.inject(this);
		initView();
		setClick();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android delivers onActivityResult before onResume. A successful add under request 0 has
		// therefore already cleared shouldJump by this point, and the wallet loads instead of
		// redirecting again. The wallet and list are reloaded on every resume.
		if (!shouldJump)
			getWalletData();
		else {
			showToast("请先添加提现账户!");
			Intent i = new Intent(ActivityAccountWithdrawals.this,
					ActivityAccountDetailManager.class);
			startActivityForResult(i, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as backing out, are ignored. shouldJump then stays
		// set and the next onResume redirects again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				isAddSuccess = data.getBooleanExtra("isSuccess", false);
				if (!isAddSuccess) {
					Toast.makeText(this, "提现账户添加失败!", Toast.LENGTH_SHORT).show();
					finish();
				} else
					shouldJump = false;

				break;
			case 1:
				isWithSuccess = data.getBooleanExtra("isSuccess", false);
				// A false or absent flag leaves the screen open for another attempt.
				if (isWithSuccess) {
					showWithDialog();
				}
				break;

			default:
				break;
			}

		}
	}

	private void initView() {
		// The title bar's right image button becomes the entry to the withdrawal explanation
		// screen.
		rightBtn = getRightImageBtnMesage();
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(R.drawable.withdrawals_explain);

		data = new ArrayList<Account>();
		adapter = new AdapterAccountDetail(this, data);
		lv_content.setAdapter(adapter);
	}

	private void setClick() {
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivityAccountWithdrawals.this,
						ActivityAccountWithdrawalsExplain.class);
				ActivityAccountWithdrawals.this.startActivity(i);

			}
		});

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tapping the row that is already selected does nothing. Otherwise the row is
				// marked on here, and refreshChooseData turns every other row off.
				Account temp = (Account) parent.getAdapter().getItem(position);
				if (!temp.isOn()) {
					temp.setOn(true);
					refreshChooseData(temp);
				}
			}
		});

		edt_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This only toggles the button. The amount itself is validated on click by
				// checkData.
				if (TextUtils.isEmpty(s.toString()))
					btn_submit.setEnabled(false);
				else
					btn_submit.setEnabled(true);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkData()) {
					doSubmit();
				}
			}
		});
	}

	private void refreshViewData() {
		// Runs after each successful load. Any next_days value other than "0" locks the amount
		// field and replaces the submit label with a days-remaining message.
		tv_money.setText(wallet.getAvailable());
		String days = wallet.getNext_days();
		if (!days.equals("0")) {
			edt_money.setEnabled(false);
			btn_submit.setText("距离下次提现还剩" + days + "天");
		}
	}

	private void refreshChooseData(Account temp) {
		// Relies on Account.equals to tell the tapped row apart from the rest.
		// notifyDataSetChanged then redraws the on flags.
		account = temp;
		for (Account acc : data) {
			if (!acc.equals(temp)) {
				acc.setOn(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private boolean checkData() {
		boolean isLegal = false;

		money = edt_money.getText().toString();
		// The pattern admits only an optional minus sign followed by digits. Decimals, spaces or
		// letters get the enter-amount prompt instead of a parse error.
		if (TextUtils.isEmpty(money) || !money.matches("-?\\d+"))
			showToast("请输入提现金额!");
		else {
			int moneyNum;
			try {
				moneyNum = Integer.parseInt(money);
			} catch (NumberFormatException e) {
				// Digit strings too long for an int are clamped instead of thrown. "-99999999999"
				// becomes Integer.MIN_VALUE and hits the negative branch, while "99999999999"
				// becomes Integer.MAX_VALUE and is cut back to 50000.
				moneyNum = money.startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
			}
			// Checks run in order and stop at the first failure. For example, 60000 passes the
			// sign checks, exceeds MAX_MONEY and the field is reset to "50000". An entry of 300
			// against an available balance of "200" is replaced by "200".
			if (moneyNum == 0) {
				showToast("提现金额不能为0哟~");
				edt_money.setText("");
			} else if (moneyNum < 0) {
				showToast("提现金额不能为负数哟~");
				edt_money.setText("");
			} else if (moneyNum < MIN_MONEY) {
				showToast("提现金额最小为1元哟~");
				edt_money.setText("1");
			} else if (moneyNum > MAX_MONEY) {
				showToast("提现金额最大为5万元哟~");
				edt_money.setText("50000");
			} else if (moneyNum > Integer.parseInt(wallet.getAvailable())) {
				showToast("提现金额不能大于可用余额哟~");
				edt_money.setText(wallet.getAvailable());
			} else {
				isLegal = true;
			}
		}

		return isLegal;
	}

	private void doSubmit() {
		// Request code 1 routes the verification screen's result to case 1 of onActivityResult.
		// account must already be set, either by the load or by a tap.
		Intent i = new Intent(ActivityAccountWithdrawals.this,
				ActivityAccountCode.class);
		i.putExtra("code_type", 3);
		i.putExtra("account_id", account.getId());
		i.putExtra("money", money);
		startActivityForResult(i, 1);
	}

	/**
	 * 获取钱包数据
	 */
	private void getWalletData() {

		showProgressDialog(false);
		ApiRequest request = new ApiRequest("/wallet/info");
		request.setTimeout(BaseKey.timeOut);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "钱包信息:" + response.getResponseString());

				JSONObject obj = response.getObjectData().getNativeObject();
				Log.i("obj.toString()", obj.toString());
				// The data object is turned back into a JSON string so that fastjson can map it
				// onto Wallet.
				wallet = JSON.parseObject(obj.toString(), Wallet.class);
				// The list is cleared and refilled in place because the adapter was built on this
				// same list instance.
				data.clear();
				data.addAll(wallet.getAccounts());
				for (int i = 0; i < data.size(); i++) {
					Account temp = data.get(i);
					// Every row is flagged for withdrawal display, and only index 0 is preselected
					// and stored as account. When the account list is empty, account keeps its
					// previous value.
					temp.setWithdraw(true);
					if (i == 0) {
						temp.setOn(true);
						account = temp;
					}
				}
				adapter.notifyDataSetChanged();
				refreshViewData();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "钱包信息:" + response.getResponseString());
				// On failure or timeout, the list and labels keep whatever the last successful
				// load put there.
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

	private void showWithDialog() {
		// Only the left button has an action: it closes the screen after a successful withdrawal
		// request.
		showDialogOneButton(this, "提现申请成功!预计2-5个工作日内到账!", "我知道了",
				true, new OnDialogButtonClickListener() {

					@Override
					public void OnRightButtonClick(View v) {

					}

					@Override
					public void OnLeftButtonClick(View v) {
						finish();

					}

					@Override
					public void OnCenterButtonClick(View v) {

					}
				});
	}

}
