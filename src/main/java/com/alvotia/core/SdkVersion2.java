package com.alvotia.core;

public class SdkVersion2 {
    public static final int VERSION_CODE = 61600;
    public static final String VERSION_NAME = "6.16.0";
    /**
     * Separate from the major part of the version name.
     */
    public static final int MAJOR_VERSION = 2;
    public static final boolean DEBUG_MODE = false;

    private SdkVersion2() {
    }
}
