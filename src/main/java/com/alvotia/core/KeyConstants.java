package com.alvotia.core;

public final class KeyConstants {
    public static final String KEY_FIVE = StringDecoder.decryptDefault(new byte[]{});
    public static final String KEY_FOUR = StringDecoder.decryptDefault(new byte[]{});
    public static final String KEY_ONE = StringDecoder.decryptDefault(new byte[]{});
    public static final String KEY_THREE = StringDecoder.decryptDefault(new byte[]{});
    public static final String KEY_TWO = StringDecoder.decryptDefault(new byte[]{});

    private KeyConstants() {
    }
}
