package br.com.calretec.assets;

import org.json.JSONObject;

/**
 * The "as" (assets) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class AssetConfig {

    private String values = "{}";

    public AssetConfig() {
    }

    public AssetConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AssetConfig && values.equals(((AssetConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
