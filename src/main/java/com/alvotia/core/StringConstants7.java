package com.alvotia.core;

public final class StringConstants7 {

    public static final String stringConstant01 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant02 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant03 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant04 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant05 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant06 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant07 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant08 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant09 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant10 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant11 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant12 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant13 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant14 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant15 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant16 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant17 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant18 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant19 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant20 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant21 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant22 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant23 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant24 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant25 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant26 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant27 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant28 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant29 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant30 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant31 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant32 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant33 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant34 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant35 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant36 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant37 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant38 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant39 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant40 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant41 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant42 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant43 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant44 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant45 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant46 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant47 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant48 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant49 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant50 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant51 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant52 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant53 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant54 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant55 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant56 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant57 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant58 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant59 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant60 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant61 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant62 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant63 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant64 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant65 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant66 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant67 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant68 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant69 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant70 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant71 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant72 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant73 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant74 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant75 = StringCrypto.decryptDefault(new byte[]{});

}
