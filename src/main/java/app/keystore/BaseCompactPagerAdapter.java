package app.keystore;

import java.util.Map;

/**
 * Base of the collectors that gather device data when the key store reports an invalid state.
 */
public abstract class BaseCompactPagerAdapter {

    protected final long sampleRateMinimum;
    protected final boolean enabled;
    protected final boolean forced;

    protected BaseCompactPagerAdapter(long sampleRateMinimum, boolean enabled, boolean forced) {
        this.sampleRateMinimum = sampleRateMinimum;
        this.enabled = enabled;
        this.forced = forced;
    }

    protected BaseCompactPagerAdapter(long sampleRateMinimum) {
        this(sampleRateMinimum, true, false);
    }

    public abstract CollectorType getType();

    public abstract void collect(InvalidStateException keyInvalidatedException,
                                 Map<String, String> extraData);

    public abstract void addToMap(Map<String, String> data);
}
