package com.zentarex.common.task;

/**
 * Carries the requests of transactions out of the engine. Replies come back through
 * mTransactionEngine (beginTransaction of a NotifyTransaction, or notifyError).
 */
public abstract class DataChannel {
	protected TransactionEngine mTransactionEngine;

	public DataChannel(TransactionEngine transactionEngine) {
		mTransactionEngine = transactionEngine;
	}

	public abstract void sendRequest(Object request, Transaction t);
}
