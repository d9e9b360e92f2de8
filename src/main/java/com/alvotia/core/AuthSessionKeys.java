/*
 * Holds four string constants, each set from StringCrypto.decryptDefault when the class is first
 * loaded.
 */
package com.alvotia.core;

public final class AuthSessionKeys {
    public final static String TOKEN = StringCrypto.decryptDefault(new byte[]{});

    public final static String TTL_SECONDS = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyThree = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyFour = StringCrypto.decryptDefault(new byte[]{});
}
