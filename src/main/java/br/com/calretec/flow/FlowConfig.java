package br.com.calretec.flow;

import org.json.JSONObject;

/**
 * The flow block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class FlowConfig {

    private String values = "{}";

    public FlowConfig() {
    }

    public FlowConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FlowConfig && values.equals(((FlowConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
