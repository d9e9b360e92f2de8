package com.alvotia.core;

public final class KeyStrings {
    public static final String PRIMARY_KEY = StringDecoder.decryptDefault(new byte[]{});
    public static final String SECONDARY_KEY = StringDecoder.decryptDefault(new byte[]{});

    private KeyStrings() {
    }
}
