package com.dalsalio.TrustDefender;

import android.util.Pair;

import com.dalsalio.internal.async.SeededLongRandom;
import com.dalsalio.internal.async.SeededIntRandom;
import com.dalsalio.internal.async.StringDecoder;

import biometricsdata.BehavioralDataSupplier;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TMXBehavioralBiometricsInitializer implements TMXModuleInitializerInterface {

    public static int guardOne = 1;
    public static int guardCounter = 90;
    public static int guardTarget;
    public static int guardDivisor = 2;

    public static int guardValue() {
        return 73;
    }

    public static int guardUnit() {
        return 1;
    }

    /**
     * Gets the version of the module.
     *
     * @return version of the module.
     */
    @Override
    public String getModuleVersion() {
        return StringDecoder.decodeWithKey("", (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd34));
    }

    /**
     * Gets the name of native library that you might use.
     *
     * @return name of the native library, or null if there is none.
     */
    @Override
    public String getNativeLibName() {
        int index = 4;
        try {
            // Always throws; the result is produced in the catch blocks.
            //noinspection InfiniteLoopStatement
            while (true) {
                index /= 0;
            }
        } catch (Exception e) {
            guardCounter = 55;
            try {
                throw null;
            } catch (Exception e1) {
                guardCounter = guardValue();
                try {
                    //noinspection InfiniteLoopStatement
                    while (true) {
                        index /= 0;
                    }
                } catch (Exception e2) {
                    guardCounter = guardValue();
                    return null;
                }
            }
        }
    }

    /**
     * Initializes the module.
     *
     * @return initialized value which will be send to the core.
     */
    @Override
    public Pair<String, Object> initialize() {
        try {
            Method initializeMethod = Class.forName(StringDecoder.decode("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd5e), (char) (SeededIntRandom.nextInt() ^ 0x4fb93628),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936f8)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93616), (char) (SeededIntRandom.nextInt() ^ 0x4fb936f8)));
            Object[] args = new Object[0];
            try {
                initializeMethod.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            BehavioralDataSupplier supplier = new BehavioralDataSupplier();

            int counter = guardCounter;
            // Opaque predicate; only touches the guard counters.
            if ((guardOne + counter) * counter % guardDivisor != guardTarget) {
                guardCounter = 8;
                guardTarget = guardValue();
            }

            return new Pair<>(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936ca), (char) (SeededIntRandom.nextInt() ^ 0x4fb936f4)),
                    supplier.getData());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
