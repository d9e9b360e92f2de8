package com.alvotia.core;

public final class ScanResultKeys {
    public static final String ACTIVE = StringDecoder.decryptDefault(new byte[]{});
    public static final String BSSID = StringDecoder.decryptDefault(new byte[]{});
    public static final String CHANNEL_WIDTH = StringDecoder.decryptDefault(new byte[]{});
    public static final String FREQUENCY = StringDecoder.decryptDefault(new byte[]{});
    public static final String RESPONDER = StringDecoder.decryptDefault(new byte[]{});
    public static final String RSSI = StringDecoder.decryptDefault(new byte[]{});
    public static final String SCAN_ID = StringDecoder.decryptDefault(new byte[]{});
    public static final String SECURED = StringDecoder.decryptDefault(new byte[]{});
    public static final String TIMESTAMP = StringDecoder.decryptDefault(new byte[]{});
    public static final String VENUE_NAME = StringDecoder.decryptDefault(new byte[]{});

    private ScanResultKeys() {
    }
}
