package br.com.calretec.security;

import org.json.JSONObject;

/**
 * The security block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class SecurityConfig {

    private String values = "{}";

    public SecurityConfig() {
    }

    public SecurityConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SecurityConfig && values.equals(((SecurityConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
