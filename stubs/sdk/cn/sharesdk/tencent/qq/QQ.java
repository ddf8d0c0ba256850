/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform (QQ; ShareSDK is not served). See
 * cn.sharesdk.framework.Platform for what the stand-in platforms do.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
