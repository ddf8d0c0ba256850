/*
 * Shows the paid amount and order code after a payment. loadViewLayout reads sumprice and code
 * from the intent extras, falls back to BaseInfo.currentPayCode when no code is passed, and
 * finishes any open ActivityOrderPay instance. It then binds the views and wires two buttons: one
 * goes to MainActivity, the other opens ActivityOrderDetail for the same code, and both close this
 * page.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.base.BaseInfo;

public class BetSuccessActivity extends SubBaseActivity {
	
	private static final int pageAmount = 5;
	private String product_id;
	private String sumprice;
	private String code;
	
	@InjectView(R.id.tv_content)
	public TextView tv_content;
	@InjectView(R.id.tv_code)
	public TextView tv_code;
	@InjectView(R.id.btn_main)
	public TextView btn_main;
	@InjectView(R.id.btn_detail)
	public TextView btn_detail;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.bet_success_activity);
		product_id = getIntent().getStringExtra("product_id");
		Log.e("product_id", "" + product_id);
		sumprice = getIntent().getStringExtra("sumprice");
		code = getIntent().getStringExtra("code");
		// The fallback keeps tv_code and the detail button working when the caller sends no code
		// extra.
		if (code == null) {
			code = BaseInfo.currentPayCode;
		}
		if (ActivityOrderPay.instance != null) {
			ActivityOrderPay.instance.finish();
		}
		ButterKnife.inject(this);
		// Concatenating with "" turns a missing sumprice into the text "null" rather than
		// throwing.
		tv_content.setText(""+sumprice);
		tv_code.setText(""+ code);
		btn_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToHome();
				BetSuccessActivity.this.finish();
			}
		});
		btn_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BetSuccessActivity.this,
						ActivityOrderDetail.class);
				// The same code shown on screen is what the order detail page receives.
				intent.putExtra("code", code);
				startActivity(intent);
				BetSuccessActivity.this.finish();
			}
		});
	    clearActivity(true);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void findView() {
		setTitleViewBackground(R.drawable.black);
		setTitleLeftButtonVisibility(true);
		setCenterTitle("支付完成");
	}

	@Override
	protected void setListener() {
		
	}

	/**
	 * Only finishes this page; unlike btn_main, it does not open MainActivity.
	 */
	@Override
	protected void onLeftButtonClick() {
		super.onLeftButtonClick();
		finish();
	}

	@Override
	protected void onClickEvent(View v) {
		
	}

	@Override
	protected void initData() {
		
	}

	private void goToHome() {
		// This page is finished before MainActivity starts, and type_jump_chat is passed along
		// with it.
		finish();
		Intent intent = new Intent(this,MainActivity.class);
		intent.putExtra("type_jump", MainActivity.type_jump_chat);
		startActivity(intent);
	}
	
}
