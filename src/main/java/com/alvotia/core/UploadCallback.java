/*
 * Receives the result of a single realtime upload started by BatchUploader.upload. Each outcome
 * posts UploadSuccess or UploadFailure to the events queue under the uploader's tag to update and
 * save the counts. After posting, it notifies the optional SyncCallback.
 */
package com.alvotia.core;

public class UploadCallback implements Callback4 {
	public final BatchUploader owner;
	public final CountsResult.CountsResultBuilder builder;
	public final EventRecord record;
	public final SyncCallback callback;
	public final UploadOptions settings;

	public UploadCallback(BatchUploader owner, CountsResult.CountsResultBuilder builder, EventRecord record, SyncCallback callback, UploadOptions settings) {
		this.owner = owner;
		this.builder = builder;
		this.record = record;
		this.callback = callback;
		this.settings = settings;
	}

	@Override
	public void onSuccess() {
		EventBus3 database = BatchUploader.getDatabase(owner);
		String tag = BatchUploader.getTag();
		CommonComponents.Component2 component = CommonComponents.EVENTS;
		Runnable success = new UploadSuccess(this);
		database.postToKey(tag, component, success);
		// The caller is notified after the success task is posted, not after it has run.
		if (callback != null)
			callback.onComplete();
	}

	@Override
	public void onError(AlvotiaException ex) {
		EventBus3 database = BatchUploader.getDatabase(owner);
		String tag = BatchUploader.getTag();
		CommonComponents.Component2 component = CommonComponents.EVENTS;
		Runnable failure = new UploadFailure(this, ex);
		database.postToKey(tag, component, failure);
		// The error goes to the caller through onResult, and the same error is recorded by the
		// posted failure task.
		if (callback != null)
			callback.onResult(ex);
	}
}
