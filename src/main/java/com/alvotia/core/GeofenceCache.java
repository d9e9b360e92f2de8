package com.alvotia.core;

import android.location.Location;

import androidx.annotation.Nullable;

/**
 * Holds the most recently stored fence and the latitude/longitude it was stored for. Lookups
 * within {@link #DISTANCE_THRESHOLD_METERS} of the stored origin return the stored fence.
 */
public final class GeofenceCache {

    private static final int DISTANCE_THRESHOLD_METERS = 10;

    private AddressInfo fence;
    private double latitude;
    private double longitude;

    /**
     * Returns the cached fence if the given coordinates are within {@link #DISTANCE_THRESHOLD_METERS}
     * of the stored origin, or {@code null} otherwise (no cached fence yet, or the location is
     * too far away).
     */
    @Nullable
    public synchronized AddressInfo findFenceNear(double lat, double lng) {
        if (fence == null) {
            return null;
        }
        // distanceBetween writes the distance in meters to results[0] and bearings to the other
        // entries.
        float[] results = new float[3];
        Location.distanceBetween(lat, lng, latitude, longitude, results);
        // The comparison is strict, so a point exactly 10 meters away is a miss.
        if (results[0] < DISTANCE_THRESHOLD_METERS) {
            return fence;
        }
        return null;
    }

    /**
     * Stores a fence along with the latitude/longitude it was computed for.
     */
    public synchronized void setFence(AddressInfo fenceInfo, double lat, double lng) {
        this.fence = fenceInfo;
        this.latitude = lat;
        this.longitude = lng;
    }
}
