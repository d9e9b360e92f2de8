package br.com.calretec.network;

import br.com.calretec.util.IdentifierLookup;

import org.json.JSONObject;

/**
 * The "n" (network) block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class NetworkConfig {

    private String values = "{}";

    /**
     * The lookup names this block's keys; the block is kept whole, so no key is read here.
     */
    public NetworkConfig(IdentifierLookup lookup) {
    }

    public NetworkConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NetworkConfig && values.equals(((NetworkConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
