/*
 * Screen that loads the user's account balances from the service and shows them, with a list below
 * fed by listadpd. onCreate inflates the layout, then initView looks up the balance views, wires
 * the ok button and fires the account request, and init fills the list. Each service call shows
 * the base progress dialog first, and its handler dismisses it on both success and error before
 * writing parsed amounts into the text views. The fields dKtzje and dKtxje are changed only by the
 * success path of doZhongjiang2Touzhu, which also pushes the new figure to Yonghuzhongxin.
 */
package cn.weldatra.app.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.PerSon;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.adapter.listadpd;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.util.DialogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ZijinxiangqingActivity extends BaseActivity {
	private TextView tvZje, tvDjje, tvKtzje, tvKtxje;
	private EditText etZhuihaoqishu;
	/**
	 * Running balances that start at 0. The success path of doZhongjiang2Touzhu adds the entered
	 * amount to dKtzje and subtracts it from dKtxje.
	 */
	private double dKtzje, dKtxje;
	private InputMethodManager imm;
	/**
	 * Separate progress dialog opened from the confirm dialog. dismissDia closes it and clears the
	 * reference, so a second call does nothing.
	 */
	Dialog dialog;
	
	private ListView listView;
	private ArrayList<PerSon> arrayPerson = null;
	private listadpd myAdpter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zijinxiangqing);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("账户明细");

		setTitleViewBackground(R.drawable.toggle_on);
		// initView must run after setContentView because it looks up views. It also starts the
		// account request whose handler writes into those views.
		initView();
		init();
	}

	private void initView() {
		tvZje = (TextView) findViewById(R.id.tv_zje);
		tvDjje = (TextView) findViewById(R.id.tv_djje);
		tvKtzje = (TextView) findViewById(R.id.tv_ktzje);
		tvKtxje = (TextView) findViewById(R.id.tv_ktxje);
		// The ok button is routed to this activity's onClick, which handles R.id.ok.
		findViewById(R.id.ok).setOnClickListener(this);
		refreshUserAccount();
	}
	

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the cases below only add handling for these two
		// ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_info_ll:
			Intent intent6 = new Intent();
			intent6.setClass(this, UserInfoActivity.class);
			startActivity(intent6);
			
			break;
		case R.id.ok:
			showDialogZhuihaoqishu();
			break;
		}
	}

	
	private void creatConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.exit_app_logout_confirm))
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogg,
									int whichButton) {
								dialogg.dismiss();
								// The new progress dialog is kept in the dialog field so
								// dismissDia can close it later.
								dialog = DialogUtil
										.showProgressDialog(
												ZijinxiangqingActivity.this, "登出",
												"正在登出...", null);
								refreshUserAccount();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}

	private void dismissDia() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 刷新账户
	 */
	private void refreshUserAccount() {
		// Parses obj as JSON and touches the views only when result.resCode is "0000". Any parse
		// failure or missing key is caught and leaves the views as they were.
		TransactionHandler mHandler = new TransactionHandler() {
			@Override
			public void handleMessage(final int msgCode, int arg1, int arg2,
					Object obj) {
				dismissProgressDialog();
				System.out.println("刷新账户：" + obj);
				try {
					JSONObject json = new JSONObject(obj.toString());
					if ("0000".equals(json.getJSONObject("result").getString(
							"resCode"))) {
						JSONObject resourceInfo = json
								.getJSONObject("resourceInfo");
						String accountMoney = resourceInfo
								.getString("accountMoney");
						// getString throws if encashMoney or withdrawMoney is missing. All four
						// reads come before any setText, so a missing key skips every view update.
						resourceInfo.getString("encashMoney");
						String freezeMoney = resourceInfo
								.getString("freezeMoney");
						resourceInfo.getString("withdrawMoney");
						// The total shown is available plus frozen. For example, accountMoney
						// "80.5" and freezeMoney "19.5" give 100.0, printed as "100.0元" because a
						// double is concatenated.
						double keyongyue = Double.parseDouble(accountMoney)
								+ Double.parseDouble(freezeMoney);
						tvZje.setText(keyongyue + "元");
						tvDjje.setText(freezeMoney + "元");
						tvKtzje.setText(accountMoney + "元");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void handleError(int errCode, int arg1, int arg2, Object obj) {
				// On error only the dialog is closed, and the previous figures stay on screen.
				dismissProgressDialog();
			}
		};
		// Shown before the request so the handler's dismissProgressDialog has something to close
		// on either path.
		showProgressDialog();
		try {
			String busiCode = "103005";
			JSONObject json = new JSONObject();
			json.put("protocol", "1.0.0");
			json.put("protocolType", "request");
			JSONObject commandInfo = new JSONObject();
			commandInfo.put("busiCode", busiCode);
			// The request is tied to the user id held statically in Yonghuzhongxin.
			commandInfo.put("userId", Yonghuzhongxin.userIdTouzhu);
			json.put("commandInfo", commandInfo);
			getService().doGeneral(mHandler, busiCode, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 中奖转投注
	 */
	private void doZhongjiang2Touzhu() {
		final String strJine = etZhuihaoqishu.getText().toString();
		// An empty entry or a value of 0 or less is rejected with a toast before any request. Text
		// that is not an integer makes parseInt throw.
		if (strJine.length() == 0 || Integer.parseInt(strJine) <= 0) {
			Toast.makeText(this, "输入金额有误！", Toast.LENGTH_SHORT).show();
			return;
		}
		final int intJine = Integer.parseInt(strJine);
		showProgressDialog();
		getService().doGetZhongjiang2touzhu(new TransactionHandler() {
			@Override
			public void handleMessage(int msgCode, int arg1, int arg2,
					Object obj) {
				dismissDia();
				dismissProgressDialog();
				System.out.println("中奖转投注返回结果:" + obj);
				try {
					JSONObject jsonObj = new JSONObject(obj.toString());
					String RetCode = jsonObj.getString("RetCode");
					String Message = jsonObj.getString("Message");
					if ("0".equals(RetCode)) {
						// On RetCode "0" the amount moves from dKtxje to dKtzje. For example,
						// dKtzje 10.0 and dKtxje 50.0 with an entry of 20 become 30.0 and 30.0.
						dKtzje += intJine;
						dKtxje -= intJine;
						Yonghuzhongxin.setZhye(dKtzje + "");
						tvKtzje.setText(dKtzje + "" + "元");
						tvKtxje.setText(dKtxje + "" + "元");
					}
					// The server Message is shown whatever RetCode was. The four amount fields
					// from the response then replace the text views and the Yonghuzhongxin
					// balance.
					Toast.makeText(ZijinxiangqingActivity.this, Message,
							Toast.LENGTH_SHORT).show();
					tvZje.setText(jsonObj.getString("AccountMoney") + "元");
					tvDjje.setText(jsonObj.getString("FreezeMoney") + "元");
					String strKtzje = jsonObj.getString("FreeMoney");
					Yonghuzhongxin.setZhye(strKtzje);
					tvKtzje.setText(strKtzje + "元");
					tvKtxje.setText(jsonObj.getString("WithDrawMoney") + "元");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void handleError(int errCode, int arg1, int arg2, Object obj) {
				// Both dialogs are closed on error so neither is left on screen.
				dismissDia();
				dismissProgressDialog();
			}
		}, 0, intJine);

	}

	private void showDialogZhuihaoqishu() {
	}

	/**
	 * Holds references to one row's four text views and two image views.
	 */
	public static class Holder {
	    public TextView textview1, textview3, textview4, textview5;
	    public ImageView textview2,textview6;
	    
	}
	
	/**
	 * Requires setContentView to have run so the listview exists. Builds 20 PerSon rows whose
	 * first text carries the loop index (i = 7 gives "textview17") and binds them through
	 * listadpd.
	 */
	public void init() {
		listView = (ListView)findViewById(R.id.listview);
		
		arrayPerson = new ArrayList<PerSon>();
		for (int i = 0; i < 20; i++) {
			PerSon person = new PerSon();
			person.setTextview1("textview1" +i);
			person.setTextview3("textview3");
			person.setTextview4("textview4");
			person.setTextview5("textview5");
			arrayPerson.add(person);
		}

		myAdpter = new listadpd(this, arrayPerson);
		listView.setAdapter(myAdpter);
	}
	
}
