/*
 * Bridges TransactionListener callbacks onto the main thread. A success is sent as a Message and
 * unpacked by handleMessage(Message) into the four-argument abstract method. An error is posted as
 * a Runnable that calls handleError.
 */
package cn.weldatra.app.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentarex.common.task.TransactionListener;

/**
 * 任务结果回调。任务在工作线程上报告结果，这里转到主线程后再调用
 * handleMessage / handleError，所以子类可以直接操作界面。
 * 直接发给本 Handler 的普通 Message 也按 handleMessage(what, arg1, arg2, obj) 处理。
 */
public abstract class TransactionHandler extends Handler implements TransactionListener {

	public TransactionHandler() {
		// Binding to the main looper regardless of the calling thread means the handler can be
		// created on a worker thread and still deliver on the UI thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void onTransactionMessage(int what, int arg1, int arg2, Object obj) {
		sendMessage(obtainMessage(what, arg1, arg2, obj));
	}

	@Override
	public void onTransactionError(final int what, final int arg1, final int arg2,
			final Object obj) {
		// Posting a Runnable instead of a Message keeps errors out of handleMessage, so the two
		// paths cannot be confused.
		post(new Runnable() {
			@Override
			public void run() {
				handleError(what, arg1, arg2, obj);
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
	}

	/**
	 * 成功结果（主线程）
	 */
	public abstract void handleMessage(int what, int arg1, int arg2, Object obj);

	/**
	 * 失败结果（主线程），不关心失败的子类可以不重写
	 */
	public void handleError(int what, int arg1, int arg2, Object obj) {
	}
}
