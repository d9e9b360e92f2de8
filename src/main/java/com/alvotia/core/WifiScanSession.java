/*
 * Gathers requests while a device scan runs and answers them together when the scan interval ends.
 * Requests arrive as WrappedValue events through settingsObserver, which unregister() subscribes
 * and onPause() unsubscribes. addRequest either queues the request, starts the detector and
 * schedules a Debouncer flush, or, when any scan condition fails, dispatches a service-unavailable
 * error at once. The flush sends one EventBatch of collected devices and elapsed time to every
 * queued request, while a detector result passed to callback is dispatched instead. Both paths
 * empty pendingRequests.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Collects the pending {@link EventBatch} requests while a scan runs and, once the scan interval
 * has elapsed, dispatches them together with the devices found.
 */
public class WifiScanSession extends ComponentBase {
    private static final String TAG = Logger.tagFor(WifiScanSession.class);
    /**
     * Default scan interval of 10,000 ms, passed as the fallback when reading the interval
     * setting.
     */
    private static final long SCAN_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);
    private static final boolean ENABLED = false;

    /**
     * Supplies the elapsed time stamped on each EventBatch.
     */
    private final Clock locator;
    /**
     * Queried for enabled and charging state, so it must be set on the builder before scanning
     * starts.
     */
    private final SensorStatusProvider deviceState;
    private final SettingsProvider configStore;

    @VisibleForTesting
    public Listener callback;
    @VisibleForTesting
    public ScopedEventBus<WrappedValue> settingsObserver;
    /**
     * Requests waiting on the current scan. addRequest fills it, and it is cleared after each
     * dispatch from flushPending or callback.
     */
    @VisibleForTesting
    public List<ScopedEventBus<EventBatch>> pendingRequests;
    @VisibleForTesting
    public BleScanner detector;

    /**
     * Debouncer for the current scan's flush. It is replaced on every successful startScan and
     * cancelled in onPause.
     */
    private Debouncer timer;

    /**
     * Instantiates a new {@code WifiScanSession} via its {@link WifiScanSessionBuilder}.
     *
     * @param builder the instance of {@code WifiScanSessionBuilder} class.
     */
    @VisibleForTesting
    public WifiScanSession(final WifiScanSessionBuilder builder) {
        super(WifiScanSessionBuilder.getListener(builder));
        // Sets the application context on ContextHolder as a side effect of construction.
        ContextHolder.setAppContext(WifiScanSessionBuilder.getContext(builder));
        this.locator = WifiScanSessionBuilder.getLocator(builder);
        this.configStore = WifiScanSessionBuilder.getConfigStore(builder);
        this.deviceState = WifiScanSessionBuilder.getDeviceState(builder);
        this.pendingRequests = new ArrayList<>();
        // Turns each WrappedValue event's value into a new request through addRequest.
        this.settingsObserver = new ScopedEventBus<>(new WeakEventForwarder<WrappedValue>(this) {
            @Override
            public void handleEvent(WrappedValue event) {
                addRequestOn(WifiScanSession.this, event.getValue());
            }
        });
        this.callback = new Listener() {
            @Override
            public void onResult(SystemError state) {
                postIfActive(new Runnable() {
                    @Override
                    public void run() {
                        // Dispatches a copy of the list, so the clear that follows does not change
                        // what the dispatch received.
                        WifiScanSession.this.dispatch(state, new ArrayList<EventRegistration>(WifiScanSession.this.pendingRequests));
                        pendingRequests.clear();
                    }
                });
            }
        };
        // The detector is created only if background work is allowed at construction time.
        // Otherwise it stays null, and shouldScan, unregister and onPause skip it.
        if (isFeatureOn()) {
            this.detector = new BleScanner(new BleScanCallbackBridge(this), this.callback);
        }
    }

    /**
     * Static entry points that call the matching instance method on the given session. The
     * anonymous classes below use them.
     */
    public static void flush(WifiScanSession session) {
        session.flushPending();
    }

    public static void addRequestOn(WifiScanSession session, ScopedEventBus<EventBatch> request) {
        session.addRequest(request);
    }

    public static void dispatch(WifiScanSession session, Marker2 result, Collection requests) {
        session.dispatch(result, requests);
    }

    public static void postOn(WifiScanSession session, Runnable runnable) {
        session.post(runnable);
    }

    /**
     * Re-evaluated on every call, so the answer can change between construction and later scans.
     */
    private boolean isFeatureOn() {
        return Preconditions.isBackgroundAllowed();
    }

    /**
     * Context and listener are fixed in the constructor. Clock, device state and settings come
     * from optional setters and stay null if never called.
     */
    public static class WifiScanSessionBuilder {
        private final Context context;
        private final EventBus3 listener;
        private Clock locator;
        private SensorStatusProvider deviceState;
        private SettingsProvider configStore;

        /**
         * @param context  the application environment, for e.g: {@link Activity} or
         *                 {@link Application} objects.
         * @param listener object which will receive the dispatched results.
         */
        public WifiScanSessionBuilder(final Context context, EventBus3 listener) {
            this.context = context;
            this.listener = listener;
        }

        public WifiScanSessionBuilder setDeviceState(SensorStatusProvider deviceState) {
            this.deviceState = deviceState;
            return this;
        }

        public WifiScanSessionBuilder setConfigStore(SettingsProvider configStore) {
            this.configStore = configStore;
            return this;
        }

        public WifiScanSessionBuilder setLocator(Clock locator) {
            this.locator = locator;
            return this;
        }

        public WifiScanSession build() {
            return new WifiScanSession(this);
        }

        /**
         * Returns the {#listener} of the {@link WifiScanSession}.
         *
         * @param builder the instance of {@code WifiScanSessionBuilder}.
         * @return an object to listen to the {@code WifiScanSessionBuilder} events.
         */
        public static EventBus3 getListener(WifiScanSessionBuilder builder) {
            return builder.listener;
        }

        /**
         * Returns the bound {@link Context}.
         *
         * @param builder the instance of {@code WifiScanSessionBuilder}.
         * @return the {@link Context} of this session.
         */
        public static Context getContext(WifiScanSessionBuilder builder) {
            return builder.context;
        }

        /**
         * Returns the {#deviceState} of the {@link WifiScanSession}.
         *
         * @param builder the instance of {@code WifiScanSessionBuilder}.
         * @return the device state provider.
         */
        public static SensorStatusProvider getDeviceState(WifiScanSessionBuilder builder) {
            return builder.deviceState;
        }

        /**
         * Returns the {#configStore} of the {@link WifiScanSession}.
         *
         * @param builder the instance of {@code WifiScanSessionBuilder}.
         * @return the settings provider.
         */
        public static SettingsProvider getConfigStore(WifiScanSessionBuilder builder) {
            return builder.configStore;
        }

        /**
         * Returns the {#locator} of the {@link WifiScanSession}.
         *
         * @param builder the instance of {@code WifiScanSessionBuilder}.
         * @return the locator.
         */
        public static Clock getLocator(WifiScanSessionBuilder builder) {
            return builder.locator;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    /**
     * After the base unregister, it prepares the detector adapter when the device is enabled and
     * background work is allowed. It then subscribes settingsObserver to WrappedValue events,
     * which is what lets requests reach addRequest.
     */
    @Override
    @SuppressLint("NewApi")
    public void unregister() {
        super.unregister();
        if (deviceState.isEnabled() && isFeatureOn() && this.detector != null) {
            this.detector.initAdapter();
        }
        eventBus.registerListener(WrappedValue.class, settingsObserver);
    }

    /**
     * Cancels any scheduled flush first, so it cannot run after the scan stops. It then stops the
     * detector, unsubscribes settingsObserver and calls register(); queued requests remain in
     * pendingRequests without a dispatch.
     */
    @Override
    public void onPause() {
        if (timer != null) {
            timer.cancel();
        }
        if (isFeatureOn() && this.detector != null) {
            this.detector.stopScan();
        }
        eventBus.unregisterListener(WrappedValue.class, settingsObserver);
        register();
    }

    /**
     * The returned delay is how long the Debouncer waits before flushPending runs, defaulting to
     * SCAN_TIMEOUT_MILLIS.
     */
    public long getScanIntervalMillis() {
        return configStore.getSetting(StringConstants3.scanIntervalKey, SCAN_TIMEOUT_MILLIS);
    }

    public boolean isEnabledByConfig() {
        return configStore.getSetting(StringConstants3.scanEnabledKey, false);
    }

    /**
     * All five conditions must hold; for example, an enabled device that is not charging fails,
     * and its request gets an immediate error instead of a scan.
     */
    private boolean shouldScan() {
        return deviceState.isEnabled() &&
                deviceState.isCharging() &&
                isEnabledByConfig() &&
                isFeatureOn() &&
                detector != null;
    }

    @SuppressLint("NewApi")
    private void addRequest(ScopedEventBus<EventBatch> request) {
        if (shouldScan()) {
            // The request is queued before startScan. If startScan returns false, it stays queued
            // until a later request's flush or a detector result dispatches it.
            pendingRequests.add(request);
            if (detector.startScan()) {
                ElapsedTimeTask flush = new ElapsedTimeTask() {
                    public void execute() {
                        WifiScanSession.postOn(WifiScanSession.this, new Runnable() {
                            public void run() {
                                WifiScanSession.flush(WifiScanSession.this);
                            }
                        });
                    }
                };
                // Each successful start creates a new Debouncer on the component's service and
                // replaces the previous timer reference. The task posts flushPending through
                // postOn instead of calling it directly.
                this.timer = new Debouncer(eventBus.getService(componentName()), flush);
                this.timer.schedule(getScanIntervalMillis());
            }
        } else {
            // A rejected request is answered at once in a one-element list and never enters
            // pendingRequests.
            dispatch(SystemError.serviceUnavailable(10), Collections.singletonList(request));
        }
    }

    /**
     * Stops the scan, then sends a single EventBatch of collected devices and current elapsed time
     * to a copy of all queued requests before clearing them. With nothing queued, the scan still
     * stops but nothing is dispatched.
     */
    private void flushPending() {
        if (isFeatureOn()) {
            detector.stopScan();
            if (!pendingRequests.isEmpty()) {
                EventBatch batch = new EventBatch(detector.collectDevices(), this.locator.getElapsed());
                dispatch(batch, new ArrayList(pendingRequests));
                pendingRequests.clear();
            }
        }
    }
}
