package app.keystore;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes key store units and knows the fingerprint capabilities recorded for each failure source
 * and device model.
 */
public class LegacyKeyStoreFactory {

    private final Map<String, String> fingerprintCaps = new HashMap<>();

    public void putFingerprintCaps(String source, String deviceModel, String caps) {
        fingerprintCaps.put(source + "|" + deviceModel, caps);
    }

    /**
     * Null when nothing is recorded for this source and model.
     */
    public String getFingerprintCaps(String source, String deviceModel) {
        return fingerprintCaps.get(source + "|" + deviceModel);
    }
}
