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
                    .sessionId(event.getSequence())
                    .tag(event.getAppId())
                    .token(event.getToken())
                    .timestampMillis(event.getTimestamp())
                    .level(1)
                    .name("job")
                    .targetClass(CommonReceiverJobService.class)
                    .enabled(true)
                    .wifiOnly(event.isEnabled())
                    .build();
            return eventSink.accepts(request);
        }
        return false;
    }

    @Override
    public boolean handles(@NonNull Measurement3 measurement) {
        if (isEnabled()) {
            RequestConfig request = new RequestConfig.RequestConfigBuilder()
                    .sessionId(measurement.getCode())
                    .tag(measurement.getMessage())
                    .token(measurement.getRequestId())
                    .level(2)
                    .background(true)
                    .startTime(measurement.getStartTime())
                    .endTime(measurement.getEndTime())
                    .name("job")
                    .targetClass(CommonReceiverJobService.class)
                    .enabled(true)
                    .wifiOnly(measurement.isSuccess())
                    .build();
            return eventSink.accepts(request);
        }
        return false;
    }
}
