package com.alvotia.core;

public final class StringConstants10 {

    public static final String STRING_01 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_02 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_03 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_04 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_05 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_06 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_07 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_08 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_09 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_10 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_11 = StringCrypto.decryptDefault(new byte[] {});
    public static final String STRING_12 = StringCrypto.decryptDefault(new byte[] {});
}
