/*
 * Lets the user add or edit one work-experience entry: start month, end month, position and
 * organization. initview reads the launching intent's extras, and type 1 pre-fills every field
 * from them; onClick then sends taps either to the month-picker dialog or to doOK. Each time the
 * picker opens, showDateDialog rebuilds the dialog, fills the two wheels and wires the confirm
 * button, which writes "year-month" back into the tapped TextView. doOK posts to the add endpoint
 * when the type extra is 0 and to the modify endpoint otherwise, and closes the screen once the
 * server reports success.
 */
package cn.weldatra.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.wheel.test.OnWheelChangedListener;
import android.wheel.test.WheelView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterDate;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 工作经历详细
 */
public class ActivityResumeDetail extends BaseActivity {

	private TextView tvDatefrom, tvDateto;
	private EditText edtPosition, edtOrganization;
	private Button bt_queding;
	/**
	 * type_id comes from the "type" extra (default 0) and chooses add or modify; resume_id is read
	 * only when type_id is 1 and is sent only with modify requests.
	 */
	private int resume_id, type_id;
	private int type;
	private String[] date;
	private String year, month;
	/**
	 * dia, the wheels and btn_submit are replaced on every showDateDialog call, so they always
	 * point at the dialog currently being shown.
	 */
	private AlertDialog dia;
	private WheelView wv_year, wv_month;
	/**
	 * yearData runs newest-first and monthData holds twelve two-digit strings from
	 * Constants.get2bit; a wheel's current index maps straight into its list.
	 */
	private List<String> yearData, monthData;
	private AdapterDate yearAdapter, monthAdapter;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_resume_detail);
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		super.getCenterTextView().setText("编辑经历");
		initview();
	}

	private void initview() {
		tvDatefrom = (TextView) findViewById(R.id.tv_datefrom);
		tvDateto = (TextView) findViewById(R.id.tv_dateto);
		edtPosition = (EditText) findViewById(R.id.edt_position);
		edtOrganization = (EditText) findViewById(R.id.edt_organization);
		bt_queding = (Button) findViewById(R.id.bt_queding);
		bt_queding.setOnClickListener(this);
		tvDatefrom.setOnClickListener(this);
		tvDateto.setOnClickListener(this);
		// The launching intent must carry extras; type 1 also expects resume_id and the four
		// strings below.
		Bundle bundle = getIntent().getExtras();
		type_id = bundle.getInt("type", 0);
		if (type_id == 1) {
			resume_id = bundle.getInt("resume_id");
			tvDatefrom.setText(bundle.getString("date_from"));
			tvDateto.setText(bundle.getString("date_to"));
			edtOrganization.setText(bundle.getString("organization"));
			edtPosition.setText(bundle.getString("position"));
		}
		// Moves each cursor to the end of any pre-filled text so typing appends to it.
		edtOrganization.setSelection(edtOrganization.getText().toString().length());
		edtPosition.setSelection(edtPosition.getText().toString().length());
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the 0 or 1 passed below tells the dialog code which
		// TextView it reads from and writes to.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_queding:
			doOK();
			break;
		case R.id.tv_datefrom:
			showDateDialog(0);
			break;
		case R.id.tv_dateto:
			showDateDialog(1);
			break;
		default:
			break;
		}
	}

	// 创建选择时间Dialog
	private void buildDateDialog(int type) {

		// A new layout is inflated on each opening, so nothing carries over from an earlier
		// dialog; data and listeners can only be attached after the wheels are looked up, which is
		// why those two calls come last.
		View v = View.inflate(this, R.layout.dialog_resume_choose_time, null);
		wv_year = (WheelView) v.findViewById(R.id.wv_year);
		wv_month = (WheelView) v.findViewById(R.id.wv_month);
		btn_submit = (Button) v.findViewById(R.id.btn_submit);

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setView(v);
		dia = b.create();
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setWindowAnimations(R.style.view_animation);

		setDateDialogData(type);
		setDateDialogClick(type);
	}

	// 显示选择时间dialog
	private void showDateDialog(int type) {
		buildDateDialog(type);
		dia.show();
	}

	// 关闭时间dialog
	private void closeDateDialog() {
		dia.dismiss();
	}

	// 设置dialog数据
	private void setDateDialogData(int type) {
		yearData = new ArrayList<String>();
		monthData = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		// Each year is inserted at index 0, so the list ends newest-first: index 0 is the current
		// year and index n is the year n years earlier.
		for (int i = 1915; i <= cal.get(Calendar.YEAR); i++) {
			yearData.add(0, i + "");
		}
		for (int i = 1; i <= 12; i++) {
			monthData.add(Constants.get2bit(i));
		}
		yearAdapter = new AdapterDate(this, yearData);
		monthAdapter = new AdapterDate(this, monthData);
		wv_year.setViewAdapter(yearAdapter);
		wv_month.setViewAdapter(monthAdapter);
		// With an empty TextView these defaults select the year 20 before the current one, and
		// January.
		int index_year = 20, index_month = 0;
		String date;
		if (type == 0) {
			if (!tvDatefrom.getText().toString().equals("")) {
				date = tvDatefrom.getText().toString();
				// The text is expected in yyyy-MM form; in the newest-first list the year index is
				// the current year minus the stored year. Example: a stored year three years back
				// with month "05" gives index_year 3 and index_month 4.
				index_year = cal.get(Calendar.YEAR) - Integer.valueOf(date.substring(0, 4));
				index_month = Integer.valueOf(date.substring(5, 7)) - 1;
				System.out.println(index_year + "--" + index_month);
			}
		} else {
			if (!tvDateto.getText().toString().equals("")) {
				date = tvDateto.getText().toString();
				index_year = cal.get(Calendar.YEAR) - Integer.valueOf(date.substring(0, 4));
				index_month = Integer.valueOf(date.substring(5, 7)) - 1;
				System.out.println(index_year + "--" + index_month);
			}
		}
		wv_year.setCurrentItem(index_year);
		wv_month.setCurrentItem(index_month);
	}

	// 设置dialog点击事件
	private void setDateDialogClick(final int type) {
		// Wheel movements are not tracked; the selection is read only when the confirm button is
		// pressed.
		wv_year.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
		wv_month.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Looks up the selected strings by wheel index, for example a year and "05",
					// which are joined below as year-month.
					year = yearData.get(wv_year.getCurrentItem());
					month = monthData.get(wv_month.getCurrentItem());
				} catch (Exception e) {
					e.printStackTrace();
					showToast("请选择正确日期");
				}
				if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month)) {
					showToast("请选择日期");
				} else {
					if (type == 0) {
						tvDatefrom.setText(year + "-" + month);
						closeDateDialog();
					} else {
						tvDateto.setText(year + "-" + month);
						closeDateDialog();
					}
				}
			}
		});
	}

	// 提交数据
	private void doOK() {
		// All four values are sent exactly as shown, with no check for empty fields.
		final String date_from = tvDatefrom.getText().toString();
		final String date_to = tvDateto.getText().toString();
		final String position = edtPosition.getText().toString();
		final String organization = edtOrganization.getText().toString();
		// The button stays disabled while the request is in flight so repeated taps can't post
		// twice; timeout and failure re-enable it, and success finishes the activity instead.
		bt_queding.setClickable(false);
		if (type_id == 0) {
			ApiRequest request = new ApiRequest("/resumes/add");
			request.setParam("date_from", date_from);
			request.setParam("date_to", date_to);
			request.setParam("position", position);
			request.setParam("organization", organization);
			request.post(new ApiRequestDelegate() {

				@Override
				public void timeout(ApiRequest request) {
					bt_queding.setClickable(true);
				}

				@Override
				public void success(ApiRequest request, ApiResponse response) {
					Log.e("out", "obj=" + response.getObjectData());
					finish();
				}

				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					Log.e("failure", "code:" + response.getCode() + " message:" + response.getMessage());
					showToast(response.getMessage());
					bt_queding.setClickable(true);
				}
			});
		} else {
			// Any type_id other than 0 edits the entry identified by resume_id.
			ApiRequest request = new ApiRequest("/resumes/modify");
			request.setParam("resume_id", resume_id);
			request.setParam("date_from", date_from);
			request.setParam("date_to", date_to);
			request.setParam("position", position);
			request.setParam("organization", organization);
			request.post(new ApiRequestDelegate() {

				@Override
				public void timeout(ApiRequest request) {
					bt_queding.setClickable(true);
				}

				@Override
				public void success(ApiRequest request, ApiResponse response) {
					Log.e("out", "obj=" + response.getObjectData());
					finish();
				}

				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					Log.e("failure", "code:" + response.getCode() + " message:" + response.getMessage());
					showToast(response.getMessage());
					bt_queding.setClickable(true);
				}
			});
		}
	}

}
