/*
 * String key constants for two visit predictor geofence identifiers, one for dwell.
 */
package com.alvotia.core;

public class VisitsPredictorKeys {

    public static final String GEOFENCE_ID = "visits_predictor_geofence_id";

    public static final String DWELL_GEOFENCE_ID = "visits_predictor_dwell_geofence_id";
}
