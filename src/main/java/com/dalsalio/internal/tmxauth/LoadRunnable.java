/*
 * Runs on the task's worker thread: after two arithmetic checks on its static counters, which may
 * replace those counters with values from reflectively called static methods, it calls a
 * no-argument method on the owning task, obtains a Handler from a static method that takes the
 * owner, and posts a ResultRunnable carrying the returned value to that Handler. Every class and
 * method here is looked up with Class.forName and getMethod on names built by StringDecryptor. Any
 * throwable, checked or not, leaves run() unchanged through sneakyThrow.
 */
package com.dalsalio.internal.tmxauth;

import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runnable to do the work
 */
public class LoadRunnable implements Runnable {
    /**
     * These counters are static, so every LoadRunnable reads and rewrites the same values.
     */
    public static int sourceFlag = 1;
    public static int divisorBase = 2;
    public static int seedCounter = 16;
    @SuppressWarnings("rawtypes")
    public final BackgroundTask owner;

    /**
     * Keeps the task whose work and delivery run() drives; the same reference later reaches
     * ResultRunnable through this runnable.
     */
    public LoadRunnable(@SuppressWarnings("rawtypes") BackgroundTask owner) {
        this.owner = owner;
    }

    public static int getBaseFortyNine() {
        return 49;
    }

    public static int getBaseTwo() {
        return 2;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void run() {
        try {
            final int seed = seedCounter;
            // The product seed * (flag + seed) is checked against the reflected divisor below;
            // with the starting values it is 16 * 17 = 272.
            final int base = seed * (sourceFlag + seed);
            Method method = Class.forName(StringDecryptor.decodeWithTwoKeys("",
                    (char) (MixingGenerator.nextInt() ^ 0x6c75b56d), (char) (SeedGenerator.getSeed() ^ 0x867421d4)))
                    .getMethod(StringDecryptor.decodeWithThreeKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x336cc962),
                    (char) (XorShiftRandom.nextInt() ^ 0x336cc9d6),
                    (char) (XorShiftRandom.nextInt() ^ 0x336cc9fe)));
            Object divisor;
            try {
                // Unwrapping InvocationTargetException rethrows the callee's own exception instead
                // of the reflection wrapper; each reflected call below does the same.
                divisor = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // When the divisor does not divide the product, both counters are replaced from
            // further static calls; a zero divisor throws ArithmeticException, which the outer
            // catch rethrows.
            if (base % ((Integer) divisor).intValue() != 0) {
                Method counterMethod = Class.forName(StringDecryptor.decodeWithThreeKeys("",
                        (char) (LongStateTable.nextInt() ^ 0x9dd48d82),
                        (char) (XorShiftRandom.nextInt() ^ 0x336cc9a3),
                        (char) (XorShiftRandom.nextInt() ^ 0x336cc9fb)))
                        .getMethod(StringDecryptor.decodeWithTwoKeys("",
                        (char) (LongStateTable.nextInt() ^ 0x9dd48dc4), (char) (MixingGenerator.nextInt() ^ 0x6c75b55b)));
                Object counter;
                try {
                    counter = counterMethod.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                seedCounter = (Integer) counter;
                Method flagMethod = Class.forName(StringDecryptor.decodeWithTwoKeys("",
                        (char) (LongStateTable.nextInt() ^ 0x9dd48d75), (char) (MixingGenerator.nextInt() ^ 0x6c75b55f)))
                        .getMethod(StringDecryptor.decodeWithTwoKeys("",
                        (char) (MixingGenerator.nextInt() ^ 0x6c75b559), (char) (SeedGenerator.getSeed() ^ 0x867421d3)));
                Object flag;
                try {
                    flag = flagMethod.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                sourceFlag = (Integer) flag;
            }
            final int currentSeed = seedCounter;
            // Checked after the possible update above: with the starting values 272 % 2 = 0 and
            // nothing changes, while a nonzero remainder sets seedCounter to 74 and reloads
            // sourceFlag from another static call.
            if (currentSeed * (sourceFlag + currentSeed) % divisorBase != 0) {
                seedCounter = 74;
                Method flagMethod = Class.forName(StringDecryptor.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x8674215f), (char) (MixingGenerator.nextInt() ^ 0x6c75b5e4),
                        (char) (SeedGenerator.getSeed() ^ 0x867421d3)))
                        .getMethod(StringDecryptor.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x867421a7), (char) (MixingGenerator.nextInt() ^ 0x6c75b5d5),
                        (char) (SeedGenerator.getSeed() ^ 0x867421d5)));
                Object flag;
                try {
                    flag = flagMethod.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                sourceFlag = (Integer) flag;
            }
            final BackgroundTask task = owner;
            Method taskMethod = Class.forName(StringDecryptor.decodeWithThreeKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x336cc945),
                    (char) (XorShiftRandom.nextInt() ^ 0x336cc94d),
                    (char) (LongStateTable.nextInt() ^ 0x9dd48d87)))
                    .getMethod(StringDecryptor.decodeWithTwoKeys("", (char) (LongStateTable.nextInt() ^ 0x9dd48dd3),
                    (char) (0x6c75b559 ^ MixingGenerator.nextInt())));
            Object result;
            try {
                // The no-argument method is invoked on the owner on this worker thread; its return
                // value, possibly null, becomes the result handed to ResultRunnable.
                result = taskMethod.invoke(task);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            final BackgroundTask handlerOwner = owner;
            Method handlerMethod = Class.forName(StringDecryptor.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x867421bc), (char) (0x867421d3 ^ SeedGenerator.getSeed())))
                    .getMethod(StringDecryptor.decodeWithTwoKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x867421dd), (char) (LongStateTable.nextInt() ^ 0x9dd48d84)),
                    Class.forName(StringDecryptor.decodeWithThreeKeys("",
                    (char) (MixingGenerator.nextInt() ^ 0x6c75b554), (char) (XorShiftRandom.nextInt() ^ 0x336cc99b),
                    (char) (MixingGenerator.nextInt() ^ 0x6c75b55a))));
            Object handler;
            try {
                // A null receiver means the resolved method is static; it takes the owner, and its
                // return value is cast to Handler, whose post queues the result for that handler's
                // thread.
                handler = handlerMethod.invoke(null, handlerOwner);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ((Handler) handler).post(new ResultRunnable(this, result));
        } catch (Throwable t) {
            // Rethrows the original throwable without wrapping, so the executor sees the callee's
            // exception and no result is posted.
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at run time, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (E) thrown;
    }
}
