/*
 * Wraps location-service operations: querying providers and last known fixes, and starting or
 * stopping updates delivered either to a listener on a given Looper or through a PendingIntent.
 */
package com.alvotia.core;

import android.app.PendingIntent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

public interface LocationApi {
    Location getLastKnownLocation(String provider);
    boolean isGpsEnabled();
    boolean isLocationEnabled();
    boolean isProviderEnabled(String provider);
    void removeLocationUpdates(LocationListener listener);
    boolean removePendingUpdates(String action, PendingIntent intent);
    void requestProviderUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper);
    boolean requestSingleUpdate(String provider, LocationListener listener, Looper looper);
}
