package com.alvotia.core;

public final class EncodedStrings5 {
    public static final String ENCODED_10 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_11 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_12 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_13 = StringDecoder.decryptDefault(new byte[]{});

    private EncodedStrings5() {
    }
}
