/*
 * Three string constants, each produced once when the class loads by decrypting a byte array with
 * StringCrypto's default decryption.
 */
package com.alvotia.core;

public final class Keys {
    public static final String KEY_FIRST = StringCrypto.decryptDefault(new byte[] {

    });
    public static final String KEY_SECOND = StringCrypto.decryptDefault(new byte[] {

    });
    public static final String KEY_THIRD = StringCrypto.decryptDefault(new byte[] {

    });
}
