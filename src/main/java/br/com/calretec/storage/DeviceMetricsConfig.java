package br.com.calretec.storage;

import org.json.JSONObject;

/**
 * The "dmc" (device metrics) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class DeviceMetricsConfig {

    private String values = "{}";

    public DeviceMetricsConfig() {
    }

    public DeviceMetricsConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceMetricsConfig && values.equals(((DeviceMetricsConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
