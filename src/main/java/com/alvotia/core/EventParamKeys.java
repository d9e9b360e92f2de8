package com.alvotia.core;

public final class EventParamKeys {
    public static final String initiatingPackageNameKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String installingPackageNameKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String packageSourceKey = StringDecoder.decryptDefault(new byte[]{});

    private EventParamKeys() {
    }
}
