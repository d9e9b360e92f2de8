package com.alvotia.core;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LocationEngine extends ComponentBase {

    private static final String TAG = Logger.tagFor(LocationEngine.class);
    @VisibleForTesting
    public static final boolean ENABLED = true;

    private final SettingsProvider settings;

    private final ConsentManager2 deviceMonitor;

    private final PredictionStore storage;

    @VisibleForTesting
    public SensorCollector selector;

    @VisibleForTesting
    public ScanConfig2 currentLocation;

    @VisibleForTesting
    public boolean subscribed;

    @VisibleForTesting
    public ScopedEventBus<WrappedHolder> gpsEventSink;
    @VisibleForTesting
    public ScopedEventBus<LocationBatch> wifiEventSink;
    @VisibleForTesting
    public ScopedEventBus<PredictedGeofenceEvent> movementEventSink;
    @VisibleForTesting
    public ScopedEventBus<RiskLevel> predictionEventSink;

    @VisibleForTesting
    public static final long MAX_LOCATION_AGE_MILLIS = TimeUnit.HOURS.toMillis(4);

    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationSource {
        int CONFIG = 0b00001;
        int WIFI = 0b00010;
        int USER_MOVEMENT = 0b00100;
        int PREDICTION_RATE = 0b00101;
    }

    public static class LocationEngineBuilder {
        private final Context context;
        private final EventBus3 bus;

        private ConsentManager2 deviceMonitor;
        private SettingsProvider settings;
        private PredictionStore storage;

        public LocationEngineBuilder(Context context, EventBus3 bus) {
            this.context = context;
            this.bus = bus;
        }

        public LocationEngineBuilder setDeviceMonitor(ConsentManager2 deviceMonitor) {
            this.deviceMonitor = deviceMonitor;
            return this;
        }

        public LocationEngineBuilder setSettings(SettingsProvider settings) {
            this.settings = settings;
            return this;
        }

        public LocationEngineBuilder setStorage(PredictionStore storage) {
            this.storage = storage;
            return this;
        }

        public LocationEngine build() {
            return new LocationEngine(this);
        }
    }

    private LocationEngine(LocationEngineBuilder builder) {
        super(builder.bus);
        ContextHolder.setAppContext(builder.context);
        deviceMonitor = builder.deviceMonitor;
        storage = builder.storage;

        settings = builder.settings;

        selector = new SensorCollector.Builder2()
                .setLocationSource(storage)
                .setContext(builder.context)
                .setSettings(builder.settings)
                .build();

        resetLocation();

        gpsEventSink = new ScopedEventBus<>(new WeakEventForwarder<WrappedHolder>(this) {

            @Override
            public void handleEvent(WrappedHolder event) {
                notifyListeners(event.getWrapped());
            }
        });

        wifiEventSink = new ScopedEventBus<>(new WeakEventForwarder<LocationBatch>(this) {

            @Override
            public void handleEvent(LocationBatch event) {

                if (event != null) {
                    applyLocation(event, LocationSource.WIFI);
                }
            }
        });

        movementEventSink = new ScopedEventBus<>(new WeakEventForwarder<PredictedGeofenceEvent>(this) {

            @Override
            public void handleEvent(PredictedGeofenceEvent event) {

                if (event != null) {
                    applyLocation(event, LocationSource.USER_MOVEMENT);
                }
            }
        });

        predictionEventSink = new ScopedEventBus<>(new WeakEventForwarder<RiskLevel>(this) {

            @Override
            public void handleEvent(RiskLevel event) {

                if (event != null) {
                    applyLocation(event, LocationSource.PREDICTION_RATE);
                }
            }
        });
    }

    private String describeSource(int locationSource) {
        switch (locationSource) {
            case LocationSource.CONFIG:
                return "[Config]";
            case LocationSource.WIFI:
                return "[Wifi]";
            case LocationSource.USER_MOVEMENT:
                return "[User Movement]";
            case LocationSource.PREDICTION_RATE:
                return "[Prediction Rate]";
            default:
                return "[Unknown]";
        }
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {
        eventBus.unregisterListener(WrappedHolder.class, gpsEventSink);
        eventBus.unregisterListener(LocationBatch.class, wifiEventSink);
        eventBus.unregisterListener(PredictedGeofenceEvent.class, movementEventSink);
        eventBus.unregisterListener(RiskLevel.class, predictionEventSink);
        subscribed = false;
        register();
    }

    @Override
    public void onDetach() {
        if (ENABLED && shouldTrack()) {
            if (!subscribed) {
                subscribeAll();
                startUpdates();
            }

            ScanConfig2 locationConfigFallback = ScanResult2.fromSettings(settings);
            if (isBetterLocation(locationConfigFallback, LocationSource.CONFIG)) {
                currentLocation = locationConfigFallback;
                saveLocation(currentLocation, LocationSource.CONFIG, SystemClock.elapsedRealtime());

                dispatch(new TokenHolder2(currentLocation));
            }
        }
    }

    @Override
    public void unregister() {
        super.unregister();
        restoreLocation();

        if (ENABLED && shouldTrack()) {
            subscribeAll();
        }
    }

    @Override
    public void onStart() {
        if (ENABLED && shouldTrack()) {
            startUpdates();
        }
    }

    private void notifyListeners(ScopedEventBus<DefaultCallback> callback) {
        Set<ScopedEventBus> recipients = Collections.singleton(callback);
        dispatch(new TokenHolder2(currentLocation), recipients);
    }

    private void applyLocation(@NonNull Marker2 value, int locationSource) {
        selector.dispatchState(value, currentLocation);
        ScanConfig2 latest = selector.resolveState();
        if (isBetterLocation(latest, locationSource)) {
            currentLocation = latest;
            saveLocation(currentLocation, locationSource, SystemClock.elapsedRealtime());
            dispatch(new TokenHolder2(currentLocation));
        }
    }

    private void saveLocation(ScanConfig2 latest, int locationSource, long elapsedRealtime) {
        storage.savePredictionMode(latest);
        storage.setPredictionOrigin(locationSource);
        storage.setLastChangePrediction(elapsedRealtime);
    }

    private boolean isBetterLocation(ScanConfig2 location, int locationSource) {
        int lastLocationSource = storage.getPredictionOrigin();
        boolean shouldUpdateLocation = (locationSource != LocationSource.CONFIG ||
                lastLocationSource == LocationSource.CONFIG);

        return location != null &&
                (currentLocation == null ||
                        (shouldUpdateLocation && !currentLocation.equals(location)));
    }

    private void subscribeAll() {
        eventBus.registerListener(WrappedHolder.class, gpsEventSink);
        eventBus.registerListener(LocationBatch.class, wifiEventSink);
        eventBus.registerListener(PredictedGeofenceEvent.class, movementEventSink);
        eventBus.registerListener(RiskLevel.class, predictionEventSink);
    }

    private void startUpdates() {
        dispatch(new TokenHolder2(currentLocation));
        subscribed = true;
    }

    private boolean shouldTrack() {
        return settings.getSetting(StringConstants3.stringConstant168, true) && deviceMonitor.isConsentRequired();
    }

    private void restoreLocation() {
        currentLocation = storage.getPredictionMode();
        long savedTime = storage.getLastChangePrediction();
        long now = SystemClock.elapsedRealtime();
        boolean locationExpired = TimeUtils.isRecent(savedTime, now, MAX_LOCATION_AGE_MILLIS) ||
                TimeUtils.isRecent(savedTime, now);

        if (currentLocation == null || locationExpired) {
            resetLocation();
            saveLocation(currentLocation, LocationSource.CONFIG, now);
        }
    }

    private void resetLocation() {
        currentLocation = ScanResult2.fromSettings(settings);
    }
}
