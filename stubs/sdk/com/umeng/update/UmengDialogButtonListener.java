/*
 * Stand-in for Umeng's com.umeng.update.UmengDialogButtonListener: told which button of the
 * update dialog was pressed. The stand-in agent shows no dialog, so it is never called.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {

	void onClick(int status);
}
