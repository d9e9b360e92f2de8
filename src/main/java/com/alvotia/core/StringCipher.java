package com.alvotia.core;

/**
 * Decoder of hidden strings whose encoded table is not part of this build: nothing is decoded.
 */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decryptDefault(byte[] encoded) {
        return "";
    }
}
