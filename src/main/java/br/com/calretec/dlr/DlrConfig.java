package br.com.calretec.dlr;

import org.json.JSONObject;

/**
 * The "dlr" block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class DlrConfig {

    private String values = "{}";

    public DlrConfig() {
    }

    public DlrConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DlrConfig && values.equals(((DlrConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
