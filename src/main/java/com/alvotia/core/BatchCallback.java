package com.alvotia.core;

import androidx.annotation.Nullable;

import java.util.List;

public class BatchCallback implements CacheWorker.PagesCallback {

	public final BatchUploader owner;
	public final Callback4 callback;
	public final CountsResult.CountsResultBuilder builder;

	public BatchCallback(BatchUploader owner, Callback4 callback, CountsResult.CountsResultBuilder builder) {
		this.owner = owner;
		this.callback = callback;
		this.builder = builder;
	}

	@Override
	public void onPagesReady(@Nullable List<ExpiringKey> batchKeys) {
	}

	@Override
	public void onPagesLoaded(@Nullable List<EventRecord> records) {
		if (records != null && !records.isEmpty()) {
			UploadQueue localUploader = BatchUploader.getUploader(owner);
			ItemBundle batchRequest = new ItemBundle(records, new BatchSendCallback(this, records));
			localUploader.enqueueBulk(batchRequest);
		} else {
			EventBus3 database = BatchUploader.getDatabase(owner);
			String tag1 = BatchUploader.getTag();
			CommonComponents component = CommonComponents.EVENTS;
			Runnable batchEmpty = new BatchEmpty(this);
			database.runOn(tag1, component, batchEmpty);
		}
	}
}
