package br.com.calretec.mask;

import org.json.JSONObject;

/**
 * The mask block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class MaskConfig {

    private String values = "{}";

    public MaskConfig() {
    }

    public MaskConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskConfig && values.equals(((MaskConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
