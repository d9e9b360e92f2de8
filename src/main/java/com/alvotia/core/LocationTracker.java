/*
 * Provides location fixes to callbacks that arrive as ProviderRef events, and also takes locations
 * bundled in NetworkChangeEvent events and passive provider updates. A fix newer than two seconds
 * is reused; otherwise one request runs at a time, first through LocationProvider3 and otherwise
 * through single GPS or network updates, guarded by a timeout. Every outcome (fix, error or
 * timeout) is dispatched to a snapshot of the waiting callbacks, which are then cleared. The
 * pending set, the requesting flag, the last fix and the timeout handle are shared between
 * request, callback and lifecycle paths, and provider callbacks are routed through post or
 * postIfActive before they change that state.
 */
package com.alvotia.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * unregister subscribes to events and wires the provider, and onPause undoes that and calls
 * register, so these two must run as a pair for requests to be served.
 */
@SuppressWarnings("MissingPermission")
public class LocationTracker extends ComponentBase implements LocationListener {

    @VisibleForTesting public static final long MIN_TIME_MS = 200L;
    /**
     * Default wait for a fix, 15000 ms, used when the timeout setting is absent.
     */
    @VisibleForTesting public static final long DEFAULT_FIX_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(15);
    /**
     * Interval for passive updates started in onStart, 300000 ms.
     */
    @VisibleForTesting public static final long PASSIVE_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5);

    public static final String TAG = Logger.tagFor(LocationTracker.class);
    /**
     * A cached fix younger than this (2000 ms) is handed out without a new request.
     */
    private static final long RECENT_WINDOW_MILLIS = TimeUnit.SECONDS.toMillis(2);
    /**
     * Used both as the time gap beyond which the newer of GPS and network wins, and as the maximum
     * age for a last known location to be used at all.
     */
    private static final long MAX_AGE_MILLIS = TimeUnit.MINUTES.toMillis(2);
    private static final boolean useFallback = true;
    private static final boolean DEBUG = false;

    private final SensorStatusProvider locationFilter;
    private final SettingsProvider settings;
    private final Clock clock;

    /**
     * Callbacks waiting for the current request. Being a set, the same callback added twice gets
     * one result, and it is emptied after each completion.
     */
    @VisibleForTesting public Set<ScopedEventBus<RequestOptions>> pendingCallbacks;
    @VisibleForTesting public ScopedEventBus<NetworkChangeEvent> bundleSubscriber;
    @VisibleForTesting public ScopedEventBus<ProviderRef> locationEventSubscriber;
    @VisibleForTesting public LocationProvider3 locationProvider;
    @VisibleForTesting public LocationProvider3.LocationListener2 providerListener;
    @VisibleForTesting public LocationApi locationSource;
    @VisibleForTesting public LocationHolder fixHistory;
    /**
     * True while a request is outstanding, so further callers only join pendingCallbacks instead
     * of starting another request.
     */
    @VisibleForTesting public boolean requesting;
    /**
     * Most recent fix, either built from last known locations or from a delivered location, and
     * reset to null on pause.
     */
    public RequestOptions lastFix;
    /**
     * Timeout timer for the outstanding request. It is cancelled when a location arrives, an error
     * completes the request or the component pauses.
     */
    private Debouncer activeRequest;

    /**
     * Returns null only when both providers have no last known location. Example: GPS at 0 ms and
     * network at 150000 ms give delta -150000, whose magnitude exceeds 120000, so network is
     * returned. When they are within two minutes, the smaller accuracy value wins, and a tie goes
     * to network.
     */
    private Location pickBestLocation() {
        Location gps = locationSource.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location net = locationSource.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (gps != null && net != null) {
            // Far apart in time: prefer the newer fix; otherwise prefer the more accurate one.
            long delta = gps.getTime() - net.getTime();
            if (Math.abs(delta) > MAX_AGE_MILLIS) {
                return (delta > 0) ? gps : net;
            }

            return (gps.getAccuracy() < net.getAccuracy()) ? gps : net;
        }

        if (gps != null) {
            return gps;
        }

        return net;
    }

    private boolean isNetworkProviderEnabled() {
        return settings.getSetting(StringConstants3.stringConstant093, true);
    }

    private boolean isGpsProviderEnabled() {
        return settings.getSetting(StringConstants3.stringConstant092, false);
    }

    /**
     * Age is elapsed clock time minus the location's time, for example 130000 ms old fails and
     * 90000 ms passes.
     */
    private boolean isFresh(Location location) {
        long age = clock.getElapsed() - location.getTime();
        return age <= MAX_AGE_MILLIS;
    }

    /**
     * Builds a fix from last known locations only if one exists, differs from the one in
     * fixHistory, passes matchesLocation, gets false from isLocationValid and is fresh. Recording
     * it in fixHistory makes the same location count as a repeat later. Both enabled and wait
     * flags are false because no request produced it.
     */
    private RequestOptions buildLastFix() {
        Location best = pickBestLocation();
        boolean stopped = locationFilter.isLocationValid(best);
        if (best != null
            && !fixHistory.isSameLocation(best)
            && locationFilter.matchesLocation(best)
            && !stopped
            && isFresh(best)) {
            fixHistory.setLocation(best);
            return new RequestOptions.RequestOptionsBuilder()
                .setCriteria(DeviceLocation.fromLocation(best))
                .setEnabledFlag(false)
                .setWaitFlag(false)
                .setStrictFlag(locationFilter.isConnected())
                .build();
        }
        return null;
    }

    /**
     * Only a bundle carrying extras is used, and its "location" entry is cast to Location and
     * handled like any provider update.
     */
    private void handleBundleFix(@NonNull NetworkChangeEvent event) {
        BaseBundle extras = event.getExtras();
        if (extras != null) {
            onLocationChanged((Location) extras.get("location"));
        }
    }

    /**
     * Cancels the timeout, then sends the error to a copy of the callbacks, so clearing the set
     * afterwards cannot affect the dispatch.
     */
    private void completePending(SystemError error) {
        if (activeRequest != null) {
            activeRequest.cancel();
        }
        dispatch(error, new HashSet<>(pendingCallbacks));
        pendingCallbacks.clear();
    }

    /**
     * Example: a last fix taken at 10000 ms with the clock at 12500 ms is 2500 ms old, above the
     * 2000 ms window, so a new fix is needed. With no last fix or no criteria in it, the answer is
     * always true.
     */
    @VisibleForTesting
    public boolean needsNewFix() {
        if (lastFix != null) {
            DeviceLocation last = lastFix.getCriteria();
            long now = clock.getElapsed();
            return last == null || now - last.getTime() > RECENT_WINDOW_MILLIS;
        }
        return true;
    }

    /**
     * callback may be null, as from onProviderEnabled, and then nothing is queued or answered
     * directly. When the cached fix is recent, only this callback receives it and no request
     * starts.
     */
    private void requestLocationUpdates(
        @Nullable ScopedEventBus<RequestOptions> callback,
        int source) {
        if (needsNewFix()) {
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
            if (!requesting) {
                boolean flag = false;
                // Source 1 prefers LocationProvider3 when it is available and location is enabled,
                // and otherwise asks for single GPS and network updates delivered on the
                // component's looper.
                if (source == 1) {
                    // On timeout the reset is posted back through the component, so requesting and
                    // pendingCallbacks are changed on the same path as other updates, and every
                    // waiting callback gets a timeout error.
                    ElapsedTimeTask task = new ElapsedTimeTask() {
                        @Override
                        public void execute() {
                            LocationTracker.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    requesting = false;
                                    completePending(SystemError.timeout(8));
                                }
                            });
                        }
                    };

                    if (locationProvider.isAvailable() && locationSource.isLocationEnabled()) {
                        locationProvider.requestLocation();
                        requesting = true;
                        activeRequest = new Debouncer(eventBus.getService(componentName()), task);
                        activeRequest.schedule(getTimeoutMillis());
                        return;
                    }

                    // GPS is asked only when its setting is on (default off) and network only when
                    // its setting is on (default on). The OR keeps flag true if either request was
                    // accepted, so the timeout starts when at least one provider will answer.
                    if (locationSource.isLocationEnabled()) {
                        if (isGpsProviderEnabled()) {
                            flag = locationSource
                                .requestSingleUpdate(
                                    LocationManager.GPS_PROVIDER,
                                    this,
                                    eventBus
                                        .getService(componentName())
                                        .getLooper());
                        }

                        if (isNetworkProviderEnabled()) {
                            flag |= locationSource.requestSingleUpdate(LocationManager.NETWORK_PROVIDER,
                                this,
                                eventBus.getService(componentName()).getLooper());
                        }

                        if (flag) {
                            requesting = true;
                            activeRequest = new Debouncer(eventBus.getService(componentName()), task);
                            activeRequest.schedule(getTimeoutMillis());
                            return;
                        }
                    }
                } else if (locationSource.isLocationEnabled()) {
                    return;
                }
                // Reached when no request could be started, so every waiting callback, including
                // the one just added, gets a service-unavailable error.
                completePending(SystemError.serviceUnavailable(8));
            }
        } else if (callback != null) {
            dispatch(lastFix, Collections.singletonList(callback));
        }
    }

    /**
     * Stores the application context globally before LocationProvider3 is created with it. The two
     * event subscribers forward into this tracker: ProviderRef events start requests with their
     * source and kind, and NetworkChangeEvent events are used only when their name equals the
     * third store name. Provider errors are posted so requesting is reset before the waiting
     * callbacks are failed.
     */
    @VisibleForTesting
    public LocationTracker(LocationTracker.Builder2 st) {
        super(Builder2.getOptions(st));
        ContextHolder.setAppContext(Builder2.getContext(st));
        pendingCallbacks = new HashSet<>();
        clock = Builder2.getClock(st);
        settings = Builder2.getSettings(st);
        locationSource = Builder2.getLocationSource(st);
        locationFilter = Builder2.getFilter(st);
        locationEventSubscriber = new ScopedEventBus<>(new WeakEventForwarder<ProviderRef>(this) {
            @Override
            public void handleEvent(ProviderRef req) {
                requestLocationUpdates(req.getSource(), req.getKind());
            }
        });
        bundleSubscriber = new ScopedEventBus<>(new WeakEventForwarder<NetworkChangeEvent>(this) {
            @Override
            public void handleEvent(NetworkChangeEvent event) {
                if (AppSettings.StoreNames.thirdStoreName().equals(event.getEventName())) {
                    handleBundleFix(event);
                }
            }
        });
        fixHistory = new LocationHolder();
        locationProvider = new LocationProvider3(ContextHolder.getAppContext(), settings);
        providerListener = new LocationProvider3.LocationListener2() {
            @Override public void onLocation(Location location) {
                LocationTracker.this.onLocationChanged(location);
            }

            @Override public void onError(final SystemError error) {
                LocationTracker.this.post(new Runnable() {
                    @Override public void run() {
                        requesting = false;
                        completePending(error);
                    }
                });
            }
        };
    }

    /**
     * After the base registration it subscribes to both event types, seeds lastFix from last known
     * locations when GPS is enabled, and connects the provider's listener and callback service
     * before any request can be made.
     */
    @Override
    public void unregister() {
        super.unregister();
        eventBus.registerListener(ProviderRef.class, locationEventSubscriber);
        eventBus.registerListener(NetworkChangeEvent.class, bundleSubscriber);
        if (locationSource.isGpsEnabled()) {
            lastFix = buildLastFix();
        }
        locationProvider.setListener(providerListener);
        locationProvider.setCallback(eventBus.getService(componentName()));
    }

    /**
     * Passive updates let fixes obtained by other clients reach onLocationChanged. A lastFix
     * seeded in unregister is broadcast here without a target list.
     */
    @Override
    public void onStart() {
        if (locationSource.isGpsEnabled()) {
            locationSource.requestProviderUpdates(LocationManager.PASSIVE_PROVIDER,
                PASSIVE_INTERVAL_MILLIS,
                200.0F,
                this,
                eventBus.getService(componentName()).getLooper());
        }
        if (lastFix != null) {
            dispatch(lastFix);
        }
    }

    /**
     * Stops updates sent to this listener, including passive updates started in onStart.
     */
    @Override
    public void onResume() {
        locationSource.removeLocationUpdates(this);
    }

    /**
     * Pending callbacks are dropped without being told, the timeout and provider request are
     * cancelled, subscriptions are removed and lastFix is cleared, so the next registration starts
     * with no cached fix.
     */
    @Override
    public void onPause() {
        pendingCallbacks.clear();
        if (activeRequest != null) {
            activeRequest.cancel();
        }
        locationSource.removeLocationUpdates(this);
        locationProvider.cancelRequest();
        eventBus.unregisterListener(ProviderRef.class, locationEventSubscriber);
        eventBus.unregisterListener(NetworkChangeEvent.class, bundleSubscriber);
        requesting = false;
        lastFix = null;
        register();
    }

    /**
     * Work runs through postIfActive, and the timeout is cancelled first so it cannot fire after a
     * result. A location equal to the stored one sends a policy error, and one rejected by
     * matchesLocation sends a service error. An accepted one becomes lastFix, whose enabled flag
     * records whether a request was outstanding and whose wait flag comes from isLocationValid.
     * Every path ends with pendingCallbacks empty and requesting false.
     */
    @Override
    public void onLocationChanged(final Location location) {
        postIfActive(new Runnable() {
            @Override public void run() {
                if (activeRequest != null) {
                    activeRequest.cancel();
                }
                if (fixHistory.isSameLocation(location)) {
                    SystemError error = SystemError.systemPolicy(8);
                    dispatch(error,
                        new HashSet<>(pendingCallbacks));
                } else if (locationFilter.matchesLocation(location)) {
                    boolean wasRequesting = requesting;
                    requesting = false;
                    if (location != null) {
                        // A copy is stored so later changes to the caller's Location object do not
                        // alter the history used for repeat checks.
                        fixHistory.setLocation(new Location(location));
                        boolean stopped = locationFilter.isLocationValid(location);
                        lastFix = new RequestOptions.RequestOptionsBuilder()
                            .setCriteria(DeviceLocation.fromLocation(location))
                            .setEnabledFlag(wasRequesting)
                            .setWaitFlag(stopped)
                            .setStrictFlag(locationFilter
                                .isConnected())
                            .build();
                        dispatch(lastFix, new HashSet<>(pendingCallbacks));
                    } else {
                        SystemError error = SystemError.systemService(8);
                        dispatch(error, new HashSet<>(pendingCallbacks));
                    }
                    pendingCallbacks.clear();
                    return;
                } else {
                    SystemError error = SystemError.systemService(8);
                    dispatch(error, new HashSet<>(pendingCallbacks));
                }
                pendingCallbacks.clear();
                requesting = false;
            }
        });
    }

    /**
     * Acts only when there is no cached fix. It tries last known locations first, then either
     * broadcasts the fix or starts a source 1 request with no callback of its own.
     */
    @Override
    public void onProviderEnabled(String provider) {
        if (lastFix == null) {
            lastFix = buildLastFix();
            if (needsNewFix()) {
                requestLocationUpdates(null, 1);
            } else {
                dispatch(lastFix);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) { }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) { }

    /**
     * The timeout setting overrides the 15000 ms default.
     */
    @VisibleForTesting
    public long getTimeoutMillis() {
        return settings.getSetting(StringConstants3.stringConstant091,
            DEFAULT_FIX_TIMEOUT_MILLIS);
    }

    /**
     * Context and EventBus3 are required in the constructor, while clock, settings, filter and
     * location source default to null and are passed to the tracker unchecked.
     */
    public static class Builder2 {

        public static EventBus3 getOptions(Builder2 st) {
            return st.options;
        }

        public static Context getContext(Builder2 st) {
            return st.context;
        }

        public static Clock getClock(Builder2 st) {
            return st.clock;
        }

        public static SettingsProvider getSettings(Builder2 st) {
            return st.settings;
        }

        public static SensorStatusProvider getFilter(Builder2 st) {
            return st.filter;
        }

        public static LocationApi getLocationSource(Builder2 st) {
            return st.locationSource;
        }

        private final Context context;
        private final EventBus3 options;
        private SensorStatusProvider filter;
        private SettingsProvider settings;
        private LocationApi locationSource;
        private Clock clock;

        public Builder2 withLocationSource(LocationApi source) {
            locationSource = source;
            return this;
        }

        public Builder2 withFilter(SensorStatusProvider filter) {
            this.filter = filter;
            return this;
        }

        public Builder2 withSettings(SettingsProvider settings) {
            this.settings = settings;
            return this;
        }

        public Builder2 withClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        public LocationTracker build() {
            return new LocationTracker(this);
        }

        public Builder2(Context context, EventBus3 options) {
            this.context = context;
            this.options = options;
        }
    }
}
