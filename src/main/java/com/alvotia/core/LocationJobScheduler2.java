/*
 * Lifecycle component that drives an EventSink. On start it passes three levels to the sink, and
 * on stop it passes one key code. On release it builds a RequestConfig aimed at LocationReceiver
 * and hands it to the sink. The constructor stores the application context in ContextHolder before
 * keeping the sink.
 */
package com.alvotia.core;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class LocationJobScheduler2 implements ComponentLifecycle {
	/**
	 * Equals 86,400,000 ms; used as the timestamp, max age and timeout of the release request.
	 */
	public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);

	private static final String TAG = Logger.tagFor(LocationJobScheduler2.class);
	private static final int JOB_ID = 22;
	private final EventSink jobQueue;

	public LocationJobScheduler2(Context context, EventSink jobQueue) {
		ContextHolder.setAppContext(context);
		this.jobQueue = jobQueue;
	}

	@Override
	public void onStart() {
		jobQueue.setLevel(JOB_ID);
		jobQueue.setLevel(AppSettings.ExtraCodes.secondCode());
		jobQueue.setLevel(AppSettings.ExtraCodes.firstCode());
	}

	@Override
	public void onStop() {
		jobQueue.setLevel(AppSettings.KeyCodes.keyCode());
	}

	@Override
	public void onRelease() {
		RequestConfig.RequestConfigBuilder requestBuilder =
				new RequestConfig.RequestConfigBuilder()
						.setLevel(AppSettings.KeyCodes.keyCode())
						.setSessionId(AppSettings.StoreNames.firstStoreName())
						.setTag(LocationIntents.describeAction(AppSettings.StoreNames.firstStoreName()))
						.setTimestampMillis(ONE_DAY_MILLIS)
						.setMaxAgeMillis(ONE_DAY_MILLIS)
						.setTimeoutMillis(ONE_DAY_MILLIS)
						.setTargetClass(LocationReceiver.class);

		// LocationReceiverJobService is added as the fallback only when
		// Preconditions.isAvailable() returns true; otherwise the request carries just the target
		// class.
		if (Preconditions.isAvailable()) {
			requestBuilder.setFallbackClass(LocationReceiverJobService.class);
		}

		jobQueue.accepts(requestBuilder.build());
	}
}
