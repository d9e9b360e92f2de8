package com.alvotia.core;

public final class EncodedConstants {

    public static final String configKey1 = StringEncryption.decryptDefault(new byte[]{});

    public static final String configKey2 = StringEncryption.decryptDefault(new byte[]{});

    public static final String configKey3 = StringEncryption.decryptDefault(new byte[]{});

    public static final String configKey4 = StringEncryption.decryptDefault(new byte[]{});

    public static final String configKey5 = StringEncryption.decryptDefault(new byte[]{});

    public static final String configKey6 = StringEncryption.decryptDefault(new byte[]{});

    public static final String configKey7 = StringEncryption.decryptDefault(new byte[]{});

    public static final String configKey8 = StringEncryption.decryptDefault(new byte[]{});

}
