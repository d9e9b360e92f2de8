/*
 * Exposes one string constant, resolved once when the class loads by StringCrypto.decryptDefault.
 */
package com.alvotia.core;

public final class HeaderKeys2 {
    public static final String key;

    static {
        key = StringCrypto.decryptDefault(new byte[] {});
    }
}
