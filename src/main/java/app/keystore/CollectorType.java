package app.keystore;

/**
 * The kinds of data gathered when the key store reports an invalid state.
 */
public enum CollectorType {
    COLLECTOR_TYPE_FINGERPRINT_CAPS,
    COLLECTOR_TYPE_SELINUX_MODE
}
