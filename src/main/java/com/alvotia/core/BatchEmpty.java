/*
 * Runs on the events queue when a batch loaded no records and reports success to the batch's
 * callback, if one is set.
 */
package com.alvotia.core;

public class BatchEmpty implements Runnable {

	public final BatchCallback outer;

	public BatchEmpty(BatchCallback owner) {
		this.outer = owner;
	}

	@Override
	public void run() {
		Callback4 callback = outer.callback;
		if (callback != null) callback.onSuccess();
	}

}
