package com.alvotia.core;

/**
 * Decoder of hidden strings whose encoded table is not part of this build: nothing is decoded.
 */
public final class PigeonBaseProvider2 {

    private PigeonBaseProvider2() {
    }

    public static String decryptDefault(byte[] encoded) {
        return "";
    }
}
