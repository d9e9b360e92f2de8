/*
 * Answers location requests with the most recent non-departure location when it is close enough in
 * time. Otherwise it parks them until a fresh location arrives or a configurable timeout expires.
 * schedule does its work in a runnable posted to the event bus, and onLocation, fed by the bus
 * registration that flush makes, updates lastLocation and answers every parked request; the
 * timeout path instead completes parked requests without a location. These paths share
 * pendingRequests, scheduled and pendingTask, and flush must be called before any location can
 * reach the monitor. Each listener callback runs as its own task on the background pool.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DepartureMonitor implements EventSink2 {

    /**
     * Takes EventSink2's simple name, not this class's, and also keys the bus posting and the
     * service lookup.
     */
    @VisibleForTesting
    public static final String TAG = EventSink2.class.getSimpleName();
    /**
     * Used when the config store has no timeout setting: 30 s, which is 30000 ms.
     */
    @VisibleForTesting
    public static final long DEFAULT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30);
    /**
     * Requests waiting for a location, emptied on every delivery or timeout.
     */
    @VisibleForTesting
    public List<TimestampedRecord> pendingRequests;
    @VisibleForTesting
    public EventRegistration<KeyHolder> locationObserver;
    /**
     * True while a timeout task is pending, so only the first request parked in a batch starts a
     * timer.
     */
    @VisibleForTesting
    public boolean scheduled;
    private final EventBus3 bus;
    private final Router reporter;
    private final Clock clock;
    /**
     * Newest non-departure location so far. Callbacks read this field when they run, not when they
     * were queued, so a later update may be what they deliver.
     */
    @VisibleForTesting
    public CacheEntry lastLocation;
    private Debouncer pendingTask;
    private final WrapperFactory locationProvider;
    private final SettingsProvider configStore;

    private DepartureMonitor(@NonNull DepartureMonitorBuilder builder) {
        this.bus = DepartureMonitorBuilder.getEventBus(builder);
        this.reporter = DepartureMonitorBuilder.getLogger(builder);
        this.clock = DepartureMonitorBuilder.getClock(builder);
        this.configStore = DepartureMonitorBuilder.getConfigStore(builder);
        // Only the location provider gets a fallback; the other builder fields are taken as given,
        // even when null.
        this.locationProvider = DepartureMonitorBuilder.getLocationProvider(builder) != null ? DepartureMonitorBuilder.getLocationProvider(builder) : new WrapperFactory();

        pendingRequests = new ArrayList<>();
        // The registration passes the key of each KeyHolder update to onLocation.
        locationObserver = new EventRegistration<>(LocationSdkModules.DEFAULT, TAG, new Callback2<KeyHolder>() {

            @Override
            public void onResult(KeyHolder update) {
                onLocation(update.getKey());
            }
        });
    }

    /**
     * A value of zero or less turns parking off, so schedule completes any request it cannot
     * answer at once.
     */
    private long readTimeout() {
        return configStore.getSetting(StringConstants3.stringConstant003, DEFAULT_TIMEOUT_MILLIS);
    }

    /**
     * Subscribes the location observer to KeyHolder events; no update reaches onLocation until
     * this has run.
     */
    @Override
    public void flush() {
        bus.registerListener(KeyHolder.class, locationObserver);
    }

    /**
     * Timeout path: cancels any timer, completes each parked request through onComplete with no
     * location, then resets the batch.
     */
    private void flushPending() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        for (final TimestampedRecord record : pendingRequests) {
            RetryingTask.newBuilder()
                    .setExecutor(ExecutorPools.getBackgroundPool())
                    .addStep(new VoidTask() {

                        @Override
                        public void run() {
                            ResultListener listener = record.getEvent();
                            if (listener != null) {
                                listener.onComplete();
                            }
                        }
                    })
                    .startTask();
        }
        pendingRequests.clear();
        scheduled = false;
    }

    private void onLocation(CacheEntry newLocation) {
        // Departure-category entries are ignored completely: they neither replace lastLocation nor
        // release waiting requests.
        if (!"departure".equals(newLocation.getCategory())) {

            if (pendingTask != null) {
                pendingTask.cancel();
            }

            // Keeps the newer entry by timestamp, and on a tie the incoming one wins. An older
            // entry that arrives late still releases the waiting requests with the retained
            // location.
            lastLocation = lastLocation == null || newLocation.getTimestamp() >= lastLocation.getTimestamp() ?
                    newLocation : lastLocation;

            for (final TimestampedRecord record : pendingRequests) {
                RetryingTask.newBuilder()
                        .setExecutor(ExecutorPools.getBackgroundPool())
                        .addStep(new VoidTask() {

                            @Override
                            public void run() {
                                ResultListener listener = record.getEvent();
                                if (listener != null) {
                                    listener.onResult(lastLocation);
                                }
                            }
                        })
                        .startTask();
            }

            pendingRequests.clear();

            scheduled = false;
        }
    }

    /**
     * Starts at most one timer per batch. While scheduled is true, later calls do nothing, and
     * that includes the stopNamed call.
     */
    private void startTimeout(String token) {
        if (!scheduled) {
            pendingTask = locationProvider.create(bus.getService(TAG), new ElapsedTimeTask() {

                @Override
                public void execute() {
                    flushPending();
                }
            });

            // The timeout is read again here, so a config change affects only batches started
            // later.
            pendingTask.schedule(readTimeout());
            scheduled = true;
            reporter.stopNamed(token);
        }
    }

    @Override
    public void schedule(final String token, final ResultListener listener, final long timestamp) {
        bus.postToKey(TAG, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                // The elapsed clock time is taken when the posted runnable runs, not when schedule
                // was called.
                final TimestampedRecord record = new TimestampedRecord(listener, timestamp, clock.getElapsed());

                // Answers at once when a location exists and is in range for this request.
                if (checkRange(record, lastLocation)) {
                    RetryingTask.newBuilder()
                            .setExecutor(ExecutorPools.getBackgroundPool())
                            .addStep(new VoidTask() {

                                @Override
                                public void run() {
                                    ResultListener results = record.getEvent();
                                    if (results != null) {
                                        results.onResult(lastLocation);
                                    }
                                }
                            })
                            .startTask();
                } else {
                    // Otherwise the request is parked if a timeout is configured, or completed
                    // right away with no location.
                    if (readTimeout() > 0) {
                        pendingRequests.add(record);

                        startTimeout(token);
                    } else {
                        RetryingTask.newBuilder()
                                .setExecutor(ExecutorPools.getBackgroundPool())
                                .addStep(new VoidTask() {

                                    @Override
                                    public void run() {
                                        ResultListener listener = record.getEvent();
                                        if (listener != null) {
                                            listener.onComplete();
                                        }
                                    }
                                })
                                .startTask();
                    }
                }
            }
        });
    }

    /**
     * In range means the absolute difference between record.getExpiresAt() and the location
     * timestamp is at most record.getTimestamp(). For example, 10000 and 9000 differ by 1000,
     * which passes a limit of 2000. The check is false when either argument is null.
     */
    private boolean checkRange(TimestampedRecord record, CacheEntry location) {
        return location != null && record != null && Math.abs(record.getExpiresAt() - location.getTimestamp()) <= record.getTimestamp();
    }

    // region DepartureMonitorBuilder implementation
    public static class DepartureMonitorBuilder {
        private EventBus3 eventBus;
        private Router logger;
        private WrapperFactory locationProvider;
        private SettingsProvider configStore;
        private Clock clock;

        public DepartureMonitorBuilder setLogger(Router logger) {
            this.logger = logger;
            return this;
        }

        public DepartureMonitorBuilder setLocationProvider(WrapperFactory locationProvider) {
            this.locationProvider = locationProvider;
            return this;
        }

        public DepartureMonitorBuilder setEventBus(EventBus3 eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public DepartureMonitorBuilder setConfigStore(SettingsProvider configStore) {
            this.configStore = configStore;
            return this;
        }

        public DepartureMonitorBuilder setClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        /**
         * Hands this builder to the private constructor, which reads the fields through the static
         * accessors; any field that was not set arrives as null.
         */
        public DepartureMonitor build() {
            return new DepartureMonitor(this);
        }

        private static EventBus3 getEventBus(DepartureMonitorBuilder builder) {
            return builder.eventBus;
        }

        private static WrapperFactory getLocationProvider(DepartureMonitorBuilder builder) {
            return builder.locationProvider;
        }

        private static Router getLogger(DepartureMonitorBuilder builder) {
            return builder.logger;
        }

        private static SettingsProvider getConfigStore(DepartureMonitorBuilder builder) {
            return builder.configStore;
        }

        private static Clock getClock(DepartureMonitorBuilder builder) {
            return builder.clock;
        }
    }
    // endregion
}
