package com.alvotia.core;

public final class StorageKeys2 {
    public static final String primaryKey;
    public static final String secondaryKey;
    public static final String tertiaryKey;

    static {
        primaryKey = StringCrypto.decryptDefault(new byte[] {});
        secondaryKey = StringCrypto.decryptDefault(new byte[] {});
        tertiaryKey = StringCrypto.decryptDefault(new byte[] {});
    }
}
