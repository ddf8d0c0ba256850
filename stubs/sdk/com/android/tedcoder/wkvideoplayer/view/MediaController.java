/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.view.MediaController (the wkvideoplayer library
 * is not served). The app uses only its PageType: the player shrunk in its page or expanded to
 * full screen.
 */
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {

	public enum PageType {
		EXPAND,
		SHRINK
	}
}
