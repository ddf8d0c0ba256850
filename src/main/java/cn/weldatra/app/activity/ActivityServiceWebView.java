/*
 * Gives WebViews the title and address of a service category passed as the "ServiceType" extra;
 * without the extra both are null. The title prefers source_name and falls back to the category
 * name.
 */
package cn.weldatra.app.activity;

import android.text.TextUtils;

import cn.weldatra.app.model.user.ServiceType;

/**
 * 有自己网页的服务分类（has_source）：打开分类的 source_url，标题为 source_name。
 * 启动时传 "ServiceType"（ServiceType）。
 */
public class ActivityServiceWebView extends WebViews {

	@Override
	protected String getPageTitle() {
		ServiceType serviceType = getServiceType();
		if (serviceType == null) {
			return null;
		}
		// 没有 source_name 时用分类名称
		return !TextUtils.isEmpty(serviceType.getSource_name()) ? serviceType.getSource_name()
				: serviceType.getName();
	}

	@Override
	protected String getPageUrl() {
		ServiceType serviceType = getServiceType();
		return serviceType != null ? serviceType.getSource_url() : null;
	}

	private ServiceType getServiceType() {
		// Read from the intent on each call, so title and URL always come from the current extra.
		return (ServiceType) getIntent().getSerializableExtra("ServiceType");
	}
}
