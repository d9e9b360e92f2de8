package com.alvotia.core;

public final class StatusInfoKeys {
    public static final String codeKey = StringCrypto.decryptDefault(new byte[]{});
    public static final String messageKey = StringCrypto.decryptDefault(new byte[]{});
    public static final String detailKey = StringCrypto.decryptDefault(new byte[]{});
}
