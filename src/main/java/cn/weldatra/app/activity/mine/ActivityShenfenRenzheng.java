/*
 * Shows an identity verification screen where the user picks one of two document types, can open a
 * photo picker, and closes on confirm. `onCreate` sets the layout and title, then `initView`
 * routes both button clicks to this activity's `onClick`. `initView` also puts one shared listener
 * on both checkboxes so they behave like a radio pair.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;

public class ActivityShenfenRenzheng extends BaseActivity {
	
	/**
	 * Both slots are filled in `initView`, and the checked-change listener loops over the whole
	 * array, so neither may be null once a box can be tapped.
	 */
	private CheckBox[] cbType = new CheckBox[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenfenrenzheng);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("身份认证");
		initView();
	}

	private void initView() {
		findViewById(R.id.tv_sczp).setOnClickListener(this);
		findViewById(R.id.bt_queding).setOnClickListener(this);
		cbType[0] = (CheckBox)findViewById(R.id.cb_sfz);
		cbType[1] = (CheckBox)findViewById(R.id.cb_hz);
		cbType[0].setOnCheckedChangeListener(onCheckedChangeListener);
		cbType[1].setOnCheckedChangeListener(onCheckedChangeListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_sczp:
			doTouxiang();
			break;
		case R.id.bt_queding:
			finish();
		default:
			break;
		}

	}

	private void doTouxiang() {
		Intent intent = new Intent(this, SelectPicPopupWindow2.class);  
		// Opens the picture picker for a result, which comes back under request code 100.
		startActivityForResult(intent, 100);
	}
	
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			for (int i = 0; i < cbType.length; i++) {
				// The listener is removed before `setChecked` so the change made in code does not
				// call `onCheckedChanged` again. Selection depends only on which box fired, not on
				// `isChecked`, so tapping the already checked box leaves it checked.
				cbType[i].setOnCheckedChangeListener(null);
				boolean isSelected = cbType[i] == buttonView;
				cbType[i].setChecked(isSelected);
				cbType[i].setOnCheckedChangeListener(this);
			}
		}
		
	};
}
