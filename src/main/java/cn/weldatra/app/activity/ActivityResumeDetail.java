/*
 * Lets the user add a work-experience entry or edit an existing one, then posts it to the server.
 * The intent's type extra picks the mode. A value of 1 pre-fills the fields from the extras and
 * later posts to the modify endpoint with resume_id; any other value posts to the add endpoint.
 * Tapping either date field rebuilds a year-only wheel dialog, whose confirm button writes the
 * chosen year back into that field. doOK checks the years and the text fields before sending.
 */
package cn.weldatra.app.activity;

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

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterDate;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityResumeDetail extends BaseActivity{

	private AlertDialog dia;// 弹出日期选择
	private WheelView wv_year;//滑轮年
	private WheelView wv_month;//滑轮月
	private List<String> yearData;//年份选择集合
	private List<String> monthData;//月份选择集合
	private AdapterDate yearAdapter;
	private AdapterDate monthAdapter;
	private Button btn_submit; //确定
	private String[] date;
	private String year;
	private String month;
	private EditText edtPosition;
	private EditText edtOrganization;
	private TextView tvDatefrom;
	private TextView tvDateto;
	private Button bt_queding;
	/**
	 * 1 means editing an existing entry and 0 (the default) means adding one; doOK uses it to
	 * choose the endpoint.
	 */
	private int type_id;//标记是提交还是修改
	private int type;
	private int resume_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_resume_detail);
		super.setTitleLeftButtonVisibility(true);
		this.setTitleViewBackground(R.drawable.black);
		this.getCenterTextView().setText("编辑经历");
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
		
		// getExtras() is used without a check, so the launching intent must carry extras.
		Bundle bundle = getIntent().getExtras();
		type_id = bundle.getInt("type", 0);
		if (type_id == 1) {
			resume_id = bundle.getInt("resume_id");
			// Only the first four characters of each stored date, the year, are shown, so in edit
			// mode both dates need at least four characters.
			tvDatefrom.setText(bundle.getString("date_from").substring(0, 4));
			tvDateto.setText(bundle.getString("date_to").substring(0, 4));
			edtOrganization.setText(bundle.getString("organization"));
			edtPosition.setText(bundle.getString("position"));
		}
		Log.e("test", "resume_id" + resume_id + "type_id=" + type_id);
		// Puts the cursor at the end of any pre-filled text.
		edtOrganization.setSelection(edtOrganization.getText().toString().length());
		edtPosition.setSelection(edtPosition.getText().toString().length());

	}

	@Override
	public void onClick(View v){
		super.onClick(v) ;
		switch (v.getId()) {
		case R.id.bt_queding:
			doOK();
			break;
		case R.id.tv_datefrom:
			showDateDialog(0);//0 为开始时间
			break;
		case R.id.tv_dateto:
			showDateDialog(1);//1 为结束时间
			break;
		}
	}



	/**
	 * A new dialog and new wheels are built on every call, so the wheel starts from the field's
	 * current text. Type 0 targets the start field and 1 the end field.
	 */
	private void buildDateDialog(int type) {
		View v = View.inflate(this, R.layout.dialog_resume_choose_time, null);
		wv_year = (WheelView) v.findViewById(R.id.wv_year);
		wv_month = (WheelView) v.findViewById(R.id.wv_month);
		// Only a year is chosen; the month wheel stays hidden.
		wv_month.setVisibility(View.GONE);
		btn_submit = (Button) v.findViewById(R.id.btn_submit);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		dia = builder.create();
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setWindowAnimations(R.style.view_animation); //添加动画
		setDateDialogData(type);
		setDateDialogClick(type);
	}

	/**
	 * 弹出时间选择框
	 */
	private void showDateDialog(int type) {
		buildDateDialog(type);
		dia.show();
	}

	/**
	 * 关闭时间选择框
	 */
	private void closeDateDialog() {
		dia.dismiss();
	}

	/**
	 * 设置时间选择框的滚动条数据
	 */
	private void setDateDialogData(int type) {
		yearData = new ArrayList<String>();
		//设置年滑轮
		Calendar cal = Calendar.getInstance();
		int count_year = cal.get(Calendar.YEAR);
		// Counting down while inserting at the front gives ascending years, so index 0 is 1915 and
		// year y sits at index y - 1915.
		for (int i = count_year; i >= 1915; --i) {
			yearData.add(0, "" + i);
		}
		yearAdapter = new AdapterDate(this, yearData);
		wv_year.setViewAdapter(yearAdapter);
		// Defaults to the current year. If the target field already holds a year such as 2000, the
		// wheel starts at 2000 - 1915 = 85.
		int index_year = cal.get(Calendar.YEAR) - 1915;
		if(type == 0){
			if(!tvDatefrom.getText().toString().equals("")){
				String date = tvDatefrom.getText().toString();
				index_year = Integer.valueOf(date.substring(0, 4))- 1915;
			}
		}else{
			if(!tvDateto.getText().toString().equals("")){
				String date = tvDateto.getText().toString();
				index_year = Integer.valueOf(date.substring(0, 4))- 1915;
			}
		}
		wv_year.setCurrentItem(index_year);
	}

	/**
	 * 设置日期选择框的点击事件
	 */
	private void setDateDialogClick(final int type) {
		wv_year.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
		// 确定按钮 点击事件
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The wheel index maps back to its year string. A failed lookup only shows a
					// toast, and the check below then uses whatever year currently holds.
					year = yearData.get(wv_year.getCurrentItem());
				} catch (Exception e) {
					e.printStackTrace();
					showToast("请选择正确日期");
				}
				if (!TextUtils.isEmpty(year)) {
					if(type==0){
						tvDatefrom.setText(year);
						closeDateDialog();
					}else{
						tvDateto.setText(year);
						closeDateDialog();
					}
				} else {
					showToast("请选择日期");
				}
			}
		});
	}
	/**
	 * 提交数据
	 */
	private void doOK() {

			String date_from =  tvDatefrom.getText().toString();
			String date_to =  tvDateto.getText().toString();

		// The order check runs only when both dates are filled. It compares the leading four-digit
		// years, so 2010 to 2008 is rejected while equal years pass.
		if (date_from != null && date_from.trim().length() > 0 && date_to != null && date_to.trim().length() > 0) {
				int year01 = Integer.valueOf(date_from.substring(0, 4));
				int year02 = Integer.valueOf(date_to.substring(0, 4));

				if (year01 < year02 || year01 == year02)
					;
				else if (year01 > year02) {
					showToast("开始年月不能大于结束年月");
					return;
				}
			}
			String position =  edtPosition.getText().toString();
			String organization =  edtOrganization.getText().toString();

			// Both text fields must be non-blank, but empty dates are let through.
			if(position!=null&& position.trim().length()>0 && organization!=null&& organization.trim().length()>0){
			// Disabled while the request is in flight so repeated taps cannot post twice. Timeout
			// and failure re-enable it, and success closes the screen.
			bt_queding.setClickable(false);
			Log.e("test", "type_id=="+type_id);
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
				ApiRequest request = new ApiRequest("/resumes/modify");
				// Edit mode also sends the resume_id received in the extras.
				request.setParam("resume_id", resume_id);
				request.setParam("date_from", date_from);
				request.setParam("date_to", date_to);
				request.setParam("position", position);
				request.setParam("organization", organization);
				Log.e("request", request.inspect().toString());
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
		}else{
			showToast("请将信息填写完整！");
		}
	}

}
