/*
 * Two static string constants, each produced once by StringCrypto.decryptDefault at class
 * initialization.
 */
package com.alvotia.core;

public final class Keys2 {

    public final static String KEY_A = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_B = StringCrypto.decryptDefault(new byte[]{});
}
