package app.keystore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts read by the collectors.
 */
public final class DeviceProfiler {

    private static final String SELINUX_ENFORCE = "/sys/fs/selinux/enforce";

    private DeviceProfiler() {
    }

    /**
     * Reads the SELinux mode: the enforce file holds 1 when enforcing and 0 when permissive; no
     * file means SELinux is off.
     */
    public static StorageConfig getStorageConfig() {
        File enforce = new File(SELINUX_ENFORCE);
        if (!enforce.exists()) {
            return StorageConfig.DISABLED;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(enforce))) {
            String line = reader.readLine();
            if ("1".equals(line == null ? null : line.trim())) {
                return StorageConfig.ENFORCING;
            }
            if ("0".equals(line == null ? null : line.trim())) {
                return StorageConfig.PERMISSIVE;
            }
            return StorageConfig.UNKNOWN;
        } catch (IOException | SecurityException e) {
            return StorageConfig.UNKNOWN;
        }
    }
}
