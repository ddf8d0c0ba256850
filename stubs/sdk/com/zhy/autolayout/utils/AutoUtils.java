/*
 * Stand-in for com.zhy.autolayout.utils.AutoUtils of the AutoLayout library (not served). The
 * library scales sizes written in the design's pixels to the screen; this build's layouts give
 * their sizes in dp, which Android already scales, so there is nothing to do.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

	public static void autoSize(View view) {
	}
}
