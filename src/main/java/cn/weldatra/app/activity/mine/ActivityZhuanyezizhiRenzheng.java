/*
 * Shows the professional qualification certification screen, where the photo-upload text opens
 * SelectPicPopupWindow2 for a result and the confirm button only closes the screen.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;

/**
 * 专业资质认证页面
 */
public class ActivityZhuanyezizhiRenzheng extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanyezizhirenzheng);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("专业资质认证");

		initView();
	}

	private void initView() {

		// 设置点击事件
		findViewById(R.id.tv_sczp).setOnClickListener(this);// 上传照片
		findViewById(R.id.bt_queding).setOnClickListener(this);// 确定提交按钮

	}

	public void onClick(View v) {
		 // super.onClick runs first for any handling BaseActivity does before the local cases.
		 super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_queding:
			finish();
			break;
		case R.id.tv_sczp:
			doTouxiang();
			break;
		default:
			break;
		}
	}

	private void doTouxiang() {
		Intent intent = new Intent(this,
				SelectPicPopupWindow2.class);
		// Request code 100 identifies this launch when the picker's result comes back.
		startActivityForResult(intent, 100);
	}
}
