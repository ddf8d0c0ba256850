/*
 * Runs onTimer once on the main thread after a delay, using one Handler and one Runnable so a
 * restart or stop acts on the pending run.
 */
package cn.weldatra.app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上延时执行一次 onTimer()。stop() 取消尚未执行的一次。
 */
public abstract class HandleTimer {

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			onTimer();
		}
	};

	/**
	 * 延时 delay 毫秒后执行 onTimer()，再次调用会重新计时
	 */
	public void start_delay(int delay) {
		// Removing first makes a second start_delay replace the pending run instead of queueing
		// another.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, delay);
	}

	public void stop() {
		mHandler.removeCallbacks(mRunnable);
	}

	protected abstract void onTimer();
}
