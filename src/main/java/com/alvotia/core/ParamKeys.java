package com.alvotia.core;

public final class ParamKeys {
    public static final String firstKey = StringCrypto.decryptDefault(new byte[]{});
    public static final String secondKey = StringCrypto.decryptDefault(new byte[]{});
    public static final String networksKey = StringCrypto.decryptDefault(new byte[]{});
}
