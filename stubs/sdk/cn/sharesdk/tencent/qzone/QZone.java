/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform (QQ空间; ShareSDK is not served). See
 * cn.sharesdk.framework.Platform for what the stand-in platforms do.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone() {
		super(NAME);
	}
}
