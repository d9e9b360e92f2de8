/*
 * Writes Android log messages at debug, info, warning and error level, either through static calls
 * or through an instance that carries a prefix and a start time. Every tag and every fixed text
 * fragment is built at call time by StringDecoder from character keys. Each key is a value from
 * XorShiftRandom, SplitMixGenerator, SeedGenerator or LongStateTable XORed with a constant. Around
 * the logging, most methods test the shared static counters mode, offset, divisor and expected
 * with modular arithmetic. When a test fails, they reassign the counters from literals or from
 * no-argument static methods looked up by reflection on decoded class and method names. create
 * builds a logger and then invokes a decoded no-argument method on it by reflection, while start
 * records the timestamp that logElapsed subtracts.
 */
package com.dalsalio.internal.charstream;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.CRC32;

/**
 * The four counters are public statics, so every method of this class and any outside code read
 * and write the same values; the only per-instance state is the prefix and the start timestamp.
 */
public class DiagnosticLogger {
    /**
     * Modulus for the checks that compare against zero or expected; nothing in this class assigns
     * it, and a zero here would make those checks throw ArithmeticException. With 2, each such
     * check is simply whether a product is even or odd.
     */
    public static int divisor = 2;
    /**
     * Added to mode before multiplying in the checks. It defaults to 0 and is set to 1 by the
     * static block; after that, this class reassigns it only inside logInfo, from reflected
     * results.
     */
    public static int offset;
    /**
     * Multiplied by (offset + mode) in most checks. Many failed-check branches overwrite it with a
     * literal such as 62, 95 or 12, or with a reflected result.
     */
    public static int mode;
    /**
     * Target remainder for the checks written as "!= expected". Because a remainder by divisor 2
     * can only be -1, 0 or 1, a value such as 71 or 26 left here makes every later "!= expected"
     * test true.
     */
    public static int expected;
    /**
     * Decoded once during class initialization, from a key and a seed captured before the
     * reflective checks run.
     */
    private static final String tag;
    /**
     * Written by start and read by logElapsed; it stays 0 until start runs, so elapsed would then
     * be the full current epoch time in milliseconds.
     */
    private long startTime;
    /**
     * Prepended to every message the instance methods log; a null prefix is rendered as the text
     * "null" by string concatenation and StringBuilder.append.
     */
    private final String prefix;

    static {
        // Runs once, when the class is first initialized. A throwable escaping here, such as
        // ClassNotFoundException or NoSuchMethodException from the lookups, leaves through
        // sneakyThrow. The JVM then wraps any non-Error in ExceptionInInitializerError, and later
        // uses of the class fail with NoClassDefFoundError.
        try {
            // mode and offset are set before the first check so that it reads 7 and 1 rather than
            // the default zeros.
            mode = 7;
            offset = 1;
            // The two inputs for tag are captured here but consumed only at the end of the block.
            char tagKey = (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf9b);
            int tagSeed = SplitMixGenerator.nextInt();
            // getMethod with no parameter types resolves a public no-argument method, including an
            // inherited one. Passing null as the receiver at the invoke call requires that method
            // to be static.
            Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f4e),
                    (char) (LongStateTable.nextInt() ^ 0x23ff416d),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf94)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaafd4), (char) (SeedGenerator.getSeed() ^ 0x70d65f12)));
            Object result;
            try {
                // The result is cast to Integer below: a non-Integer result throws
                // ClassCastException, and a null one throws NullPointerException on unboxing.
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the caller sees the throwable the invoked
                // method actually raised.
                throw e.getCause();
            }
            int value = (Integer) result;
            // Opaque checks that refresh the state counters through reflected calls
            if (value * (offset + value) % divisor != 0) {
                // When the branch is taken, mode and then expected are both replaced by reflected
                // results, in that order.
                method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6c7),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ed)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec619),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e8)));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                mode = (Integer) result;
                method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ce),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e1)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaffa),
                        (char) (0x70d65f12 ^ SeedGenerator.getSeed())));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                expected = (Integer) result;
            }
            // tag gets its value only on this path; if anything above throws, the class fails to
            // initialize rather than leaving tag unset.
            tag = StringDecoder.decodeWithTwoKeys("", tagKey,
                    (char) (tagSeed ^ 0xd20ec6ec));
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing "throw" in front only lets the compiler accept
            // the block as always completing abruptly.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores only the prefix; startTime stays 0 until start is called.
     */
    public DiagnosticLogger(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Runs no checks: it only decodes the tag and writes the message at debug level, so it cannot
     * throw from reflection.
     */
    public static void logDebug(String message) {
        Log.d(StringDecoder.decodeWithThreeKeys("", (char) (LongStateTable.nextInt() ^ 0x23ff41e6),
                (char) (LongStateTable.nextInt() ^ 0x23ff4131),
                (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf97)), message);
    }

    /**
     * Runs two checks, each of which may rewrite mode and offset, and then writes the message at
     * info level with a tag decoded from inputs captured during the method. This is the only
     * method after class initialization that changes offset.
     */
    public static void logInfo(String message) {
        try {
            // Drawn first; combined with a constant at the tagKey line, after the first check's
            // reflective calls.
            int tagSeed = SeedGenerator.getSeed();
            int currentMode = mode;
            // With mode 7 and offset 1 this gives (1 + 7) * 7 = 56.
            int product = (offset + currentMode) * currentMode;
            Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f7b), (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf68),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f17)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf37), (char) (SeedGenerator.getSeed() ^ 0x70d65f1d)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The modulus here is a reflected result, not divisor; a zero result throws
            // ArithmeticException, which leaves the method through sneakyThrow. For example, 56 %
            // 5 = 1.
            int remainder = product % (Integer) result;
            method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec644),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f10)))
                    .getMethod(StringDecoder.decodeWithThreeKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f6d), (char) (SeedGenerator.getSeed() ^ 0x70d65fbe),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ee)));
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The remainder is compared with another reflected result; on a mismatch, mode becomes
            // 62 and offset is replaced by a reflected value.
            if (remainder != (Integer) result) {
                mode = 62;
                method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f68),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf6f),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ef)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf37),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f17)));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                offset = (Integer) result;
            }
            // Both tag inputs are captured between the two checks and used only in the Log.i call.
            char tagKey = (char) (tagSeed ^ 0x70d65f6e);
            int secondSeed = XorShiftRandom.nextInt();
            // Re-reads mode because the branch above may have changed it. For example, with mode
            // 62 and offset 1: 62 * 63 = 3906, and 3906 % 2 = 0, so the second branch is skipped.
            currentMode = mode;
            if (currentMode * (offset + currentMode) % divisor != 0) {
                mode = 95;
                method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec66c),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4135),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f11)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec636),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec633),
                        (char) (0x70d65f11 ^ SeedGenerator.getSeed())));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                offset = (Integer) result;
            }
            // The message is logged only after both checks succeed; a throw in either one skips
            // the log entirely.
            Log.i(StringDecoder.decodeWithTwoKeys("", tagKey, (char) (secondSeed ^ 0x1dfaaf9f)), message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the CRC-32 of the message bytes as lowercase hex; the reflective checks before it
     * only touch the shared counters and never change the result. A null message throws
     * NullPointerException at getBytes, after the checks have run.
     */
    public static String computeCrc(String message) throws Throwable {
        CRC32 crc = new CRC32();
        Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                (char) (LongStateTable.nextInt() ^ 0x23ff413d),
                (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ca),
                (char) (LongStateTable.nextInt() ^ 0x23ff4103)))
                .getMethod(StringDecoder.decodeWithTwoKeys("",
                (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6db),
                (char) (LongStateTable.nextInt() ^ 0x23ff4104)));
        Object result;
        try {
            result = method.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // first and the next reflected result are summed, and the sum is multiplied by a third
        // reflected result before being reduced by divisor and compared with expected.
        int first = (Integer) result;
        method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                (char) (LongStateTable.nextInt() ^ 0x23ff419d),
                (char) (SeedGenerator.getSeed() ^ 0x70d65f57),
                (char) (LongStateTable.nextInt() ^ 0x23ff4102)))
                .getMethod(StringDecoder.decodeWithTwoKeys("",
                (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6be),
                (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e8)));
        try {
            result = method.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int sum = first + (Integer) result;
        method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf39), (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e9)))
                .getMethod(StringDecoder.decodeWithTwoKeys("",
                (char) (LongStateTable.nextInt() ^ 0x23ff4127),
                (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf95)));
        try {
            result = method.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (sum * (Integer) result % divisor != expected) {
            // On a mismatch, mode becomes 43 and expected a reflected value. The nested test then
            // uses 43: with offset 1, 43 * 44 = 1892, which is even, so it is skipped.
            mode = 43;
            method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f20),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6eb)))
                    .getMethod(StringDecoder.decodeWithThreeKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf32), (char) (XorShiftRandom.nextInt() ^ 0x1dfaafa9),
                    (char) (0xd20ec6e8 ^ SplitMixGenerator.nextInt())));
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            expected = (Integer) result;
            int currentMode = mode;
            if (currentMode * (offset + currentMode) % divisor != 0) {
                method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf8d),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4100)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f45),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaafbc),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f15)));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                mode = (Integer) result;
                method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaff2),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4107)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f3d),
                        (char) (LongStateTable.nextInt() ^ 0x23ff41fd),
                        (char) (0xd20ec6eb ^ SplitMixGenerator.nextInt())));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                expected = (Integer) result;
            }
        }
        // getBytes with no argument uses the platform default charset, so the same text can hash
        // differently under another default.
        crc.update(message.getBytes());
        // getValue returns the unsigned 32-bit checksum as a long. Casting it to int keeps the
        // same bits, and toHexString prints them unsigned without leading zeros: 0xFFFFFFFF gives
        // "ffffffff", and 0x00ABCDEF gives "abcdef".
        return Integer.toHexString((int) crc.getValue());
    }

    /**
     * Captures two of the three tag keys before any check; the third is taken inside the Log.w
     * call. Both checks run, and then the message is written at warning level.
     */
    public static void logWarning(String message) throws Throwable {
        char tagKey = (char) (XorShiftRandom.nextInt() ^ 0x1dfaafef);
        // Kept as an int and narrowed to char only where the tag is decoded, so only its low 16
        // bits matter.
        int secondKey = XorShiftRandom.nextInt() ^ 0x1dfaaffe;
        int currentMode = mode;
        // Example with mode 7, offset 1 and divisor 2: 7 * 8 = 56, which is even, so the
        // reflective branch is skipped.
        if (currentMode * (offset + currentMode) % divisor != 0) {
            mode = 86;
            Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41cf),
                    (char) (LongStateTable.nextInt() ^ 0x23ff41a9),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf91)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6c7),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f1c)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            expected = (Integer) result;
        }
        currentMode = mode;
        // Sets literal values on a mismatch. Once expected is 71, no remainder by 2 can equal it,
        // so every later call takes this branch and writes 37 and 71 again.
        if ((offset + currentMode) * currentMode % divisor != expected) {
            mode = 37;
            expected = 71;
        }
        Log.w(StringDecoder.decodeWithThreeKeys("", tagKey, (char) secondKey,
                (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf91)), message);
    }

    /**
     * Constructs the logger first, because the final reflective call needs an instance to invoke
     * on. The checks in between only adjust the shared counters.
     */
    public static DiagnosticLogger create(String prefix) {
        try {
            DiagnosticLogger logger = new DiagnosticLogger(prefix);
            // mode is snapshotted before the reflective call, and the check uses that call's
            // result where the other checks use offset.
            int currentMode = mode;
            Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec662),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4101)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaafa1), (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf97)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (currentMode * ((Integer) result + currentMode) % divisor != 0) {
                method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65fda),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf70),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f17)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaafb9),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e8)));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                mode = (Integer) result;
                method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf9a),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65fa6),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf94)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65fad),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf92)));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                expected = (Integer) result;
                // updatedMode and the mode read in the check below come from the same static,
                // which the reflected method called in between is able to change.
                int updatedMode = mode;
                method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec658),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaff3),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ef)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaafcb),
                        (char) (LongStateTable.nextInt() ^ 0x23ff41ea),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4104)));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // On a mismatch, mode is replaced by a reflected value and expected is set to the
                // literal 2, which no remainder by divisor 2 can equal.
                if ((updatedMode + (Integer) result) * mode % divisor != expected) {
                    method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                            (char) (LongStateTable.nextInt() ^ 0x23ff417c),
                            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e0)))
                            .getMethod(StringDecoder.decodeWithThreeKeys("",
                            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec615),
                            (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf95),
                            (char) (SeedGenerator.getSeed() ^ 0x70d65f16)));
                    try {
                        result = method.invoke(null, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    mode = (Integer) result;
                    expected = 2;
                }
            }
            // Runs a setup method on the new logger through reflection
            method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f17),
                    (char) (LongStateTable.nextInt() ^ 0x23ff41f6),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf90)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41ec),
                    (char) (0xd20ec6e0 ^ SplitMixGenerator.nextInt())));
            try {
                // invoke with logger as the receiver needs a public no-argument instance method on
                // DiagnosticLogger or one of its supertypes; any other class makes invoke throw
                // IllegalArgumentException. The logger is returned only if this call completes
                // without throwing.
                method.invoke(logger, new Object[0]);
                return logger;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            // Any failure in construction, lookup or the setup call propagates unchanged, and no
            // logger is returned.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the message at error level before any check, so the entry is logged even if a later
     * reflective lookup throws.
     */
    public static void logError(String message) {
        try {
            Log.e(StringDecoder.decodeWithTwoKeys("", (char) (SeedGenerator.getSeed() ^ 0x70d65f23),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4103)), message);
            int currentMode = mode;
            // On a mismatch, mode and then expected are both taken from reflected results; the
            // second check then reads the possibly updated mode.
            if ((offset + currentMode) * currentMode % divisor != expected) {
                Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf58),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f6f),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f12)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf0d),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4102)));
                Object result;
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                mode = (Integer) result;
                method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65fba),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f1c)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65fc4),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf6c),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf97)));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                expected = (Integer) result;
            }
            currentMode = mode;
            if (currentMode * (offset + currentMode) % divisor != 0) {
                Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf97),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f12)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf58),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e1)));
                Object result;
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                mode = (Integer) result;
                // expected becomes 32, outside the -1 to 1 range of a remainder by 2, so later "!=
                // expected" checks anywhere in the class will fail.
                expected = 32;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * This and the next three methods are public, static, take no parameters and return fixed
     * ints, which is the shape the reflective calls in this class require. Changing their
     * signatures changes what getMethod and the Integer casts can accept.
     */
    public static int getZero() {
        return 0;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getOne() {
        return 1;
    }

    public static int getThirteen() {
        return 13;
    }

    /**
     * Decodes the tag and starts the text with the prefix, runs the checks, and then writes
     * prefix, a decoded separator and the message at error level.
     */
    public void reportError(String message) throws Throwable {
        String logTag = StringDecoder.decodeWithThreeKeys("", (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6c6),
                (char) (SeedGenerator.getSeed() ^ 0x70d65f2d),
                (char) (LongStateTable.nextInt() ^ 0x23ff4106));
        StringBuilder builder = new StringBuilder().append(prefix);
        // Kept as an int and narrowed to char only where the separator is decoded at the end.
        int suffixKey = SeedGenerator.getSeed() ^ 0x70d65f73;
        int currentMode = mode;
        if ((offset + currentMode) * currentMode % divisor != expected) {
            Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaafb5), (char) (SeedGenerator.getSeed() ^ 0x70d65f13)))
                    .getMethod(StringDecoder.decodeWithThreeKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41f7),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec626),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ed)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            mode = (Integer) result;
            method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec692),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ef)))
                    .getMethod(StringDecoder.decodeWithThreeKeys("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec61d),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec63c),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4104)));
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            expected = (Integer) result;
            int updatedMode = mode;
            int product = updatedMode * (offset + updatedMode);
            method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41fd),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4108)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f48), (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf92)));
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The modulus is a reflected result; a zero value throws ArithmeticException. On a
            // nonzero remainder, mode is replaced and expected becomes 13.
            if (product % (Integer) result != 0) {
                method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                        (char) (LongStateTable.nextInt() ^ 0x23ff41a6),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f1d)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (LongStateTable.nextInt() ^ 0x23ff419d),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf93)));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                mode = (Integer) result;
                expected = 13;
            }
        }
        // The message is appended last, so a null message appears as "null" instead of throwing.
        Log.e(logTag,
                builder.append(StringDecoder.decodeWithThreeKeys("", (char) suffixKey,
                (char) (SplitMixGenerator.nextInt() ^ 0xd20ec605),
                (char) (LongStateTable.nextInt() ^ 0x23ff4101))).append(message).toString());
    }

    /**
     * Must run before logElapsed for the elapsed figure to be meaningful. The timestamp is taken
     * first, so the checks' reflection cost counts toward the measured interval.
     */
    public void start() throws Throwable {
        startTime = System.currentTimeMillis();
        int tagSeed = SeedGenerator.getSeed();
        int currentMode = mode;
        if ((offset + currentMode) * currentMode % divisor != expected) {
            Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff4114),
                    (char) (LongStateTable.nextInt() ^ 0x23ff41ac),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf93)))
                    .getMethod(StringDecoder.decodeWithThreeKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41c5),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65fe4),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e8)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            mode = (Integer) result;
            // expected is set to 65, so the next test is true whatever mode the reflected call
            // returned.
            expected = 65;
        }
        currentMode = mode;
        // Example with mode 12 and offset 1: 13 * 12 = 156, and 156 % 2 = 0, which differs from
        // 26. So once expected is 26, every later start call reassigns mode to 12 and expected to
        // 26.
        if ((offset + currentMode) * currentMode % divisor != expected) {
            mode = 12;
            expected = 26;
        }
        // Logs the prefix followed by a decoded fixed text at debug level; the tag key comes from
        // the seed drawn at the top of the method.
        Log.d(StringDecoder.decodeWithTwoKeys("", (char) (tagSeed ^ 0x70d65ff9),
                (char) (LongStateTable.nextInt() ^ 0x23ff4103)),
                prefix + StringDecoder.decodeWithThreeKeys("",
                (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf47), (char) (SeedGenerator.getSeed() ^ 0x70d65f1f),
                (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf92)));
    }

    /**
     * Builds the full line (prefix, decoded separator, message) between the two checks. None of
     * the counters feed into the text, so the checks do not affect what is logged.
     */
    public void reportWarning(String message) throws Throwable {
        String logTag = StringDecoder.decodeWithTwoKeys("", (char) (LongStateTable.nextInt() ^ 0x23ff41f9),
                (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e1));
        StringBuilder builder = new StringBuilder();
        int currentMode = mode;
        if (currentMode * (offset + currentMode) % divisor != 0) {
            Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41b7),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e7),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6eb)))
                    .getMethod(StringDecoder.decodeWithThreeKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65fa9),
                    (char) (0xd20ec6e1 ^ SplitMixGenerator.nextInt()),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4101)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            mode = (Integer) result;
            // With expected at 7, the next "!= expected" test is true, so mode becomes 12 and
            // expected is replaced again by a reflected value.
            expected = 7;
        }
        StringBuilder line = builder.append(prefix)
                .append(StringDecoder.decodeWithTwoKeys("", (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6f4),
                (char) (SeedGenerator.getSeed() ^ 0x70d65f16))).append(message);
        currentMode = mode;
        if ((offset + currentMode) * currentMode % divisor != expected) {
            mode = 12;
            Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f22), (char) (SeedGenerator.getSeed() ^ 0x70d65f11)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f24),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4109)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            expected = (Integer) result;
        }
        Log.w(logTag, line.toString());
    }

    /**
     * Computes milliseconds since start from the wall clock, so changing the system clock can make
     * the value negative or too large. The value is captured before the reflective checks, which
     * keeps their cost out of the figure.
     */
    public void logElapsed() {
        try {
            long elapsed = System.currentTimeMillis() - startTime;
            String logTag = StringDecoder.decodeWithThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x70d65fe9),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65fa1), (char) (SeedGenerator.getSeed() ^ 0x70d65f16));
            StringBuilder builder = new StringBuilder();
            Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf7b),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e1)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f49), (char) (SeedGenerator.getSeed() ^ 0x70d65f15)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The check below multiplies this sum by a second reflected result, reduces it by
            // divisor and compares it with expected; on a mismatch, mode becomes 21 and expected
            // 39.
            int sum = (Integer) result + offset;
            method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec690),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaafd6), (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf91)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf85),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ee)));
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (sum * (Integer) result % divisor != expected) {
                mode = 21;
                expected = 39;
            }
            // The line becomes prefix, decoded text, elapsed milliseconds and a decoded suffix;
            // the long is appended in decimal.
            StringBuilder line = builder.append(prefix)
                    .append(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaffe),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4106))).append(elapsed);
            // The suffix inputs are captured before the last check and consumed in the Log.d call.
            char suffixKey = (char) (LongStateTable.nextInt() ^ 0x23ff4120);
            int suffixSeed = XorShiftRandom.nextInt();
            int currentMode = mode;
            // Example with mode 21 and offset 1: 21 * 22 = 462, which is even, so the literals 19
            // and 83 are not assigned.
            if (currentMode * (offset + currentMode) % divisor != 0) {
                mode = 19;
                expected = 83;
            }
            Log.d(logTag, line.append(StringDecoder.decodeWithTwoKeys("", suffixKey, (char) (suffixSeed ^ 0x1dfaaf93)))
                    .toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies all four counters into locals so that both tests below read one consistent snapshot,
     * even though the statics change inside the branch.
     */
    public void reportDebug(String message) throws Throwable {
        int currentMode = mode;
        int currentOffset = offset;
        int currentDivisor = divisor;
        int check = (currentMode + currentOffset) * currentMode % currentDivisor;
        int currentExpected = expected;
        if (check != currentExpected) {
            Method method;
            Object result;
            // Uses the same locals as the outer test, so it gives the same answer; when taken,
            // mode comes from a reflected call and expected becomes 65.
            if ((currentOffset + currentMode) * currentMode % currentDivisor != currentExpected) {
                method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x70d65ff9),
                        (char) (LongStateTable.nextInt() ^ 0x23ff4151),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf93)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6f5),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f91),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf95)));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                mode = (Integer) result;
                expected = 65;
            }
            method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec696),
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f11)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaff2),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e1)));
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Inside the outer branch, mode and expected are reassigned from reflected results
            // whether or not the inner branch ran.
            mode = (Integer) result;
            method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaafac),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4105)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65f40), (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf92)));
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            expected = (Integer) result;
        }
        // Logs prefix, a decoded separator and the message at debug level; the tag and separator
        // are decoded only after the checks.
        Log.d(StringDecoder.decodeWithTwoKeys("", (char) (SplitMixGenerator.nextInt() ^ 0xd20ec646),
                (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e8)),
                prefix + StringDecoder.decodeWithThreeKeys("", (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ad),
                (char) (SeedGenerator.getSeed() ^ 0x70d65f74),
                (char) (LongStateTable.nextInt() ^ 0x23ff4104)) + message);
    }

    /**
     * Builds prefix plus decoded separator before the checks and appends the message only at the
     * Log.i call, so the check path never reads the message.
     */
    public void reportInfo(String message) throws Throwable {
        String logTag = StringDecoder.decodeWithTwoKeys("", (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6f5),
                (char) (LongStateTable.nextInt() ^ 0x23ff4101));
        StringBuilder builder = new StringBuilder().append(prefix)
                .append(StringDecoder.decodeWithThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x70d65f74),
                (char) (SeedGenerator.getSeed() ^ 0x70d65fcd), (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ed)));
        int currentMode = mode;
        if ((offset + currentMode) * currentMode % divisor != expected) {
            Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf40),
                    (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e9)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41de),
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf93)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            mode = (Integer) result;
            method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaafea),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4105)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf18), (char) (SeedGenerator.getSeed() ^ 0x70d65f12)));
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            expected = (Integer) result;
            int updatedMode = mode;
            int product = updatedMode * (offset + updatedMode);
            method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x23ff41c6),
                    (char) (LongStateTable.nextInt() ^ 0x23ff4100)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x70d65fca), (char) (SeedGenerator.getSeed() ^ 0x70d65f14)));
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The modulus is a reflected result; a zero value throws ArithmeticException. On a
            // nonzero remainder, mode is replaced and expected becomes 42.
            if (product % (Integer) result != 0) {
                method = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (LongStateTable.nextInt() ^ 0x23ff41a0),
                        (char) (SplitMixGenerator.nextInt() ^ 0xd20ec678),
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf96)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf9c),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f4a),
                        (char) (SeedGenerator.getSeed() ^ 0x70d65f15)));
                try {
                    result = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                mode = (Integer) result;
                expected = 42;
            }
        }
        Log.i(logTag, builder.append(message).toString());
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it performs no runtime check. T is inferred as
        // RuntimeException at each call site, which lets checked throwables leave methods that do
        // not declare them. The method never returns normally.
        throw (T) thrown;
    }
}
