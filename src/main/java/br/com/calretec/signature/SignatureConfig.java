package br.com.calretec.signature;

import org.json.JSONObject;

/**
 * The "si" (signature) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class SignatureConfig {

    private String values = "{}";

    public SignatureConfig() {
    }

    public SignatureConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SignatureConfig && values.equals(((SignatureConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
