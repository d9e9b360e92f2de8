/*
 * Immutable error value that pairs a category with an origin, both plain ints from one shared list
 * of constants. Instances come only from the static factories. getMessage turns the category into
 * text, and equals and hashCode compare both ints.
 */
package com.alvotia.core;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SystemError implements Request3 {

    /**
     * Categories use 0 to 6 and origins 7 to 13, and UNKNOWN (6) appears in both annotation sets.
     */
    public final static int NONE = 0;
    public final static int TIMEOUT = 1;
    public final static int SERVICE_UNAVAILABLE = 2;
    public final static int EXTERNAL_API = 3;
    public final static int SYSTEM_SERVICE = 4;
    public final static int SYSTEM_POLICY = 5;
    public final static int UNKNOWN = 6;
    public final static int WIFI = 7;
    public final static int GPS = 8;
    public final static int GEOFENCING = 9;
    public final static int BLUETOOTH = 10;
    public final static int ACTIVITY_RECOGNITION = 11;
    public final static int MOBILE_NETWORK = 12;
    public final static int FINGERPRINT = 13;
    private final int errorType;
    private final int sourceId;

    /**
     * The default used by unknown(): category NONE with origin UNKNOWN.
     */
    private SystemError() {
        errorType = NONE;
        sourceId = UNKNOWN;
    }

    private SystemError(int errorType, int sourceId) {
        this.errorType = errorType;
        this.sourceId = sourceId;
    }

    public static SystemError timeout(@Origin int sourceId) {
        return new SystemError(TIMEOUT, sourceId);
    }

    public static SystemError serviceUnavailable(@Origin int sourceId) {
        return new SystemError(SERVICE_UNAVAILABLE, sourceId);
    }

    public static SystemError systemService(@Origin int sourceId) {
        return new SystemError(SYSTEM_SERVICE, sourceId);
    }

    public static SystemError systemPolicy(@Origin int sourceId) {
        return new SystemError(SYSTEM_POLICY, sourceId);
    }

    /**
     * Always tagged with the GEOFENCING origin.
     */
    public static SystemError externalApiError() {
        return new SystemError(EXTERNAL_API, GEOFENCING);
    }

    public static SystemError unknown() {
        return new SystemError();
    }

    /**
     * NONE, UNKNOWN and any unrecognised value all map to "Unknown error".
     */
    public String getMessage() {
        switch (errorType) {
            case TIMEOUT:
                return "Timeout";
            case SERVICE_UNAVAILABLE:
                return "Service Unavailable";
            case EXTERNAL_API:
                return "External API error";
            case SYSTEM_SERVICE:
                return "System service error";
            case SYSTEM_POLICY:
                return "System policy error";
            case NONE:
            case UNKNOWN:
            default:
                return "Unknown error";
        }
    }

    /**
     * Any value outside the listed origins, category constants included, reads as "Unknown".
     */
    private String getSourceName() {
        switch (sourceId) {
            case WIFI:
                return "Wifi";
            case GPS:
                return "Gps";
            case GEOFENCING:
                return "Geofencing";
            case BLUETOOTH:
                return "Bluetooth";
            case ACTIVITY_RECOGNITION:
                return "ActivityRecognition";
            case MOBILE_NETWORK:
                return "MobileNetwork";
            case FINGERPRINT:
                return "Fingerprint";
            case UNKNOWN:
            default:
                return "Unknown";
        }
    }

    public int getErrorType() {
        return errorType;
    }

    public int getSource() {
        return sourceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a plain SystemError.
        if (o == null || getClass() != o.getClass()) return false;

        SystemError that = (SystemError) o;

        return errorType == that.errorType && sourceId == that.sourceId;

    }

    @Override
    public int hashCode() {
        // Example: timeout(GPS) hashes to 31 * 1 + 8 = 39.
        return 31 * errorType + sourceId;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns Object's default identity text, not the message or the source name.
        return super.toString();
    }

    @IntDef({WIFI, GPS, GEOFENCING, BLUETOOTH, ACTIVITY_RECOGNITION, MOBILE_NETWORK, FINGERPRINT, UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Origin {
    }

    /**
     * Allowed values for errorType, kept at source retention like Origin.
     */
    @IntDef({NONE, TIMEOUT, SERVICE_UNAVAILABLE, EXTERNAL_API, SYSTEM_SERVICE, SYSTEM_POLICY, UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
    }
}
