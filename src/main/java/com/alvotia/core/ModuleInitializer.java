/*
 * Module hook whose plain init only undoes earlier registrations: it removes geofences, activity
 * updates and activity transitions bound to the intents from LocationIntents. Each step runs only
 * when Google Play Services reports that feature available, and any throwable is ignored.
 * initWithOptions hands starting the location modules to LocationSdkModules.DEFAULT.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alvotia.AlvotiaOptions;

public class ModuleInitializer implements AlvotiaModule {
    private static final String logTag = Logger.tagFor(ModuleInitializer.class);

    @Override
    @SuppressLint("MissingPermission")
    public void init(Context context) {
        try {
            if (GooglePlayServices.isGeofencingAvailable(context)) {
                GeofenceClient geofenceClient = new GeofenceClient(context);
                geofenceClient.removeGeofencesByIntent(LocationIntents.getGeofenceIntent(context));
            }

            // Checked independently of geofencing, so either cleanup can run without the other.
            if (GooglePlayServices.isActivityTransitionAvailable(context)) {
                ActivityUpdates activityUpdates = new ActivityUpdates(context);
                activityUpdates.removeUpdates(
                        LocationIntents.getRecognitionIntent(context)
                );
                activityUpdates.removeActivityTransitions(
                        LocationIntents.getTransitionIntent(context)
                );
            }

        } catch (Throwable error) {
            // Errors from module initializers are ignored.
        }
    }

    @Override
    public void initWithOptions(Context context, AlvotiaOptions options) {
        LocationSdkModules.DEFAULT.start(context, options);
    }
}
