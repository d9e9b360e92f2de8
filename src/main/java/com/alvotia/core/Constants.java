package com.alvotia.core;

public final class Constants {

    /**
     * Decrypted once, when the class is first initialized. A decryption failure surfaces at that
     * first access.
     */
    public static final String CONFIG_VALUE = StringCrypto.decryptDefault(new byte[]{11, 116, -128, -46, -126, -31, 102, -93, 106, 51, 50,
            56, -79, 27, -7, 8, -63, -24, -116, -70, 29, -77, -56, 116, 10, 31, 61, 1, -108, 50, -41, -11});

    public static final String OPT_IN_KEY = StringDecoder.decryptDefault(new byte[]{});
}
