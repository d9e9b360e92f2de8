package com.alvotia.core;

public final class KeyTable {

    public final static String KEY_01 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_02 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_03 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_04 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_05 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_06 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_07 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_08 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_09 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_10 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_11 = StringCrypto.decryptDefault(new byte[]{});
}
