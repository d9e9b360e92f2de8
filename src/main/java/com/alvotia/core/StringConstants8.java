package com.alvotia.core;

public final class StringConstants8 {
    public static final String STRING_0;
    public static final String STRING_1;
    public static final String STRING_2;
    public static final String STRING_3;
    public static final String STRING_4;
    public static final String STRING_5;
    public static final String STRING_6;
    public static final String STRING_7;
    public static final String STRING_8;
    public static final String STRING_9;
    public static final String STRING_10;
    public static final String STRING_11;
    public static final String STRING_12;
    public static final String STRING_13;
    public static final String STRING_14;
    public static final String STRING_15;
    public static final String STRING_16;
    public static final String STRING_17;
    public static final String STRING_18;
    public static final String STRING_19;

    static {
        STRING_0 = StringCrypto.decryptDefault(new byte[] {});
        STRING_1 = StringCrypto.decryptDefault(new byte[] {});
        STRING_2 = StringCrypto.decryptDefault(new byte[] {});
        STRING_3 = StringCrypto.decryptDefault(new byte[] {});
        STRING_4 = StringCrypto.decryptDefault(new byte[] {});
        STRING_5 = StringCrypto.decryptDefault(new byte[] {});
        STRING_6 = StringCrypto.decryptDefault(new byte[] {});
        STRING_7 = StringCrypto.decryptDefault(new byte[] {});
        STRING_8 = StringCrypto.decryptDefault(new byte[] {});
        STRING_9 = StringCrypto.decryptDefault(new byte[] {});
        STRING_10 = StringCrypto.decryptDefault(new byte[] {});
        STRING_11 = StringCrypto.decryptDefault(new byte[] {});
        STRING_12 = StringCrypto.decryptDefault(new byte[] {});
        STRING_13 = StringCrypto.decryptDefault(new byte[] {});
        STRING_14 = StringCrypto.decryptDefault(new byte[] {});
        STRING_15 = StringCrypto.decryptDefault(new byte[] {});
        STRING_16 = StringCrypto.decryptDefault(new byte[] {});
        STRING_17 = StringCrypto.decryptDefault(new byte[] {});
        STRING_18 = StringCrypto.decryptDefault(new byte[] {});
        STRING_19 = StringCrypto.decryptDefault(new byte[] {});
    }
}
