/*
 * Holds fifteen string constants. Each one is produced once, at class initialization, by passing a
 * byte array to StringDecoder.decryptDefault.
 */
package com.alvotia.core;

final public class StringKeys2 {
    /**
     * The initializer is a method call, so the field is not a compile-time constant and is not
     * inlined into callers. Reading it triggers class initialization, and an exception thrown
     * during that step surfaces as ExceptionInInitializerError.
     */
    public static final String CONSTANT_01 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_02 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_03 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_04 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_05 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_06 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_07 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_08 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_09 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_10 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_11 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_12 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_13 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_14 = StringDecoder.decryptDefault(new byte[]{});

    public static final String CONSTANT_15 = StringDecoder.decryptDefault(new byte[]{});
}
