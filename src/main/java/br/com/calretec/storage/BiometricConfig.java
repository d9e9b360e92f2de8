package br.com.calretec.storage;

import org.json.JSONObject;

/**
 * The "bi" (biometric) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class BiometricConfig {

    private String values = "{}";

    public BiometricConfig() {
    }

    public BiometricConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BiometricConfig && values.equals(((BiometricConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
