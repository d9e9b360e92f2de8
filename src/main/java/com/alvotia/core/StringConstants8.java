/*
 * Holds twenty string constants, each set once when the class initializes. The static block passes
 * a byte array for each field to StringCrypto.decryptDefault and keeps whatever comes back. Every
 * field is final and static, so the values are fixed for the life of the class loader. Other code
 * reads them as plain constants.
 */
package com.alvotia.core;

public final class StringConstants8 {
    /**
     * Every field here is assigned only in the static block below, and each must be assigned
     * exactly once there, or the class will not compile.
     */
    public static final String sdkVersionKey;
    public static final String deviceIdKey;
    public static final String platformKey;
    public static final String appVersionKey;
    public static final String batteryLevelKey;
    public static final String screenDensityKey;
    public static final String DEVICE_ID;
    public static final String APP_VERSION;
    public static final String FIRST_COUNT;
    public static final String SECOND_COUNT;
    public static final String REMOVED_KEY;
    public static final String STRING_11;
    public static final String STRING_12;
    public static final String STRING_13;
    public static final String STRING_14;
    public static final String STRING_15;
    public static final String STRING_16;
    public static final String STRING_17;
    public static final String STRING_18;
    public static final String STRING_19;

    static {
        // The static block runs once, before the first access to any field. If decryptDefault
        // throws, class initialization fails with ExceptionInInitializerError, and every later use
        // of the class fails too.
        sdkVersionKey = StringCrypto.decryptDefault(new byte[] {});
        deviceIdKey = StringCrypto.decryptDefault(new byte[] {});
        platformKey = StringCrypto.decryptDefault(new byte[] {});
        appVersionKey = StringCrypto.decryptDefault(new byte[] {});
        batteryLevelKey = StringCrypto.decryptDefault(new byte[] {});
        screenDensityKey = StringCrypto.decryptDefault(new byte[] {});
        DEVICE_ID = StringCrypto.decryptDefault(new byte[] {});
        APP_VERSION = StringCrypto.decryptDefault(new byte[] {});
        FIRST_COUNT = StringCrypto.decryptDefault(new byte[] {});
        SECOND_COUNT = StringCrypto.decryptDefault(new byte[] {});
        REMOVED_KEY = StringCrypto.decryptDefault(new byte[] {});
        STRING_11 = StringCrypto.decryptDefault(new byte[] {});
        STRING_12 = StringCrypto.decryptDefault(new byte[] {});
        STRING_13 = StringCrypto.decryptDefault(new byte[] {});
        STRING_14 = StringCrypto.decryptDefault(new byte[] {});
        STRING_15 = StringCrypto.decryptDefault(new byte[] {});
        STRING_16 = StringCrypto.decryptDefault(new byte[] {});
        STRING_17 = StringCrypto.decryptDefault(new byte[] {});
        STRING_18 = StringCrypto.decryptDefault(new byte[] {});
        STRING_19 = StringCrypto.decryptDefault(new byte[] {});
    }
}
