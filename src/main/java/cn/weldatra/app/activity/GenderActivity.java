/*
 * Presents a two-option gender picker. onCreate marks the current choice from the string extra
 * "gender". Tapping a label returns result code 300 with an int extra "gender" of 1 or 2, then
 * closes. A touch that no child view consumes closes the screen without setting a result. Every
 * exit path plays the in/out transition.
 */
package cn.weldatra.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.UserInfoEdit0;

public class GenderActivity extends Activity implements View.OnClickListener {
	@InjectView(R.id.tv_man)
	public TextView tv_man;
	@InjectView(R.id.tv_woman)
	public TextView tv_woman;
	@InjectView(R.id.iv_man)
	public ImageView iv_man;
	@InjectView(R.id.iv_woman)
	public ImageView iv_woman;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gender);
		// The view fields stay null until inject runs, so it must follow setContentView and come
		// before the listener calls below.
		ButterKnife.inject(this);
		tv_man.setOnClickListener(this);
		tv_woman.setOnClickListener(this);
		overridePendingTransition(R.anim.in, R.anim.out);
		String gender = getIntent().getStringExtra("gender");
		// Any value other than the male or female literal hides both check images.
		if (gender.equals("男")) {
			iv_man.setVisibility(View.VISIBLE);
			iv_woman.setVisibility(View.INVISIBLE);
			System.out.println("执行了此方法");
		} else if (gender.equals("女")) {
			iv_woman.setVisibility(View.VISIBLE);
			iv_man.setVisibility(View.INVISIBLE);
		} else {
			iv_woman.setVisibility(View.INVISIBLE);
			iv_man.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent(this, UserInfoEdit0.class);
		switch (v.getId()) {
		case R.id.tv_man:
			goBack(data, 1);
			break;
		case R.id.tv_woman:
			goBack(data, 2);
			break;
		default:
			break;
		}

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Callers must test for result code 300, not RESULT_OK. The man label reports 1 and the woman
	 * label reports 2.
	 */
	private void goBack(Intent data, int gender) {
		data.putExtra("gender", gender);
		this.setResult(300, data);
		this.finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in, R.anim.out);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in, R.anim.out);
	}
}
