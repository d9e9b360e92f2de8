package com.alvotia.core;

public final class EncodedStrings4 {
    public static final String FIELD_A = StringCrypto.decryptDefault(new byte[] {});
    public static final String FIELD_B = StringCrypto.decryptDefault(new byte[] {});
    public static final String FIELD_C = StringCrypto.decryptDefault(new byte[] {});
    public static final String FIELD_D = StringCrypto.decryptDefault(new byte[] {});
}
