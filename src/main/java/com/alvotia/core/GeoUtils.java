/*
 * Small static helpers for coordinates: a distance between two latitude and longitude pairs,
 * measured on Android's Location ellipsoid model, and a range check.
 */
package com.alvotia.core;

import android.location.Location;

public class GeoUtils {
    public static float distanceMeters(
            final double lat1,
            final double lon1,
            final double lat2,
            final double lon2) {
        // Location.distanceBetween writes the distance in metres into results[0] and fills
        // bearings only when the array is longer. One slot is therefore enough.
        final float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    // true when latitude lies in [-90, 90] and longitude in [-180, 180]
    public static boolean isValidCoordinate(double lat, double lng) {
        return !(lat < -90.0 || lat > 90.0) &&
                !(lng < -180.0 || lng > 180.0);
    }
}
