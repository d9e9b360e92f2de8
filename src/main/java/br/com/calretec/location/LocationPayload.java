/*
 * Collects GPS and Wi-Fi data and renders it in two JSON forms. toJson gives the inner record with
 * data option and timestamp, which LocationTask encrypts and stores back as locationData.
 * toLocationJson gives the outer result with location, Wi-Fi and that encoded string. The encoded
 * string must be set before toLocationJson is called.
 */
package br.com.calretec.location;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPayload {
    private LocationInfo locationInfo;
    private WifiNetwork wifiInfo;
    private String locationData;
    private int dataOption;
    private long timestamp;

    public String toLocationJson() throws JSONException {
        JSONObject json = new JSONObject();

        // A section that was never collected appears as an empty object rather than being left
        // out.
        json.put("location", locationInfo != null ? locationInfo.toJson() : new JSONObject());
        json.put("wifi", wifiInfo != null ? wifiInfo.toJson() : new JSONObject());
        json.put("location_data", locationData);
        return json.toString();
    }

    public void setDataOption(int dataOption) {
        this.dataOption = dataOption;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLocationInfo(LocationInfo info) {
        this.locationInfo = info;
    }

    public void setWifiInfo(WifiNetwork info) {
        this.wifiInfo = info;
    }

    public void setLocationData(String data) {
        this.locationData = data;
    }

    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("location", locationInfo != null ? locationInfo.toJson() : new JSONObject());
        json.put("wifi", wifiInfo != null ? wifiInfo.toJson() : new JSONObject());
        json.put("data_option", dataOption);
        json.put("timestamp", timestamp);
        return json.toString();
    }
}
