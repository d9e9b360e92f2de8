package com.alvotia.core;

public final class SessionMetricsKeys {

    public static final String START_TIME_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String END_TIME_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String DURATION_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String INTERVAL_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String ENABLED_KEY = StringCrypto.decryptDefault(new byte[]{});
}
