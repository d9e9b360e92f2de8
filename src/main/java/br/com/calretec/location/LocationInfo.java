/*
 * Holds the reading from a single GPS fix as strings and serialises it for the location payload.
 * Fields never set are left out of the JSON, because org.json drops keys put with a null value.
 */
package br.com.calretec.location;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo {
    private String latitude;
    private String longitude;
    private String accuracy;
    private String timestamp;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("accuracy", accuracy);
        json.put("timestamp", timestamp);
        return json;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
