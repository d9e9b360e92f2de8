package com.alvotia.core;

public final class StringConstants4 {

    public static final String KEY_01 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_02 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_03 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_04 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_05 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_06 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_07 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_08 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_09 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_10 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_11 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_12 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_13 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_14 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_15 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_16 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_17 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_18 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_19 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_20 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_21 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_22 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_23 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_24 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_25 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_26 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_27 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_28 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_29 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_30 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_31 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_32 = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_33 = StringCrypto.decryptDefault(new byte[]{});
}
