/*
 * Records fingerprint capability details for a key-invalidation error so they can go into a report
 * map. collect asks the store unit's factory for them, and addToMap writes whatever collect last
 * stored, so calling addToMap before any successful collect writes a null value.
 */
package app.keystore;

import java.util.Map;

public class FingerprintCapsCollector extends BaseCompactPagerAdapter {

    private String fingerprintCaps;

    public FingerprintCapsCollector(long sampleRateMinimum, boolean enabled, boolean forced) {
        super(sampleRateMinimum, enabled, forced);
    }

    @Override
    public CollectorType getType() {
        return CollectorType.COLLECTOR_TYPE_FINGERPRINT_CAPS;
    }

    @Override
    public void collect(InvalidStateException keyInvalidatedException,
                        Map<String, String> extraData) {
        //  The fingerprint caps would only be fetched if the key invalidated exception has
        //  an underlying cause.
        UnderlyingWrappedException underlyingException = keyInvalidatedException.getUnderlyingException();
        // Each missing link in the chain (cause, store unit, factory) returns early and leaves
        // fingerprintCaps at its previous value.
        if (underlyingException == null) return;
        WrappedStoreUnit storeUnit = keyInvalidatedException.getStoreUnit();
        if (storeUnit == null) return;
        LegacyKeyStoreFactory factory = storeUnit.getFactory();
        if (factory == null) return;
        fingerprintCaps = factory
                .getFingerprintCaps(underlyingException.source, DeviceModel.current());
    }

    @Override
    public void addToMap(Map<String, String> data) {
        if (data == null) {
            return;
        }
        data.put(CollectedField.FINGERPRINT_CAPS.key(), fingerprintCaps);
    }
}
