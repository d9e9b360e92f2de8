package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class JobDispatcher implements EventHandler {

    private static final String logTag = Logger.tagFor(JobDispatcher.class);
    private final EventSink eventSink;

    public JobDispatcher(Context context, EventSink eventSink) {
        ContextHolder.setAppContext(context);
        this.eventSink = eventSink;
    }

    @Override
    public void onStatus(int level) {
        eventSink.setLevel(level);
    }

    @Override
    public boolean isActive(int level) {
        return eventSink.isAllowed(level);
    }

    @VisibleForTesting
    public boolean isEnabled() {
        return Preconditions.isAvailable();
    }

    @Override
    public boolean handles(@NonNull TrackingEvent event) {
        if (isEnabled()) {
            RequestConfig request = new RequestConfig.RequestConfigBuilder()
                    .setLevel(event.getSequence())
                    .setTag(event.getAppId())
                    .setSessionId(event.getToken())
                    .setTimestampMillis(event.getTimestamp())
                    .setRetryCount(1)
                    .setMode("job")
                    .setTargetClass(CommonReceiverJobService.class)
                    .setEnabled(true)
                    .setWifiOnly(event.isEnabled())
                    .build();
            return eventSink.accepts(request);
        }
        return false;
    }

    @Override
    public boolean handles(@NonNull SyncJobRequest syncJobRequest) {
        if (isEnabled()) {
            RequestConfig request = new RequestConfig.RequestConfigBuilder()
                    .setLevel(syncJobRequest.getCode())
                    .setTag(syncJobRequest.getMessage())
                    .setSessionId(syncJobRequest.getRequestId())
                    .setRetryCount(2)
                    .setBackgroundAllowed(true)
                    .setDurationNanos(syncJobRequest.getStartTime())
                    .setTimeoutMillis(syncJobRequest.getEndTime())
                    .setMode("job")
                    .setTargetClass(CommonReceiverJobService.class)
                    .setEnabled(true)
                    .setWifiOnly(syncJobRequest.isSuccess())
                    .build();
            return eventSink.accepts(request);
        }
        return false;
    }
}
