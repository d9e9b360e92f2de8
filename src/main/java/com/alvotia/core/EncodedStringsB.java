package com.alvotia.core;

public final class EncodedStringsB {
    public static final String ENCODED_1 = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENCODED_2 = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENCODED_3 = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENCODED_4 = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENCODED_5 = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENCODED_6 = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENCODED_7 = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENCODED_8 = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENCODED_9 = StringCrypto.decryptDefault(new byte[] {});
    public static final String ENCODED_10 = StringCrypto.decryptDefault(new byte[] {});
}
