package com.alvotia.core;

public final class ConfigKeys2 {
    public static final String VALUE = StringDecoder.decryptDefault(new byte[]{});

    private ConfigKeys2() {
    }
}
