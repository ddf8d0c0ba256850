/*
 * Gives WebViews a fixed title and an address built from CaipiaoProtocal's base URL plus
 * "/@m/team".
 */
package cn.weldatra.app.activity;

import cn.weldatra.app.service.CaipiaoProtocal;

/**
 * 关于团队：服务器上的团队介绍网页（与下载页同在 "@m" 下），需要联网。
 */
public class ActivityTeamMember extends WebViews {

	@Override
	protected String getPageTitle() {
		return "关于团队";
	}

	@Override
	protected String getPageUrl() {
		return CaipiaoProtocal.url_yilanzhifu + "/@m/team";
	}
}
