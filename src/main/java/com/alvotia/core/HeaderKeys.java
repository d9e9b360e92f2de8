package com.alvotia.core;

public final class HeaderKeys {
    public static final String firstKey = StringCrypto.decryptDefault(new byte[]{});
    public static final String secondKey = StringCrypto.decryptDefault(new byte[]{});
    public static final String thirdKey = StringCrypto.decryptDefault(new byte[]{});
}
