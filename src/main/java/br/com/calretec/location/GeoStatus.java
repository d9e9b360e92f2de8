package br.com.calretec.location;

/**
 * The three outcomes of LocationTask.checkGeoStatus, each mapped there to proceeding or to a
 * failure code.
 */
public enum GeoStatus {
    MISSING_CONFIGURATION(1),
    GEO_LOCATION_DISABLED(2),
    GEO_LOCATION_ENABLED(3);

    private final int code;


    GeoStatus(int code) {
        this.code = code;
    }
}
