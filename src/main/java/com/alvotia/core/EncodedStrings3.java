package com.alvotia.core;

public final class EncodedStrings3 {
    public static final String CONNECTION_REPORT_NAME = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_1 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_12 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_13 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_16 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_19 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_2 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_3 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_4 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_5 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_6 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_7 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_8 = StringDecoder.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_9 = StringDecoder.decryptDefault(new byte[]{});
    public static final String FLAG_KEY = StringDecoder.decryptDefault(new byte[]{});
    public static final String PAYLOAD_APP_ID = StringDecoder.decryptDefault(new byte[]{});
    public static final String PROFILE_REPORT_NAME = StringDecoder.decryptDefault(new byte[]{});

    private EncodedStrings3() {
    }
}
