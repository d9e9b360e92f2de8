package com.alvotia.core;

/** String constants that are decoded when the class is initialized. */
public final class Constants3 {
    public static final String CONSTANT_A = StringCrypto.decryptDefault(new byte[] {});

    public static final String CONSTANT_B = StringCrypto.decryptDefault(new byte[] {});

    public static final String CONSTANT_C = StringCrypto.decryptDefault(new byte[] {});

    public static final String CONSTANT_D = StringCrypto.decryptDefault(new byte[] {});
}
