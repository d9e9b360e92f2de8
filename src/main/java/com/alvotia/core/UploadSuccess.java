/*
 * On the events queue, counts the record as sent and saves the upload's counts.
 */
package com.alvotia.core;

public class UploadSuccess implements Runnable {
	public final UploadCallback outer;

	public UploadSuccess(UploadCallback owner) {
		this.outer = owner;
	}

	@Override
	public void run() {
		outer.builder.recordSuccess(outer.record);
		BatchUploader.saveBatch(outer.owner, outer.builder);
	}
}
