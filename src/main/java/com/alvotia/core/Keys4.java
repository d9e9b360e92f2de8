/*
 * Holds two shared key strings, each set from StringCrypto.decryptDefault when the class loads.
 */
package com.alvotia.core;

public final class Keys4 {

    public static final String timestampKey = StringCrypto.decryptDefault(new byte[] {});
    public static final String dataKey = StringCrypto.decryptDefault(new byte[] {});

}
