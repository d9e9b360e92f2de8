package com.alvotia.core;

public final class EncodedStrings4 {
    public static final String ENABLED_FLAG_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String ACTIVE_FLAG_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String TRACKED_FLAG_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String LEVEL_KEY = StringCrypto.decryptDefault(new byte[] {});
}
