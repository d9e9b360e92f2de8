/*
 * Captures the storage configuration from DeviceProfiler when collect runs and writes its value
 * under the SELinux mode key. Before collect the field holds NOT_CHECKED, so addToMap then writes
 * that marker's value.
 */
package app.keystore;

import java.util.Map;

public class SelinuxModeCollector extends BaseCompactPagerAdapter {

    private StorageConfig selinuxMode = StorageConfig.NOT_CHECKED;

    public SelinuxModeCollector(long sampleRateMinimum) {
        super(sampleRateMinimum);
    }

    @Override
    public CollectorType getType() {
        return CollectorType.COLLECTOR_TYPE_SELINUX_MODE;
    }

    @Override
    public void collect(InvalidStateException keyInvalidatedException,
                        Map<String, String> extraData) {
        selinuxMode = DeviceProfiler.getStorageConfig();
    }

    @Override
    public void addToMap(Map<String, String> data) {
        if (data == null) {
            return;
        }
        // A null configuration is written as a null value rather than skipped.
        data.put(CollectedField.SELINUX_MODE.key(),
                selinuxMode == null ? null : selinuxMode.getValue());
    }
}
