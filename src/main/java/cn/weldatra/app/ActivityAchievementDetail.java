/*
 * Creates or edits one achievement. The screen reads a "type" extra: 1 pre-fills the id, date and
 * description passed in, while any other value starts empty. Tapping the date builds a new
 * year/month wheel dialog each time, and confirming it writes "yyyy-MM" into the date view, which
 * also seeds the wheels the next time the dialog opens. The confirm button posts the date and
 * description to the add endpoint when type is 0 and to the modify endpoint otherwise. The screen
 * closes on success and shows the server message on failure.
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
 * 成就界面
 * 
 * 
 */
public class ActivityAchievementDetail extends BaseActivity {
	private TextView tvDate;
	private EditText edtDescription;
	/**
	 * 0 selects the add request in doOK and any other value selects modify, but the fields are
	 * pre-filled only when it is exactly 1.
	 */
	private int type_id;
	private String achievement_id;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievement_detail);
		super.setTitleLeftButtonVisibility(true);
		this.setTitleViewBackground(R.drawable.black);
		super.getCenterTextView().setText("编辑成就");
		initview();

	}

	private void initview() {
		tvDate = (TextView) this.findViewById(R.id.tv_date);
		edtDescription = (EditText) this.findViewById(R.id.edt_description);
		this.findViewById(R.id.bt_queding).setOnClickListener(this);
		tvDate.setOnClickListener(this);
		Bundle bundle = this.getIntent().getExtras();
		// A missing "type" extra reads as 0, which is the add case.
		type_id = bundle.getInt("type", 0);
		if (type_id == 1) {
			achievement_id = bundle.getString("id");
			tvDate.setText(bundle.getString("date"));
			edtDescription.setText(bundle.getString("description"));
		}
		// Moves the cursor to the end of any pre-filled description so typing appends to it.
		edtDescription.setSelection(edtDescription.getText().toString().length());

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_date:
			showDateDialog(0);
			break;
		case R.id.bt_queding:
			doOK();
			break;
		default:
			break;
		}
	}

	private WheelView wv_year;
	private WheelView wv_month;
	private AlertDialog dia;
	private Button btn_submit;

	private List<String> yearData;
	private AdapterDate yearAdapter;

	private List<String> monthData;
	private AdapterDate monthAdapter;

	private String year;
	private String month;
	private String[] date;

	/**
	 * Inflates a new view and dialog on every call, so the wheels, adapters, lists and submit
	 * button fields are replaced each time the date is tapped.
	 */
	private void buildDateDialog(int type) {
		View v = View.inflate(this, R.layout.dialog_resume_choose_time, null);
		wv_year = (WheelView) v.findViewById(R.id.wv_year);
		wv_month = (WheelView) v.findViewById(R.id.wv_month);
		btn_submit = (Button) v.findViewById(R.id.btn_submit);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		dia = builder.create();
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setWindowAnimations(R.style.view_animation);
		setDateDialogData();
		setDateDialogClick(type);
	}

	private void showDateDialog(int type) {
		buildDateDialog(type);
		dia.show();
	}

	private void closeDateDialog() {
		dia.dismiss();
	}

	private void setDateDialogData() {
		yearData = new ArrayList<String>();
		monthData = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		// Each year is inserted at the front, so index 0 is the current year and index n is n
		// years earlier, down to 1915 at the end.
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
		// With no date yet, the year wheel starts twenty years before the current year and the
		// month wheel starts at its first entry.
		int index_year = 20;
		int index_month = 0;
		if (!tvDate.getText().toString().equals("")) {
			String date = tvDate.getText().toString();
			// Expects "yyyy-MM": characters 0–3 are the year and 5–6 the month. Because the year
			// list is reversed, the index is the current year minus the chosen year, and "03"
			// gives month index 2.
			index_year = cal.get(Calendar.YEAR)
					- Integer.valueOf(date.substring(0, 4));
			index_month = Integer.valueOf(date.substring(5, 7)) - 1;
			System.out.println(index_year + "--" + index_month);
		}
		wv_year.setCurrentItem(index_year);
		wv_month.setCurrentItem(index_month);
	}

	private void setDateDialogClick(final int type) {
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
				// If a lookup throws, year and month keep whatever the previous confirm stored, so
				// the check below can still pass with the earlier selection.
				try {
					year = yearData.get(wv_year.getCurrentItem());
					month = monthData.get(wv_month.getCurrentItem());
				} catch (Exception e) {
					e.printStackTrace();
					showToast("请选择正确日期");
				}
				if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
					// Only type 0 writes the result; showDateDialog is called here only with 0.
					if (type == 0) {
						// Builds the same "yyyy-MM" text that setDateDialogData parses when the
						// dialog reopens.
						tvDate.setText(new StringBuilder(year).append("-")
								.append(month).toString());
						closeDateDialog();
					}
				} else {
					showToast("请选择日期");
				}
			}
		});
	}

	/**
	 * Sends the text exactly as shown, including an empty date or description; a timeout does
	 * nothing and leaves the screen open.
	 */
	private void doOK() {
		String date = tvDate.getText().toString();
		String description = edtDescription.getText().toString();
		if (type_id == 0) {
			ApiRequest request = new ApiRequest("/achievements/add");
			request.setParam("date", date);
			request.setParam("description", description);
			request.post(new ApiRequestDelegate() {
				@Override
				public void timeout(ApiRequest request) {

				}

				@Override
				public void success(ApiRequest request, ApiResponse response) {
					Log.e("out", "obj=" + response.getObjectData());
					ActivityAchievementDetail.this.finish();
				}

				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					Log.e("failure",
							"code:" + response.getCode() + " message:"
									+ response.getMessage());
					ActivityAchievementDetail.this.showToast(response
							.getMessage());
				}
			});
		} else {
			ApiRequest request = new ApiRequest("/achievements/modify");
			request.setParam("achievement_id", achievement_id);
			request.setParam("date", date);
			request.setParam("description", description);
			request.post(new ApiRequestDelegate() {
				@Override
				public void timeout(ApiRequest request) {

				}

				@Override
				public void success(ApiRequest request, ApiResponse response) {
					Log.e("out", "obj=" + response.getObjectData());
					ActivityAchievementDetail.this.finish();
				}

				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					Log.e("failure",
							"code:" + response.getCode() + " message:"
									+ response.getMessage());
					ActivityAchievementDetail.this.showToast(response
							.getMessage());
				}
			});
		}
	}
}
