/*
 * Holds string constants that StringCrypto.decryptDefault produces. Each one is computed once when
 * the class is first loaded, so an exception inside decryptDefault surfaces as a
 * class-initialization error on first access to any field. Refer to these fields by name instead
 * of copying their values.
 */
package com.alvotia.core;

public final class ConfigKeys {
    public static final String FIRST_VALUE = StringCrypto.decryptDefault(new byte[]{});

    public static final String SECOND_VALUE = StringCrypto.decryptDefault(new byte[]{});
    public static final String LOCALIZED_EVENT_TIMEOUT = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_ALPHA =
            StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_BETA =
            StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_GAMMA =
            StringCrypto.decryptDefault(new byte[]{});

    /**
     * The numbered keys follow the same pattern and are fixed once at class load.
     */
    public static final String KEY_ONE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_TWO = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_THREE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_FOUR = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_FIVE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SIX = StringCrypto.decryptDefault(new byte[]{});
}
