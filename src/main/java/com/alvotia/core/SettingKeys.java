package com.alvotia.core;

public final class SettingKeys {
    public static final String BATCH_LIMIT = StringDecoder.decryptDefault(new byte[]{});
    public static final String GEO_FILTER = StringDecoder.decryptDefault(new byte[]{});
    public static final String JOB_BATCHING = StringDecoder.decryptDefault(new byte[]{});
    public static final String LOCATION_ENABLED = StringDecoder.decryptDefault(new byte[]{});
    public static final String PING_TTL = StringDecoder.decryptDefault(new byte[]{});
    public static final String RADIUS_THRESHOLD = StringDecoder.decryptDefault(new byte[]{});
    public static final String REMOTE_CONFIG_INTERVAL = StringDecoder.decryptDefault(new byte[]{});
    public static final String REMOTE_CONFIG_RETRY_INTERVAL = StringDecoder.decryptDefault(new byte[]{});
    public static final String SCAN_SCHEDULE = StringDecoder.decryptDefault(new byte[]{});
    public static final String STORE_CAPACITY = StringDecoder.decryptDefault(new byte[]{});
    public static final String UPLOAD_ENABLED = StringDecoder.decryptDefault(new byte[]{});
    public static final String checksumEnabled = StringDecoder.decryptDefault(new byte[]{});
    public static final String localeEnabled = StringDecoder.decryptDefault(new byte[]{});
    public static final String localeTimeout = StringDecoder.decryptDefault(new byte[]{});
    public static final String maxLocalizationsKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String trackingEnabledKey = StringDecoder.decryptDefault(new byte[]{});

    private SettingKeys() {
    }
}
