package com.zentarex.common.task;

/**
 * One unit of work run by a TransactionEngine. Each transaction gets a short id from its engine
 * when it is made; the id is how replies find their way back to it.
 */
public abstract class Transaction {
	protected TransactionEngine mTransactionEngine;
	private short mId;
	private int mType;

	protected Transaction(TransactionEngine engine, int type) {
		mTransactionEngine = engine;
		mType = type;
		mId = engine.nextTransactionId();
	}

	public short getId() {
		return mId;
	}

	public int getType() {
		return mType;
	}

	/**
	 * Runs on the engine's worker thread.
	 */
	public abstract void onTransact();

	/**
	 * Called when onTransact throws, or when the request can't be handed on.
	 */
	public abstract void onTransactException(Exception e);
}
