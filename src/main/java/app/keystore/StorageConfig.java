package app.keystore;

/**
 * The SELinux mode of the device.
 */
public enum StorageConfig {
    NOT_CHECKED("not_checked"),
    ENFORCING("enforcing"),
    PERMISSIVE("permissive"),
    DISABLED("disabled"),
    UNKNOWN("unknown");

    private final String value;

    StorageConfig(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
