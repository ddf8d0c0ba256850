/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (微信好友; ShareSDK is not served). See
 * cn.sharesdk.framework.Platform for what the stand-in platforms do.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
