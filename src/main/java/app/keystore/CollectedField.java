package app.keystore;

import java.util.Locale;

/**
 * Keys under which the collectors write their values.
 */
public enum CollectedField {
    FINGERPRINT_CAPS,
    SELINUX_MODE;

    public String key() {
        return name().toLowerCase(Locale.US);
    }
}
