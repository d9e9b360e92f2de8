/*
 * Five string constants, each computed once by StringCrypto.decryptDefault from its own byte array
 * during class initialization, so the work runs on first use of the class rather than on each
 * access.
 */
package com.alvotia.core;

public final class EncodedStringSet {
    public static final String FIRST = StringCrypto.decryptDefault(new byte[] {});
    public static final String SECOND = StringCrypto.decryptDefault(new byte[] {});
    public static final String THIRD = StringCrypto.decryptDefault(new byte[] {});
    public static final String FOURTH = StringCrypto.decryptDefault(new byte[] {});
    public static final String FIFTH = StringCrypto.decryptDefault(new byte[] {});

}
