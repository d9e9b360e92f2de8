/*
 * Holds three preference key strings, each computed once at class initialization by
 * StringCrypto.decryptDefault.
 */
package com.alvotia.core;

public final class PrefKeys2 {

    public static final String ITEMS = StringCrypto.decryptDefault(new byte[]{});

    public static final String TIMESTAMP = StringCrypto.decryptDefault(new byte[]{});
    public static final String COMPLETE =
            StringCrypto.decryptDefault(new byte[]{});
}
