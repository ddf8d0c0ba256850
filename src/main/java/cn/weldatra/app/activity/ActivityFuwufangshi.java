/*
 * Lets the user choose one of two service modes, coded 1 and 2, and returns the choice to the
 * caller as "type_id" with result code 5. The incoming "type_id" extra sets the initial highlight.
 * Tapping either row selects that mode and returns at once. The confirm button returns only if a
 * mode is already chosen.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityBianjifuwu;

public class ActivityFuwufangshi extends BaseActivity {
	//---------视图---------
	@InjectView(R.id.iv_shangmeng) public ImageView ivSM;
	@InjectView(R.id.iv_dingdian) public ImageView ivDD;
	@InjectView(R.id.ll_shangmeng) public LinearLayout llSM;
	@InjectView(R.id.ll_dingdian) public LinearLayout llDD;
	@InjectView(R.id.bt_queding) public Button btnQD;
	
	/**
	 * 0 means no mode is chosen, and doOK refuses to finish in that state.
	 */
	private int type_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_fuwufangshi);
		setCenterTitle("服务方式");
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		// Must run after setContentView so the views can be found, and before initview, which uses
		// the injected fields.
		ButterKnife.inject(this);
		initview();
	}
	private void initview() {
		// Defaults to 0 when the caller sends no extra.
		type_id = getIntent().getIntExtra("type_id", 0);
		llSM.setOnClickListener(this);
		llDD.setOnClickListener(this);
		btnQD.setOnClickListener(this);
		// Both icons are reset to off first, so a type_id other than 1 or 2 leaves nothing
		// highlighted.
		ivDD.setBackgroundResource(R.drawable.icon_release_off);
		ivSM.setBackgroundResource(R.drawable.icon_release_off);
		setType(type_id);
	}
	
	
	/**
	 * 1 lights the first row's icon and 2 the second's. Any other value leaves both icons as they
	 * are.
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
			doOK();
			break;
		case R.id.ll_shangmeng:
			// Choosing a row both updates the icons and returns immediately, without waiting for
			// the confirm button.
			type_id = 1 ;
			setType(type_id);
			doOK();
			break;
		case R.id.ll_dingdian:
			type_id = 2;
			setType(type_id);
			doOK();
			break;
		}
	
	}

	private void doOK() {
		// The intent only carries the result data back through setResult, and the named activity
		// is not started here.
		Intent intent = new Intent(ActivityFuwufangshi.this, ActivityBianjifuwu.class);
		intent.putExtra("type_id", type_id);
		// With no mode chosen, the screen stays open and only a prompt is shown.
		if (type_id == 0) {
			showToast("请选择服务方式");
		}else {
			System.out.println("---------11"+type_id);
			setResult(5, intent);
			finish();
		}
		
	}
 
	
}
