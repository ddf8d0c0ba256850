/*
 * Profile editing screen whose pickers write the chosen value straight into a TextView: gender and
 * education come from fixed string arrays, the birth date from a DatePickerDialog, and the city
 * list depends on the province picked first. The province choice stores the matching city-array id
 * in kaihushengIdcurrent, which the city dialog reads; until then it is -1 and the city dialog
 * only shows a hint. Experience rows open a dialog whose actions only show a toast, and the add
 * button starts ActivityTianjiaJingli.
 */
package cn.weldatra.app.activity.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;

import java.util.Calendar;

/**
 * 编辑个人资料
 * 
 */
public class UserInfoEdit1 extends BaseActivity {
	private TextView tvKhSheng;
	private TextView tvKhShi;
	private TextView tvXueli;
	private TextView tvCsrq;
	private TextView tvXingbie;
	private int indexKaihusheng;
	private int indexKaihushi;
	/**
	 * 存放开户省id
	 */
	int[] kaihushengIds = { R.array.beijingshi, R.array.tianjinshi,
			R.array.shanghaishi, R.array.chongqingshi,

			R.array.heibei, R.array.shanxi, R.array.liaoning,
			R.array.jilin, R.array.heilongjiang,
			R.array.jiangsu, R.array.zhejiang, R.array.anhui, R.array.fujian,
			R.array.jiangxi, R.array.shandong, R.array.henan, R.array.hubei,
			R.array.hunan, R.array.guangdong, R.array.hainan, R.array.sichuan,
			R.array.guizhou, R.array.yunnan, R.array.shanxi2, R.array.gansu,
			R.array.qinghai, R.array.guangxi, R.array.neimenggu,
			R.array.xizang, R.array.ningxia, R.array.xinjiang, };
	/**
	 * -1 means no province chosen yet; otherwise it holds one entry of kaihushengIds, that is, a
	 * string-array resource id.
	 */
	int kaihushengIdcurrent = -1;
	/**
	 * 存放开户省名称
	 */
	private static String strKaihusheng;
	/**
	 * 存放开户市名称
	 */
	private static String strKaihushi;
	/**
	 * 出生日期
	 */
	private int year = -1;
	private int month;
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_edit_1);
		setTitleViewBackground(R.drawable.black);
		super.setTitleLeftButtonVisibility(true);
		getCenterTextView().setText("编辑个人资料");
		initView();
	}

	private void initView() {
		/**
		 * 性别
		 */
		tvXingbie = (TextView) findViewById(R.id.tv_xingbie);
		/**
		 * 学历
		 */
		tvXueli = (TextView) findViewById(R.id.tv_xueli);
		tvXueli.setOnClickListener(this);
		/**
		 * 出生日期
		 */
		tvCsrq = (TextView) findViewById(R.id.tv_csrq);
		/**
		 * 开户省
		 */
		tvKhSheng = (TextView) findViewById(R.id.tv_khsheng);
		/**
		 * 开户市
		 */
		tvKhShi = (TextView) findViewById(R.id.tv_khshi);

		tvKhSheng.setOnClickListener(this);
		tvKhShi.setOnClickListener(this);
		findViewById(R.id.ll_xb).setOnClickListener(this);
		findViewById(R.id.ll_csrq).setOnClickListener(this);
		findViewById(R.id.tv_jl1).setOnClickListener(this);
		findViewById(R.id.tv_jl2).setOnClickListener(this);
		findViewById(R.id.bt_tianjiaxinjingli).setOnClickListener(this);
		View vFwz = findViewById(R.id.ll_fwz);// 是否显示“服务证号”项
		// isFwz is read once here, so it must be set before this screen is created.
		if (!ActivityUserInfo.isFwz) {
			vFwz.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_xb:
			showXingbie();
			break;
		case R.id.ll_csrq:
			showDatePicker();
			break;
		case R.id.tv_xueli:
			showXueli();
			break;
		case R.id.tv_khsheng:
			showDialogKaihusheng();
			break;
		case R.id.tv_khshi:
			showDialogKaihushi();
			break;
		case R.id.tv_jl1:
		// Both experience rows share one edit/delete dialog.
		case R.id.tv_jl2:
			showDailogJljy();
			break;
		case R.id.bt_tianjiaxinjingli://添加新经历
			doTianjiaxinjingli();
			break;

		default:
			break;
		}
	}

	/**
	 * 添加新经历
	 */
	private void doTianjiaxinjingli() {
		Intent intent = new Intent(this, ActivityTianjiaJingli.class);
		startActivity(intent);
	}

	/**
	 * 经历修改或删除
	 */
	private void showDailogJljy() {

		final String[] items = {"编辑","删除"};
		new AlertDialog.Builder(this).setItems(
				items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row, 0 for 编辑 and 1 for 删除; either choice only shows
						// a toast.
						Toast.makeText(UserInfoEdit1.this, items[which]+"建设中...",
								Toast.LENGTH_SHORT).show();
					}
				}).create().show();
	}

	/**
	 * 显示性别
	 */
	private void showXingbie() {
		new AlertDialog.Builder(this).setTitle("您的性别是").setItems(
				R.array.xingbie, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The array is reloaded here so which maps to the same entries the dialog
						// listed.
						String[] items = getResources().getStringArray(
								R.array.xingbie);
						tvXingbie.setText(items[which]);
					}
				}).create().show();
	}

	/**
	 * 显示学历
	 */
	private void showXueli() {
		new AlertDialog.Builder(this).setTitle("您的学历是").setItems(
				R.array.xueli, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String[] items = getResources().getStringArray(
								R.array.xueli);
						tvXueli.setText(items[which]);
					}
				}).create().show();
	}

	/**
	 * 显示籍贯省dialog
	 */
	private void showDialogKaihusheng() {
		new AlertDialog.Builder(this).setTitle("请选择籍贯省").setItems(
				R.array.kaihusheng, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String[] items = getResources().getStringArray(
								R.array.kaihusheng);
						indexKaihusheng = which;
						strKaihusheng = items[indexKaihusheng];
						tvKhSheng.setText(strKaihusheng);
						// which indexes kaihushengIds directly, so its 31 entries must keep the
						// order of R.array.kaihusheng; picking the first province, for example,
						// selects R.array.beijingshi.
						kaihushengIdcurrent = kaihushengIds[which];
						// Changing province resets the city to the first entry of the new
						// province's list, so a city from the previous province never stays shown.
						setNameKaihushi(0);
					}
				}).create().show();
	}

	/**
	 * Requires kaihushengIdcurrent to be a valid array id and index to fall within that array.
	 */
	private void setNameKaihushi(int index) {
		String[] items = getResources().getStringArray(
				kaihushengIdcurrent);
		strKaihushi = items[index];
		tvKhShi.setText(strKaihushi);
	}

	/**
	 * 显示籍贯市dialog
	 */
	private void showDialogKaihushi() {
		// Guards the lookups below, since -1 is not a resource id.
		if (kaihushengIdcurrent == -1) {
			Toast.makeText(this, "请先选择籍贯省！", Toast.LENGTH_SHORT).show();
		} else {
			new AlertDialog.Builder(this).setTitle("请选择籍贯市").setItems(
					kaihushengIdcurrent,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							indexKaihushi = which;
							String[] items = getResources().getStringArray(
									kaihushengIdcurrent);
							strKaihushi = items[indexKaihushi];
							tvKhShi.setText(strKaihushi);
						}
					}).create().show();
		}
	}

	/**
	 * 选择出生日期的dialog
	 */
	public void showDatePicker() {
		// year -1 marks first use, so the picker opens on today's date; later it reopens on the
		// last date set.
		if (year == -1) {
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
		}
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The parameter hides the field named year, so the outer instance is named
				// explicitly; month and day have no such clash.
				UserInfoEdit1.this.year = year;
				month = monthOfYear;
				day = dayOfMonth;

				// monthOfYear is 0-based, so 1 is added: picking 5 March 2000 gives monthOfYear 2
				// and the text 2000-3-5.
				tvCsrq.setText(year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
			}
		};
		DatePickerDialog di = new DatePickerDialog(this, onDateSetListener,
				year, month, day);
		di.setTitle("请输入生日");
		di.show();
	}

}
