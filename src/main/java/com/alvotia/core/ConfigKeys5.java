package com.alvotia.core;

@SuppressWarnings("unused")
public final class ConfigKeys5 {
    public static final String KEY_PRIMARY = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_SECONDARY = StringCrypto.decryptDefault(new byte[]{});
}
