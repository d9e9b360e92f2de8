package com.alvotia.core;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

/**
 * Estimates how far a device could travel between two sessions and turns that into a geofence
 * radius clamped between configured bounds.
 */
public class SpeedCalculator {
    private static final double MIN_SPEED_KMH = 500;
    private static final double MAX_SPEED_KMH = 4000;
    private static final long MAX_LOCATION_AGE_MS =
        TimeUnit.MINUTES.toMillis(5);
    @NonNull
    private final SettingsProvider config;

    public PredictedGeofenceEvent computeSpeed(
        @Nullable DeviceSession lastSession,
        @NonNull DeviceSession nextSession
    ) {

        // Stays 0 when the new session has no signal or location, so only the travel estimate can
        // raise the radius.
        double sensorAccuracy = 0;
        Verdict sensorVerdict = nextSession.getSignal();
        if (sensorVerdict != null && sensorVerdict.getLocation() != null) {
            sensorAccuracy = sensorVerdict.getLocation().getAccuracy();
        }

        double geofenceRadius = 0;
        PredictedGeofenceEvent.Builder2 builder = new PredictedGeofenceEvent.Builder2();

        // Without a previous session the radius stays 0, and the clamp below lifts it to the lower
        // bound.
        if (lastSession != null) {
            Verdict lastLocationVerdict = lastSession.getSignal();
            DeviceLocation lastLocation = null;
            if (lastLocationVerdict != null) {
                lastLocation = lastLocationVerdict.getLocation();
            }

            DeviceLocation nextLocation = null;
            if (sensorVerdict != null) {
                nextLocation = sensorVerdict.getLocation();
            }

            PredictedGeofenceEvent motion = computeMotion(lastLocation, nextLocation);
            builder = new PredictedGeofenceEvent.Builder2(motion);
            // Velocity is in metres per millisecond and the window is in milliseconds, so this is
            // in metres. For example, 1000 m over 100000 ms gives 0.01 m/ms, and 0.01 × 300000 ms
            // gives 3000 m.
            double minimumRadiusInMeters =
                motion.getAverageVelocity()
                    * config.getSetting(StringConstants3.stringConstant140, MAX_LOCATION_AGE_MS);
            // The location's own accuracy is a floor, so the radius never falls below the fix's
            // uncertainty.
            geofenceRadius = Math.max(minimumRadiusInMeters, sensorAccuracy);
        }

        // The radius is clamped between the configured lower and upper bounds
        return builder
            .setGeofenceRadius(
                Math.min(
                    config.getSetting(StringConstants3.stringConstant142, MAX_SPEED_KMH),
                    Math.max(
                        config.getSetting(StringConstants3.stringConstant141, MIN_SPEED_KMH),
                        geofenceRadius
                    )
                )
            )
            .build();
    }

    /**
     * Returns an empty event when either location is missing or when the clock did not move
     * forward. In those cases velocity stays at the builder's default.
     */
    private PredictedGeofenceEvent computeMotion(
        @Nullable DeviceLocation last,
        @Nullable DeviceLocation current
    ) {
        PredictedGeofenceEvent.Builder2 builder = new PredictedGeofenceEvent.Builder2();
        if (last == null || current == null) return builder.build();

        Location s1 = DeviceLocation.toLocation(last);
        Location s2 = DeviceLocation.toLocation(current);
        long movementDuration = s2.getTime() - s1.getTime();

        // Equal or reversed timestamps would divide by zero or give a negative speed, so they are
        // skipped.
        if (movementDuration > 0) {
            double distance = s2.distanceTo(s1);
            double averageVelocity = distance / movementDuration;
            builder.setMovementDuration(movementDuration)
                .setDistance(distance)
                .setAverageVelocity(averageVelocity);
        }

        return builder.build();
    }

    public SpeedCalculator(@NonNull SettingsProvider config) {
        this.config = config;
    }
}
