package com.zentarex.common.task;

/**
 * Receives what an AsyncTransaction reports. Both methods are called on the engine's or the HTTP
 * engine's worker thread, so a listener that touches views must hand the call to the main thread
 * itself (cn.weldatra.app.app.TransactionHandler does so).
 */
public interface TransactionListener {
	public void onTransactionMessage(int what, int arg1, int arg2, Object obj);

	public void onTransactionError(int what, int arg1, int arg2, Object obj);
}
