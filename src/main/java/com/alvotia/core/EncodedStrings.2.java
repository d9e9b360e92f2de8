package com.alvotia.core;

public final class EncodedStrings {

    public static final String ENCODED_VALUE_1 = StringDecryptor.decryptDefault(new byte[]{});



    public static final String ENCODED_VALUE_2 = StringDecryptor.decryptDefault(new byte[]{});



    public static final String ENCODED_VALUE_3 = StringDecryptor.decryptDefault(new byte[]{});



    public static final String ENCODED_VALUE_4 = StringDecryptor.decryptDefault(new byte[]{});



    public static final String ENCODED_VALUE_5 = StringDecryptor.decryptDefault(new byte[]{});



    public static final String ENCODED_VALUE_6 = StringDecryptor.decryptDefault(new byte[]{});



    public static final String ENCODED_VALUE_7 = StringDecryptor.decryptDefault(new byte[]{});



    public static final String ENCODED_VALUE_8 = StringDecryptor.decryptDefault(new byte[]{});



    public static final String ENCODED_VALUE_9 = StringDecryptor.decryptDefault(new byte[]{});



    public static final String ENCODED_VALUE_10 = StringDecryptor.decryptDefault(new byte[]{});
}
