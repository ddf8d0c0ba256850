/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShareTheme (the share dialog's look).
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
