package com.alvotia.core;

import com.alvotia.core.AppSettings.EventNames;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppStateEvent extends BaseEvent3 {

    private final ScheduledJob scheduledJob;

    public AppStateEvent(AppStateEventBuilder b) {
        super(b);
        this.scheduledJob = AppStateEventBuilder.getScheduledJob(b);
    }

    @Override
    public Map<String, Serializable> createParams() {
        Map<String, Serializable> params = new HashMap<>();
        params.put(EncodedConstants.startTimeKey, scheduledJob.getStartTime());
        params.put(EncodedConstants.endTimeKey, scheduledJob.getEndTime());
        params.put(EncodedConstants.priorityKey, scheduledJob.getPriority());
        params.put(EncodedConstants.retriesKey, scheduledJob.getRetries());
        params.put(EncodedConstants.timeoutKey, scheduledJob.getTimeout());
        MapUtils.putIfNotNull(params, EncodedConstants.nameKey, scheduledJob.getName());
        MapUtils.putIfNotNull(params, EncodedConstants.categoryKey, scheduledJob.getCategory());
        MapUtils.putIfNotNull(params, EncodedConstants.payloadKey, scheduledJob.getPayload());
        return params;
    }

    @Override
    public String getAppId() {
        return EventNames.appState;
    }

    public static class AppStateEventBuilder extends BaseEvent2.Builder2<AppStateEventBuilder> {

        private ScheduledJob scheduledJob;

        private AppStateEventBuilder() {
        }

        public AppStateEventBuilder setScheduledJob(ScheduledJob scheduledJob) {
            this.scheduledJob = scheduledJob;
            return this;
        }

        public static ScheduledJob getScheduledJob(AppStateEventBuilder b) {
            return b.scheduledJob;
        }

        @Override
        public AppStateEventBuilder build() {
            return this;
        }

        public AppStateEvent buildEvent() {
            return new AppStateEvent(this);
        }
    }

    public static AppStateEventBuilder builder() {
        return new AppStateEventBuilder();
    }
}
