/*
 * Holds three string constants, each computed once at class loading by StringCrypto.decryptDefault
 * from a byte array.
 */
package com.alvotia.core;

public final class LookupStrings {

    public static final String FIRST_LOOKUP = StringCrypto.decryptDefault(new byte[]{});
    public static final String SECOND_LOOKUP = StringCrypto.decryptDefault(new byte[]{});
    public static final String THIRD_LOOKUP = StringCrypto.decryptDefault(new byte[]{});
}
