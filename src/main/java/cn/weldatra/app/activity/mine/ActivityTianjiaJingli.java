/*
 * Shows a form for adding a new experience entry with start and end date fields. Tapping either
 * field opens a date picker that starts at that field's last chosen date, or at today. The confirm
 * button only closes the screen.
 */
package cn.weldatra.app.activity.mine;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;

import java.util.Calendar;

public class ActivityTianjiaJingli extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tianjiajingli);
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		super.getCenterTextView().setText("添加新经历经验");
		initView();
	}

	private void initView() {
		findViewById(R.id.tv_ksrq).setOnClickListener(this);
		findViewById(R.id.tv_jsrq).setOnClickListener(this);
		findViewById(R.id.bt_queding).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_queding:
			finish();
			break;
		case R.id.tv_ksrq:
		case R.id.tv_jsrq:
			showDatePicker((TextView)v);
			break;
		default:
			break;
		}

	}

	/**
	 * 显示日期选择对话框，选中的日期保存在tv的tag中
	 */
	public void showDatePicker(final TextView tv) {
		int year, month, day;
		// Each text view keeps its own date in view tags, so the start and end fields remember
		// their choices separately; before the first choice, the tags are empty and today is used.
		if(tv.getTag(R.id.year) == null){
			Calendar cal = Calendar.getInstance();
			 year = cal.get(Calendar.YEAR);
			 month = cal.get(Calendar.MONTH);
			 day = cal.get(Calendar.DAY_OF_MONTH);
		}else{
			 year = (Integer)tv.getTag(R.id.year);
			 month = (Integer)tv.getTag(R.id.month);
			 day = (Integer)tv.getTag(R.id.day);
		}
		
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The tag keeps the 0-based month that the picker uses, so reopening starts at the
				// same date. The text adds 1, so month index 2 is shown as 3.
				tv.setTag(R.id.year,year);
				tv.setTag(R.id.month,monthOfYear);
				tv.setTag(R.id.day,dayOfMonth);
				tv.setText( year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
				
			}
		};
		
		DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityTianjiaJingli.this, onDateSetListener, year, month, day);
		datePickerDialog.setTitle("请选择日期");
		datePickerDialog.show();
	}
		
}
