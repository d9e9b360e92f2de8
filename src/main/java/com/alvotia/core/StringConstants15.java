/*
 * Holds one string constant, decoded once at class load by StringCrypto.decryptDefault.
 */
package com.alvotia.core;

public final class StringConstants15 {
    public final static String VALUE = StringCrypto.decryptDefault(new byte[]{});
}
