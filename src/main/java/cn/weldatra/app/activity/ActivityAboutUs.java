/*
 * Shows the about page: the version name that BaseActivity reads, and a customer service phone row
 * filled from preferences. The phone row is hidden when no number is stored; otherwise tapping it
 * opens a two-button dialog whose right button opens the dialer with the number through
 * ACTION_DIAL.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.util.PreferencesSaver;

/**
 * 关于我们：应用名称、版本号和客服电话（点击拨打）
 */
public class ActivityAboutUs extends BaseActivity {

	private TextView tv_version;
	private View ll_phone;
	private TextView tv_phone;

	private String service_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This goes through BaseActivity's setContentView override, so the layout lands in the
		// content area under the title bar instead of replacing the whole window.
		setContentView(R.layout.activity_about_us);

		super.setTitleLeftButtonVisibility(true);
		super.setCenterTitle((byte) 0, "关于我们", null);
		setTitleViewBackground(R.drawable.black);

		// 客服电话由检查更新（/app/version）保存在 "service_tel"
		service_tel = PreferencesSaver.getStringAttr(this, "service_tel");

		initView();
		setData();
	}

	private void initView() {
		tv_version = (TextView) findViewById(R.id.about_us_tv_version);
		ll_phone = findViewById(R.id.about_us_ll_phone);
		tv_phone = (TextView) findViewById(R.id.about_us_tv_phone);
	}

	private void setData() {
		// codeName is the static version name set by BaseActivity.readAppInfo during
		// super.onCreate, so it is already filled here unless the package lookup failed.
		tv_version.setText("当前版本：" + "V " + codeName);
		// 还没有取到客服电话时不显示这一行
		if (TextUtils.isEmpty(service_tel) || "null".equals(service_tel)) {
			ll_phone.setVisibility(View.GONE);
		} else {
			tv_phone.setText(service_tel);
			// The click listener is only set when a usable number exists, so a hidden row can
			// never start a call.
			ll_phone.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Calling super first keeps the title bar's left button closing the page.
		super.onClick(v);
		if (v.getId() == R.id.about_us_ll_phone) {
			doServicePhone();
		}
	}

	// 拨打客服电话
	private void doServicePhone() {
		showDialogTwoButton(this, service_tel, "取消", "立即拨打", true, true,
				new OnDialogButtonClickListener() {
					@Override
					public void OnRightButtonClick(View v) {
						// service_tel goes after "tel:" unchanged, so the dialer receives exactly
						// the stored text.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service_tel));
						startActivity(intent);
					}

					@Override
					public void OnLeftButtonClick(View v) {
					}

					@Override
					public void OnCenterButtonClick(View v) {
					}
				});
	}
}
