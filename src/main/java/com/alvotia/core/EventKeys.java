/*
 * Holds thirteen string constants, each set from StringCrypto.decryptDefault during static
 * initialisation. The calls run in declaration order, which is not the numeric order of the
 * STRING_ suffixes. The first touch of any constant runs all thirteen calls, and a failure in one
 * makes the whole class unusable.
 */
package com.alvotia.core;

public final class EventKeys {
    public final static String STRING_04 = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyTwo = StringCrypto.decryptDefault(new byte[]{});

    public final static String STRING_05 = StringCrypto.decryptDefault(new byte[]{});
    public static final String STRING_01 = StringCrypto.decryptDefault(new byte[]{});
    public static final String STRING_03 = StringCrypto.decryptDefault(new byte[]{});
    public static final String STRING_07 = StringCrypto.decryptDefault(new byte[]{});
    public static final String STRING_06 = StringCrypto.decryptDefault(new byte[]{});
    public static final String STRING_02 = StringCrypto.decryptDefault(new byte[]{});
    public static final String STRING_08 = StringCrypto.decryptDefault(new byte[]{});
    public static final String PREFERENCE_KEY = StringCrypto.decryptDefault(new byte[]{});
    public static final String ID_KEY = StringCrypto.decryptDefault(new byte[]{});
    public static final String INSTALL_ID_KEY = StringCrypto.decryptDefault(new byte[]{});
    public static final String STORED_INTEGERS_KEY = StringCrypto.decryptDefault(new byte[]{});
}
