/*
 * Holds five string constants, each computed once when the class initializes by passing its byte
 * array to StringCrypto.decryptDefault; the final class is only read through its fields.
 */
package com.alvotia.core;

public final class StringConstants11 {
    public static final String RADIUS = StringCrypto.decryptDefault(new byte[]{
        
    });

    public static final String LATITUDE = StringCrypto.decryptDefault(new byte[]{
        
    });

    public static final String LONGITUDE = StringCrypto.decryptDefault(new byte[]{
        
    });

    public static final String LABEL = StringCrypto.decryptDefault(new byte[]{
        
    });

    public static final String LOITERING_DELAY = StringCrypto.decryptDefault(new byte[]{
        
    });
}
