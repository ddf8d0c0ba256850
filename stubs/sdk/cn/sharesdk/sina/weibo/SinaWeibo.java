/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform (新浪微博; ShareSDK is not served). See
 * cn.sharesdk.framework.Platform for what the stand-in platforms do.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
