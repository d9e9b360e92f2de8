/*
 * Routes the outcome of loading and sending one batch of cached records. Built through the first
 * constructor, it serves BatchUploader: onPagesLoaded uploads the loaded records with a
 * BatchSendCallback, or posts BatchEmpty when nothing loaded, and the stored Callback4 and counts
 * builder receive the result. Built through the second constructor, it reports an async result by
 * posting BatchSuccessTask or BatchErrorTask to the LocalizationManager. Each constructor sets the
 * other path's fields to null.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

import java.util.List;

public class BatchCallback implements CacheWorker.PagesCallback, AsyncResultCallback<Void> {

	public final BatchUploader owner;
	public final Callback4 callback;
	public final CountsResult.CountsResultBuilder builder;
    public final LocalizationManager manager;
    public final ObjectSetPair pair;
    public final List records;

	public BatchCallback(BatchUploader owner, Callback4 callback, CountsResult.CountsResultBuilder builder) {
		this.owner = owner;
		this.callback = callback;
		this.builder = builder;
		this.manager = null;
		this.pair = null;
		this.records = null;
	}

    public BatchCallback(LocalizationManager manager, ObjectSetPair pair, List records) {
        this.manager = manager;
        this.pair = pair;
        this.records = records;
        this.owner = null;
        this.callback = null;
        this.builder = null;
    }

    @Override
    public void onSuccess(Void value) {
        // Work is handed to the manager's post rather than run here, so the task runs wherever the
        // manager executes posted work.
        manager.post(new BatchSuccessTask(this));
    }

    @Override
    public void onFailure(AlvotiaException value) {
        manager.post(new BatchErrorTask(this, value));
    }

	@Override
	public void onPagesReady(@Nullable List<ExpiringKey> batchKeys) {
	}

	@Override
	public void onPagesLoaded(@Nullable List<EventRecord> records) {
		// Null and empty lists both take the empty branch, so a batch whose keys load no records
		// still completes.
		if (records != null && !records.isEmpty()) {
			EventsApiClient localUploader = BatchUploader.getUploader(owner);
			// The records go with the callback so its success or failure can be counted against
			// exactly these events.
			ItemBundle batchRequest = new ItemBundle(records, new BatchSendCallback(this, records));
			localUploader.enqueueBulk(batchRequest);
		} else {
			EventBus3 database = BatchUploader.getDatabase(owner);
			String tag1 = BatchUploader.getTag();
			CommonComponents.Component2 component = CommonComponents.EVENTS;
			Runnable batchEmpty = new BatchEmpty(this);
			// Posted under the uploader's tag so it runs on the same events queue as the rest of
			// the send run.
			database.postToKey(tag1, component, batchEmpty);
		}
	}
}
