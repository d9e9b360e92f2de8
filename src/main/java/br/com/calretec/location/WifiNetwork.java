package br.com.calretec.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the SSID and BSSID read in LocationTask and serialises them under "wifi" in the payload.
 */
public class WifiNetwork {
    private String ssid;
    private String bssid;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ssid", ssid);
        json.put("bssid", bssid);
        return json;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
