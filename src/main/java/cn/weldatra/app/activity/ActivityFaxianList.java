/*
 * Shows a titled screen with two entries, each of which starts another activity: ll_zixun opens
 * Faxian and ll_you opens ActivityYouShopList.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;

public class ActivityFaxianList extends BaseActivity{
	@InjectView(R.id.ll_zixun)
	public LinearLayout ll_zixun;
	@InjectView(R.id.ll_you)
	public LinearLayout ll_you;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faxian_list);
		setTitleViewVisibility(true);
		setCenterTitle(R.string.title_discover);
		// Injection must come before the listeners, which route both entries to this activity's
		// onClick.
		ButterKnife.inject(this);
		ll_zixun.setOnClickListener(this);
		ll_you.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first; ids other than these two do nothing more here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_zixun:
			doZixun();
			break;
		case R.id.ll_you:
			doYou();
			break;
		default:
			break;
		}
	}
	private void doYou(){
		Intent intent = new Intent(this, ActivityYouShopList.class);
		startActivity(intent);
	}
	private void doZixun(){
		Intent intent = new Intent(this,Faxian.class);
		startActivity(intent);
	}
}
