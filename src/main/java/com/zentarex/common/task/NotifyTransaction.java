package com.zentarex.common.task;

/**
 * Delivers a reply to the waiting transaction with id mTargetId, on the engine's thread.
 */
public class NotifyTransaction extends Transaction {
	private short mTargetId;
	private byte[] mData;

	public NotifyTransaction(TransactionEngine engine, short targetId, byte[] data) {
		super(engine, 0);
		mTargetId = targetId;
		mData = data;
	}

	@Override
	public void onTransact() {
		AsyncTransaction target = mTransactionEngine.removeTransaction(mTargetId);
		if (target != null) {
			try {
				target.onResponseSuccess(mData);
			} catch (Exception e) {
				// A reply the transaction can't read ends it like any other failure.
				target.onTransactException(e);
			}
		}
	}

	@Override
	public void onTransactException(Exception e) {
		e.printStackTrace();
	}
}
