package com.zentarex.common.task;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs transactions one after another on a single worker thread, and keeps the transactions that
 * wait for a reply by id until the reply or the error arrives.
 */
public class TransactionEngine {
	private final Hashtable<Short, AsyncTransaction> mTransactions = new Hashtable<Short, AsyncTransaction>();
	private final ExecutorService mExecutor;
	private DataChannel mDataChannel;
	private short mNextId = 0;

	public TransactionEngine() {
		mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "TransactionEngine");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public void setDataChannel(DataChannel dataChannel) {
		mDataChannel = dataChannel;
	}

	public DataChannel getDataChannel() {
		return mDataChannel;
	}

	/**
	 * Ids run from 1 up and wrap around; 0 is never given out.
	 */
	synchronized short nextTransactionId() {
		mNextId++;
		if (mNextId <= 0) {
			mNextId = 1;
		}
		return mNextId;
	}

	AsyncTransaction removeTransaction(short id) {
		return mTransactions.remove(Short.valueOf(id));
	}

	public void beginTransaction(final Transaction t) {
		if (t instanceof AsyncTransaction) {
			mTransactions.put(Short.valueOf(t.getId()), (AsyncTransaction) t);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					t.onTransact();
				} catch (Exception e) {
					mTransactions.remove(Short.valueOf(t.getId()));
					t.onTransactException(e);
				}
			}
		});
	}

	/**
	 * Ends the transaction with id tid with an error. A byte[] err (an error body) is handed on as
	 * UTF-8 text.
	 */
	public void notifyError(final short tid, final int errCode, final Object err) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				AsyncTransaction t = removeTransaction(tid);
				if (t == null) {
					return;
				}
				Object error = err;
				if (err instanceof byte[]) {
					try {
						error = new String((byte[]) err, "utf-8");
					} catch (UnsupportedEncodingException e) {
						error = null;
					}
				}
				t.onResponseError(errCode, error);
			}
		});
	}
}
