/*
 * Holds eight preference key strings. Each is produced once at class initialization by passing a
 * byte array to StringCrypto.decryptDefault, so any exception from that call surfaces when the
 * class is first used.
 */
package com.alvotia.core;

public final class PrefKeys {

    public static final String PREF_KEY_ONE = StringCrypto.decryptDefault(new byte[]{});

    public static final String PREF_KEY_TWO = StringCrypto.decryptDefault(new byte[]{});

    public static final String PREF_KEY_THREE = StringCrypto.decryptDefault(new byte[]{});

    public static final String PREF_KEY_FOUR = StringCrypto.decryptDefault(new byte[]{});

    public static final String PREF_KEY_FIVE = StringCrypto.decryptDefault(new byte[]{});

    public static final String PREF_KEY_SIX = StringCrypto.decryptDefault(new byte[]{});

    public static final String PREF_KEY_SEVEN = StringCrypto.decryptDefault(new byte[]{});

    public static final String PREF_KEY_EIGHT = StringCrypto.decryptDefault(new byte[]{});
}
