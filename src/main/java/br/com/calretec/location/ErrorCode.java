/*
 * Numeric failure codes that LocationTask passes to its ResultListener.onFailure, which
 * LocationRequester forwards to its caller unchanged.
 */
package br.com.calretec.location;

public enum ErrorCode {
    MISSING_CONFIGURATION(100),
    FEATURE_DISABLED(101),
    INVALID_PARAMS(102),
    MISSING_GPS_PERMISSION(103),
    MISSING_WIFI_PERMISSION(104),
    REACHED_TIMEOUT(105),
    LOCATION_SERVICE_DISABLED(106),
    PROCESSING_IN_PROGRESS(107),
    GPS_REQUEST_FAILURE(108),
    UNKNOWN_ERROR(199);

    private final int code;

    ErrorCode(int value) {
        this.code = value;
    }

    public int getCode() {
        return code;
    }
}
