/*
 * Compile-time constants describing the SDK build; PLATFORM comes from SdkConfig4.SESSION_ID
 * rather than a literal.
 */
package com.alvotia.core;

public class SdkVersion {

    public static final String VERSION_NAME = "6.16.0";

    public static final boolean DEBUG = false;

    public static final String PLATFORM = SdkConfig4.SESSION_ID;

    public static final int VERSION_CODE = 61600;
    public static final int PROTOCOL_VERSION = 2;

    private SdkVersion() {}

}
