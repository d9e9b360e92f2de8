/*
 * Delivers a value computed on the worker thread, running on the thread of the Handler it was
 * posted to. It first runs two checks on its static step counters, which may reload them from
 * reflectively called static methods, then invokes a one-argument method on the task owned by the
 * LoadRunnable, passing the stored value. Classes and methods are looked up by names from
 * StringDecryptor, and any throwable leaves run() unchanged.
 */
package com.dalsalio.internal.tmxauth;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runnable to deliver result back to UI thread
 */
public class ResultRunnable implements Runnable {
    /**
     * Static, so every ResultRunnable shares them; with the starting values the first check
     * passes, since (94 + 1) * 94 = 8930 is even and expectedStep starts at 0.
     */
    public static int stepFlag = 1;
    public static int stepCounter = 94;
    public static int expectedStep;
    public static int stepDivisor = 2;
    public final LoadRunnable outer;
    public final Object result;

    /**
     * The runnable supplies the task through its owner field; the value is stored as is, null
     * included.
     */
    public ResultRunnable(LoadRunnable outer, Object result) {
        this.outer = outer;
        this.result = result;
    }

    public static int getBaseTwentySeven() {
        return 27;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void run() {
        try {
            final LoadRunnable loader = outer;
            final int counter = stepCounter;
            final int flag = stepFlag;
            final int divisor = stepDivisor;
            // Captured before either branch can change the counters, so the second check compares
            // this old remainder with an expectedStep that the first branch may have just
            // replaced.
            final int beforeUpdate = (counter + flag) * counter % divisor;
            if ((flag + counter) * counter % divisor != expectedStep) {
                Method counterMethod = Class.forName(StringDecryptor.decodeWithThreeKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x336cc99b),
                        (char) (XorShiftRandom.nextInt() ^ 0x336cc976),
                        (char) (SeedGenerator.getSeed() ^ 0x867421d4)))
                        .getMethod(StringDecryptor.decodeWithTwoKeys("",
                        (char) (MixingGenerator.nextInt() ^ 0x6c75b5a3), (char) (SeedGenerator.getSeed() ^ 0x867421d7)));
                Object newCounter;
                try {
                    newCounter = counterMethod.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Both stepCounter and expectedStep come from static calls, so whether later runs
                // pass depends on what those methods return.
                stepCounter = (Integer) newCounter;
                Method stepMethod = Class.forName(StringDecryptor.decodeWithTwoKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x86742103), (char) (MixingGenerator.nextInt() ^ 0x6c75b559)))
                        .getMethod(StringDecryptor.decodeWithTwoKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x867421d9), (char) (MixingGenerator.nextInt() ^ 0x6c75b55a)));
                Object step;
                try {
                    step = stepMethod.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                expectedStep = (Integer) step;
            }
            if (beforeUpdate != expectedStep) {
                Method counterMethod = Class.forName(StringDecryptor.decodeWithThreeKeys("",
                        (char) (XorShiftRandom.nextInt() ^ 0x336cc9fa),
                        (char) (XorShiftRandom.nextInt() ^ 0x336cc95b),
                        (char) (XorShiftRandom.nextInt() ^ 0x336cc9f8)))
                        .getMethod(StringDecryptor.decodeWithThreeKeys("",
                        (char) (SeedGenerator.getSeed() ^ 0x8674212f),
                        (char) (SeedGenerator.getSeed() ^ 0x8674214b),
                        (char) (LongStateTable.nextInt() ^ 0x9dd48d87)));
                Object newCounter;
                try {
                    newCounter = counterMethod.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                stepCounter = (Integer) newCounter;
                // After this branch expectedStep is 1, which the next run compares against.
                expectedStep = 1;
            }
            final BackgroundTask task = loader.owner;
            final Object value = result;
            Method resultMethod = Class.forName(StringDecryptor.decodeWithThreeKeys("",
                    (char) (LongStateTable.nextInt() ^ 0x9dd48dff), (char) (SeedGenerator.getSeed() ^ 0x8674211b),
                    (char) (0x867421d4 ^ SeedGenerator.getSeed())))
                    .getMethod(StringDecryptor.decodeWithThreeKeys("",
                    (char) (SeedGenerator.getSeed() ^ 0x86742183), (char) (LongStateTable.nextInt() ^ 0x9dd48de5),
                    (char) (LongStateTable.nextInt() ^ 0x9dd48d80)),
                    Class.forName(StringDecryptor.decodeWithThreeKeys("",
                    (char) (MixingGenerator.nextInt() ^ 0x6c75b50f), (char) (XorShiftRandom.nextInt() ^ 0x336cc9ae),
                    (char) (MixingGenerator.nextInt() ^ 0x6c75b558))));
            try {
                // Invoked with the task as receiver and the stored value as its only argument; an
                // exception from it is unwrapped and rethrown through sneakyThrow.
                resultMethod.invoke(task, value);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // Erasure makes the cast to E unchecked, so the throwable is rethrown unchanged even when
        // it is a checked exception.
        throw (E) thrown;
    }
}
