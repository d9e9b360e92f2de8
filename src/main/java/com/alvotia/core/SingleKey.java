/*
 * Holds one key string computed once at class load by StringCrypto.decryptDefault.
 */
package com.alvotia.core;

public final class SingleKey {

    public static final String KEY_ONE = StringCrypto.decryptDefault(new byte[]{});

}
