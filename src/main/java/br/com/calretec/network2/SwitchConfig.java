package br.com.calretec.network2;

import org.json.JSONObject;

/**
 * The "sw" (switch) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class SwitchConfig {

    private String values = "{}";

    public SwitchConfig() {
    }

    public SwitchConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SwitchConfig && values.equals(((SwitchConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
