package com.alvotia.core;

public final class Constants5 {

    public static final String firstConstant = StringCipher.decryptDefault(new byte[]{});

    public static final String secondConstant = StringCipher.decryptDefault(new byte[]{});

    public static final String thirdConstant = StringCipher.decryptDefault(new byte[]{});

    public static final String fourthConstant = StringCipher.decryptDefault(new byte[]{});
}
