package br.com.calretec.gps;

import org.json.JSONObject;

/**
 * The "g" (GPS) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class GpsConfig {

    private String values = "{}";

    public GpsConfig() {
    }

    public GpsConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GpsConfig && values.equals(((GpsConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
