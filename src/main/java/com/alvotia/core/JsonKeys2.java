package com.alvotia.core;

public final class JsonKeys2 {

    public static final String intKey = StringCrypto.decryptDefault(new byte[]{});
    public static final String longKey = StringCrypto.decryptDefault(new byte[]{});
}
