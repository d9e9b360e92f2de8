package br.com.calretec.overlay;

import br.com.calretec.util.IdentifierLookup;

import org.json.JSONObject;

/**
 * The overlay block of the service configuration, kept as received. Nothing reads its values
 * yet; two instances are equal when their blocks hold the same JSON text.
 */
public class OverlayConfig {

    private String values = "{}";

    /**
     * The lookup names this block's keys; the block is kept whole, so no key is read here.
     */
    public OverlayConfig(IdentifierLookup lookup) {
    }

    public OverlayConfig fromJson(JSONObject json) {
        values = json.toString();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OverlayConfig && values.equals(((OverlayConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
