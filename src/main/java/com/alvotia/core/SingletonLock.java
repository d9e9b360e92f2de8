package com.alvotia.core;

public final class SingletonLock {
    public static final String nameKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String valueKey = StringDecoder.decryptDefault(new byte[]{});

    private SingletonLock() {
    }
}
