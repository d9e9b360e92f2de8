package br.com.calretec.glasses;

import org.json.JSONObject;

/**
 * The "gl" (glasses) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class GlassesConfig {

    private String values = "{}";

    public GlassesConfig() {
    }

    public GlassesConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlassesConfig && values.equals(((GlassesConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
