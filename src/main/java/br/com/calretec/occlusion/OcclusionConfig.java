package br.com.calretec.occlusion;

import org.json.JSONObject;

/**
 * The "occ" (occlusion) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class OcclusionConfig {

    private String values = "{}";

    public OcclusionConfig() {
    }

    public OcclusionConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OcclusionConfig && values.equals(((OcclusionConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
