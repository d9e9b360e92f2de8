/*
 * Holds thirteen public string constants, each produced once during class initialization by
 * passing a byte array to StringCrypto.decryptDefault, so their text exists only at run time.
 * Other classes refer to these values by field name rather than by literal.
 */
package com.alvotia.core;

public final class CellKeys {
    /**
     * If decryptDefault throws for any field, class initialization fails, and every later access
     * to CellKeys throws NoClassDefFoundError.
     */
    public static final String INSTALL_ID = StringCrypto.decryptDefault(new byte[]{});
    public static final String DEVICE_MODEL = StringCrypto.decryptDefault(new byte[]{});
    public static final String OS_VERSION = StringCrypto.decryptDefault(new byte[]{});
    public static final String PACKAGE_NAME = StringCrypto.decryptDefault(new byte[]{});
    public static final String MANUFACTURER = StringCrypto.decryptDefault(new byte[]{});
    public static final String BRAND = StringCrypto.decryptDefault(new byte[]{});
    public static final String LOCALE = StringCrypto.decryptDefault(new byte[]{});
    public static final String TIMEZONE = StringCrypto.decryptDefault(new byte[]{});
    public static final String SCREEN_SIZE = StringCrypto.decryptDefault(new byte[]{});
    public static final String SENSORS = StringCrypto.decryptDefault(new byte[]{});
    public static final String CARRIER = StringCrypto.decryptDefault(new byte[]{});
    public static final String NETWORK_TYPE = StringCrypto.decryptDefault(new byte[]{});
    public static final String LANGUAGE = StringCrypto.decryptDefault(new byte[]{});
}
