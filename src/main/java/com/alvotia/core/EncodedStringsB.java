/*
 * Holds ten string constants whose names describe event, account, device, time, label, code and
 * flag fields. Each value is computed once, at class initialization, by
 * StringCrypto.decryptDefault from a byte array, so any failure there appears on first access to
 * the class.
 */
package com.alvotia.core;

public final class EncodedStringsB {
    public static final String EVENT_TYPE_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String EVENT_SOURCE_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENABLED_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String ACTIVE_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String ACCOUNT_ID_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String DEVICE_ID_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String TIMESTAMP_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String LABEL_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String CODE_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String FLAG_KEY = StringCrypto.decryptDefault(new byte[] {});
}
