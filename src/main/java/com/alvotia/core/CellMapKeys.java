package com.alvotia.core;

public final class CellMapKeys {
    public static final String RADIO_TYPE = StringDecoder.decryptDefault(new byte[]{});
    public static final String CID = StringDecoder.decryptDefault(new byte[]{});
    public static final String LAC = StringDecoder.decryptDefault(new byte[]{});
    public static final String SIGNAL_STRENGTH = StringDecoder.decryptDefault(new byte[]{});
    public static final String MNC = StringDecoder.decryptDefault(new byte[]{});
    public static final String MCC = StringDecoder.decryptDefault(new byte[]{});

    private CellMapKeys() {
    }
}
