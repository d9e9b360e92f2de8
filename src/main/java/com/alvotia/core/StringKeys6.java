/*
 * Holds two string constants that StringCrypto.decryptDefault computes from byte arrays when the
 * class loads.
 */
package com.alvotia.core;

public final class StringKeys6 {

    public static final String primaryKey = StringCrypto.decryptDefault(new byte[]{});

    public static final String secondaryKey = StringCrypto.decryptDefault(
            new byte[]{}
    );
}
