package com.alvotia.core;

public final class ParamKeys {
    public static final String keyKey = StringCrypto.decryptDefault(new byte[]{});
    public static final String valueKey = StringCrypto.decryptDefault(new byte[]{});
    public static final String networksKey = StringCrypto.decryptDefault(new byte[]{});
}
