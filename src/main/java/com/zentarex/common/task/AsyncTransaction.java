package com.zentarex.common.task;

import com.zentarex.common.http.HttpRequest;

/**
 * A transaction that sends a request and waits for its reply. It stays registered on the engine
 * until the reply (onResponseSuccess) or the error (onResponseError) arrives, and tells its
 * listener what happened through notifyMessage / notifyError.
 */
public abstract class AsyncTransaction extends Transaction {
	private TransactionListener mListener;

	public AsyncTransaction(TransactionEngine engine, int type) {
		super(engine, type);
	}

	public void setListener(TransactionListener listener) {
		mListener = listener;
	}

	/**
	 * Hands the request to the engine's data channel, which sends it on its own thread.
	 */
	public void sendRequest(HttpRequest request) {
		mTransactionEngine.getDataChannel().sendRequest(request, this);
	}

	public void notifyMessage(int what) {
		notifyMessage(what, 0, 0, null);
	}

	public void notifyMessage(int what, int arg1, int arg2, Object obj) {
		if (mListener != null) {
			mListener.onTransactionMessage(what, arg1, arg2, obj);
		}
	}

	public void notifyError(int what) {
		notifyError(what, 0, 0, null);
	}

	public void notifyError(int what, int arg1, int arg2, Object obj) {
		if (mListener != null) {
			mListener.onTransactionError(what, arg1, arg2, obj);
		}
	}

	/**
	 * The reply body, already unpacked by the data channel.
	 */
	public abstract void onResponseSuccess(byte[] response);

	/**
	 * errCode is the data channel's code (601-604); err is the error body as text, or null.
	 */
	public abstract void onResponseError(int errCode, Object err);
}
