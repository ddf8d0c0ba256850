/*
 * Withdrawal screen: it shows the user's name, ID number and bank card from Yonghuzhongxin's
 * static fields, then asks the service for the account figures and fills in the withdrawable
 * amount. Submitting checks the typed amount against that figure and sends a request with the bank
 * details and the amount; a success code opens TiXianResult and closes this screen, and any other
 * code shows the server's message. Both requests go through getService().doGeneral with a
 * TransactionHandler whose callbacks close the progress dialog opened before sending.
 */
package cn.weldatra.app.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.app.TransactionHandler;

import org.json.JSONObject;

/**
 * "账户提现"
 * 
 */
public class Tixian extends BaseActivity {
	/**
	 * Raw text of the last submitted amount, overwritten on every press of the OK button and sent
	 * unchanged as withdrawMoney.
	 */
	public static String tixianJine;
	private static EditText etTxje;
	private TextView tvZhye;
	Dialog dialog;
	/**
	 * 可提现金额
	 */
	private double ktxje;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian);
		super.setTitleLeftButtonVisibility(true);
		getCenterTextView().setText("账户提现");
		initView();
	}

	/**
	 * Reads the amount field through the static reference set in initView, so a screen of this
	 * class must have been created first.
	 */
	public static String getTxye() {

		return etTxje.getText().toString();
	}

	private void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		etTxje = (EditText) findViewById(R.id.et_txje);
		tvZhye = (TextView) findViewById(R.id.tv_zhye);
		/**
		 * 姓名\身份证，银行卡号
		 */
		TextView tvZsxm = (TextView) findViewById(R.id.tv_zsxm);
		// Concatenating with an empty string turns a null static field into the text "null".
		tvZsxm.setText("" + Yonghuzhongxin.strRealName);
		TextView tvSfzh = (TextView) findViewById(R.id.tv_sfzh);
		tvSfzh.setText("" + Yonghuzhongxin.strSfzh);
		TextView tvYhkh = (TextView) findViewById(R.id.tv_yhkh);
		tvYhkh.setText("" + Yonghuzhongxin.valueYhkh);

		// Started only after tvZhye is bound, because the reply writes the withdrawable amount
		// into it.
		refreshUserAccount();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			/**
			 * 发送提现请求
			 */
			doTixian();
			break;

		default:
			break;
		}

	}

	/**
	 * 隐藏对话框
	 */
	private void dismissDia() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 发送：提现请求
	 */
	private void doTixian() {
		// 获取提现金额
		tixianJine = etTxje.getText().toString();
		// The amount must be a whole number greater than zero. Empty or non-numeric input is
		// rejected.
		int jine;
		try {
			// Example: "abc", "12.5" and "" all throw here and fall back to 0, so the check below
			// rejects them; "100" parses to 100 and passes.
			jine = Integer.parseInt(tixianJine);
		} catch (NumberFormatException e) {
			jine = 0;
		}
		if ((tixianJine.length() == 0) || (jine <= 0)) {
			Toast.makeText(this, "请输入有效提现金额！", Toast.LENGTH_SHORT).show();
			return;
		}
		// ktxje stays 0.0 until the account refresh answers with a success code, so until then
		// every positive amount is refused here; with ktxje at 50.0, entering 100 is refused while
		// 50 passes.
		if (Double.parseDouble(tixianJine) > ktxje) {
			Toast.makeText(this, "金额不足！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (tixianJine == null) {
			Toast.makeText(this, "请输入有效提现金额！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Opened before the request; both callbacks of the handler close it.
		showProgressDialog();
		TransactionHandler mHandler = new TransactionHandler() {

			public void handleMessage(int what, int arg1, int arg2, Object obj) {
				dismissProgressDialog();
				System.out.println("提现结果返回：" + obj);
				try {
					// Expects a reply shaped like {"result":{"resCode":...,"message":...}}; a
					// parse failure or a missing key lands in the catch, which shows the raw reply
					// as a toast.
					JSONObject result = new JSONObject((String) obj);
					result = result.getJSONObject("result");
					// 0000 is the only code this screen treats as success.
					if ("0000".equals(result.getString("resCode"))) {

						Intent intent = new Intent(Tixian.this,
								TiXianResult.class);
						startActivity(intent);
						// Closing here means going back from the result screen does not return to
						// this form.
						finish();

					} else {
						Toast.makeText(Tixian.this,
								result.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Tixian.this, obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
			}

			public void handleError(int what, int arg1, int arg2, Object obj) {
				System.out.println("提现返回E：" + obj);
				dismissProgressDialog();
			}

		};
		try {
			String busiCode = "103004";
			JSONObject json = new JSONObject();
			json.put("protocol", "1.0.0");
			json.put("protocolType", "request");
			JSONObject commandInfo = new JSONObject();
			commandInfo.put("bankFeeAll", "0");
			// The bank name goes out three times, as address, branch and name, and both fee fields
			// are fixed at 0.
			commandInfo.put("bankNum", Yonghuzhongxin.valueYhkh);// 银行卡号
			commandInfo.put("userId", Yonghuzhongxin.userIdTouzhu);// userid
			commandInfo.put("bankAddress", Yonghuzhongxin.strYinhangName);// 开户行
			commandInfo.put("withdrawMoney", tixianJine);// 提现金额
			commandInfo.put("busiCode", busiCode);// "103004"
			commandInfo.put("bankBranch", Yonghuzhongxin.strYinhangName);// 开户分行,
																			// 写银行名称
			commandInfo.put("bankName", Yonghuzhongxin.strYinhangName);// 银行名称
			commandInfo.put("bankRealName", Yonghuzhongxin.strRealName);// 真实姓名
			commandInfo.put("bankFee", "0");// 提现费用
			json.put("commandInfo", commandInfo);
			getService().doGeneral(mHandler, busiCode, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新账户
	 */
	private void refreshUserAccount() {
		// 发送获取用户账户账户信息的请求
		TransactionHandler mHandler = new TransactionHandler() {

			public void handleMessage(int what, int arg1, int arg2, Object obj) {
				dismissProgressDialog();
				System.out.println("刷新账户：" + obj);
				try {
					// Reads result.resCode, then the figures under resourceInfo; a missing key or
					// a non-numeric value aborts the update in the catch, leaving ktxje and the
					// label unchanged.
					JSONObject json = new JSONObject(obj.toString());
					// 判断状态
					if ("0000".equals(json.getJSONObject("result").getString(
							"resCode"))) {
						JSONObject resourceInfo = json
								.getJSONObject("resourceInfo");
						// 账户余额
						String accountMoney = resourceInfo
								.getString("accountMoney");
						// 解冻可用余额
						String encashMoney = resourceInfo
								.getString("encashMoney");
						// 冻结余额
						resourceInfo.getString("freezeMoney");
						// 可提现余额
						String withdrawMoney = resourceInfo
								.getString("withdrawMoney");
						// 设置界面中的可提现金额：
						ktxje = Double.parseDouble(withdrawMoney);
						// The label shows the server string as sent, while ktxje keeps its parsed
						// value for the check in doTixian.
						tvZhye.setText(withdrawMoney);
						// Available balance is account money plus unfrozen money, e.g. "100.5" and
						// "20" give 120.5, stored as the string "120.5".
						double keyongyue = Double.parseDouble(accountMoney)
								+ Double.parseDouble(encashMoney);
						Yonghuzhongxin.setZhye(keyongyue + "");

					}

				} catch (Exception e) {

					e.printStackTrace();

				}

			}

			public void handleError(int what, int arg1, int arg2, Object obj) {
				dismissProgressDialog();
			}

		};
		showProgressDialog();
		try {
			String busiCode = "103005";
			JSONObject json = new JSONObject();
			json.put("protocol", "1.0.0");
			json.put("protocolType", "request");
			JSONObject commandInfo = new JSONObject();
			commandInfo.put("busiCode", busiCode);
			commandInfo.put("userId", Yonghuzhongxin.userIdTouzhu);
			json.put("commandInfo", commandInfo);
			getService().doGeneral(mHandler, busiCode, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
