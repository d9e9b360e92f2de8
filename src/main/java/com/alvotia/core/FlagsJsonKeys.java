package com.alvotia.core;

@SuppressWarnings("unused")
public final class FlagsJsonKeys {
    public static final String LOCATION_ENABLED_KEY = StringCrypto.decryptDefault(new byte[]{});
    public static final String NETWORK_ENABLED_KEY = StringCrypto.decryptDefault(new byte[]{});
}
