/*
 * Coordinates two activity-recognition flows on top of ActivityTransitionManager and delivers
 * their outcomes through the component bus. One-shot requests are queued in pendingCallbacks. A
 * result younger than three minutes is answered from cache. Otherwise a single update scan starts
 * with a local timeout, and a result, timeout or error is sent to every waiter before the queue is
 * cleared. Transition subscriptions are collected in pendingItems, persisted through
 * TransitionsStore and re-registered with the scheduler whenever the set changes. unregister()
 * wires the three bus listeners and loads the persisted subscriptions, and onPause tears all of
 * this down before calling register().
 */
package com.alvotia.core;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SensorSessionManager extends ComponentBase {

    private static final String TAG = Logger.tagFor(SensorSessionManager.class);
    private static final boolean LOG_ENABLED = true;
    /**
     * Three minutes, or 180,000 ms. A result younger than this is reused both for new requests and
     * against incoming duplicates.
     */
    private static final long CACHE_WINDOW_MS = TimeUnit.MINUTES.toMillis(3);

    @VisibleForTesting
    public static final long SESSION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * Fifteen seconds, used as the default local timeout when the setting is absent.
     */
    private static final long SCAN_DELAY_MS = TimeUnit.SECONDS.toMillis(15);
    private final Clock clock;
    private final SettingsProvider settings;
    @VisibleForTesting public boolean started;
    /**
     * True while a scan is in flight, so that further requests only queue up instead of calling
     * requestUpdates again.
     */
    @VisibleForTesting public boolean scanPending;
    @VisibleForTesting public TimedKey lastResult;
    @VisibleForTesting public Debouncer timer;
    @VisibleForTesting public TransitionsStore store;
    @VisibleForTesting public ActivityTransitionManager scheduler;
    @VisibleForTesting public ActivityMapper parser;
    @VisibleForTesting public ScopedEventBus<NetworkChangeEvent> networkListener;
    @VisibleForTesting public ScopedEventBus<ResultWrapper> appListener;
    @VisibleForTesting public ScopedEventBus<VersionedPayload> sensorListener;
    /**
     * Mirrors the persisted subscription set. Every change is followed by saveTransitions.
     */
    @VisibleForTesting public Set<ConfigRule> pendingItems;
    @VisibleForTesting public Set<ScopedEventBus<TimedKey>> pendingCallbacks;
    @VisibleForTesting public Set<ScopedEventBus<TimingConfig>> pendingListeners;
    @VisibleForTesting public ActivityTransitionManager.ActivityTransitionListener callbacks;

    /**
     * Cancelling the timer first keeps the timeout task from also reporting to the same waiters.
     */
    private void handleResult(@NonNull CodePair item) {
        if (timer != null) timer.cancel();
        lastResult = new TimedKey(item, clock.getElapsed());
        // Dispatches to a snapshot, because clearPending below empties the live set.
        dispatch(lastResult, new HashSet<>(pendingCallbacks));
        scheduler.removeUpdates();
        clearPending();
    }

    /**
     * When the feature is disabled, the error goes only to the given listener, and all
     * subscriptions are dropped and persisted as empty.
     */
    private void removeItems(Set<ConfigRule> items, @Nullable ScopedEventBus<TimingConfig> listener) {
        if (isFeatureEnabled()) {
            pendingItems.removeAll(items);
            store.saveTransitions(pendingItems);
            // Once nothing is left, all transitions are removed. Otherwise the remaining set is
            // registered again as a whole.
            if (pendingItems.isEmpty()) {
                scheduler.removeActivityTransitions();
            } else {
                scheduler.requestActivityTransitions(pendingItems, parser);
            }
        } else {
            dispatch(SystemError.serviceUnavailable(11), new HashSet<>(Collections.singletonList(listener)));
            pendingListeners.clear();
            pendingItems.clear();
            store.saveTransitions(pendingItems);
        }
        if (listener != null) pendingListeners.remove(listener);
    }

    /**
     * Example: with lastResult stamped at 1,000,000 ms elapsed, a call at 1,150,000 (difference
     * 150,000 ≤ 180,000) gets the cached result. A call at 1,200,000 (difference 200,000) queues
     * and may start a scan.
     */
    private void request(ScopedEventBus<TimedKey> listener) {
        long time = clock.getElapsed();
        // A recent enough result is handed out again instead of starting a new scan.
        boolean reuse = lastResult != null
                && time - lastResult.getTimestamp() <= CACHE_WINDOW_MS;
        if (reuse) {
            dispatch(lastResult, Collections.singletonList(listener));
        } else {
            // The listener is queued before the checks, so the unavailable error below reaches it
            // as well.
            pendingCallbacks.add(listener);
            if (isFeatureEnabled() && hasRequiredPermissions()) {
                // Only the first waiter starts a scan. If requestUpdates returns false, no timer
                // is set and the listener stays queued until a later result, error or clear.
                if (!scanPending && scheduler.requestUpdates(SESSION_TIMEOUT_MS)) {
                    scanPending = true;
                    // Reports a timeout to the waiting callbacks when no result arrives in time.
                    ElapsedTimeTask task = new ElapsedTimeTask() {
                        @Override
                        public void execute() {
                            runSafely(new Runnable() {
                                @Override
                                public void run() {
                                    scheduler.removeUpdates();
                                    SystemError path = SystemError.timeout(11);
                                    dispatch(path, new HashSet<>(pendingCallbacks));
                                    clearPending();
                                }
                            });
                        }
                    };
                    // The timeout runs on the bus service registered under this component's name.
                    timer = new Debouncer(eventBus.getService(componentName()), task);
                    // Uses the configurable timeout, 15 s by default, instead of the five-minute
                    // update duration.
                    timer.schedule(getSessionTimeout());
                }
            } else {
                dispatch(SystemError.serviceUnavailable(11), new HashSet<>(pendingCallbacks));
                clearPending();
            }
        }
    }

    /**
     * Routes broadcast data by key. The activity key yields a one-shot result, and the transition
     * key yields transition info for the bus.
     */
    private void handleIntentEvent(String key, Bundle bundle) {
        if (key.equals(AppSettings.StoreNames.seventhStoreName())) {
            // Drops a new activity result while the cached one is still within the three-minute
            // window, so the cached result is kept.
            if (lastResult == null || clock.getElapsed() - lastResult.getTimestamp() > CACHE_WINDOW_MS) {
                CodePair result = parser.buildActivityInfo(ContextHolder.getAppContext(), key, bundle);
                if (result != null) {
                    handleResult(result);
                }
            }
        } else if (key.equals(AppSettings.StoreNames.secondStoreName())) {
            TimingConfig transitionInfo = parser.buildTransitionInfo(ContextHolder.getAppContext(), clock, key, bundle);
            if (transitionInfo != null) {
                dispatch(transitionInfo);
            }
        }
    }

    /**
     * The listener is recorded before the checks, so both the policy error and the unavailable
     * error include it.
     */
    private void addItems(Set<ConfigRule> items, @Nullable ScopedEventBus<TimingConfig> listener) {
        if (listener != null) pendingListeners.add(listener);
        if (isFeatureEnabled() && hasRequiredPermissions()) {
            pendingItems.addAll(items);
            store.saveTransitions(pendingItems);
            if (pendingItems.isEmpty()) {
                // The set can only be empty here if the incoming items were empty and nothing was
                // stored before.
                dispatch(SystemError.systemPolicy(11), new HashSet<>(pendingListeners));
            } else {
                scheduler.requestActivityTransitions(pendingItems, parser);
            }
        } else {
            dispatch(SystemError.serviceUnavailable(11), new HashSet<>(pendingListeners));
            pendingListeners.clear();
            pendingItems.clear();
            store.saveTransitions(pendingItems);
        }
    }

    /**
     * Installs the context globally, creates empty pending sets, and builds listeners that forward
     * bus events to the private handlers. Nothing is registered with the bus until unregister()
     * runs.
     */
    private SensorSessionManager(Builder2 builder) {
        super(Builder2.getQueue(builder));
        ContextHolder.setAppContext(Builder2.getContext(builder));
        this.pendingItems = new HashSet<>();
        this.pendingCallbacks = new HashSet<>();
        this.pendingListeners = new HashSet<>();
        this.clock = Builder2.getClock(builder);
        this.settings = Builder2.getSettings(builder);
        this.store = new TransitionsStore(Builder2.getContext(builder));
        this.scheduler = new ActivityTransitionManager(Builder2.getContext(builder));
        this.parser = new ActivityMapper();
        this.networkListener = new ScopedEventBus<>(new WeakEventForwarder<NetworkChangeEvent>(this) {
            @Override
            public void handleEvent(NetworkChangeEvent event) {
                SensorSessionManager.this.handleIntentEvent(event.getEventName(), event.getExtras());
            }
        });
        this.appListener = new ScopedEventBus<>(new WeakEventForwarder<ResultWrapper>(this) {
            @Override
            public void handleEvent(ResultWrapper event) {
                SensorSessionManager.this.request(event.getValue());
            }
        });
        this.sensorListener = new ScopedEventBus<>(new WeakEventForwarder<VersionedPayload>(this) {
            @Override
            public void handleEvent(VersionedPayload event) {
                // Version 1 adds subscriptions, version 2 removes them, and any other version is
                // ignored.
                switch (event.getVersion()) {
                    case 1:
                        SensorSessionManager.this.addItems(event.getTags(), event.getPayload());
                        break;
                    case 2:
                        SensorSessionManager.this.removeItems(event.getTags(), event.getPayload());
                        break;
                }
            }
        });
        // Scheduler outcomes run through runSafely. A failure reports to the transition listeners
        // and drops the failed items, registration clears those listeners without notice, and an
        // error ends the scan for the one-shot waiters.
        this.callbacks = new ActivityTransitionManager.ActivityTransitionListener() {
            @Override
            public void onFailure(final Set<ConfigRule> failed) {
                SensorSessionManager.this.runSafely(new Runnable() {
                    @Override
                    public void run() {
                        SystemError path = SystemError.serviceUnavailable(11);
                        dispatch(path, new HashSet<>(pendingListeners));
                        pendingListeners.clear();
                        // Only the failed rules are removed. Other subscriptions remain pending
                        // and persisted.
                        pendingItems.removeAll(failed);
                        store.saveTransitions(pendingItems);
                    }
                });
            }

            @Override
            public void onRegistered() {
                SensorSessionManager.this.runSafely(new Runnable() {
                    @Override
                    public void run() {
                        pendingListeners.clear();
                    }
                });
            }

            @Override
            public void onError() {
                SensorSessionManager.this.runSafely(new Runnable() {
                    @Override
                    public void run() {
                        scanPending = false;

                        SystemError status = SystemError.serviceUnavailable(11);
                        dispatch(status, new HashSet<>(pendingCallbacks));

                        clearPending();
                    }
                });
            }

            @Override
            public void onUnregistered() {
            }
        };
    }

    private boolean isFeatureEnabled() {
        return settings.getSetting(StringConstants3.activityTransitionsEnabled, true);
    }

    /**
     * Permission state is read from the global context and then evaluated against the settings.
     */
    private boolean hasRequiredPermissions() {
        return PermissionSettings.getSetting(PermissionsProvider.from(ContextHolder.getAppContext()).getPermissions(), settings);
    }

    /**
     * Cancels the timeout, drops every waiter without notifying it, and allows a new scan.
     * lastResult is kept, so the cache still applies.
     */
    private void clearPending() {
        if (timer != null) timer.cancel();
        pendingCallbacks.clear();
        scanPending = false;
    }

    private long getSessionTimeout() {
        return settings.getSetting(StringConstants3.activityTransitionsTimeout, SCAN_DELAY_MS);
    }

    /**
     * Stops any running scan and silently discards waiting requests.
     */
    @Override
    public void onResume() {
        scheduler.removeUpdates();
        clearPending();
    }

    /**
     * Cancels the timer, detaches all bus listeners, stops tracking and resets every field,
     * including the cache and the started flag, and then calls register().
     */
    @Override
    public void onPause() {
        if (timer != null) timer.cancel();
        eventBus.unregisterListener(NetworkChangeEvent.class, networkListener);
        eventBus.unregisterListener(ResultWrapper.class, appListener);
        eventBus.unregisterListener(VersionedPayload.class, sensorListener);
        scheduler.stopTracking();
        pendingItems.clear();
        pendingListeners.clear();
        pendingCallbacks.clear();
        lastResult = null;
        scanPending = false;
        started = false;
        register();
    }

    /**
     * Applies the scheduler options at most once between resets, and only while the feature is
     * enabled.
     */
    @Override
    public void onDetach() {
        if (!started && isFeatureEnabled()) {
            scheduler.setOptions(eventBus.getService(componentName()));
            started = true;
        }
    }

    @Override
    public void onStart() {
        if (isFeatureEnabled()) {
            started = true;
        }
    }

    /**
     * After the base call, removes this component's bus service, attaches the scheduler callbacks
     * and the three listeners, and replaces pendingItems with the persisted set.
     */
    @Override
    public void unregister() {
        super.unregister();
        eventBus.removeService(componentName());
        scheduler.setListener(callbacks);
        eventBus.registerListener(NetworkChangeEvent.class, networkListener);
        eventBus.registerListener(ResultWrapper.class, appListener);
        eventBus.registerListener(VersionedPayload.class, sensorListener);
        pendingItems = store.loadTransitions();
        if (isFeatureEnabled()) {
            // Deferred through postIfActive. Without permissions, outstanding updates and
            // transitions are removed from the scheduler, while pendingItems itself stays as
            // loaded.
            postIfActive(new Runnable() {
                @Override
                public void run() {
                    scheduler.setOptions(eventBus.getService(componentName()));
                    if (!hasRequiredPermissions()) {
                        scheduler.removeUpdates();
                        scheduler.removeActivityTransitions();
                    }
                }
            });
        }
    }

    /**
     * The context and the queue are required by the constructor. The clock and settings stay null
     * unless set, and the manager calls both without null checks.
     */
    public static class Builder2 {

        private final Context context;
        private final EventBus3 queue;
        private Clock clock;
        private SettingsProvider settings;

        public Builder2(Context context, EventBus3 queue) {
            this.context = context;
            this.queue = queue;
        }

        public Builder2 setClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        public Builder2 setSettings(SettingsProvider settings) {
            this.settings = settings;
            return this;
        }

        public SensorSessionManager build() {
            return new SensorSessionManager(this);
        }

        private static Context getContext(Builder2 builder) {
            return builder.context;
        }

        private static EventBus3 getQueue(Builder2 builder) {
            return builder.queue;
        }

        private static Clock getClock(Builder2 builder) {
            return builder.clock;
        }

        private static SettingsProvider getSettings(Builder2 builder) {
            return builder.settings;
        }
    }
}
