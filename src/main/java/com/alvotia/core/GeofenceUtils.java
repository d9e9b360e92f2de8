package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GeofenceUtils {
    private static final String TAG = Logger.tagFor(GeofenceUtils.class);

    /**
     * Gets the transition name from transition code
     */
    public static String transitionName(int transition) {
        switch (transition) {
            case 0:
                return "None";
            case 1:
                return "Enter";
            case 2:
                return "Exit";
            case 3:
                return "Enter|Exit";
            case 4:
                return "Dwell";
            case 5:
                return "Enter|Dwell";
            case 6:
                return "Exit|Dwell";
            case 7:
                return "Enter|Exit|Dwell";
            default:
                return "Unrecognized Transition";
        }
    }

    /**
     * Gets the labels of the given geofences.
     */
    public static List<String> requestIds(Collection<GeofenceData> geofences) {

        final List<String> geofenceRequestIds = new ArrayList<>();

        for (GeofenceData geofence : geofences) {
            geofenceRequestIds.add(geofence.getLabel());
        }

        return geofenceRequestIds;

    }

    public static List<String> geofenceIds(List<Geofence> geofences) {
        if(geofences == null) {
            return new ArrayList<String>();
        }
        List<String> ids = new ArrayList<>();
        for (Geofence geofence : geofences) {
            RequestIdReader reader = new RequestIdReader(geofence);
            String label = reader.getRequestId();
            if (label != null) ids.add(label);
        }
        return ids;
    }

    private static void checkRange(Double value, double range, String param) {
        boolean error = value == null || value < -range || value > range;
        if (error) {
            throw new IllegalArgumentException("Argument '" + param + "' should be non null and between -" + range + " and +" + range + " inclusive");
        }
    }

    @VisibleForTesting
    public static boolean hasFlag(int number, int flag) {
        return (number & flag) == flag;
    }

    public static boolean isValidGeofence(Context context, @NonNull GeofenceData geofence) {
        try {
            Preconditions.requireNotEmpty(geofence.getLabel());
            Integer transitionTypes = geofence.getTransitionTypes();

            Preconditions.requirePositiveInteger(transitionTypes);

            checkRange(geofence.getLatitude(), 90, "Latitude");
            checkRange(geofence.getLongitude(), 180, "Longitude");

            Preconditions.requireNonNull(geofence.getRadius());
            if (hasFlag(transitionTypes, Geofence.GEOFENCE_TRANSITION_DWELL)) {
                Preconditions.requireNonNull(geofence.getLoiteringDelay());
            }

            Preconditions.requireNonNull(geofence.getEpoch());
            Preconditions.requirePositiveLong(geofence.getNotificationResponsiveness());

        } catch (Throwable e) {
            return false;
        }

        return true;
    }

    private GeofenceUtils() {
    }
}
