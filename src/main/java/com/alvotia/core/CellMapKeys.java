package com.alvotia.core;

public final class CellMapKeys {
    public static final String RADIO_TYPE = StringDecoder.decryptDefault(new byte[]{});
    public static final String keyTwo = StringDecoder.decryptDefault(new byte[]{});
    public static final String keyThree = StringDecoder.decryptDefault(new byte[]{});
    public static final String keyFour = StringDecoder.decryptDefault(new byte[]{});
    public static final String keyFive = StringDecoder.decryptDefault(new byte[]{});
    public static final String keySix = StringDecoder.decryptDefault(new byte[]{});

    private CellMapKeys() {
    }
}
