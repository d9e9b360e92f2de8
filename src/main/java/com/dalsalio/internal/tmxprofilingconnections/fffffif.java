package com.dalsalio.internal.tmxprofilingconnections;

/**
 * String decoder of this package, with the names its callers use. The decoding itself is not part
 * of this build: both forms return an empty string.
 */
public final class fffffif {

    private fffffif() {
    }

    public static String a0061a006100610061a(String text, char shift, char decoderIndex) {
        return "";
    }

    public static String a00610061006100610061a(String text, char first, char second, char decoderIndex) {
        return "";
    }
}
