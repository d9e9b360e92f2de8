package com.alvotia.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Adds and removes geofences through Google Play Services.
 */
public class GeofenceClient {
    private final GeofencingClient client;

    public GeofenceClient(Context context) {
        this.client = LocationServices.getGeofencingClient(context);
    }

    @SuppressLint("MissingPermission")
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        return client.addGeofences(request, pendingIntent);
    }

    public Task<Void> removeGeofencesByIds(List<String> requestIds) {
        return client.removeGeofences(requestIds);
    }

    public Task<Void> removeGeofencesByIntent(PendingIntent pendingIntent) {
        return client.removeGeofences(pendingIntent);
    }
}
