/*
 * Shows the result of a withdrawal request as three times formatted to the minute: now, marked as
 * applied, then expected end times 12 and 24 hours later. doOk closes the screen.
 */
package cn.weldatra.app.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TiXianResult extends BaseActivity{
	
	private String[] strTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian_result);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("提款结果");
		initView();
	}
	
	public void initView() {
		// ids pairs by index with the strTime values, so adding a row means growing both.
		int[] ids = new int[]{R.id.tv_time_0,R.id.tv_time_1,R.id.tv_time_2};
		TextView[] tvTime = new TextView[ids.length];
		String[] strTime = new String[ids.length];
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		strTime[0] = sdf.format(date) + " " + "申请成功";
		// Date rolls hours over leniently, so 20:30 plus 12 becomes 08:30 the next day; the second
		// add builds on the first, giving +24 hours.
		date.setHours(date.getHours() + 12);
		strTime[1] = "预计" + " " + sdf.format(date) + " 结束" ;
		date.setHours(date.getHours() + 12);
		strTime[2] = "预计" + " " + sdf.format(date) + " 结束" ;
		for(int i = 0; i < ids.length; i++){
			tvTime[i] = (TextView) findViewById(ids[i]);
			tvTime[i].setText(strTime[i]);
		}
		
	}
	
	/**
	 * Takes a View because Android needs that signature for a click handler named in a layout.
	 */
	public void doOk(View view){
		finish();
	}
}
