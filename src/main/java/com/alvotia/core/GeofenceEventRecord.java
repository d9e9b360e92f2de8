/*
 * Holds a geofence event as public fields and converts it both ways with ProbeRecord. The
 * ProbeRecord constructor turns numeric codes into names, and toGeofenceEvent turns the names back
 * into codes through the private helpers. JSON reading and writing are delegated to
 * GeofenceEventRecordJson.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class GeofenceEventRecord implements JsonSerializable {
    public GeofenceEventRecord(@NonNull ProbeRecord probeRecord) {
        eventId = probeRecord.getSource();
        timestamp = probeRecord.getTimestamp();
        // Codes other than 1 and -1 all become "medium", so after toGeofenceEvent a code such as 3
        // comes back as 0.
        accuracy = toAccuracyName(probeRecord.getCode());
        label = probeRecord.getLabel();
        transitionType = toTransitionName(probeRecord.getCount());
        // priority stays null when the limit is null, and toGeofenceEvent then passes null back as
        // the limit.
        if (probeRecord.getLimit() != null) {
            priority = DetectedActivity2.nameFromActivityType(probeRecord.getLimit());
        }
    }

    public ProbeRecord toGeofenceEvent() {
        return new ProbeRecord.RecordBuilder().setSource(eventId)
                .setTimestamp(timestamp)
                .setCode(parseAccuracyCode(accuracy))
                .setLabel(label)
                .setCount(toTransitionCode(transitionType))
                .setLimit(priority != null ? DetectedActivity2.activityTypeFromName(priority) : null)
                .build();
    }

    // Inverse of toAccuracyName: "high" -> 1, "" -> -1, anything else -> 0
    private static int parseAccuracyCode(String accuracy) {
        if (accuracy != null) {
            switch (accuracy) {
                case "high" : return 1;
                case "" : return -1;
                case "medium" :
                default : { return 0; }
            }
        }
        return 0;
    }

    // Maps the codes 1, 2 and 4 to their transition names
    private static String toTransitionName(Integer geofenceCode) {
        if (geofenceCode == null) return null;
        switch (geofenceCode) {
            case 1 : return TransitionNames.ENTER;
            case 2 : return TransitionNames.EXIT;
            case 4 : return TransitionNames.DWELL;
            default: return null;
        }
    }


    /**
     * Quality 1 gives "high", -1 gives the empty string, and every other value gives "medium".
     */
    private static String toAccuracyName(int quality) {
        switch (quality) {
            case 1 : return "high";
            case -1 : return "";
            case 0:
            default: return "medium";
        }
    }


    /**
     * Compares against the literal names; null or any other string, including a different case
     * such as "Enter", gives null, which toGeofenceEvent passes on as the count.
     */
    private static Integer toTransitionCode(String transitionName) {
        if (transitionName == null) return null;
        switch (transitionName) {
            case "enter": return 1;
            case "exit": return 2;
            case "dwell": return 4;
            default: return null;
        }
    }

    public String eventId;
    public Long timestamp;
    public String accuracy;
    public String label;
    public String transitionType;
    public String priority;

    /**
     * Starts from the empty constructor, so every field is null until fromJson fills the ones it
     * reads.
     */
    public GeofenceEventRecord(@NonNull JSONObject json) throws SerializationException{
        this();
        fromJson(json);
    }

    public GeofenceEventRecord() {
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return GeofenceEventRecordJson.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        GeofenceEventRecordJson.fromJson(this, json);
    }
}
