/*
 * Lets the user pick one of two service modes and returns the choice to the calling screen. The
 * modes are shown as two rows with on/off icons. The starting choice comes from the "type_id"
 * extra, where 0 means none. Tapping a row stores 1 or 2, repaints the icons through setType and
 * returns at once through doOK; the confirm button returns whatever value is current.
 */
package cn.weldatra.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.mine.ActivityBianjifuwu;

public class ActivityFuwufangshi extends BaseActivity {
	private LinearLayout llSM, llDD ;
	private ImageView ivSM, ivDD ;
	private Button btnQD ;
	private int type_id ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_fuwufangshi);
		setCenterTitle("服务方式");
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		initview();
	}
	private void initview() {
		type_id = getIntent().getIntExtra("type_id", 0);
		ivSM = (ImageView) findViewById(R.id.iv_shangmeng);
		ivDD = (ImageView) findViewById(R.id.iv_dingdian);
		llSM = (LinearLayout) findViewById(R.id.ll_shangmeng);
		btnQD = (Button) findViewById(R.id.bt_queding);
		llSM.setOnClickListener(this);
		llDD= (LinearLayout) findViewById(R.id.ll_dingdian);
		llDD.setOnClickListener(this);
		btnQD.setOnClickListener(this);
		ivDD.setBackgroundResource(R.drawable.icon_release_off);
		ivSM.setBackgroundResource(R.drawable.icon_release_off);
		setType(type_id);
	}
	
	/**
	 * Only 1 and 2 repaint the icons. Any other value, including 0, leaves both icons in the off
	 * state that initview set.
	 */
	private void setType(int type_id) {
		switch (type_id) {
		case 1:
			ivSM.setBackgroundResource(R.drawable.icon_press_on);
			ivDD.setBackgroundResource(R.drawable.icon_release_off);
			break;
		case 2:
			ivSM.setBackgroundResource(R.drawable.icon_release_off);
			ivDD.setBackgroundResource(R.drawable.icon_press_on);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_queding:
			doOK() ;
			break;
		case R.id.ll_shangmeng:
			type_id = 1;
			setType(type_id);
			doOK() ;
			break;
		case R.id.ll_dingdian:
			type_id = 2;
			setType(type_id);
			doOK() ;
			break;
		default:
			break;
		}
	}
	/**
	 * Result code 5 carries type_id under "type_id". With 0 nothing is returned, and the screen
	 * stays open with a prompt.
	 */
	private void doOK() {
		Intent intent=new Intent(this,ActivityBianjifuwu.class);
		intent.putExtra("type_id", type_id);
		if(type_id==0){
			showToast("请选择服务方式");
		}else {
			System.out.println("---------11"+type_id);
			setResult(5, intent);
			finish();
		}
		
	}
}
