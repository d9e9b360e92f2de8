package com.alvotia.core;

public final class StringConstants {

    public static final String constantValue = StringCrypto.decryptDefault(new byte[]{});
}
