package com.dalsalio.internal.charstream;

/**
 * Entry point of this package's string decoding, with the names its callers use. The decoding
 * itself is not part of this build: every form returns an empty string.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text, char first, char second, char decoderIndex) {
        return "";
    }

    public static String decode(String text, char shift, char decoderIndex) {
        return "";
    }

    public static String decodeWithKey(String text, char shift, char decoderIndex) {
        return "";
    }

    public static String decodeTwo(String text, char shift, char decoderIndex) {
        return "";
    }

    public static String decodeThree(String text, char first, char second, char decoderIndex) {
        return "";
    }

    public static String decodeWithTwoKeys(String text, char shift, char decoderIndex) {
        return "";
    }

    public static String decodeWithThreeKeys(String text, char first, char second, char decoderIndex) {
        return "";
    }

    public static String decodeA(String text, char first, char second, char decoderIndex) {
        return "";
    }

    public static String decodeB(String text, char shift, char decoderIndex) {
        return "";
    }
}
