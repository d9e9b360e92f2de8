/*
 * Holds two string constants, each computed at class initialization by
 * StringCrypto.decryptDefault.
 */
package com.alvotia.core;

public final class EncodedStringsC {
    public static final String ENCODED_1 = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENCODED_2 = StringCrypto.decryptDefault(new byte[] {});
}
