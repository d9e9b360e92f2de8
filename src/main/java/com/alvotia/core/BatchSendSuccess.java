/*
 * On the events queue, counts the batch's records as sent and then signals the batch callback,
 * which saves those keys and sends the next batch.
 */
package com.alvotia.core;

public class BatchSendSuccess implements Runnable {

	public final BatchSendCallback outer;

	public BatchSendSuccess(BatchSendCallback owner) {
		this.outer = owner;
	}

	@Override
	public void run() {
		outer.outer.builder.recordSuccess(outer.records);
		Callback4 callback = outer.outer.callback;
		if (callback != null) callback.onSuccess();
	}

}
