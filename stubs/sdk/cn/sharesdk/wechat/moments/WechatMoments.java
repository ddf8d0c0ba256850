/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (微信朋友圈; ShareSDK is not served). See
 * cn.sharesdk.framework.Platform for what the stand-in platforms do.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}
}
