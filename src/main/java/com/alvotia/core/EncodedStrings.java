package com.alvotia.core;

public final class EncodedStrings {
    public static final String FIRST = StringCipher.decryptDefault(new byte[]{});
    public static final String SECOND = StringCipher.decryptDefault(new byte[]{});
    public static final String THIRD = StringCipher.decryptDefault(new byte[]{});
}
