package br.com.calretec.pixel;

import org.json.JSONObject;

/**
 * The "pi" (pixel) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class PixelConfig {

    private String values = "{}";

    public PixelConfig() {
    }

    public PixelConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PixelConfig && values.equals(((PixelConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
