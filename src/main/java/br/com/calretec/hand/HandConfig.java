package br.com.calretec.hand;

import org.json.JSONObject;

/**
 * The hand block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class HandConfig {

    private String values = "{}";

    public HandConfig() {
    }

    public HandConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HandConfig && values.equals(((HandConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
