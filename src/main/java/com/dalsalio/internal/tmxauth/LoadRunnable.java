package com.dalsalio.internal.tmxauth;

import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runnable to do the work
 */
public class LoadRunnable implements Runnable {
    public static int sourceFlag = 1;
    public static int divisorBase = 2;
    public static int seedCounter = 16;
    @SuppressWarnings("rawtypes")
    public final BackgroundTask owner;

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
            final int base = seed * (sourceFlag + seed);
            Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (KeyMask6C75.value() ^ 0x6c75b56d), (char) (KeyMask8674.value() ^ 0x867421d4)))
                    .getMethod(StringDecoder.decodeWithThreeKeys("",
                    (char) (KeyMask336C.value() ^ 0x336cc962),
                    (char) (KeyMask336C.value() ^ 0x336cc9d6),
                    (char) (KeyMask336C.value() ^ 0x336cc9fe)));
            Object divisor;
            try {
                divisor = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (base % ((Integer) divisor).intValue() != 0) {
                Method counterMethod = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (KeyMask9DD4.value() ^ 0x9dd48d82),
                        (char) (KeyMask336C.value() ^ 0x336cc9a3),
                        (char) (KeyMask336C.value() ^ 0x336cc9fb)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (KeyMask9DD4.value() ^ 0x9dd48dc4), (char) (KeyMask6C75.value() ^ 0x6c75b55b)));
                Object counter;
                try {
                    counter = counterMethod.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                seedCounter = (Integer) counter;
                Method flagMethod = Class.forName(StringDecoder.decodeWithTwoKeys("",
                        (char) (KeyMask9DD4.value() ^ 0x9dd48d75), (char) (KeyMask6C75.value() ^ 0x6c75b55f)))
                        .getMethod(StringDecoder.decodeWithTwoKeys("",
                        (char) (KeyMask6C75.value() ^ 0x6c75b559), (char) (KeyMask8674.value() ^ 0x867421d3)));
                Object flag;
                try {
                    flag = flagMethod.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                sourceFlag = (Integer) flag;
            }
            final int currentSeed = seedCounter;
            if (currentSeed * (sourceFlag + currentSeed) % divisorBase != 0) {
                seedCounter = 74;
                Method flagMethod = Class.forName(StringDecoder.decodeWithThreeKeys("",
                        (char) (KeyMask8674.value() ^ 0x8674215f), (char) (KeyMask6C75.value() ^ 0x6c75b5e4),
                        (char) (KeyMask8674.value() ^ 0x867421d3)))
                        .getMethod(StringDecoder.decodeWithThreeKeys("",
                        (char) (KeyMask8674.value() ^ 0x867421a7), (char) (KeyMask6C75.value() ^ 0x6c75b5d5),
                        (char) (KeyMask8674.value() ^ 0x867421d5)));
                Object flag;
                try {
                    flag = flagMethod.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                sourceFlag = (Integer) flag;
            }
            final BackgroundTask task = owner;
            Method taskMethod = Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (KeyMask336C.value() ^ 0x336cc945),
                    (char) (KeyMask336C.value() ^ 0x336cc94d),
                    (char) (KeyMask9DD4.value() ^ 0x9dd48d87)))
                    .getMethod(StringDecoder.decodeWithTwoKeys("", (char) (KeyMask9DD4.value() ^ 0x9dd48dd3),
                    (char) (0x6c75b559 ^ KeyMask6C75.value())));
            Object result;
            try {
                result = taskMethod.invoke(task);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            final BackgroundTask handlerOwner = owner;
            Method handlerMethod = Class.forName(StringDecoder.decodeWithTwoKeys("",
                    (char) (KeyMask8674.value() ^ 0x867421bc), (char) (0x867421d3 ^ KeyMask8674.value())))
                    .getMethod(StringDecoder.decodeWithTwoKeys("",
                    (char) (KeyMask8674.value() ^ 0x867421dd), (char) (KeyMask9DD4.value() ^ 0x9dd48d84)),
                    Class.forName(StringDecoder.decodeWithThreeKeys("",
                    (char) (KeyMask6C75.value() ^ 0x6c75b554), (char) (KeyMask336C.value() ^ 0x336cc99b),
                    (char) (KeyMask6C75.value() ^ 0x6c75b55a))));
            Object handler;
            try {
                handler = handlerMethod.invoke(null, handlerOwner);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ((Handler) handler).post(new ResultRunnable(this, result));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
