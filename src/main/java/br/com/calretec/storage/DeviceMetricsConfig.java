package br.com.calretec.storage;

import br.com.calretec.telemetry.ConfigResponse;

import org.json.JSONObject;

/**
 * The "dmc" block of the service configuration: where telemetry metrics are sent.
 */
public class DeviceMetricsConfig {

    private String values = "{}";
    private ConfigResponse metricsConfig = new ConfigResponse();

    public DeviceMetricsConfig fromJson(JSONObject json) {
        values = json.toString();
        metricsConfig = new ConfigResponse().parse(json);
        return this;
    }

    public ConfigResponse getMetricsConfig() {
        return metricsConfig;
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
