package com.alvotia.core;

/**
 * Decoder of hidden strings whose encoded table is not part of this build: nothing is decoded.
 */
public final class StringEncryption {

    private StringEncryption() {
    }

    public static String decryptDefault(byte[] encoded) {
        return "";
    }
}
