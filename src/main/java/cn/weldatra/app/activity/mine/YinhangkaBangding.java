/*
 * Activity for binding a bank card. The user picks a bank, a province and a city from string-array
 * resources in list dialogs, and types a card number and a branch name. onCreate binds the views,
 * registers the click areas and preselects the first province, its first city and the first bank.
 * The OK button checks the card number and shows a confirmation dialog. Accepting it runs
 * doBangding, which sends the card details with business code 101004 through the service's
 * doGeneral. The reply's message then appears in a dialog that closes the screen. The choices are
 * kept in private static fields, which the static getRequestJson also reads.
 */
package cn.weldatra.app.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YinhangkaBangding extends BaseActivity {
	@InjectView(R.id.et_yhkh)
	public EditText etYhkh;
	@InjectView(R.id.tv_qxzyh)
	public TextView tvQxzyh;
	@InjectView(R.id.tv_kaihusheng)
	public TextView tvKaihusheng;
	@InjectView(R.id.tv_kaihushi)
	public TextView tvKaihushi;
	@InjectView(R.id.et_zhihangmingcheng)
	public EditText etZhihangmingcheng;

	/**
	 * The progress dialog is stored here so dismissDia can close it later.
	 */
	Dialog dialog;
	/**
	 * These fields are static so the static getRequestJson can reach them; the values outlive a
	 * single instance of the screen.
	 */
	private static String strYhkh;
	private static String strZhmc;
	private static String strKaihusheng;
	private static String strKaihushi;
	private static String strYinhangName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yinhangka_bangding);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("银行卡绑定");
		ButterKnife.inject(this);
		initView();
		initKaihushengshi();
	}

	/**
	 * Builds a JSON object of the user and bank choices from the static fields. A null value
	 * leaves its key out, and a put error is printed while the partly filled object is still
	 * returned.
	 */
	public static JSONObject getRequestJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("userId", Yonghuzhongxin.userIdTouzhu);
			json.put("password", Yonghuzhongxin.password);
			json.put("bankNum", strYhkh);
			json.put("bankName", strYinhangName);
			json.put("bankBranch", strZhmc);
			json.put("bankCity", strKaihushi);
			json.put("bankProvince", strKaihusheng);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	private void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_kaihuren))
		.setText(Yonghuzhongxin.strRealName + "");

		findViewById(R.id.ll_qxzyh).setOnClickListener(this);
		findViewById(R.id.ll_kaihusheng).setOnClickListener(this);
		findViewById(R.id.ll_kaihushi).setOnClickListener(this);

	}

	/**
	 * Preselects index 0 so that kaihushengIdcurrent, the city and the bank are all set before any
	 * dialog opens.
	 */
	private void initKaihushengshi() {

		String[] str = getResources().getStringArray(R.array.kaihusheng);
		strKaihusheng = str[0];
		tvKaihusheng.setText(strKaihusheng);
		// Must be set before setNameKaihushi, which loads the city array this id names.
		kaihushengIdcurrent = kaihushengIds[0];

		setNameKaihushi();
		setYinghangId(0);
	}

	private void showDialogYinhangxuanze() {
		new AlertDialog.Builder(YinhangkaBangding.this)
		.setTitle("请选择银行")
		.setItems(R.array.yinhangliebiao,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setYinghangId(which);
			}
		}).create().show();
	}

	/**
	 * which indexes R.array.yinhangliebiao; initKaihushengshi passes 0 and the bank dialog passes
	 * the tapped row.
	 */
	private void setYinghangId(int which) {
		String[] str = getResources().getStringArray(R.array.yinhangliebiao);
		strYinhangName = str[which];
		tvQxzyh.setText(strYinhangName);
	}

	private void showDialogKaihusheng() {

		new AlertDialog.Builder(YinhangkaBangding.this)
		.setTitle("请选择开户省")
		.setItems(R.array.kaihusheng,
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String[] str = getResources().getStringArray(
						R.array.kaihusheng);
				strKaihusheng = str[which];
				tvKaihusheng.setText(strKaihusheng);
				// Changing the province also resets the city to that province's first entry, so a
				// city from the previous province cannot remain shown.
				kaihushengIdcurrent = kaihushengIds[which];
				setNameKaihushi();

			}

		}).create().show();
	}

	// City array resources, indexed like the entries of R.array.kaihusheng
	int[] kaihushengIds = { R.array.beijingshi, R.array.tianjinshi,
			R.array.shanghaishi, R.array.chongqingshi, R.array.heibei,
			R.array.shanxi, R.array.liaoning, R.array.jilin,
			R.array.heilongjiang, R.array.jiangsu, R.array.zhejiang,
			R.array.anhui, R.array.fujian, R.array.jiangxi, R.array.shandong,
			R.array.henan, R.array.hubei, R.array.hunan, R.array.guangdong,
			R.array.hainan, R.array.sichuan, R.array.guizhou, R.array.yunnan,
			R.array.shanxi2, R.array.gansu, R.array.qinghai, R.array.guangxi,
			R.array.neimenggu, R.array.xizang, R.array.ningxia,
			R.array.xinjiang };

	/**
	 * -1 means no province has been chosen yet; initKaihushengshi replaces it during onCreate.
	 */
	int kaihushengIdcurrent = -1;

	private void showDialogKaihushi() {
		if (kaihushengIdcurrent == -1) {
			Toast.makeText(YinhangkaBangding.this, "请先选择开户省！",Toast.LENGTH_SHORT).show();
		} else {

			new AlertDialog.Builder(YinhangkaBangding.this)
			.setTitle("请选择开户市")
			.setItems(kaihushengIdcurrent,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					String[] str = getResources().getStringArray(
							kaihushengIdcurrent);
					strKaihushi = str[which];
					tvKaihushi.setText(strKaihushi);

				}
			}).create().show();
		}
	}

	/**
	 * Always selects the first city of the current province; kaihushengIdcurrent must already hold
	 * a valid array id.
	 */
	private void setNameKaihushi() {
		String[] str = getResources().getStringArray(kaihushengIdcurrent);
		strKaihushi = str[0];
		tvKaihushi.setText(strKaihushi);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			doYinhangkaBangding();

			break;
		case R.id.ll_qxzyh:
			showDialogYinhangxuanze();
			break;
		case R.id.ll_kaihusheng:
			showDialogKaihusheng();
			break;
		case R.id.ll_kaihushi:
			showDialogKaihushi();
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unused")
	private void creatConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				YinhangkaBangding.this);
		builder.setMessage(getString(R.string.exit_app_logout_confirm))
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogg,
					int whichButton) {
				dialogg.dismiss();
				dialog = DialogUtil.showProgressDialog(
						YinhangkaBangding.this, "登出", "正在登出...",
						null);
				doYinhangkaBangding();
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

	/**
	 * Dismisses the stored dialog and clears the field, so a second call does nothing.
	 */
	@SuppressWarnings("unused")
	private void dismissDia() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * The card number is stored in the static field before it is checked. An empty entry only
	 * toasts; the branch name is read and the confirmation shown only when a number was entered.
	 */
	private void doYinhangkaBangding() {

		strYhkh = etYhkh.getText().toString();
		if (strYhkh.length() == 0) {
			Toast.makeText(YinhangkaBangding.this, "请输入银行卡号！",
					Toast.LENGTH_SHORT).show();
		} else {
			strZhmc = etZhihangmingcheng.getText().toString();
			showDialogQueding();

		}

	}

	/**
	 * The summary lists the holder, the bank and the card number. Only the positive button goes on
	 * to doBangding; the negative button just closes the dialog.
	 */
	private void showDialogQueding() {
		new AlertDialog.Builder(YinhangkaBangding.this)
		.setTitle("确认信息")
		.setMessage(
				"开户人：" + Yonghuzhongxin.strRealName + "\n开户银行："
						+ strYinhangName + "\n银行卡号：" + strYhkh)
						.setPositiveButton(R.string.alert_dialog_ok,
								new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								doBangding();
							}
						})
						.setNegativeButton(R.string.alert_dialog_cancel,
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();
	}

	/**
	 * Sends the binding request. The handler shows the reply's message or a failure toast.
	 */
	private void doBangding() {
		TransactionHandler mHandler = new TransactionHandler() {
			@Override
			public void handleError(int errCode, int arg1, int arg2,
					Object obj) {
				System.out.println("充值返回E：" + obj);
				dismissProgressDialog();
				Toast.makeText(YinhangkaBangding.this, "银行卡绑定失败，请稍后重试！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void handleMessage(int msgCode, int arg1, int arg2,
					Object obj) {
				dismissProgressDialog();
				System.out.println("银行卡绑定返回:" + obj);
				try {
					JSONObject json = new JSONObject(obj.toString());
					JSONObject result = json.getJSONObject("result");
					String message = result.getString("message");
					// Flags Yonghuzhongxin to check the user info again after a reply that parses.
					showConfirmDialog(message);
					Yonghuzhongxin.isNeedCheckUserInfo = true;

				} catch (Exception e) {
					// A reply that is not the expected JSON is toasted as raw text.
					e.printStackTrace();
					Toast.makeText(YinhangkaBangding.this, obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		try {
			// The progress dialog opens before the request, and both handler paths dismiss it.
			showProgressDialog();
			String busiCode = "101004";
			JSONObject commandInfo = new JSONObject();

			commandInfo.put("type", "3");
			commandInfo.put("bankCardId", strYhkh);
			commandInfo.put("userId", Yonghuzhongxin.userIdTouzhu);
			commandInfo.put("bankName", strYinhangName);
			commandInfo.put("busiCode", busiCode);

			JSONObject jsonObject = new JSONObject();

			jsonObject.put("protocol", "1.0.0");
			jsonObject.put("protocolType", "request");
			jsonObject.put("commandInfo", commandInfo);
			getService().doGeneral(mHandler, busiCode, jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The dialog cannot be cancelled, so the user must press OK, which dismisses it and finishes
	 * the activity.
	 */
	private void showConfirmDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				YinhangkaBangding.this);
		builder.setTitle("温馨提示");
		builder.setCancelable(false);
		builder.setMessage(message)
		.setPositiveButton(R.string.alert_dialog_ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int whichButton) {
				dialog.dismiss();
				finish();
			}
		}).show();
	}
}
