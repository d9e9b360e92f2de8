/*
 * Holds two string constants, each decoded by StringDecoder when the class loads.
 */
package com.alvotia.core;

public final class FieldKeys {

    public static final String keyFirst = StringDecoder.decryptDefault(new byte[] {});

    public static final String keySecond = StringDecoder.decryptDefault(new byte[] {});
}
