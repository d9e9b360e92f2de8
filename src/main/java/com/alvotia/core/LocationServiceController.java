/*
 * Starts LocationService with a fixed action when attached to a context and stops it when
 * detached, tying the service's run time to the LifecycleListener callbacks.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class LocationServiceController implements LifecycleListener {

    public static final String TAG = Logger.tagFor(LocationServiceController.class);

    @Override
    public void attach(@NonNull final Context context) {
        final Intent locationReportingIntent = new Intent(context, LocationService.class);
        locationReportingIntent.setAction(AppSettings.ServiceActionNames.secondaryActionKey());
        startServiceSafely(context, locationReportingIntent);
    }

    @Override
    public void detach(@NonNull final Context context) {
        // The stop intent carries no action because stopService matches the service by component,
        // so it stops whatever attach started.
        final Intent locationReportingIntent = new Intent(context, LocationService.class);
        context.stopService(locationReportingIntent);
    }

    @SuppressLint("NewApi")
    private void startServiceSafely(final Context context, final Intent intent) {
        try {
            // On Android 8.0 and later this throws IllegalStateException when the app may not
            // start background services; catching it lets attach return normally with the service
            // not running.
            context.startService(intent);
        } catch (final IllegalStateException ignored) {
            // The platform may refuse to start the service; the failure is ignored.
        }
    }
}
