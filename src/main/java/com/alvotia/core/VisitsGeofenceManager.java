/*
 * Places and refreshes visit and dwell geofences from motion and location updates. Incoming
 * location pairs reach onLocationChanged: a stationary pair lacking a location asks for a fresh
 * one, a transit pair builds a temporary dwell geofence, and a stationary pair builds a visit
 * geofence. Geofence events flag a detected dwell, which makes computeRadius double the last
 * stored radius for the next visit geofence. currentLocation, dwellDetected, lastState and the
 * store's last radius are shared across these paths, and onPause clears the first two.
 */
package com.alvotia.core;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class VisitsGeofenceManager extends ComponentBase
{
    /**
     * 5 minutes, 300,000 ms; the default loitering delay of a temporary geofence, cast to int in
     * buildGeofence.
     */
    @VisibleForTesting public static final long DWELL_DURATION_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * 1 day, 86,400,000 ms, added to elapsed realtime to give a geofence's expiry epoch.
     */
    @VisibleForTesting public static final long EXPIRATION_MS = TimeUnit.DAYS.toMillis(1);
    /**
     * Visit geofence radius used when no dwell was detected, or when the stored radius is not
     * positive.
     */
    @VisibleForTesting public static final int DEFAULT_RADIUS = 350;
    /**
     * Default cap on the doubled radius in computeRadius.
     */
    @VisibleForTesting public static final int MAX_RADIUS = 2800;
    /**
     * 7 minutes, 420,000 ms, well within int range; the default notification responsiveness.
     */
    @VisibleForTesting public static final int DEFAULT_TTL_MS = (int) TimeUnit.MINUTES.toMillis(7);
    @VisibleForTesting public static final boolean FEATURE_ENABLED = true;
    @VisibleForTesting public static final boolean DEBUG_ENABLED = false;

    @VisibleForTesting public static final boolean LOG_ENABLED = DEBUG_ENABLED;
    private static final String TAG = Logger.tagFor(VisitsGeofenceManager.class);

    /**
     * Its computeSpeed result gives both the event dispatched on transit and the radius of the
     * dwell geofence.
     */
    @VisibleForTesting public SpeedCalculator geofenceTracker;
    /**
     * Each sink below wraps a handler. Some are registered with eventBus by event class; all but
     * locationSink, sensorSink and resetSink are also passed inside DataBundle requests or
     * ProviderRef as the place for replies.
     */
    @VisibleForTesting public ScopedEventBus<EventBatch3> collectorSink;
    @VisibleForTesting public ScopedEventBus<ScanBundle> geofenceEventSink;
    @VisibleForTesting public ScopedEventBus<RequestOptions> pendingResultSink;
    @VisibleForTesting public ScopedEventBus<TimeRange> locationSink;
    @VisibleForTesting public ScopedEventBus<DefaultCallback> sensorSink;
    @VisibleForTesting public ScopedEventBus<BooleanFlag> resetSink;
    @VisibleForTesting public ScopedEventBus<BoolHolder> stateChangeSink;
    /**
     * Never null, since loadInitialState falls back to a new ScanConfig2, so onStateChanged can
     * call equals on it.
     */
    @VisibleForTesting public ScanConfig2 lastState;
    /**
     * Set by onGeofenceEvent, read and then cleared by updateCurrentLocation, and cleared by
     * onPause; one detected dwell widens only the next visit geofence.
     */
    @VisibleForTesting public boolean dwellDetected;
    /**
     * Centre of the last geofence placed; reportLocation reuses it to rebuild the visit geofence.
     */
    @VisibleForTesting public DeviceLocation currentLocation;
    private final ConsentManager2 connectivityChecker;
    private final SettingsProvider settings;
    private final PredictionStore locationSource;
    private final SensorStatusProvider permissionChecker;
    private final Clock sessionProvider;

    /**
     * Context and event bus are required at construction; the other collaborators remain null
     * unless set, and later checks call methods on settings, connectivityChecker,
     * permissionChecker, locationSource and sessionProvider.
     */
    public static class Builder2 {
        private final EventBus3 eventBus;
        private final Context context;
        private ConsentManager2 connectivityChecker;
        private SensorStatusProvider permissionChecker;
        private SettingsProvider settings;
        private PredictionStore locationSource;
        private Clock sessionProvider;

        public Builder2(Context context, EventBus3 eventBus)
        {
            this.context = context;
            this.eventBus = eventBus;
        }

        static EventBus3 getEventBus(Builder2 builder) {
            return builder.eventBus;
        }

        static Context getContext(Builder2 builder)
        {
            return builder.context;
        }

        static ConsentManager2 getConnectivityChecker(Builder2 builder)
        {
            return builder.connectivityChecker;
        }

        static SensorStatusProvider getPermissionChecker(Builder2 builder)
        {
            return builder.permissionChecker;
        }

        static SettingsProvider getSettings(Builder2 builder)
        {
            return builder.settings;
        }

        static PredictionStore getLocationSource(Builder2 builder)
        {
            return builder.locationSource;
        }

        static Clock getSessionProvider(Builder2 builder) {
            return builder.sessionProvider;
        }

        public Builder2 setConnectivityChecker(ConsentManager2 connectivityChecker)
        {
            this.connectivityChecker = connectivityChecker;
            return this;
        }

        public Builder2 setPermissionChecker(SensorStatusProvider permissionChecker)
        {
            this.permissionChecker = permissionChecker;
            return this;
        }

        public Builder2 setSettings(SettingsProvider settings)
        {
            this.settings = settings;
            return this;
        }

        public Builder2 setSessionProvider(Clock sessionProvider) {
            this.sessionProvider = sessionProvider;
            return this;
        }

        public Builder2 setLocationSource(PredictionStore locationSource)
        {
            this.locationSource = locationSource;
            return this;
        }

        public VisitsGeofenceManager build()
        {
            return new VisitsGeofenceManager(this);
        }
    }

    /**
     * Fields are copied before loadInitialState and the SpeedCalculator are created, because both
     * read settings.
     */
    @VisibleForTesting public VisitsGeofenceManager(Builder2 builder)
    {
        super(Builder2.getEventBus(builder));
        ContextHolder.setAppContext(Builder2.getContext(builder));
        sessionProvider = Builder2.getSessionProvider(builder);
        connectivityChecker = Builder2.getConnectivityChecker(builder);
        settings = Builder2.getSettings(builder);
        locationSource = Builder2.getLocationSource(builder);
        permissionChecker = Builder2.getPermissionChecker(builder);

        lastState = loadInitialState();

        geofenceTracker = new SpeedCalculator(settings);

        collectorSink = new ScopedEventBus<EventBatch3>(new WeakEventForwarder<EventBatch3>(this) {
            @Override
            public void handleEvent(EventBatch3 event) {

            }

            @Override
            public void handleEvent(SystemError event) {

            }
        });

        // Geofence events are acted on only while the feature is enabled and sensors are ready.
        geofenceEventSink = new ScopedEventBus<ScanBundle>(new WeakEventForwarder<ScanBundle>(this) {
            @Override
            public void handleEvent(ScanBundle event) {
                if (VisitsGeofenceManager.this.isEnabled() && VisitsGeofenceManager.this.isAvailable()) {
                    VisitsGeofenceManager.this.onGeofenceEvent(event);
                }
            }
        });

        // Receives the answer to the location request sent from onLocationChanged; a reply without
        // criteria is dropped.
        pendingResultSink = new ScopedEventBus<RequestOptions>(new AbstractEventHandler2(this) {
            @Override public void handleRequestOptions(@NonNull RequestOptions event) {
                if (VisitsGeofenceManager.this.isEnabled() && VisitsGeofenceManager.this.isAvailable() && event.getCriteria() != null) {
                    VisitsGeofenceManager.this.updateCurrentLocation(event.getCriteria());
                }
            }
            @Override public void handleSystemError(@NonNull SystemError event) {}
        });

        locationSink = new ScopedEventBus<TimeRange>(new WeakEventForwarder<TimeRange>(this) {
            @Override
            public void handleEvent(@NonNull TimeRange event) {
                if (VisitsGeofenceManager.this.isEnabled() && VisitsGeofenceManager.this.isAvailable()) {
                    VisitsGeofenceManager.this.onLocationChanged(event);
                }
            }
        });

        // Casts every event to TokenHolder2, matching the class this sink is registered under; any
        // other DefaultCallback type would throw ClassCastException.
        sensorSink = new ScopedEventBus<DefaultCallback>(new WeakEventForwarder<DefaultCallback>(this) {
            @Override
            public void handleEvent(@NonNull DefaultCallback event) {
                VisitsGeofenceManager.this.onStateChanged(((TokenHolder2) event).getToken());
            }
        });

        // Any BooleanFlag re-runs evaluateState, whatever its value.
        resetSink = new ScopedEventBus<BooleanFlag>(new WeakEventForwarder<BooleanFlag>(this) {
            @Override public void handleEvent(@NonNull BooleanFlag event) {
                VisitsGeofenceManager.this.evaluateState();
            }
        });

        // A true value while enabled and available sends a version 1 bundle; a false value, or a
        // disabled or unavailable manager, falls to onResume, which sends a version 2 bundle.
        stateChangeSink = new ScopedEventBus<BoolHolder>(new WeakEventForwarder<BoolHolder>(this) {
            @Override public void handleEvent(BoolHolder event) {
                if (VisitsGeofenceManager.this.isAvailable() && VisitsGeofenceManager.this.isEnabled() && event.getValue()) {
                    DataBundle dataBundleRequest = new DataBundle.DataBundleBuilder()
                        .setVersion(1)
                        .setSecondaryItems(geofenceEventSink)
                        .build();

                    VisitsGeofenceManager.this.dispatch(dataBundleRequest);
                } else {
                    VisitsGeofenceManager.this.onResume();
                }
            }
        });
    }

    @NonNull
    private ScanConfig2 loadInitialState()
    {
        ScanConfig2 motionState = ScanResult2.fromSettings(settings);

        return (motionState == null) ?
            new ScanConfig2() :
            motionState;
    }

    /**
     * All four checks must pass; the GEOFENCE_ENABLED setting defaults to true, unlike the dwell
     * and visit settings below, which default to false.
     */
    private boolean isEnabled()
    {
        return FEATURE_ENABLED
            && settings.getSetting(StringConstants3.GEOFENCE_ENABLED, true)
            && connectivityChecker.isConsentRequired()
            && isPermissionGranted();
    }

    @VisibleForTesting public boolean isDwellTrackingEnabled() {
        return FEATURE_ENABLED && settings.getSetting(StringConstants3.DWELL_GEOFENCE_ENABLED, false);
    }

    @VisibleForTesting public boolean isVisitTrackingEnabled() {
        return FEATURE_ENABLED && settings.getSetting(StringConstants3.VISIT_GEOFENCE_ENABLED, false);
    }

    @VisibleForTesting public boolean isAvailable()
    {
        return SensorGate.isReady(ContextHolder.getAppContext());
    }

    /**
     * Version 2 bundle replying to geofenceEventSink; sent by onResume, by onStart and once per
     * usable location in onLocationChanged.
     */
    private void sendRequest()
    {
        DataBundle requestMessage = new DataBundle.DataBundleBuilder()
            .setVersion(2)
            .setSecondaryItems(geofenceEventSink)
            .build();

        dispatch(requestMessage);
    }

    /**
     * After super.unregister, attaches the five sinks that onPause detaches to eventBus under
     * their event classes.
     */
    @Override
    public void unregister()
    {
        super.unregister();
        eventBus.registerListener(TokenHolder2.class, sensorSink);
        eventBus.registerListener(TimeRange.class, locationSink);
        eventBus.registerListener(ScanBundle.class, geofenceEventSink);
        eventBus.registerListener(BooleanFlag.class, resetSink);
        eventBus.registerListener(BoolHolder.class, stateChangeSink);
    }

    /**
     * With both dwell and visit tracking off, an extra version 2 request goes out first. For
     * example, both off and sensors not ready gives two version 2 requests and no version 1.
     */
    @Override
    public void onStart()
    {
        if (!isDwellTrackingEnabled() && !isVisitTrackingEnabled())
            sendRequest();

        if (isEnabled() && isAvailable()) {
            DataBundle dataBundleRequest = new DataBundle.DataBundleBuilder()
                .setVersion(1)
                .setSecondaryItems(geofenceEventSink)
                .build();

            dispatch(dataBundleRequest);
        } else
            onResume();
    }

    /**
     * Detaches the same five sinks and clears currentLocation and dwellDetected before register()
     * runs.
     */
    @Override
    public void onPause()
    {
        eventBus.unregisterListener(TimeRange.class, locationSink);
        eventBus.unregisterListener(TokenHolder2.class, sensorSink);
        eventBus.unregisterListener(ScanBundle.class, geofenceEventSink);
        eventBus.unregisterListener(BooleanFlag.class, resetSink);
        eventBus.unregisterListener(BoolHolder.class, stateChangeSink);
        currentLocation = null;
        dwellDetected = false;
        register();
    }

    /**
     * Shared by resetSink and onStateChanged: enabled and available rebuilds the visit geofence,
     * otherwise a version 2 request is sent.
     */
    private void evaluateState() {
        if (isEnabled() && isAvailable()) {
            reportLocation();
        } else
            onResume();
    }

    @Override
    public void onResume()
    {
        sendRequest();
    }

    /**
     * Re-evaluates only when the state really changes, so repeated identical tokens cause no work.
     */
    private void onStateChanged(ScanConfig2 newState)
    {
        if (!lastState.equals(newState)) {
            lastState = newState;
            evaluateState();
        }
    }

    /**
     * Acts only when the stored pair exists, its first session is stationary and a geofence centre
     * is known; every other case returns silently.
     */
    private void reportLocation() {
        TimeRange currentLocationSessions = locationSource.loadPair();

        if (currentLocationSessions == null)
            return;

        MotionActivity motionSession = currentLocationSessions.getFirst();

        if (motionSession.isStationary()) {
            if (currentLocation != null) {
                updateCurrentLocation(currentLocation);
            }
        }
    }

    /**
     * True only for a stationary session with no location or no signal; a transit session with
     * missing data gives false and is dropped later in onLocationChanged.
     */
    private boolean isLocationMissing(@NonNull TimeRange locationPair)
    {
        MotionActivity motionSession = locationPair.getFirst();
        boolean missingLocationData = motionSession.isStationary()
            && (motionSession.getLocation() == null
                || motionSession.getLocation().getSignal() == null);

        return missingLocationData;
    }

    private void onLocationChanged(@NonNull TimeRange currentLocationSessions)
    {
        if (isLocationMissing(currentLocationSessions)) {
            // Ask for a fresh location; the result arrives through pendingResultSink
            dispatch(ProviderRef.forPrimary(pendingResultSink));
            return;
        }

        // Reached when the session is in transit or the stationary location data is present; the
        // null checks below only drop a transit session that lacks data.
        MotionActivity motionSession = currentLocationSessions.getFirst();
        DeviceSession locationSession = motionSession.getLocation();

        if (locationSession == null || locationSession.getSignal() == null)
            return;

        DeviceLocation currentLocation = locationSession.getSignal().getLocation();

        if (currentLocation == null)
            return;

        sendRequest();

        // A session neither in transit nor stationary gets only the request sent above.
        if (motionSession.isTransit()) {
            if (isDwellTrackingEnabled())
                onTransitionEvent(motionSession, currentLocationSessions.getSecond());
        } else if (motionSession.isStationary() && isVisitTrackingEnabled()) {
            updateCurrentLocation(currentLocation);
        }
    }

    private void onTransitionEvent(@NonNull MotionActivity currentMotionSession,
        @Nullable MotionActivity previousMotionSession)
    {
        // Checked again because this method does not rely on its caller's check.
        if (!isDwellTrackingEnabled())
            return;

        DeviceSession currentLocation = currentMotionSession.getLocation();

        if (currentLocation == null)
            return;

        // A missing previous session passes null, so computeSpeed sees only the current location.
        DeviceSession previousLocation = (previousMotionSession != null) ? previousMotionSession.getLocation() : null;
        PredictedGeofenceEvent previousGeofenceEvent = geofenceTracker.computeSpeed(previousLocation, currentLocation);

        // The predicted event is dispatched on its own before the geofence built from its radius.
        dispatch(previousGeofenceEvent);

        double radius = previousGeofenceEvent.getGeofenceRadius();
        // getSignal is non-null here because onLocationChanged returned early otherwise; storing
        // the location lets reportLocation reuse it later.
        this.currentLocation = currentLocation.getSignal().getLocation();

        GeofenceData newGeofence =
            buildGeofence(this.currentLocation.getLatitude(), this.currentLocation.getLongitude(), radius, true);
        DataBundle geofenceEventRequest = new DataBundle.DataBundleBuilder()
            .setVersion(1)
            .setPrimaryItems(collectorSink)
            .setSecondaryItems(geofenceEventSink)
            .setEntries(Collections.singletonList(newGeofence))
            .build();

        dispatch(geofenceEventRequest);
    }

    private void onGeofenceEvent(ScanBundle event)
    {
        if (event == null)
            return;

        // Every geofence event is recorded as a sample named geofence, stamped with session
        // elapsed time and counting the event kind, even when no location pair is stored.
        dispatch(new TimedSample.Builder()
            .setName("geofence")
            .setTimestamp(sessionProvider.getElapsed())
            .setCount(event.getKind())
            .build());

        TimeRange currentLocationSessions = locationSource.loadPair();

        if (currentLocationSessions == null)
            return;

        MotionActivity motionSession = currentLocationSessions.getFirst();
        // Only kind 2 while stationary marks a dwell; other kinds leave the flag unchanged.
        if (motionSession.isStationary() && event.getKind() == 2)
            dwellDetected = true;
    }

    private void updateCurrentLocation(@NonNull DeviceLocation currentLocation)
    {
        if (!FEATURE_ENABLED || !isVisitTrackingEnabled())
            return;

        this.currentLocation = currentLocation;
        // computeRadius must run before dwellDetected is cleared, or a detected dwell would never
        // widen the radius.
        double radius = computeRadius();

        dwellDetected = false;

        GeofenceData newGeofence = buildGeofence(this.currentLocation.getLatitude(),
            this.currentLocation.getLongitude(), radius, false);
        DataBundle geofenceEventRequest = new DataBundle.DataBundleBuilder()
            .setVersion(1)
            .setPrimaryItems(collectorSink)
            .setSecondaryItems(geofenceEventSink)
            .setEntries(Collections.singletonList(newGeofence))
            .build();

        dispatch(geofenceEventRequest);
    }

    /**
     * Code 6 marks a temporary dwell geofence and 2 a visit geofence, and the same code fills the
     * transition types and both counts. Only temporary geofences get a loitering delay. The epoch
     * is elapsed realtime plus the expiration setting, for example 1,000,000 + 86,400,000 =
     * 87,400,000 ms with the defaults.
     */
    @VisibleForTesting public GeofenceData buildGeofence(double latitude, double longitude, double radius,
        boolean temporary)
    {
        int code = temporary ? 6 : 2;
        GeofenceData.Builder2 bufferBuilder = GeofenceData.builder();

        if (temporary) {
            int dwellDuration = (int) settings.getSetting(StringConstants3.DWELL_DURATION, DWELL_DURATION_MS);
            bufferBuilder.setLoiteringDelay(dwellDuration);
        }

        return bufferBuilder.setLabel(temporary
                ? "visits_predictor_dwell_geofence_id"
                : "visits_predictor_geofence_id")
            .setLatitude(latitude)
            .setLongitude(longitude)
            .setRadius(radius)
            .setEpoch(SystemClock.elapsedRealtime() + settings.getSetting(StringConstants3.GEOFENCE_EXPIRATION, EXPIRATION_MS))
            .setTransitionTypes(code).setCountC(code).setCountB(code)
            .setNotificationResponsiveness(settings.getSetting(StringConstants3.GEOFENCE_TTL, DEFAULT_TTL_MS))
            .build();
    }

    /**
     * Without a dwell the radius is the setting, default 350. With a dwell it doubles the stored
     * last radius and caps it: 500 gives 1000, 1500 gives 3000 capped to 2800, and 0 falls back to
     * 350.
     */
    private float computeRadius() {
        int radius = settings.getSetting(StringConstants3.GEOFENCE_RADIUS, DEFAULT_RADIUS);
        float result;

        if (dwellDetected) {
            float speed = locationSource.getLastRadiusSize();

            float candidate = speed > 0 ? speed * 2.0f : radius;
            result = Math.min(settings.getSetting(StringConstants3.GEOFENCE_MAX_RADIUS, MAX_RADIUS), candidate);
        } else {
            result = radius;
        }

        // Stores whichever result was chosen, so dwells on successive geofences double it again:
        // 350, 700, 1400, then 2800 at the cap.
        locationSource.setLastRadiusSize(result);

        return result;
    }

    private boolean isPermissionGranted() {
        return permissionChecker.isAllowed();
    }
}
