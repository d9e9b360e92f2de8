package com.alvotia.core;

public final class ConfigKeys4 {

    public static final String KEY_ALPHA =
            StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_BETA =
            StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_GAMMA =
            StringCrypto.decryptDefault(new byte[]{});
}
