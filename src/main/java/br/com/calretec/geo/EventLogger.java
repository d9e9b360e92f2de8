package br.com.calretec.geo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Location source for LocationTask: one GPS fix at a time from the platform's location service.
 * Values are given as text; they are empty until a fix arrives.
 */
public class EventLogger {

    private final LocationManager locationManager;
    private volatile Location lastLocation;
    private LocationListener listener;

    public EventLogger(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isLocationServiceEnabled() {
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Asks for one GPS fix on the calling thread's looper; onFix runs when it arrives.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdate(final Runnable onFix) {
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                lastLocation = location;
                onFix.run();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, Looper.myLooper());
    }

    public void stopLocationUpdates() {
        if (listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
        }
    }

    public String getLatitude() {
        Location location = lastLocation;
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public String getLongitude() {
        Location location = lastLocation;
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    public String getAccuracy() {
        Location location = lastLocation;
        return location == null ? "" : String.valueOf(location.getAccuracy());
    }

    public String getTimestamp() {
        Location location = lastLocation;
        return location == null ? "" : String.valueOf(location.getTime());
    }
}
