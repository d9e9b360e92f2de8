/*
 * Holds a single TAG string produced by StringCrypto.decryptDefault.
 */
package com.alvotia.core;

public final class NameConstants {

    public static final String TAG = StringCrypto.decryptDefault(new byte[] {});

}
