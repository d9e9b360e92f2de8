package com.dalsalio.internal.tmxauth;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A task that runs regular work on a non-UI thread.
 *
 * Extend as an anonymous class.
 * If defined as an inner class in a UI thread it will hold a reference to the UI thread
 * and avoid GC, so use a static inner classes if necessary.
 */
public abstract class BackgroundTask<T> {
    public static int pendingCheck;
    public static int modulus = 2;
    public static int seedValue = 41;
    public static int offset = 1;
    private final Executor worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the handler bound to the main looper.
     * Classes and methods used by the integrity checks are resolved by reflection from decoded names.
     */
    @SuppressWarnings("rawtypes")
    public static Handler resolveHandler(BackgroundTask instance) throws Throwable {
        final Handler handler = instance.mainHandler;
        Method method = Class.forName(StringDecryptor.decodeWithTwoKeys("",
                (char) (XorShiftRandom.nextInt() ^ 0x336cc970), (char) (SeedGenerator.getSeed() ^ 0x867421d6)))
                .getMethod(StringDecryptor.decodeWithTwoKeys("",
                (char) (LongStateTable.nextInt() ^ 0x9dd48d35), (char) (MixingGenerator.nextInt() ^ 0x6c75b552)));
        Object value;
        try {
            value = method.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        final int result = (Integer) value;
        final int seed = seedValue;
        final int product = seed * (offset + seed);
        Method divisorMethod = Class.forName(StringDecryptor.decodeWithTwoKeys("",
                (char) (LongStateTable.nextInt() ^ 0x9dd48d93), (char) (XorShiftRandom.nextInt() ^ 0x336cc9ff)))
                .getMethod(StringDecryptor.decodeWithThreeKeys("",
                (char) (XorShiftRandom.nextInt() ^ 0x336cc963), (char) (SeedGenerator.getSeed() ^ 0x86742165),
                (char) (MixingGenerator.nextInt() ^ 0x6c75b55e)));
        Object divisor;
        try {
            divisor = divisorMethod.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (product % ((Integer) divisor).intValue() != 0) {
            seedValue = 18;
            pendingCheck = 35;
        }
        if (result * (offset + result) % modulus != 0) {
            Method seedMethod = Class.forName(StringDecryptor.decodeWithThreeKeys("",
                    (char) (XorShiftRandom.nextInt() ^ 0x336cc943),
                    (char) (LongStateTable.nextInt() ^ 0x9dd48dd9), (char) (MixingGenerator.nextInt() ^ 0x6c75b55b)))
                    .getMethod(StringDecryptor.decodeWithTwoKeys("",
                    (char) (MixingGenerator.nextInt() ^ 0x6c75b5e6), (char) (SeedGenerator.getSeed() ^ 0x867421d1)));
            Object newSeed;
            try {
                newSeed = seedMethod.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedValue = (Integer) newSeed;
            pendingCheck = 50;
        }
        return handler;
    }

    public static int getBaseTwo() {
        return 2;
    }

    public static int getBaseThirtyThree() {
        return 33;
    }

    /**
     * Runs the task on the worker thread.
     */
    public void execute() {
        final int seed = seedValue;
        if ((offset + seed) * seed % modulus != pendingCheck) {
            seedValue = 23;
            pendingCheck = 14;
        }
        worker.execute(new LoadRunnable(this));
    }

    /**
     * Receives the result of the task; does nothing by default.
     */
    public void onResult(T result) {
    }

    /**
     * Does the work of the task.
     */
    public abstract T compute();
}
