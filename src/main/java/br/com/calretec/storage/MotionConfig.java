package br.com.calretec.storage;

import org.json.JSONObject;

/**
 * The motion block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class MotionConfig {

    private String values = "{}";

    public MotionConfig() {
    }

    public MotionConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MotionConfig && values.equals(((MotionConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
