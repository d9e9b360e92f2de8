/*
 * Two string constants, each computed by StringCrypto.decryptDefault when the class is first
 * initialized.
 */
package com.alvotia.core;

public final class KeyNames {
    public static final String nameKey1 = StringCrypto.decryptDefault(new byte[]{});
    public static final String nameKey2 = StringCrypto.decryptDefault(new byte[]{});
}
