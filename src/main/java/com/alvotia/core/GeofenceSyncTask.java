/*
 * Sends a scored attestation chain once it is due, and records when it last succeeded. onComplete
 * posts sendRequest to the scheduler under key TAG. That method checks the enabled setting and the
 * stored timestamp, fetches the chain, scores it into a ClientPayload and hands it to the
 * dispatcher. On success the current clock value is saved as the last timestamp; on failure the
 * timestamp is cleared. Both updates are posted back under the same key. Every dependency comes
 * from Builder2, and the interval is read once, in the constructor.
 */
package com.alvotia.core;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GeofenceSyncTask implements CompletionCallback2 {
    private static final String TAG = "X";
    /**
     * TimeUnit conversions saturate on overflow, so this equals Long.MAX_VALUE.
     */
    private static final long FOREVER_MILLIS = TimeUnit.DAYS.toMillis(Long.MAX_VALUE);
    private final RiskEvaluator requestFactory;
    private final EventBus3 scheduler;
    private final AttestationCertificates locationSource;
    private final EventDispatcher dispatcher;
    private final SettingsProvider config;
    private final AppAttestationStore timestampStore;
    private final Clock clock;
    /**
     * Fixed at construction, so later changes to the interval setting are not seen by this
     * instance.
     */
    private final long interval;
    /**
     * Passed as the fallback to config.getSetting for the enabled setting.
     */
    private static final boolean ENABLED = true;

    /**
     * Nothing is sent, and the timestamp is left as is, when sync is disabled, not due, or the
     * attestation chain is null.
     */
    private void sendRequest() {
        if (isEnabled() && isDue()) {
            List<String> list = locationSource.getAttestationChain();

            if (list != null) {
                ClientPayload data = requestFactory.score(new StringList(list));

                // Both outcomes post back to the scheduler under TAG before touching
                // timestampStore.
                dispatcher.onEventSimple(data, new UploadListener() {
                    @Override
                    public void onReady() {
                        scheduler.postToKey(TAG, LocationSdkModules.DEFAULT, new Runnable() {
                            @Override
                            public void run() {
                                // clock.getLimit() is read when this runnable runs, so the stored
                                // time is when success was handled, not when the request was sent.
                                timestampStore.saveLastTimestamp(clock.getLimit());
                            }
                        });
                    }

                    @Override
                    public void onResult(AlvotiaException e) {
                        scheduler.postToKey(TAG, LocationSdkModules.DEFAULT, new Runnable() {
                            @Override
                            public void run() {
                                // With no stored timestamp, the next isDue returns true right
                                // away.
                                timestampStore.clearLastTimestamp();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Does not send inline. It posts sendRequest so the check and send run on the scheduler under
     * TAG.
     */
    @Override public void onComplete() {
        scheduler.postToKey(TAG, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                sendRequest();
            }
        });
    }

    public GeofenceSyncTask(Builder2 builder) {
        scheduler = Builder2.getScheduler(builder);
        locationSource = Builder2.getLocationSource(builder);
        config = Builder2.getConfig(builder);
        timestampStore = Builder2.getTimestampStore(builder);
        clock = Builder2.getClock(builder);
        requestFactory = Builder2.getRequestFactory(builder);
        dispatcher = Builder2.getDispatcher(builder);
        // Falls back to FOREVER_MILLIS when no sync interval setting is present.
        interval = config.getSetting(StringConstants3.SYNC_INTERVAL_MS, FOREVER_MILLIS);
    }

    /**
     * A missing stored timestamp counts as due. Otherwise the decision is delegated to
     * TimeUtils.isWithinInterval with the stored time, the current clock.getLimit() and interval.
     */
    private boolean isDue() {
        Long last = timestampStore.getLastTimestamp();
        long newSent = clock.getLimit();
        return !(last != null) || TimeUtils.isWithinInterval(last, newSent, interval);
    }

    private boolean isEnabled() {
        return config.getSetting(StringConstants3.SYNC_ENABLED, ENABLED);
    }

    /**
     * Unset fields stay null and are not checked. config must be set, because the constructor
     * calls config.getSetting during build().
     */
    public static class Builder2 {
        private AttestationCertificates locationSource;
        private RiskEvaluator requestFactory;
        private SettingsProvider config;
        private EventBus3 scheduler;
        private AppAttestationStore timestampStore;
        private Clock clock;
        private EventDispatcher dispatcher;

        public Builder2 setLocationSource(AttestationCertificates value) {
            locationSource = value;
            return this;
        }

        public Builder2 setRequestFactory(RiskEvaluator requestFactory) {
            this.requestFactory = requestFactory;
            return this;
        }

        public Builder2 setTimestampStore(AppAttestationStore timestampStore) {
            this.timestampStore = timestampStore;
            return this;
        }

        public Builder2 setScheduler(EventBus3 value) {
            scheduler = value;
            return this;
        }

        public GeofenceSyncTask build() {
            return new GeofenceSyncTask(this);
        }

        public Builder2 setDispatcher(EventDispatcher dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public Builder2 setConfig(SettingsProvider value) {
            config = value;
            return this;
        }

        public Builder2 setClock(Clock value) {
            clock = value;
            return this;
        }

        /**
         * These static accessors are how the task's constructor reads the builder's private
         * fields.
         */
        private static EventBus3 getScheduler(Builder2 builder) {
            return builder.scheduler;
        }

        private static AttestationCertificates getLocationSource(Builder2 builder) {
            return builder.locationSource;
        }

        private static SettingsProvider getConfig(Builder2 builder) {
            return builder.config;
        }

        private static Clock getClock(Builder2 builder) {
            return builder.clock;
        }

        private static EventDispatcher getDispatcher(Builder2 builder) {
            return builder.dispatcher;
        }

        private static RiskEvaluator getRequestFactory(Builder2 builder) {
            return builder.requestFactory;
        }

        private static AppAttestationStore getTimestampStore(Builder2 builder) {
            return builder.timestampStore;
        }
    }
}
