package com.alvotia.core;

@SuppressWarnings("unused")
public final class ScanConstants {
    public static final String KEY_1 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_2 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_3 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_4 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_5 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_6 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_7 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_8 = StringCrypto.decryptDefault(new byte[]{});
}
