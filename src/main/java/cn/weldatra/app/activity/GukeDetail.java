/*
 * Shows a customer detail layout with a back button and a fixed title. Clicks are passed to the
 * superclass, and no ids are handled here.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.view.View;

import cn.weldatra.app.R;

public class GukeDetail extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guke_detail);
		// The title is a literal, not read from the intent.
		getCenterTextView().setText("张女士");//顾客名字
		initView();
	}
	private void initView() {
		setTitleLeftButtonVisibility(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		default:

			break;
		}
	}
}
