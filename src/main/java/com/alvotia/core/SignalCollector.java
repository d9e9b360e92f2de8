/*
 * Combines three inputs into a single EnvironmentSample status and dispatches it: a process-state
 * sample, the latest scan result and recent location statistics. onStart dispatches a
 * ResultWrapper built around stateSubscription, and that subscription's handlers run a cascade:
 * the sample's own status, then the scan status, then the location classification, stopping at the
 * first non-zero value. Scan and location data arrive through two bus subscriptions, which
 * unregister attaches and onPause detaches while clearing the cached data. Thresholds and ranges
 * come from the builder's SettingsProvider, with built-in defaults.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collection;

public class SignalCollector extends ComponentBase {

    private static final String TAG = Logger.tagFor(SignalCollector.class);

    /**
     * Fallback threshold given to ProcessStateChecker when the settings have no value for its key.
     */
    private static final int DEFAULT_THRESHOLD = 75;

    /**
     * Default ranges for the two range settings. cellRange is passed as RiskLevelResolver's first
     * argument and wifiRange as its second.
     */
    private static final IntRange wifiRange = IntRange.of(-110, -90);
    private static final IntRange cellRange = IntRange.of(-70, -50);

    @VisibleForTesting
    public RiskLevelResolver wifiEvaluator;
    @VisibleForTesting
    public SignalClassifier locationEvaluator;
    /**
     * Statistics over the last location batch. It is null until a batch arrives and again after
     * onPause, and evaluateLocation then reports 0.
     */
    @VisibleForTesting
    public SampleStatistics location;
    /**
     * Latest scan result. It is null until one arrives and again after onPause, and evaluateWifi
     * then goes straight to location.
     */
    @VisibleForTesting
    public TimedEvents wifiScan;
    @VisibleForTesting
    public ProcessStateChecker sampler;
    private final Clock clock;
    @VisibleForTesting
    public ScopedEventBus<LocationBatch> locationSubscription;
    @VisibleForTesting
    public ScopedEventBus<TimedEvents> wifiSubscription;
    @VisibleForTesting
    public ScopedEventBus<TimedKey> stateSubscription;

    /**
     * networkSource must be set on the builder because every evaluator reads settings from it
     * here. clock is only read when a sample is emitted.
     */
    private SignalCollector(Builder2 builder) {
        super(Builder2.getStore(builder));

        ContextHolder.setAppContext(Builder2.getContext(builder));
        clock = builder.clock;

        sampler = new ProcessStateChecker(
                builder.networkSource.getSetting(
                        StringConstants3.stringConstant117, DEFAULT_THRESHOLD));

        wifiEvaluator = new RiskLevelResolver(
                builder.networkSource.getSetting(StringConstants3.stringConstant111,
                        cellRange), builder.networkSource.getSetting(StringConstants3.stringConstant110,
                        wifiRange));
        locationEvaluator = new SignalClassifier(builder.networkSource);

        // The handlers go through the static bridge methods below to reach this instance's private
        // update methods.
        this.wifiSubscription = new ScopedEventBus<>(new WeakEventForwarder<TimedEvents>(this) {
            @Override
            public void handleEvent(TimedEvents collection) {
                updateWifiScan(SignalCollector.this, collection);
            }
        });

        this.locationSubscription = new ScopedEventBus<>(new WeakEventForwarder<LocationBatch>(this) {
            @Override
            public void handleEvent(LocationBatch batch) {
                updateLocation(SignalCollector.this, batch);
            }

        });

        // An error reply still runs the scan-then-location cascade, so the cycle still emits a
        // sample.
        this.stateSubscription = new ScopedEventBus<>(new TypedEventSubscriber(this) {

            @Override
            public void onError(SystemError error) {
                notifyWifiCleared(SignalCollector.this);
            }

            @Override
            public void onEvent(TimedKey pair) {
                dispatchSample(SignalCollector.this, pair);
            }
        });
    }

    private void setWifiScan(TimedEvents wifiScan) {
        this.wifiScan = wifiScan;
    }

    /**
     * Collects the context and bus through its constructor and the settings source and clock
     * through chained setters. The static getters expose its fields to the collector's
     * constructor.
     */
    public static class Builder2 {

        private final Context context;
        private final EventBus3 store;
        private SettingsProvider networkSource;
        private Clock clock;

        public Builder2 setNetworkSource(SettingsProvider networkSource) {
            this.networkSource = networkSource;
            return this;
        }

       public Builder2 setClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        public SignalCollector build() {
            return new SignalCollector(this);
        }

        public Builder2(Context context, EventBus3 store) {
            this.context = context;
            this.store = store;
        }

        public static EventBus3 getStore(Builder2 o) {
            return o.store;
        }

        public static Context getContext(Builder2 o) {
            return o.context;
        }

        public static SettingsProvider getNetworkSource(Builder2 o) {
            return o.networkSource;
        }

        public static Clock getClock(Builder2 o) {
            return o.clock;
        }
    }

    /**
     * Zero means no finding. Any other value, including a negative one, counts as a result to
     * emit.
     */
    private boolean isPositive(int status) {
        return status != 0;
    }

    private void emit(@NonNull EnvironmentSample event) {
        dispatch(event);
    }

    /**
     * A non-zero status from the sampler is emitted at once with the clock's elapsed time; zero
     * passes control to the scan check.
     */
    private void processSample(@NonNull TimedKey event) {
        CodePair pair = event.getKey();
        int status = sampler.evaluate(pair);
        if (isPositive(status)) {
            emit(new EnvironmentSample(status, clock.getElapsed()));
        } else {
            evaluateWifi();
        }
    }

    /**
     * A null batch keeps the previous statistics instead of clearing them.
     */
    private void setLocation(LocationBatch location) {
        if(location != null) {
            this.location = SampleStatistics.fromSamples(location.getItems());
        }
    }

    /**
     * A null reply is treated like a zero status and falls through to the scan check.
     */
    private void onSample(TimedKey event) {
        if(event != null) {
            processSample(event);
        } else {
            evaluateWifi();
        }
    }

    private void onWifiCleared() {
        evaluateWifi();
    }

    /**
     * Stops at the first non-zero status. For example, if the resolver returns 2 for the scans, a
     * sample with status 2 is emitted and location is never consulted.
     */
    private void evaluateWifi() {
        if(wifiScan != null) {
            Collection<CellTower> scans = wifiScan.getEvents();
            int status = wifiEvaluator.resolveLevel(scans);
            if(isPositive(status)) {
                emit(new EnvironmentSample(status, clock.getElapsed()));
                return;
            }
        }
        evaluateLocation();
    }

    /**
     * Emits even when no statistics exist, using 0. Because of this, every reply or error handled
     * by stateSubscription ends with exactly one dispatched sample.
     */
    private void evaluateLocation() {
        int status = 0;
        if(location != null) {
            status = locationEvaluator.classify(location);
        }
        emit(new EnvironmentSample(status, clock.getElapsed()));
    }

    /**
     * Dispatches a ResultWrapper built around stateSubscription, whose sample and error handlers
     * run the evaluation cascade.
     */
    @Override
    public void onStart() {
        ResultWrapper event = new ResultWrapper(stateSubscription);
        dispatch(event);
    }

    /**
     * Detaches both data subscriptions and drops the cached scan and location data, so later
     * evaluations cannot use stale values, then calls register.
     */
    @Override
    public void onPause() {
        eventBus.unregisterListener(TimedEvents.class, wifiSubscription);
        eventBus.unregisterListener(LocationBatch.class, locationSubscription);
        this.location = null;
        this.wifiScan = null;
        register();
    }

    @Override
    public void onResume() {

    }

    /**
     * After the base class unregister, attaches the scan and location subscriptions that onPause
     * removes.
     */
    @Override
    public void unregister() {
        super.unregister();
        eventBus.registerListener(TimedEvents.class, wifiSubscription);
        eventBus.registerListener(LocationBatch.class, locationSubscription);
    }

    /**
     * These static bridges are used by the anonymous handlers; each one forwards to the matching
     * private method on the given instance.
     */
    public static void updateWifiScan(SignalCollector sig, TimedEvents wifiScan$) {
        sig.setWifiScan(wifiScan$);
    }

    public static void notifyWifiCleared(SignalCollector sig) {
        sig.onWifiCleared();
    }

    public static void dispatchSample(SignalCollector sig, TimedKey sample) {
        sig.onSample(sample);
    }

    public static void updateLocation(SignalCollector sig, LocationBatch locationBatch) {
        sig.setLocation(locationBatch);
    }
}
