package com.alvotia.core;

import android.content.Context;

public class PayloadUploader implements Refreshable {

	private static final String TAG = Logger.tagFor(PayloadUploader.class);

	private final EventBus3 uploader;

	public PayloadUploader(Context context, EventBus3 uploader) {
		ContextHolder.setAppContext(context);
		this.uploader = uploader;
	}

	@Override
	public void refresh() {
		ConfigRepository configRepository = ConfigRepository.getInstance();
		Snapshot3 data = configRepository.getConfig();
		// An empty config is skipped, so nothing is registered with the uploader.
		if (!data.isEmpty()) {
			uploader.register(data);
		}
	}
}
