/*
 * Holds four string constants, each produced once at class load by StringCrypto.decryptDefault.
 */
package com.alvotia.core;

public final class TimedKeyValueKeys {
    public static final String key = StringCrypto.decryptDefault(new byte[]{});

    public static final String value = StringCrypto.decryptDefault(new byte[]{});

    public static final String firstSeen = StringCrypto.decryptDefault(new byte[]{});

    public static final String lastSeen = StringCrypto.decryptDefault(new byte[]{});
}
