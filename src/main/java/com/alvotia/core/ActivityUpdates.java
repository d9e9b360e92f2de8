package com.alvotia.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.tasks.Task;

/**
 * Requests and removes activity recognition and activity transition updates through Google Play
 * Services.
 */
public class ActivityUpdates {
    private final ActivityRecognitionClient client;

    public ActivityUpdates(Context context) {
        this.client = ActivityRecognition.getClient(context);
    }

    @SuppressLint("MissingPermission")
    public Task<Void> requestUpdates(long detectionIntervalMillis, PendingIntent pendingIntent) {
        return client.requestActivityUpdates(detectionIntervalMillis, pendingIntent);
    }

    @SuppressLint("MissingPermission")
    public Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent pendingIntent) {
        return client.requestActivityTransitionUpdates(request, pendingIntent);
    }

    @SuppressLint("MissingPermission")
    public Task<Void> removeUpdates(PendingIntent pendingIntent) {
        return client.removeActivityUpdates(pendingIntent);
    }

    @SuppressLint("MissingPermission")
    public Task<Void> removeActivityTransitions(PendingIntent pendingIntent) {
        return client.removeActivityTransitionUpdates(pendingIntent);
    }
}
