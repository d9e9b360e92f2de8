/*
 * Writes messages to the Android log at info, debug, warn and error levels, and times a span.
 * create builds an instance around a message, start stamps the wall-clock start time and logs, and
 * logElapsedTime logs the milliseconds since that stamp, so start has to run before logElapsedTime
 * for the number to mean anything. Static helpers log one message; instance helpers append a
 * decoded separator and a second text to the stored message; checksum returns a CRC32 hex string.
 * Tags and fixed text are produced at call time by StringDecryptor from keys mixed out of four
 * generator classes. Most methods also evaluate an arithmetic check on four shared static ints
 * and, when it fails, rewrite those ints from constants or from reflective zero-argument static
 * calls before logging.
 */
package com.dalsalio.internal.tmxauth;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.CRC32;

/**
 * Instances carry only a message and a start time; everything else is static and shared across all
 * instances and threads.
 */
public class TimedLogger {

    /**
     * Shared mutable state read by most of the checks; the static block sets it to 27, and failed
     * checks overwrite it with constants or reflective results. It is public and written without
     * synchronization, so concurrent callers can observe each other's writes.
     */
    public static int stateValue;

    /**
     * Added to stateValue, or to reflected values, before multiplying; at 1,
     * stateValue*(stateValue+1) is a product of two consecutive ints and therefore even, even when
     * the multiplication wraps.
     */
    public static int stepIncrement;

    /**
     * Divisor of the checks; at 2 the consecutive-int product leaves remainder 0, for example
     * 27*28=756 and 756%2=0. A value of 0 would make every check that divides by it throw
     * ArithmeticException.
     */
    public static int modulus;

    /**
     * Residue the checks compare against; it starts at the int default 0, which equals the
     * consecutive-product residue, so the guarded branches stay closed until this or the other
     * fields change.
     */
    public static int expectedResidue;

    /**
     * Decoded once in the static block from a key pair taken before and after its checks.
     */
    private static final String TAG;

    /**
     * Text supplied at construction that begins every instance log line; a null value prints as
     * the text null through string concatenation.
     */
    private final String message;

    /**
     * Wall-clock milliseconds stamped by start; it stays 0 until then, so logElapsedTime without a
     * prior start reports the time since the epoch.
     */
    private long startTime;

    static {
        // Any failure here, including a missing class or method in a reflective lookup, is
        // rethrown through sneakyThrow; because it escapes a static initializer, the JVM wraps
        // non-Error throwables in ExceptionInInitializerError, and later uses of the class fail
        // with NoClassDefFoundError.
        try {
            TimedLogger.stateValue = 27;
            stepIncrement = 1;
            modulus = 2;
            // The tag's first key is computed here, its second from tagSeed after the first check,
            // and both are consumed only at the TAG assignment.
            char tagKey = (char) (SeedGenerator.getSeed() ^ 0x867421a7);
            int tagSeed = XorShiftRandom.nextInt();
            int stateValue = TimedLogger.stateValue;
            // With the initial values, 27*(1+27)=756 and 756%2=0, so this branch is skipped; it
            // runs only if stateValue*(stateValue+stepIncrement) leaves a nonzero remainder, which
            // needs stepIncrement or modulus to differ from 1 and 2.
            if (stateValue * (stepIncrement + stateValue) % modulus != 0) {
                // Looks up a class by a decoded name and calls its public zero-argument static
                // method; the result must be an Integer, or the cast throws ClassCastException,
                // and a null result throws NullPointerException when unboxed into the int field.
                Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48d6b), (char) (LongStateTable.nextInt() ^ 0x9dd48d82)));
                Method method = cls.getMethod(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48db8), (char) (SeedGenerator.getSeed() ^ 0x867421d4)));
                Object[] noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    TimedLogger.stateValue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    // Unwraps the exception raised inside the invoked method so callers see the
                    // original failure rather than the reflective wrapper.
                    throw e.getCause();
                }
                expectedResidue = 28;
            }
            int tagSecondKey = tagSeed ^ 0x336cc9fa;
            int updatedState = TimedLogger.stateValue;
            // Re-reads the field because the first branch may have just replaced it with a
            // reflected value.
            if (updatedState * (stepIncrement + updatedState) % modulus != 0) {
                Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b57e), (char) (LongStateTable.nextInt() ^ 0x9dd48d85)));
                Method method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (LongStateTable.nextInt() ^ 0x9dd48d65), (char) (SeedGenerator.getSeed() ^ 0x86742128), (char) (LongStateTable.nextInt() ^ 0x9dd48d83)));
                Object[] noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    TimedLogger.stateValue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                expectedResidue = 66;
            }
            // Decodes the tag last, after both checks, from keys computed before them.
            TAG = StringDecryptor.decodeString("", tagKey, (char) tagSecondKey);
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Stores only the message; startTime stays 0 until start runs, and create is the path that
     * also performs the reflective setup call on the new instance.
     */
    public TimedLogger(String message) {
        this.message = message;
    }

    /**
     * Logs message at info level under a tag decoded from three keys; the first two are computed
     * before the state check and the third at the moment Log.i is called.
     */
    public static void logInfo(String message) throws Throwable {
        char tagKey = (char) (MixingGenerator.nextInt() ^ 0x6c75b520);
        int tagSecondKey = XorShiftRandom.nextInt() ^ 0x336cc935;
        int stateValue = TimedLogger.stateValue;
        int stepIncrement = TimedLogger.stepIncrement;
        // Works on locals copied from the statics; with stateValue 27 and stepIncrement 1 the
        // residue is 756%2=0, equal to the default expectedResidue of 0, so the block is skipped.
        if ((stateValue + stepIncrement) * stateValue % modulus != expectedResidue) {
            // product is kept for the second test, which divides by a reflectively obtained value
            // instead of modulus; a zero divisor would throw ArithmeticException.
            int product = (stepIncrement + stateValue) * stateValue;

            Class<?> cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x86742158), (char) (SeedGenerator.getSeed() ^ 0x867421f6), (char) (MixingGenerator.nextInt() ^ 0x6c75b558)));
            Method method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc946), (char) (LongStateTable.nextInt() ^ 0x9dd48d0f), (char) (XorShiftRandom.nextInt() ^ 0x336cc9fc)));
            Object[] noargs = new Object[0];
            int divisor;
            try {
                Object retObj = method.invoke(null, noargs);
                divisor = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // When the product's remainder under the reflected divisor also differs, stateValue is
            // forced to 48 and expectedResidue is reloaded.
            if (product % divisor != expectedResidue) {
                TimedLogger.stateValue = 48;
                cls = Class.forName(StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b5cf), (char) (XorShiftRandom.nextInt() ^ 0x336cc9f8)));
                method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9b4), (char) (XorShiftRandom.nextInt() ^ 0x336cc9b9), (char) (LongStateTable.nextInt() ^ 0x9dd48d80)));
                noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    expectedResidue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            // These two reloads run whenever the outer check failed, overwriting whatever the
            // inner branch just wrote to both fields.
            cls = Class.forName(StringDecryptor.decodeString("", (char) (SeedGenerator.getSeed() ^ 0x867421f9), (char) (SeedGenerator.getSeed() ^ 0x867421d3)));
            method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x86742123), (char) (LongStateTable.nextInt() ^ 0x9dd48dd1), (char) (MixingGenerator.nextInt() ^ 0x6c75b55a)));
            noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                TimedLogger.stateValue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }

            cls = Class.forName(StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b5f5), (char) (XorShiftRandom.nextInt() ^ 0x336cc9f4)));
            method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b593), (char) (XorShiftRandom.nextInt() ^ 0x336cc988), (char) (LongStateTable.nextInt() ^ 0x9dd48d86)));
            noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                expectedResidue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        // Logging happens whether or not the check failed; the check affects only the shared
        // fields for later calls.
        Log.i(StringDecryptor.decodeStringThreeKeys("", tagKey, (char) tagSecondKey, (char) (XorShiftRandom.nextInt() ^ 0x336cc9fa)), message);
    }

    /**
     * Logs message at debug level; if the shared residue check fails, it first sets stateValue to
     * 62 and reloads expectedResidue by reflection.
     */
    public static void logDebug(String message) throws Throwable {
        char tagKey = (char) (MixingGenerator.nextInt() ^ 0x6c75b50a);
        int tagSeed = XorShiftRandom.nextInt();
        int stateValue = TimedLogger.stateValue;
        if ((stepIncrement + stateValue) * stateValue % modulus != expectedResidue) {
            TimedLogger.stateValue = 62;

            Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b527), (char) (XorShiftRandom.nextInt() ^ 0x336cc9f4)));
            Method method = cls.getMethod(StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b5d1), (char) (LongStateTable.nextInt() ^ 0x9dd48d84)));
            Object[] noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                expectedResidue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        // The second key comes from tagSeed, read before the check, and the third from a
        // LongStateTable value taken at log time.
        Log.d(StringDecryptor.decodeStringThreeKeys("", tagKey, (char) (tagSeed ^ 0x336cc99d), (char) (LongStateTable.nextInt() ^ 0x9dd48d80)), message);
    }

    /**
     * Builds an instance, invokes a zero-argument method on it by reflection, then runs a
     * two-stage residue check; every throwable, checked or not, leaves through sneakyThrow, so the
     * method declares none.
     */
    public static TimedLogger create(String message) {
        try {
            TimedLogger stopwatch = new TimedLogger(message);

            Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48d4f), (char) (MixingGenerator.nextInt() ^ 0x6c75b559)));
            Method method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x867421b3), (char) (MixingGenerator.nextInt() ^ 0x6c75b525), (char) (XorShiftRandom.nextInt() ^ 0x336cc9fd)));
            Object[] noargs = new Object[0];
            try {
                // The new instance is passed as the receiver, so if the looked-up method is an
                // instance method its declaring type must be one TimedLogger belongs to, otherwise
                // invoke throws IllegalArgumentException.
                method.invoke(stopwatch, noargs);
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
            catch (Exception e) {
                throw e;
            }

            int stateValue = TimedLogger.stateValue;
            // With stateValue 27 and stepIncrement 1 this is 28*27=756; the divisor for the test
            // below comes from a reflective call, not from modulus.
            int product = (stepIncrement + stateValue) * stateValue;

            cls = Class.forName(StringDecryptor.decodeString("", (char) (SeedGenerator.getSeed() ^ 0x86742136), (char) (0x6c75b559 ^ MixingGenerator.nextInt())));
            method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc98c), (char) (MixingGenerator.nextInt() ^ 0x6c75b537), (char) (XorShiftRandom.nextInt() ^ 0x336cc9fc)));
            noargs = new Object[0];
            int divisor;
            try {
                Object retObj = method.invoke(null, noargs);
                divisor = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
            catch (Exception e) {
                throw e;
            }

            // On a mismatch, stateValue takes a reflected value and expectedResidue becomes 59,
            // then the same test is repeated with the new state; a second mismatch reloads both
            // fields once more.
            if (product % divisor != expectedResidue) {
                cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (LongStateTable.nextInt() ^ 0x9dd48da9), (char) (LongStateTable.nextInt() ^ 0x9dd48dd4), (char) (XorShiftRandom.nextInt() ^ 0x336cc9f9)));
                method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (LongStateTable.nextInt() ^ 0x9dd48da5), (char) (LongStateTable.nextInt() ^ 0x9dd48d77), (char) (LongStateTable.nextInt() ^ 0x9dd48d87)));
                noargs = new Object[0];
                int newState;
                try {
                    Object retObj = method.invoke(null, noargs);
                    newState = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                catch (Exception e) {
                    throw e;
                }

                TimedLogger.stateValue = newState;
                TimedLogger.expectedResidue = 59;
                // Computed from newState rather than re-reading the field, so the second test uses
                // exactly the value just written.
                int nextProduct = (stepIncrement + newState) * newState;

                cls = Class.forName(StringDecryptor.decodeString("", (char) (SeedGenerator.getSeed() ^ 0x86742186), (char) (LongStateTable.nextInt() ^ 0x9dd48d8c)));
                method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b57c), (char) (XorShiftRandom.nextInt() ^ 0x336cc9b2), (char) (SeedGenerator.getSeed() ^ 0x867421d0)));
                noargs = new Object[0];
                int nextDivisor;
                try {
                    Object retObj = method.invoke(null, noargs);
                    nextDivisor = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                if (nextProduct % nextDivisor != expectedResidue) {
                    cls = Class.forName(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc980), (char) (SeedGenerator.getSeed() ^ 0x867421da)));
                    method = cls.getMethod(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc92b), (char) (0x867421da ^ SeedGenerator.getSeed())));
                    noargs = new Object[0];
                    try {
                        Object retObj = method.invoke(null, noargs);
                        TimedLogger.stateValue = (Integer) retObj;
                    }
                    catch (InvocationTargetException e) {
                        throw e.getCause();
                    }

                    cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc913), (char) (MixingGenerator.nextInt() ^ 0x6c75b5b8), (char) (XorShiftRandom.nextInt() ^ 0x336cc9fc)));
                    method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x8674210f), (char) (SeedGenerator.getSeed() ^ 0x867421c6), (char) (LongStateTable.nextInt() ^ 0x9dd48d84)));
                    noargs = new Object[0];
                    try {
                        Object retObj = method.invoke(null, noargs);
                        expectedResidue = (Integer) retObj;
                    }
                    catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }

            // Returned whatever the checks did; they change only the shared static fields, not
            // this instance.
            return stopwatch;
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Stamps startTime before anything else, so the span later reported by logElapsedTime includes
     * the reflective checks and the log call made here; the line logged is message followed by a
     * decoded suffix.
     */
    public void start() throws Throwable {
        startTime = System.currentTimeMillis();
        // The tag is decoded before the checks, while the suffix keys are taken just before
        // logging.
        String tag = StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc901), (char) (MixingGenerator.nextInt() ^ 0x6c75b5c2), (char) (XorShiftRandom.nextInt() ^ 0x336cc9ff));

        Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9f2), (char) (LongStateTable.nextInt() ^ 0x9dd48d81)));
        Method method = cls.getMethod(StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b5ef), (char) (MixingGenerator.nextInt() ^ 0x6c75b55c)));
        Object[] noargs = new Object[0];
        int sum;
        try {
            Object retObj = method.invoke(null, noargs);
            // Three reflective results combine as (a+stepIncrement)*b%modulus and are compared
            // with a third; for example, a=1 and b=1 give 2*1%2=0.
            sum = (Integer) retObj + stepIncrement;
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }

        cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (LongStateTable.nextInt() ^ 0x9dd48d7e), (char) (MixingGenerator.nextInt() ^ 0x6c75b588), (char) (0x336cc9ff ^ XorShiftRandom.nextInt())));
        method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (LongStateTable.nextInt() ^ 0x9dd48d0e), (char) (XorShiftRandom.nextInt() ^ 0x336cc964), (char) (0x6c75b55c ^ MixingGenerator.nextInt())));
        noargs = new Object[0];
        int residue;
        try {
            Object retObj = method.invoke(null, noargs);
            residue = sum * (Integer) retObj % modulus;
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }

        cls = Class.forName(StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b505), (char) (SeedGenerator.getSeed() ^ 0x867421da)));
        method = cls.getMethod(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc90d), (char) (SeedGenerator.getSeed() ^ 0x867421d0)));
        noargs = new Object[0];
        int expected;
        try {
            Object retObj = method.invoke(null, noargs);
            expected = (Integer) retObj;
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }

        // On a mismatch both shared fields are reloaded by reflection; the log line is written
        // either way.
        if (residue != expected) {
            cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc989), (char) (LongStateTable.nextInt() ^ 0x9dd48d19), (char) (SeedGenerator.getSeed() ^ 0x867421d6)));
            method = cls.getMethod(StringDecryptor.decodeString("", (char) (SeedGenerator.getSeed() ^ 0x867421e1), (char) (LongStateTable.nextInt() ^ 0x9dd48d82)));
            noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                TimedLogger.stateValue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }

            cls = Class.forName(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc93c), (char) (MixingGenerator.nextInt() ^ 0x6c75b55b)));
            method = cls.getMethod(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc961), (char) (SeedGenerator.getSeed() ^ 0x867421db)));
            noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                expectedResidue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        String prefix = message;
        char suffixKey = (char) (XorShiftRandom.nextInt() ^ 0x336cc99b);
        int suffixSeed = XorShiftRandom.nextInt();
        int stateValue = TimedLogger.stateValue;
        // A second check on fields that may have just been reloaded; failing it sets stateValue to
        // 7 and reloads expectedResidue.
        if ((stepIncrement + stateValue) * stateValue % modulus != expectedResidue) {
            TimedLogger.stateValue = 7;

            cls = Class.forName(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9e0), (char) (MixingGenerator.nextInt() ^ 0x6c75b55d)));
            method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x8674210c), (char) (LongStateTable.nextInt() ^ 0x9dd48d25), (char) (0x867421d6 ^ SeedGenerator.getSeed())));
            noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                expectedResidue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        Log.d(tag, prefix + StringDecryptor.decodeStringThreeKeys("", suffixKey, (char) (suffixSeed ^ 0x336cc976), (char) (SeedGenerator.getSeed() ^ 0x867421d4)));
    }

    /**
     * Reports the milliseconds between start and now at debug level; it makes no reflective calls
     * and declares no checked exceptions.
     */
    public void logElapsedTime() {
        long stopTime = System.currentTimeMillis();
        // currentTimeMillis follows the wall clock, so a clock adjustment between start and here
        // can make delta negative or too large; without start, startTime is 0 and delta equals the
        // current epoch time.
        long delta = stopTime - startTime;
        String tag = StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b5a3), (char) (XorShiftRandom.nextInt() ^ 0x336cc9f9));
        int stateValue = TimedLogger.stateValue;
        // On a mismatch the fields are set to the constants 79 and 54 rather than reloaded.
        if ((stepIncrement + stateValue) * stateValue % modulus != expectedResidue) {
            TimedLogger.stateValue = 79;
            expectedResidue = 54;
        }
        // The line is message, a decoded infix, delta in decimal and a decoded suffix; a delta of
        // 1500 appears as 1500 between the two decoded pieces.
        Log.d(tag, message + StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48d55), (char) (LongStateTable.nextInt() ^ 0x9dd48d86)) + delta + StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b550), (char) (SeedGenerator.getSeed() ^ 0x867421d3)));
    }

    /**
     * Logs message at error level; both checks and any reflective failure are funneled into
     * sneakyThrow, so no checked exception is declared.
     */
    public static void logError(String message) {
        try {
            char tagKey = (char) (XorShiftRandom.nextInt() ^ 0x336cc9fa);
            char tagSecondKey = (char) (LongStateTable.nextInt() ^ 0x9dd48d23);
            int tagSeed = LongStateTable.nextInt();
            int stateValue = TimedLogger.stateValue;
            // The first check compares with 0 directly; at stateValue 27 it gives 756%2=0 and is
            // skipped.
            if (stateValue * (stepIncrement + stateValue) % modulus != 0) {
                Class<?> cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (LongStateTable.nextInt() ^ 0x9dd48d86), (char) (XorShiftRandom.nextInt() ^ 0x336cc9b6), (char) (MixingGenerator.nextInt() ^ 0x6c75b55a)));
                Method method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b5f7), (char) (MixingGenerator.nextInt() ^ 0x6c75b551), (char) (SeedGenerator.getSeed() ^ 0x867421d4)));
                Object[] noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    TimedLogger.stateValue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                cls = Class.forName(StringDecryptor.decodeString("", (char) (SeedGenerator.getSeed() ^ 0x867421e3), (char) (MixingGenerator.nextInt() ^ 0x6c75b552)));
                method = cls.getMethod(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48d9d), (char) (LongStateTable.nextInt() ^ 0x9dd48d87)));
                noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    expectedResidue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            int updatedState = TimedLogger.stateValue;
            // The second check compares with expectedResidue, which the first branch may have just
            // reloaded; failing it sets stateValue to 13 and reloads expectedResidue.
            if ((stepIncrement + updatedState) * updatedState % modulus != expectedResidue) {
                TimedLogger.stateValue = 13;

                Class<?> cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b5bc), (char) (LongStateTable.nextInt() ^ 0x9dd48dc5), (char) (LongStateTable.nextInt() ^ 0x9dd48d81)));
                Method method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9e2), (char) (LongStateTable.nextInt() ^ 0x9dd48da0), (char) (SeedGenerator.getSeed() ^ 0x867421d6)));
                Object[] noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    expectedResidue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                catch (Exception e2) {
                    throw e2;
                }
            }

            // Tag keys are two chars computed before the checks and one derived from tagSeed at
            // log time.
            Log.e(StringDecryptor.decodeStringThreeKeys("", tagKey, tagSecondKey, (char) (tagSeed ^ 0x9dd48d80)), message);
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Logs message at warn level between two reflective residue checks; the tag is decoded first,
     * and the second check runs after Log.w, so it changes only the shared fields, not this line.
     */
    public static void logWarn(String message) throws Throwable {
        final String TAG = StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9a8), (char) (MixingGenerator.nextInt() ^ 0x6c75b509), (char) (SeedGenerator.getSeed() ^ 0x867421d1));

        Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc93d), (char) (MixingGenerator.nextInt() ^ 0x6c75b559)));
        Method method = cls.getMethod(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9f7), (char) (XorShiftRandom.nextInt() ^ 0x336cc9f5)));
        Object[] noargs = new Object[0];
        int base;
        try {
            Object retObj = method.invoke(null, noargs);
            // base plus a second reflected value, times a third, reduced mod modulus, forms the
            // first test value.
            base = (Integer) retObj;
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }

        cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b51d), (char) (LongStateTable.nextInt() ^ 0x9dd48dac), (char) (XorShiftRandom.nextInt() ^ 0x336cc9f9)));
        method = cls.getMethod(StringDecryptor.decodeString("", (char) (SeedGenerator.getSeed() ^ 0x867421b2), (char) (LongStateTable.nextInt() ^ 0x9dd48d81)));
        noargs = new Object[0];
        int sum;
        try {
            Object retObj = method.invoke(null, noargs);
            sum = base + (Integer) retObj;
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }

        cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b56d), (char) (MixingGenerator.nextInt() ^ 0x6c75b5b2), (char) (MixingGenerator.nextInt() ^ 0x6c75b55e)));
        method = cls.getMethod(StringDecryptor.decodeString("", (char) (SeedGenerator.getSeed() ^ 0x86742166), (char) (SeedGenerator.getSeed() ^ 0x867421d5)));
        noargs = new Object[0];
        int factor;
        try {
            Object retObj = method.invoke(null, noargs);
            factor = (Integer) retObj;
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }

        // Assigns the static stateValue, since no local of that name exists here, and then reloads
        // expectedResidue.
        if (sum * factor % modulus != expectedResidue) {
            stateValue = 29;

            cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (LongStateTable.nextInt() ^ 0x9dd48da5), (char) (XorShiftRandom.nextInt() ^ 0x336cc9bc), (char) (LongStateTable.nextInt() ^ 0x9dd48d82)));
            method = cls.getMethod(StringDecryptor.decodeString("", (char) (SeedGenerator.getSeed() ^ 0x86742172), (char) (LongStateTable.nextInt() ^ 0x9dd48d87)));
            noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                expectedResidue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        Log.w(TAG, message);

        cls = Class.forName(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48dfe), (char) (XorShiftRandom.nextInt() ^ 0x336cc9fc)));
        method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9a6), (char) (MixingGenerator.nextInt() ^ 0x6c75b57d), (char) (LongStateTable.nextInt() ^ 0x9dd48d84)));
        noargs = new Object[0];
        int shifted;
        try {
            Object retObj = method.invoke(null, noargs);
            // The second test uses (reflected value + stepIncrement) times another reflected
            // value, reduced mod modulus.
            shifted = (Integer) retObj + stepIncrement;
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }

        cls = Class.forName(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48ddc), (char) (XorShiftRandom.nextInt() ^ 0x336cc9ff)));
        method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (0x336cc9a6 ^ XorShiftRandom.nextInt()), (char) (MixingGenerator.nextInt() ^ 0x6c75b50f), (char) (SeedGenerator.getSeed() ^ 0x867421d4)));
        noargs = new Object[0];
        int nextFactor;
        try {
            Object retObj = method.invoke(null, noargs);
            nextFactor = (Integer) retObj;
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }

        // Failing sets stateValue to 99 and reloads expectedResidue; nothing further is logged.
        if (shifted * nextFactor % modulus != expectedResidue) {
            stateValue = 99;

            cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b53d), (char) (MixingGenerator.nextInt() ^ 0x6c75b514), (char) (SeedGenerator.getSeed() ^ 0x867421d0)));
            method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (LongStateTable.nextInt() ^ 0x9dd48df8), (char) (SeedGenerator.getSeed() ^ 0x8674213a), (char) (LongStateTable.nextInt() ^ 0x9dd48d81)));
            noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                expectedResidue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    /**
     * Logs message, a decoded separator and msg at warn level; every throwable is rethrown through
     * sneakyThrow.
     */
    public void warnWithMessage(String msg) {
        try {
            int stateValue = TimedLogger.stateValue;
            // On a mismatch, stateValue is reloaded and expectedResidue set to 14, which changes
            // what later residue checks in any method compare with.
            if ((stepIncrement + stateValue) * stateValue % modulus != expectedResidue) {
                Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48dce), (char) (SeedGenerator.getSeed() ^ 0x867421db)));
                Method method = cls.getMethod(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9e9), (char) (MixingGenerator.nextInt() ^ 0x6c75b559)));
                Object[] noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    TimedLogger.stateValue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                TimedLogger.expectedResidue = 14;
            }

            char tagKey = (char) (LongStateTable.nextInt() ^ 0x9dd48d5d);
            char tagSecondKey = (char) (SeedGenerator.getSeed() ^ 0x867421d7);
            int updatedState = TimedLogger.stateValue;
            // Compares with 0, not expectedResidue, so the 14 just written does not affect this
            // test.
            if (updatedState * (stepIncrement + updatedState) % modulus != 0) {
                Class<?> cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x8674212a), (char) (SeedGenerator.getSeed() ^ 0x86742111), (char) (SeedGenerator.getSeed() ^ 0x867421d0)));
                Method method = cls.getMethod(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48def), (char) (LongStateTable.nextInt() ^ 0x9dd48d87)));
                Object[] noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    TimedLogger.stateValue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                catch (Exception e) {
                    throw e;
                }

                cls = Class.forName(StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b5d0), (char) (SeedGenerator.getSeed() ^ 0x867421d3)));
                method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b5cc), (char) (XorShiftRandom.nextInt() ^ 0x336cc950), (char) (0x6c75b559 ^ MixingGenerator.nextInt())));
                noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    expectedResidue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                catch (Exception e) {
                    throw e;
                }
            }

            // A null message or msg appears as the text null in the concatenated line.
            Log.w(StringDecryptor.decodeString("", tagKey, tagSecondKey), message + StringDecryptor.decodeStringThreeKeys("", (char) (LongStateTable.nextInt() ^ 0x9dd48d0a), (char) (XorShiftRandom.nextInt() ^ 0x336cc90f), (char) (XorShiftRandom.nextInt() ^ 0x336cc9ff)) + msg);
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Logs message, a decoded separator and msg at error level after a residue check built from
     * two reflected values.
     */
    public void logErrorMessage(String msg) throws Throwable {
        char tagKey = (char) (XorShiftRandom.nextInt() ^ 0x336cc95e);
        // tagSeed is read before the reflective calls and XORed into the tag's second key only at
        // log time.
        int tagSeed = SeedGenerator.getSeed();

        Class<?> cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9e1), (char) (LongStateTable.nextInt() ^ 0x9dd48d90), (char) (SeedGenerator.getSeed() ^ 0x867421d1)));
        Method method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b511), (char) (LongStateTable.nextInt() ^ 0x9dd48d63), (char) (MixingGenerator.nextInt() ^ 0x6c75b55b)));
        Object[] noargs = new Object[0];
        int sum;
        try {
            Object retObj = method.invoke(null, noargs);
            sum = (Integer) retObj + stepIncrement;
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }

        cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b587), (char) (MixingGenerator.nextInt() ^ 0x6c75b51f), (char) (LongStateTable.nextInt() ^ 0x9dd48d86)));
        method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x867421a1), (char) (MixingGenerator.nextInt() ^ 0x6c75b5ea), (char) (LongStateTable.nextInt() ^ 0x9dd48d85)));
        noargs = new Object[0];
        int product;
        try {
            Object retObj = method.invoke(null, noargs);
            product = sum * (Integer) retObj;
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }

        // On a mismatch, the static stateValue becomes 56 and expectedResidue 2; residue then uses
        // the literal 56: (1+56)*56=3192, and 3192%2=0, which is compared with a reflected value.
        if (product % modulus != expectedResidue) {
            stateValue = 56;
            TimedLogger.expectedResidue = 2;
            int residue = (stepIncrement + 56) * 56 % modulus;

            cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (MixingGenerator.nextInt() ^ 0x6c75b599), (char) (SeedGenerator.getSeed() ^ 0x86742105), (char) (0x867421d1 ^ SeedGenerator.getSeed())));
            method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x86742122), (char) (MixingGenerator.nextInt() ^ 0x6c75b545), (char) (XorShiftRandom.nextInt() ^ 0x336cc9fa)));
            noargs = new Object[0];
            int expected;
            try {
                Object retObj = method.invoke(null, noargs);
                expected = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // If that reflected value is not 0, stateValue is reloaded and expectedResidue fixed
            // at 41, replacing the 2 written above.
            if (residue != expected) {
                cls = Class.forName(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x867421d9), (char) (XorShiftRandom.nextInt() ^ 0x336cc9de), (char) (MixingGenerator.nextInt() ^ 0x6c75b55d)));
                method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x8674218a), (char) (XorShiftRandom.nextInt() ^ 0x336cc936), (char) (0x6c75b55d ^ MixingGenerator.nextInt())));
                noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    TimedLogger.stateValue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                TimedLogger.expectedResidue = 41;
            }
        }

        Log.e(StringDecryptor.decodeString("", tagKey, (char) (tagSeed ^ 0x867421d3)), message + StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc93d), (char) (XorShiftRandom.nextInt() ^ 0x336cc9fc)) + msg);
    }

    /**
     * Logs message, a decoded separator and msg at info level; two checks on the shared fields may
     * rewrite them first.
     */
    public void logInfoMessage(String msg) throws Throwable {
        char tagKey = (char) (MixingGenerator.nextInt() ^ 0x6c75b58a);
        char tagSecondKey = (char) (MixingGenerator.nextInt() ^ 0x6c75b56f);
        int stateValue = TimedLogger.stateValue;
        // A first failure reloads stateValue and fixes expectedResidue at 42, which the second
        // check then compares with.
        if ((stepIncrement + stateValue) * stateValue % modulus != expectedResidue) {
            Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9df), (char) (LongStateTable.nextInt() ^ 0x9dd48d84)));
            Method method = cls.getMethod(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48d4d), (char) (LongStateTable.nextInt() ^ 0x9dd48d87)));
            Object[] noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                TimedLogger.stateValue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }

            expectedResidue = 42;
        }

        // The tag is decoded between the two checks, with its third key drawn at this point.
        String tag = StringDecryptor.decodeStringThreeKeys("", tagKey, tagSecondKey, (char) (LongStateTable.nextInt() ^ 0x9dd48d87));
        String prefix = message;
        char separatorKey = (char) (MixingGenerator.nextInt() ^ 0x6c75b50d);
        int updatedState = TimedLogger.stateValue;
        // Failing sets stateValue to 89 and reloads expectedResidue.
        if ((stepIncrement + updatedState) * updatedState % modulus != expectedResidue) {
            TimedLogger.stateValue = 89;

            Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48db5), (char) (MixingGenerator.nextInt() ^ 0x6c75b55b)));
            Method method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (XorShiftRandom.nextInt() ^ 0x336cc9c6), (char) (XorShiftRandom.nextInt() ^ 0x336cc924), (char) (0x9dd48d84 ^ LongStateTable.nextInt())));
            Object[] noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                expectedResidue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        Log.i(tag, prefix + StringDecryptor.decodeString("", separatorKey, (char) (MixingGenerator.nextInt() ^ 0x6c75b55b)) + msg);
    }

    /**
     * Builds the debug line as message, a decoded separator and msg, decoding the tag and
     * separator before the checks run.
     */
    public void logDebugMessage(String msg) throws Throwable {
        String tag = StringDecryptor.decodeString("", (char) (SeedGenerator.getSeed() ^ 0x8674210b), (char) (MixingGenerator.nextInt() ^ 0x6c75b559));
        StringBuilder builder = new StringBuilder().append(message)
                .append(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x86742148), (char) (MixingGenerator.nextInt() ^ 0x6c75b5bc), (char) (XorShiftRandom.nextInt() ^ 0x336cc9fd)));
        int stateValue = TimedLogger.stateValue;
        int stepIncrement = TimedLogger.stepIncrement;
        int modulus = TimedLogger.modulus;
        // residue and the inner test compute the same value from the same locals, so the inner
        // block runs whenever the outer one does.
        int residue = (stateValue + stepIncrement) * stateValue % modulus;
        int expectedResidue = TimedLogger.expectedResidue;
        if (residue != expectedResidue) {
            if ((stepIncrement + stateValue) * stateValue % modulus != expectedResidue) {
                Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48de1), (char) (LongStateTable.nextInt() ^ 0x9dd48d87)));
                Method method = cls.getMethod(StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b52b), (char) (XorShiftRandom.nextInt() ^ 0x336cc9f4)));
                Object[] noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    TimedLogger.stateValue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                cls = Class.forName(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48de5), (char) (MixingGenerator.nextInt() ^ 0x6c75b552)));
                method = cls.getMethod(StringDecryptor.decodeStringThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x86742144), (char) (SeedGenerator.getSeed() ^ 0x8674210d), (char) (SeedGenerator.getSeed() ^ 0x867421d7)));
                noargs = new Object[0];
                try {
                    Object retObj = method.invoke(null, noargs);
                    TimedLogger.expectedResidue = (Integer) retObj;
                }
                catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            // After the inner reloads, stateValue is forced to 93 and expectedResidue is reloaded
            // once more, overwriting the inner reload.
            TimedLogger.stateValue = 93;

            Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc937), (char) (MixingGenerator.nextInt() ^ 0x6c75b55e)));
            Method method = cls.getMethod(StringDecryptor.decodeString("", (char) (XorShiftRandom.nextInt() ^ 0x336cc91e), (char) (MixingGenerator.nextInt() ^ 0x6c75b55d)));
            Object[] noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                TimedLogger.expectedResidue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        // builder already holds message and the separator, so only msg is appended here.
        Log.d(tag, builder.append(msg).toString());
    }

    /**
     * Returns the CRC32 of the input's bytes in the platform default charset as lowercase hex
     * without leading zeros; for example "123456789" has CRC32 0xCBF43926 and yields "cbf43926",
     * while a CRC of 0x00ABCDEF yields "abcdef". A null input throws NullPointerException at
     * getBytes.
     */
    public static String checksum(String input) throws Throwable {
        final CRC32 hasher = new CRC32();

        final byte[] inputBytes = input.getBytes();
        int stateValue = TimedLogger.stateValue;
        // The check does not touch the hasher; when it fails, it only sets stateValue to 4 and
        // reloads expectedResidue, so the returned hash is the same either way.
        if (stateValue * (stepIncrement + stateValue) % modulus != 0) {
            TimedLogger.stateValue = 4;

            Class<?> cls = Class.forName(StringDecryptor.decodeString("", (char) (LongStateTable.nextInt() ^ 0x9dd48da2), (char) (XorShiftRandom.nextInt() ^ 0x336cc9f8)));
            Method method = cls.getMethod(StringDecryptor.decodeString("", (char) (MixingGenerator.nextInt() ^ 0x6c75b579), (char) (MixingGenerator.nextInt() ^ 0x6c75b55f)));
            Object[] noargs = new Object[0];
            try {
                Object retObj = method.invoke(null, noargs);
                expectedResidue = (Integer) retObj;
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        hasher.update(inputBytes);
        // Casting the long CRC to int keeps its low 32 bits, and toHexString prints them unsigned,
        // so values at or above 0x80000000 print as eight hex digits rather than with a minus
        // sign.
        return Integer.toHexString((int) hasher.getValue());
    }

    /**
     * These four public static methods take no arguments and return fixed ints.
     */
    public static int getOffset() {
        return 2;
    }

    public static int getBase() {
        return 0;
    }

    public static int getLimit() {
        return 82;
    }

    public static int getStep() {
        return 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable escapes unchanged; callers write
        // throw sneakyThrow(t) to satisfy the compiler's flow analysis, and the declared
        // RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
