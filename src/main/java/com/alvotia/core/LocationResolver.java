package com.alvotia.core;

import android.location.Location;

public class LocationResolver implements ClockProvider {

    private final LocationFallback fallbackResolver;
    private final LocationApi locationSource;

    public LocationResolver(LocationApi locationSource, LocationFallback fallbackResolver) {
        this.locationSource = locationSource;
        this.fallbackResolver = fallbackResolver;
    }

    @Override
    public TimedValue fetch(boolean useFallback) {
        Location gpsLocation = locationSource.getLastKnownLocation("gps");
        Location networkLocation = locationSource.getLastKnownLocation("network");
        if (gpsLocation != null && networkLocation != null) {
            if (gpsLocation.getTime() > networkLocation.getTime()) {
                return fallbackResolver.resolve(gpsLocation, useFallback);
            } else {
                return fallbackResolver.resolve(networkLocation, useFallback);
            }
        } else if (gpsLocation != null) {
            return fallbackResolver.resolve(gpsLocation, useFallback);
        } else if (networkLocation != null) {
            return fallbackResolver.resolve(networkLocation, useFallback);
        } else {
            return fallbackResolver.resolve(useFallback);
        }
    }

    @Override
    public Long getTimestamp() {
        return fetch(false).getValue();
    }
}
