package com.alvotia.core;

final public class StringConstants5 {
    public static final String CONSTANT_ONE = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_TWO = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_THREE = StringDecoder.decryptDefault(new byte[]{});
}
