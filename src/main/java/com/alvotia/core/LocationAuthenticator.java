package com.alvotia.core;

import android.location.Location;
import android.location.LocationManager;

/**
 * Registers a profile request carrying a location, taken from the task result
 * when it has one and from the last known network location otherwise.
 */
public class LocationAuthenticator implements ResultCallback2 {

    private final DeviceInfoSource sessionProvider;
    private final LocationFallback deviceInfo;
    private final EventBus3 config;
    private final EventSink2 taskRunner;
    private final LocationApi locationManager;

    private LocationAuthenticator(LocationAuthenticator.Builder2 builder) {
        config = Builder2.getConfig(builder);
        sessionProvider = Builder2.getSessionProvider(builder);
        deviceInfo = Builder2.getDeviceInfo(builder);
        taskRunner = Builder2.getTaskRunner(builder);
        locationManager = Builder2.getLocationManager(builder);
    }

    @Override
    public void onResult(final String email, final String token, final BasicLifecycle lifecycleCallback) {
        final ResultListener task = new ResultListener() {
            @SuppressWarnings("MissingPermission")
            @Override
            public void onComplete() {
                final Location location = getLocationManager(LocationAuthenticator.this).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    final GeoPoint.Builder contextBuilder = new GeoPoint.Builder()
                            .setLatitude(location.getLatitude())
                            .setLongitude(location.getLongitude());
                    if (Preconditions.isAndroid12OrLater()) {
                        contextBuilder.setAccurate(location.isMock());
                    } else if (Preconditions.isCacheEnabled()) {
                        contextBuilder.setAccurate(location.isFromMockProvider());
                    }
                    final GeoPoint geoPoint = contextBuilder.build();

                    getConfig(LocationAuthenticator.this).register(buildRequestFor(LocationAuthenticator.this, geoPoint, email, token));
                    lifecycleCallback.onBegin();
                } else {
                    lifecycleCallback.onEnd();
                }
            }

            @Override
            public void onResult(CacheEntry taskResult) {
                final DeviceSession session = taskResult.getSource();
                if (taskResult.hasSource() && session.getSignal() != null && session.getSignal().getLocation() != null) {
                    final Verdict verdict = session.getSignal();
                    final GeoPoint geoPoint = new GeoPoint.Builder()
                            .setLatitude(verdict.getLocation().getLatitude())
                            .setLongitude(verdict.getLocation().getLongitude())
                            .setAccurate(verdict.isFlag())
                            .build();
                    getConfig(LocationAuthenticator.this).register(buildRequestFor(LocationAuthenticator.this, geoPoint, email, token));
                    lifecycleCallback.onBegin();
                } else {
                    onComplete();
                }
            }
        };

        taskRunner.schedule(
                "auth",
                task,
                Long.MAX_VALUE
        );
    }

    public static Profile2 buildRequestFor(LocationAuthenticator jd, GeoPoint geoPoint, String email, String token) {
        return jd.buildRequest(geoPoint, email, token);
    }

    private Profile2 buildRequest(GeoPoint geoPoint, String email, String token) {
        final DeviceInfo deviceInfo = sessionProvider.getResult();
        return new Profile2.Builder2()
                .setCreatedAtMs(this.deviceInfo.getRiskBits())
                .setName(deviceInfo.getBrand())
                .setActive(deviceInfo.getRooted())
                .setContext(geoPoint)
                .setEmail(email)
                .setToken(token)
                .build();
    }

    public static class Builder2 {

        private DeviceInfoSource sessionProvider;
        private EventBus3 config;
        private LocationFallback deviceInfo;
        private EventSink2 taskRunner;
        private LocationApi locationManager;

        public LocationAuthenticator.Builder2 setLocationManager(LocationApi locationManager) {
            this.locationManager = locationManager;
            return this;
        }

        public LocationAuthenticator.Builder2 setConfig(EventBus3 config) {
            this.config = config;
            return this;
        }

        public LocationAuthenticator.Builder2 setSessionProvider(DeviceInfoSource sessionProvider) {
            this.sessionProvider = sessionProvider;
            return this;
        }

        public LocationAuthenticator.Builder2 setTaskRunner(EventSink2 taskRunner) {
            this.taskRunner = taskRunner;
            return this;
        }

        public LocationAuthenticator.Builder2 setDeviceInfo(LocationFallback deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public LocationAuthenticator build() {
            Preconditions.requireNonNull(config);
            Preconditions.requireNonNull(sessionProvider);
            Preconditions.requireNonNull(deviceInfo);
            Preconditions.requireNonNull(taskRunner);
            Preconditions.requireNonNull(locationManager);

            return new LocationAuthenticator(this);
        }

        public static EventBus3 getConfig(Builder2 s) {
            return s.config;
        }

        public static LocationApi getLocationManager(Builder2 s) {
            return s.locationManager;
        }

        public static DeviceInfoSource getSessionProvider(Builder2 s) {
            return s.sessionProvider;
        }

        public static EventSink2 getTaskRunner(Builder2 s) {
            return s.taskRunner;
        }

        public static LocationFallback getDeviceInfo(Builder2 s) {
            return s.deviceInfo;
        }
    }

    public static EventBus3 getConfig(LocationAuthenticator s) {
        return s.config;
    }

    public static LocationApi getLocationManager(LocationAuthenticator s) {
        return s.locationManager;
    }
}
