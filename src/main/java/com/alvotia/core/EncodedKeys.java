package com.alvotia.core;

public final class EncodedKeys {
    public static final String DISPLAY_ID = StringCrypto.decryptDefault(new byte[] {});
    public static final String RESOLUTION = StringCrypto.decryptDefault(new byte[] {});
    public static final String DENSITY_BUCKET = StringCrypto.decryptDefault(new byte[] {});
}
