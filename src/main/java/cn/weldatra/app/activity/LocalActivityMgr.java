/*
 * Keeps one process-wide stack of activities, created on first getInstance call. pushActivity and
 * getTopActivity first drop entries that are already finishing, so the top is the most recently
 * pushed live activity; clearActivity empties the stack and finishes whatever is still running.
 */
package cn.weldatra.app.activity;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 界面栈：记录压入的界面，可取最上层的界面，或一次关闭全部
 */
public class LocalActivityMgr {

	private static LocalActivityMgr instance;

	private Stack<Activity> mActivityStack = new Stack<Activity>();

	private LocalActivityMgr() {
	}

	public static synchronized LocalActivityMgr getInstance() {
		if (instance == null) {
			instance = new LocalActivityMgr();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		// Pruning before each push keeps finished activities from building up between lookups.
		removeFinishedActivities();
		mActivityStack.push(activity);
	}

	private void removeFinishedActivities() {
		Iterator<Activity> it = mActivityStack.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			// Null entries pass this check and stay, so a pushed null can be what getTopActivity
			// returns.
			if (a != null && a.isFinishing()) {
				it.remove();
			}
		}
	}

	/**
	 * 最上层的界面，栈为空时为 null
	 */
	public Activity getTopActivity() {
		removeFinishedActivities();
		if (mActivityStack.isEmpty()) {
			return null;
		}
		return mActivityStack.peek();
	}

	/**
	 * 关闭栈中所有界面并清空
	 */
	public void clearActivity() {
		while (!mActivityStack.isEmpty()) {
			Activity activity = mActivityStack.pop();
			// Activities already finishing are only popped, not finished a second time.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
