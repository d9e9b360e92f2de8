package br.com.calretec.terms;

import org.json.JSONObject;

/**
 * The "ts" (terms) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class TermsConfig {

    private String values = "{}";

    public TermsConfig() {
    }

    public TermsConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TermsConfig && values.equals(((TermsConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
