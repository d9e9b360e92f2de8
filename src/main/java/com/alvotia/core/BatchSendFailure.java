/*
 * On the events queue, counts the batch's records as failed and stores the error in the shared
 * builder. It then passes the error to the batch callback, which in BatchUploader ends the run
 * through handleFailure.
 */
package com.alvotia.core;

public class BatchSendFailure implements Runnable {

	public final BatchSendCallback outer;
	public final AlvotiaException error;

	public BatchSendFailure(BatchSendCallback owner, AlvotiaException error) {
		this.outer = owner;
		this.error = error;
	}

	@Override
	public void run() {
		outer.outer.builder.recordFailure(outer.records);
		outer.outer.builder.setError(error);
		Callback4 callback = outer.outer.callback;
		if (callback != null) callback.onError(error);
	}

}
