package com.alvotia.core;

public final class HistogramKeys {
    public static final String sampleCountKey;
    public static final String metricNameKey;
    public static final String bucketsKey;

    static {
        sampleCountKey = StringCrypto.decryptDefault(new byte[] {});
        metricNameKey = StringCrypto.decryptDefault(new byte[] {});
        bucketsKey = StringCrypto.decryptDefault(new byte[] {});
    }
}
