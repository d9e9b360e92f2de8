package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class StandbyBucketTracker implements Lifecycle {
    @VisibleForTesting
    public static final int MAX_DAYS = 3;
    private static final String EMPTY_STRING = "";

    private static final String TAG = Logger.tagFor(StandbyBucketTracker.class);
    private final EventSource usageStats;
    @VisibleForTesting
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @VisibleForTesting
    public ReportStateStore prefs;
    private final EventBus3 eventBus;
    private final Clock clock;
    @VisibleForTesting
    public EventRegistration<EmptyPayload> eventCache;
    private Integer lastBucket;

    @VisibleForTesting
    public StandbyBucketTracker(StandbyBucketTrackerBuilder builder) {
        ContextHolder.setAppContext(StandbyBucketTrackerBuilder.getContext(builder));
        this.usageStats = StandbyBucketTrackerBuilder.getUsageStats(builder);
        this.clock = StandbyBucketTrackerBuilder.getClock(builder);
        this.eventBus = StandbyBucketTrackerBuilder.getEventBus(builder);
        this.prefs = new ReportStateStore(ContextHolder.getAppContext());
        this.eventCache = new EventRegistration<EmptyPayload>(LocationSdkModules.DEFAULT, EMPTY_STRING, new Callback2<EmptyPayload>() {
            @Override
            public void onResult(EmptyPayload c) {
                checkStoredBucket();
            }
        });
    }

    public static class StandbyBucketTrackerBuilder {
        private final Context context;
        private final EventBus3 eventBus;
        private EventSource usageStats;
        private Clock clock;

        public static Context getContext(StandbyBucketTrackerBuilder s) {
            return s.context;
        }

        public static Clock getClock(StandbyBucketTrackerBuilder s) {
            return s.clock;
        }

        public static EventSource getUsageStats(StandbyBucketTrackerBuilder s) {
            return s.usageStats;
        }

        public static EventBus3 getEventBus(StandbyBucketTrackerBuilder s) {
            return s.eventBus;
        }

        public StandbyBucketTrackerBuilder(Context context, EventBus3 eventBus) {
            this.context = context;
            this.eventBus = eventBus;
        }

        public StandbyBucketTrackerBuilder setUsageStats(EventSource usageStats) {
            this.usageStats = usageStats;
            return this;
        }

        public StandbyBucketTrackerBuilder setClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        public StandbyBucketTracker build() {
            return new StandbyBucketTracker(this);
        }
    }

    private void checkStoredBucket() {
        Integer newBucket = usageStats.getCount();
        IntValue2 record = new IntValue2(newBucket);
        eventBus.register(record);
    }

    private Runnable processBuckets = new Runnable() {
        @Override
        public void run() {
            if (isEnabled()) {
                final Calendar end = TimeUtils.toCalendar(clock.getElapsed());
                final Calendar start = resolveStart(end);
                if (start.before(end)) {
                    List<StateChange> events = fetchStateChanges(start, end);
                    if (events != null) {
                        emitConsents(start, end, events);
                        saveState(lastBucket, formatDay(end), end.getTimeInMillis());
                    }
                }
            }
        }
    };

    private Calendar resolveStart(Calendar end) {
        String day = prefs.getLastReportedDay();

        if (day == null) {
            Integer bucket = usageStats.getCount();
            saveState(bucket, formatDay(end), clock.getElapsed());
            return end;
        }

        Calendar lastReportedDay = TimeUtils.parseDate(day, DATE_FORMAT);
        if (lastReportedDay == null) {
            lastReportedDay = TimeUtils.now();
        }
        final Calendar maxTrackableDay = TimeUtils.addDays(end, -MAX_DAYS);
        return TimeUtils.maxOf(TimeUtils.addDays(lastReportedDay, 1), maxTrackableDay);
    }

    private String formatDay(Calendar day) {
        return TimeUtils.formatDate(TimeUtils.addDays(day, -1), DATE_FORMAT);
    }

    @Nullable
    private List<StateChange> fetchStateChanges(Calendar start, Calendar end) {
        final long queryStart = Math.max(prefs.getLastQueryEndTime(), start.getTimeInMillis());
        final long lastBootTime = end.getTimeInMillis();
        List<StateChange> events = usageStats.getEvents(queryStart, lastBootTime);

        if (events == null) {
            return null;
        }

        return filterStandbyChanges(events);
    }

    @Override
    public void start() {
        eventBus.registerListener(EmptyPayload.class, eventCache);
    }

    private List<StateChange> filterStandbyChanges(List<StateChange> events) {
        List<StateChange> list = new ArrayList<>();
        for (StateChange changeEvent : events) {
            if ("standby_bucket_changed".equals(changeEvent.getLabel())) {
                list.add(changeEvent);
            }
        }
        Collections.sort(list, new EventComparator());
        return list;
    }

    @Override
    public void stop() {
        eventBus.postToKey(EMPTY_STRING, CommonComponents.SDK, processBuckets);
    }

    private void saveState(Integer bucket, String day, long time) {
        prefs.setLastStandbyBucket(bucket);
        prefs.setLastReportedDay(day);
        prefs.setLastQueryEndTime(time);
    }

    private void emitConsents(Calendar start, Calendar end, List<StateChange> events) {
        Integer previous = prefs.getLastStandbyBucket();
        int eventIndex = 0;
        lastBucket = previous;
        
        Calendar from = start;

        while (from.before(end)) {
            final Calendar to = TimeUtils.addDays(from, 1);
            final long dayEnd = to.getTimeInMillis();

            final TreeMap<Integer, Integer> map = new TreeMap<>();

            while (eventIndex < events.size()
                    && events.get(eventIndex).getTimestamp() < dayEnd) {

                lastBucket = events.get(eventIndex).getCode();
                map.put(TimeUtils.toBucket(events.get(eventIndex).getTimestamp()), lastBucket);
                eventIndex += 1;
            }

            ConsentRecord consent = new ConsentRecord.ConsentBuilder()
                    .setCode(previous)
                    .setLabel(TimeUtils.formatDate(from, DATE_FORMAT))
                    .setRanges(map)
                    .build();

            eventBus.register(consent);

            previous = lastBucket;
            from = to;
        }
    }

    @VisibleForTesting
    public boolean isEnabled() {
        return Preconditions.isAndroid9OrLater();
    }

    @Override
    public void reset() {
        eventBus.unregisterListener(EmptyPayload.class, eventCache);
    }
}
