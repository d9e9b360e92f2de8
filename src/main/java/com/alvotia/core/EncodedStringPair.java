/*
 * Two string constants, each produced by StringCrypto.decryptDefault from its own byte array when
 * the class is initialized.
 */
package com.alvotia.core;

public final class EncodedStringPair {
    public static final String FIRST = StringCrypto.decryptDefault(new byte[] {});
    public static final String SECOND = StringCrypto.decryptDefault(new byte[] {});

}
