package co.rallafen.pmsdk;

/**
 * BuildConfig
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
