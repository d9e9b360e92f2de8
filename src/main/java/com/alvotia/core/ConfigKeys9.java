package com.alvotia.core;

public final class ConfigKeys9 {

    public static final String KEY_ONE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_TWO = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_THREE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_FOUR = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_FIVE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SIX = StringCrypto.decryptDefault(new byte[]{});

}
