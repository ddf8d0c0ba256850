package com.zentarex.common.util;

import android.app.Activity;

import cn.weldatra.app.R;

/**
 * Screen change animations: the new screen slides in from the right, a closing screen slides out
 * to the left.
 */
public class AnimUtils {

	/**
	 * Call right after startActivity.
	 */
	public static void animIn(Activity activity) {
		activity.overridePendingTransition(R.anim.anim_right_in, R.anim.no_animation);
	}

	/**
	 * Call right after finish.
	 */
	public static void animOut(Activity activity) {
		activity.overridePendingTransition(R.anim.no_animation, R.anim.anim_left_out);
	}
}
