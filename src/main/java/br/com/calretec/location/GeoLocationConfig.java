/*
 * Holds the geolocation settings parsed from short JSON keys.
 */
package br.com.calretec.location;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoLocationConfig {
    private boolean enabled = false;
    /**
     * LocationTask uses this as the minimum timeout in milliseconds.
     */
    private int methodType;

    private String packageName;
    private int pkIndex;

    public int getMethodType() {
        return methodType;
    }

    /**
     * Keys are read in order, and any missing or mistyped one disables the feature. Values read
     * before the failing key stay set.
     */
    public GeoLocationConfig parseJson(JSONObject json) {
        try {
            enabled = json.getBoolean("e");
            packageName = json.getString("pk");
            pkIndex = json.getInt("pki");
            methodType = json.getInt("mt");
        } catch (JSONException e) {
            enabled = false;
        }

        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPkIndex() {
        return pkIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
