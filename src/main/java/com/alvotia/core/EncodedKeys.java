package com.alvotia.core;

public final class EncodedKeys {
    public static final String KEY_A = StringCrypto.decryptDefault(new byte[] {});
    public static final String KEY_B = StringCrypto.decryptDefault(new byte[] {});
    public static final String KEY_C = StringCrypto.decryptDefault(new byte[] {});
}
