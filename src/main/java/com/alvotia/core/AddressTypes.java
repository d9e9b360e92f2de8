package com.alvotia.core;

final public class AddressTypes {
    public static final String BILLING = StringDecoder.decryptDefault(new byte[]{});

    public static final String SHIPPING = StringDecoder.decryptDefault(new byte[]{});

    public static final String HOME = StringDecoder.decryptDefault(new byte[]{});
}
