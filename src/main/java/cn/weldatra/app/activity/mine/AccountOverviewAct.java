/*
 * Shows the account overview screen by inflating its layout after the base activity's own setup.
 */
package cn.weldatra.app.activity.mine;

import android.os.Bundle;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;

public class AccountOverviewAct extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_overview);
	}
}
