/*
 * Picks the most recent last-known fix from the gps and network providers of LocationApi and hands
 * it to LocationFallback, which turns it into a TimedValue. getTimestamp is fetch(false) reduced
 * to its value.
 */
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
            // Only a strictly newer gps time wins, so a tie goes to the network fix; for example,
            // both at 1000 ms selects network.
            if (gpsLocation.getTime() > networkLocation.getTime()) {
                return fallbackResolver.evaluate(gpsLocation, useFallback);
            } else {
                return fallbackResolver.evaluate(networkLocation, useFallback);
            }
        } else if (gpsLocation != null) {
            return fallbackResolver.evaluate(gpsLocation, useFallback);
        } else if (networkLocation != null) {
            return fallbackResolver.evaluate(networkLocation, useFallback);
        } else {
            // With no fix from either provider, the fallback evaluates without a location.
            return fallbackResolver.evaluate(useFallback);
        }
    }

    @Override
    public Long getTimestamp() {
        return fetch(false).getValue();
    }
}
