/*
 * Holds shared string constants that are decoded once, when the class is first initialized, and
 * then read by other classes. Java runs the static block before the two field initializers below
 * it. So CONST_01 through CONST_16 are set through StringCrypto before CONST_03 and DEVICE_REPORT
 * are set through StringDecoder.
 */
package com.alvotia.core;

public final class StringConstants2 {
    public static final String CONST_01;
    public static final String CLIENT_EVENT_TYPE;
    public static final String DEVICE_STATE_EVENT_TYPE;
    public static final String CONST_04;
    public static final String CONFIG_PARAMS_ID;
    public static final String CONST_06;
    public static final String CONST_07;
    public static final String CONST_08;
    public static final String CONST_09;
    public static final String CONST_10;
    public static final String CONST_11;
    public static final String CONST_12;
    public static final String CONST_13;
    public static final String CONST_14;
    public static final String CONST_15;
    public static final String CONST_16;

    static {
        CONST_01 = StringCrypto.decryptDefault(new byte[0]);
        CLIENT_EVENT_TYPE = StringCrypto.decryptDefault(new byte[0]);
        DEVICE_STATE_EVENT_TYPE = StringCrypto.decryptDefault(new byte[0]);
        CONST_04 = StringCrypto.decryptDefault(new byte[0]);
        CONFIG_PARAMS_ID = StringCrypto.decryptDefault(new byte[0]);
        CONST_06 = StringCrypto.decryptDefault(new byte[0]);
        CONST_07 = StringCrypto.decryptDefault(new byte[0]);
        CONST_08 = StringCrypto.decryptDefault(new byte[0]);
        CONST_09 = StringCrypto.decryptDefault(new byte[0]);
        CONST_10 = StringCrypto.decryptDefault(new byte[0]);
        CONST_11 = StringCrypto.decryptDefault(new byte[0]);
        CONST_12 = StringCrypto.decryptDefault(new byte[0]);
        CONST_13 = StringCrypto.decryptDefault(new byte[0]);
        CONST_14 = StringCrypto.decryptDefault(new byte[0]);
        CONST_15 = StringCrypto.decryptDefault(new byte[0]);
        CONST_16 = StringCrypto.decryptDefault(new byte[0]);
    }

    /**
     * These run after the static block because of their textual order, and unlike the entries
     * above they go through StringDecoder.
     */
    public static final String CONST_03 = StringDecoder.decryptDefault(new byte[]{});
    public static final String DEVICE_REPORT = StringDecoder.decryptDefault(new byte[]{});
}
