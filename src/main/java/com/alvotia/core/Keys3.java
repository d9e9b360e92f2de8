/*
 * Holds thirteen string constants, each produced once by StringCrypto.decryptDefault when the
 * class is first initialized.
 */
package com.alvotia.core;

public final class Keys3 {
    /**
     * Static initializers run in declaration order, not key-number order, so KEY_9 is computed
     * first; an exception thrown by decryptDefault would make class initialization fail with
     * ExceptionInInitializerError.
     */
    public static final String KEY_9 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_11 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_3 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_8 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_13 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_5 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_7 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_4 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_12 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_2 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_10 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_6 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_1 = StringCrypto.decryptDefault(new byte[]{});
}
