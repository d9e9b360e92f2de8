/*
 * Holds one label string produced by StringCrypto.decryptDefault.
 */
package com.alvotia.core;

public final class StringConstants12 {
    public static final String label = StringCrypto.decryptDefault(new byte[] {});
}
