/*
 * Creates broadcast PendingIntents aimed at LocationReceiver for transition, recognition and
 * geofence events, and turns incoming action strings into readable log labels. The get methods
 * take their action names from AppSettings.StoreNames and pass them to the matching build method,
 * so the receiver can tell the sources apart by action. A private helper broadcasts a serialized
 * report within the app's own package.
 */
package com.alvotia.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class LocationIntents {

    private static final String TAG = Logger.tagFor(LocationIntents.class);

    public static void notifyVisit(final Context context, final CacheEntry cacheEntry, int type) {

    }

    public static void notifyVisits(Context context, final Set<CacheEntry> visits, int type) {

    }

    public static PendingIntent getTransitionIntent(Context context) {
        return LocationIntents.buildTransitionIntent(context, AppSettings.StoreNames.secondStoreName());
    }

    public static PendingIntent getRecognitionIntent(Context context) {
        return LocationIntents.buildRecognitionIntent(context, AppSettings.StoreNames.seventhStoreName());
    }

    public static PendingIntent getGeofenceIntent(Context context) {
        return LocationIntents.buildGeofenceIntent(context, AppSettings.StoreNames.eighthStoreName());
    }

    /**
     * Request code 13 and this action identify the PendingIntent. FLAG_UPDATE_CURRENT makes a
     * repeated call return the existing one with the new intent's extras. The flag value is passed
     * through IntentFlags.addMutableFlag.
     */
    public static PendingIntent buildTransitionIntent(Context context, String action) {
        Intent intent = new Intent(context, LocationReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 13, intent, IntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Uses request code 10, so it stays separate from the transition intent even if the two
     * actions were equal.
     */
    public static PendingIntent buildRecognitionIntent(Context context, String action) {
        Intent intent = new Intent(context, LocationReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 10, intent, IntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Uses request code 0. The same Context and action always return the same matching
     * PendingIntent.
     */
    public static PendingIntent buildGeofenceIntent(Context context, String action) {
        Intent intent = new Intent(context, LocationReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, IntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Compares the action against each known name in turn and returns the first match, falling
     * back to [Unrecognized]. A null action throws NullPointerException because equals is called
     * on it. Example: Intent.ACTION_BOOT_COMPLETED yields [BOOT COMPLETED].
     */
    public static String describeAction(String action) {
        if (action.equals(AppSettings.StoreNames.eighthStoreName())) {
            return "[Google Geofence Transition]";
        } else if (action.equals(AppSettings.StoreNames.sixthStoreName())) {
            return "[VisitsPredictor]";
        } else if (action.equals(AppSettings.StoreNames.fifthStoreName())) {
            return "[VisitsPredictor Recovery]";
        } else if (action.equals(AppSettings.StoreNames.firstStoreName())) {
            return "[Location Recovery]";
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            return "[BOOT COMPLETED]";
        } else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
            return "[AIRPLANE MODE CHANGED]";
        } else if (action.equals(AppSettings.StoreNames.seventhStoreName())) {
            return "[Activity Recognition]";
        } else if (action.equals(AppSettings.StoreNames.secondStoreName())) {
            return "[Activity Transition]";
        } else if (action.equals(AppSettings.StoreNames.thirdStoreName())) {
            return "[GPS Scan]";
        } else if (action.equals(AppSettings.StoreNames.fourthStoreName())) {
            return "[VisitsClient Network Available]";
        } else {
            return "[Unrecognized]";
        }
    }

    private static void sendVisitEvent(Context context, Report report) {
        // A missing report or tag sends nothing.
        if (report == null ||
                report.getTag() == null) {
            return;
        }
        try {
            final Intent extras = new Intent("com.alvotia.core.VISIT_EVENT");
            // Setting the package limits delivery to receivers in this app.
            extras.setPackage(context.getPackageName());
            extras.putExtra("com.alvotia.core.EXTRAS_PROCESSED_LOCALIZATION_EVENT",
                    new SerializableReport(report).toJson().toString());
            // A SerializationException while building the JSON is swallowed, so no broadcast is
            // sent for that report.
            context.sendBroadcast(extras);
        } catch (final SerializationException ignored) {}
    }
}
