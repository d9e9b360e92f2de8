/*
 * On the events queue, returns the record to the batch cache through enqueue when the settings are
 * active. It then records the failure and error and saves the counts.
 */
package com.alvotia.core;

public class UploadFailure implements Runnable {
	public final UploadCallback outer;
	public final AlvotiaException error;

	public UploadFailure(UploadCallback owner, AlvotiaException error) {
		this.outer = owner;
		this.error = error;
	}

	@Override
	public void run() {
		if (outer.settings.isActive()) {
			outer.owner.enqueue(outer.record, outer.settings);
		}
		outer.builder.recordFailure(outer.record);
		outer.builder.setError(error);
		BatchUploader.saveBatch(outer.owner, outer.builder);
	}
}
