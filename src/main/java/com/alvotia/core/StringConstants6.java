package com.alvotia.core;

public final class StringConstants6 {
    public static final String VALUE = StringDecoder.decryptDefault(new byte[]{});

    private StringConstants6() {
    }
}
