package com.alvotia.core;

public final class StringConstants11 {
    public static final String KEY_PRIMARY = StringCrypto.decryptDefault(new byte[]{
        
    });

    public static final String KEY_SECONDARY = StringCrypto.decryptDefault(new byte[]{
        
    });

    public static final String KEY_TERTIARY = StringCrypto.decryptDefault(new byte[]{
        
    });

    public static final String KEY_QUATERNARY = StringCrypto.decryptDefault(new byte[]{
        
    });

    public static final String KEY_QUINARY = StringCrypto.decryptDefault(new byte[]{
        
    });
}
