package com.alvotia.core;

public final class EncodedStrings2 {
    public static final String encodedValueA;
    public static final String encodedValueB;
    public static final String encodedValueC;

    static{
        encodedValueA = StringCrypto.decryptDefault(new byte[]{
        });

        encodedValueB = StringCrypto.decryptDefault(new byte[]{
        });

        encodedValueC = StringCrypto.decryptDefault(new byte[]{
        });
    }

}
