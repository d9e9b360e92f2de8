/*
 * Holds five string constants, each decoded by StringDecoder when the class first loads, so every
 * reader sees the same decoded value.
 */
package com.alvotia.core;

public final class PayloadKeys {

    public static final String keyFirst = StringDecoder.decryptDefault(new byte[] {});

    public static final String keySecond = StringDecoder.decryptDefault(new byte[] {});

    public static final String keyThird = StringDecoder.decryptDefault(new byte[] {});

    public static final String keyFourth = StringDecoder.decryptDefault(new byte[] {});

    public static final String keyFifth = StringDecoder.decryptDefault(new byte[] {});
}
