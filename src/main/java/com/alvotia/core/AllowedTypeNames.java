package com.alvotia.core;

public final class AllowedTypeNames {
    public static final String PRIMARY = StringDecoder.decryptDefault(new byte[]{});
    public static final String SECONDARY = StringDecoder.decryptDefault(new byte[]{});

    private AllowedTypeNames() {
    }
}
