/*
 * Holds string keys, each produced once when the class is first loaded by passing a byte array to
 * StringEncryption.decryptDefault. Because they are static initializers, an exception thrown by
 * decryptDefault surfaces as a class initialization error on first use of any of these keys.
 */
package com.alvotia.core;

public final class EncodedConstants {

    public static final String startTimeKey = StringEncryption.decryptDefault(new byte[]{});

    public static final String endTimeKey = StringEncryption.decryptDefault(new byte[]{});

    public static final String priorityKey = StringEncryption.decryptDefault(new byte[]{});

    public static final String retriesKey = StringEncryption.decryptDefault(new byte[]{});

    public static final String timeoutKey = StringEncryption.decryptDefault(new byte[]{});

    public static final String nameKey = StringEncryption.decryptDefault(new byte[]{});

    public static final String categoryKey = StringEncryption.decryptDefault(new byte[]{});

    public static final String payloadKey = StringEncryption.decryptDefault(new byte[]{});

}
