package com.alvotia.core;

public final class StringConstants14 {
    public static final String ADDRESSES_EVENT = StringDecoder.decryptDefault(new byte[]{});
    public static final String ADDRESS_EVENT = StringDecoder.decryptDefault(new byte[]{});
    public static final String ADDRESS_KEY = StringDecoder.decryptDefault(new byte[]{});
    public static final String ATTRIBUTES = StringDecoder.decryptDefault(new byte[]{});
    public static final String DEVICE = StringDecoder.decryptDefault(new byte[]{});
    public static final String ID = StringDecoder.decryptDefault(new byte[]{});
    public static final String SIGNALS = StringDecoder.decryptDefault(new byte[]{});
    public static final String SOURCE = StringDecoder.decryptDefault(new byte[]{});
    public static final String TRANSACTION_EVENT = StringDecoder.decryptDefault(new byte[]{});
    public static final String TYPE = StringDecoder.decryptDefault(new byte[]{});
    public static final String TYPE_KEY = StringDecoder.decryptDefault(new byte[]{});
    public static final String VERSION = StringDecoder.decryptDefault(new byte[]{});

    private StringConstants14() {
    }
}
