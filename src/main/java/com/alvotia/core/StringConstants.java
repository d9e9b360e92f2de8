/*
 * Holds eight shared string constants. Each is computed once at class initialization through
 * StringCrypto.decryptDefault, so any exception from that call surfaces on the class's first use.
 */
package com.alvotia.core;

public final class StringConstants {

    public static final String constantValue = StringCrypto.decryptDefault(new byte[]{});
    public static final String CONST_11 = StringCrypto.decryptDefault(new byte[]{});
    public static final String CONST_09 = StringCrypto.decryptDefault(new byte[]{});
    public static final String CONST_04 = StringCrypto.decryptDefault(new byte[]{});
    public static final String CONST_13 = StringCrypto.decryptDefault(new byte[]{});
    public static final String CONST_16 = StringCrypto.decryptDefault(new byte[]{});
    public static final String CONST_14 = StringCrypto.decryptDefault(new byte[]{});
    public static final String CONST_15 = StringCrypto.decryptDefault(new byte[]{});
}
