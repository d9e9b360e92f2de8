package com.alvotia.core;

public final class Strings {
    public final static String KEY_01 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_02 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_03 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_04 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_05 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_06 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_07 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_08 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_09 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_10 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_11 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_12 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_13 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_14 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_15 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_16 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_17 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_18 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_19 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_20 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_21 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_22 = StringCipher.decryptDefault(new byte[]{});
}
