/*
 * Receives the bulk upload result for one loaded batch. It hands that result to the events queue
 * under the uploader's tag, where BatchSendSuccess or BatchSendFailure updates the counts builder
 * and calls the batch callback. The records field keeps the sent events so they can be counted.
 */
package com.alvotia.core;

import java.util.List;

public class BatchSendCallback implements Callback4 {
	public final BatchCallback outer;
	public final List records;

	public BatchSendCallback(BatchCallback outer, List records) {
		this.outer = outer;
		this.records = records;
	}

	@Override
	public void onSuccess() {
		EventBus3 database = BatchUploader.getDatabase(outer.owner);
		String tag1 = BatchUploader.getTag();
		CommonComponents.Component2 component = CommonComponents.EVENTS;
		Runnable batchSendSuccess = new BatchSendSuccess(this);
		database.postToKey(tag1, component, batchSendSuccess);
	}

	@Override
	public void onError(AlvotiaException error) {
		EventBus3 database = BatchUploader.getDatabase(outer.owner);
		String tag1 = BatchUploader.getTag();
		CommonComponents.Component2 component = CommonComponents.EVENTS;
		Runnable batchSendFailure = new BatchSendFailure(this, error);
		database.postToKey(tag1, component, batchSendFailure);
	}
}
