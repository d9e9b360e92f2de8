package com.dalsalio.internal.tmxbb;

import com.dalsalio.internal.async.SeedGenerator;
import com.dalsalio.internal.async.SeededIntRandom;
import com.dalsalio.internal.async.SeededLongRandom;
import com.dalsalio.internal.async.SixteenWordRandom;
import com.dalsalio.internal.async.StringDecoder;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ppnppnp extends Thread {

    private int aaa0061006100610061;
    public static int bbb0062b00620062 = 83;
    public static int bb00620062b00620062 = 1;
    public static int b006200620062b00620062 = 2;
    public static int b0062b0062b00620062;

    public static int b0062bb006200620062() { return 0; }
    public static int bb0062b006200620062() { return 2; }
    public static int bbbb006200620062() { return 46; }

    private long j006Ajjjjj;
    private String a0061a0061006100610061;
    private String aa00610061006100610061;
    private String j006A006Ajjjj;
    private Context jj006Ajjjj;

    // Records the thread id, runs the target method reflectively and updates the state on every exit path.
    private void s0073s0073s0073s() throws Throwable {
        Throwable error;
        failed: {
            InvocationTargetException invocationError;
            invocationFailed: {
                exceptionRaised: {
                    int state;
                    Exception exception;
                    try {
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                this.j006Ajjjjj = Thread.currentThread().getId();
                                state = this.aaa0061006100610061;
                            } catch (InvocationTargetException ex) {
                                invocationError = ex;
                                break invocationFailed;
                            }
                        } catch (Exception ex) {
                            exception = ex;
                            break exceptionRaised;
                        }
                    } catch (Throwable ex) {
                        error = ex;
                        break failed;
                    }
                    Class<?> firstClass = Class.forName(StringDecoder.decodeWithKey("",
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd9e),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd36)));
                    String firstName = StringDecoder.decode("",
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd60),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcddc1),
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3f));
                    Class[] firstTypes = new Class[1];
                    Class<Integer> intType = int.class;
                    firstTypes[0] = intType;
                    Method firstMethod = firstClass.getMethod(firstName, firstTypes);
                    Object[] firstArgs = {state};
                    Object firstResult;
                    try {
                        try {
                            try {
                                firstResult = firstMethod.invoke(null, firstArgs);
                            } catch (InvocationTargetException ex) {
                                try {
                                    throw ex.getCause();
                                } catch (InvocationTargetException inner) {
                                    invocationError = inner;
                                    break invocationFailed;
                                }
                            }
                        } catch (Exception ex) {
                            exception = ex;
                            break exceptionRaised;
                        }
                    } catch (Throwable ex) {
                        error = ex;
                        break failed;
                    }
                    int firstState = (Integer) firstResult;
                    try {
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                this.aaa0061006100610061 = firstState;
                            } catch (InvocationTargetException ex) {
                                invocationError = ex;
                                break invocationFailed;
                            }
                        } catch (Exception ex) {
                            exception = ex;
                            break exceptionRaised;
                        }
                    } catch (Throwable ex) {
                        error = ex;
                        break failed;
                    }
                    int seed = ppnppnp.bbb0062b00620062;
                    // Obfuscation check on the static counters
                    if ((bb00620062b00620062 + seed) * seed % b006200620062b00620062
                            != b0062b0062b00620062) {
                        Method seedMethod = Class.forName(StringDecoder.decode("",
                                (char) (SixteenWordRandom.nextInt() ^ 0x173c7ca7),
                                (char) (SeededIntRandom.nextInt() ^ 0x4fb93616),
                                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd34)))
                                .getMethod(StringDecoder.decode("",
                                (char) (SeedGenerator.getSeed() ^ 0x6a08ad4d),
                                (char) (SeedGenerator.getSeed() ^ 0x6a08ad68),
                                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3a)));
                        Object[] noArgs = new Object[0];
                        Object seedResult;
                        try {
                            seedResult = seedMethod.invoke(null, noArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                        ppnppnp.bbb0062b00620062 = (Integer) seedResult;
                        b0062b0062b00620062 = 11;
                    }
                    int secondState;
                    long threadId;
                    try {
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                secondState = this.aaa0061006100610061;
                                threadId = this.j006Ajjjjj;
                            } catch (InvocationTargetException ex) {
                                invocationError = ex;
                                break invocationFailed;
                            }
                        } catch (Exception ex) {
                            exception = ex;
                            break exceptionRaised;
                        }
                    } catch (Throwable ex) {
                        error = ex;
                        break failed;
                    }
                    Class<?> secondClass = Class.forName(StringDecoder.decodeWithKey("",
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c9a),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad37)));
                    String secondName = StringDecoder.decodeWithKey("",
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3e),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd37));
                    Class[] secondTypes = new Class[2];
                    secondTypes[0] = intType;
                    Class<Long> longType = long.class;
                    secondTypes[1] = longType;
                    Method secondMethod = secondClass.getMethod(secondName, secondTypes);
                    Object[] secondArgs = {secondState, threadId};
                    Object secondResult;
                    try {
                        try {
                            try {
                                secondResult = secondMethod.invoke(null, secondArgs);
                            } catch (InvocationTargetException ex) {
                                try {
                                    throw ex.getCause();
                                } catch (InvocationTargetException inner) {
                                    invocationError = inner;
                                    break invocationFailed;
                                }
                            }
                        } catch (Exception ex) {
                            exception = ex;
                            break exceptionRaised;
                        }
                    } catch (Throwable ex) {
                        error = ex;
                        break failed;
                    }
                    int mixedState = (Integer) secondResult;
                    try {
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                this.aaa0061006100610061 = mixedState;
                            } catch (InvocationTargetException ex) {
                                invocationError = ex;
                                break invocationFailed;
                            }
                        } catch (Exception ex) {
                            exception = ex;
                            break exceptionRaised;
                        }
                    } catch (Throwable ex) {
                        error = ex;
                        break failed;
                    }
                    Method taskMethod = Class.forName(StringDecoder.decode("",
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd9c),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad6b),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)))
                            .getDeclaredMethod(StringDecoder.decodeWithKey("",
                            (char) (SeededIntRandom.nextInt() ^ 0x4fb93606),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3a)));
                    Object[] taskArgs = new Object[0];
                    taskDone: {
                        try {
                            InvocationTargetException taskError;
                            taskThrew: {
                                try {
                                    try {
                                        taskMethod.invoke(this, taskArgs);
                                    } catch (InvocationTargetException ex) {
                                        taskError = ex;
                                        break taskThrew;
                                    }
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        a0061a0061006100610061 = "";
                                        aa00610061006100610061 = "";
                                        break taskDone;
                                    } catch (InvocationTargetException ex) {
                                        invocationError = ex;
                                        break invocationFailed;
                                    }
                                } catch (Exception ex) {
                                    exception = ex;
                                    break exceptionRaised;
                                }
                            }
                            try {
                                try {
                                    throw taskError.getCause();
                                } catch (InvocationTargetException ex) {
                                    invocationError = ex;
                                    break invocationFailed;
                                }
                            } catch (Exception ex) {
                                exception = ex;
                                break exceptionRaised;
                            }
                        } catch (Throwable ex) {
                            error = ex;
                            break failed;
                        }
                    }
                    int finalState = this.aaa0061006100610061;
                    long finalThreadId = this.j006Ajjjjj;
                    Method finishMethod = Class.forName(StringDecoder.decodeWithKey("",
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdde7),
                            (char) (0x6a08ad39 ^ SeedGenerator.getSeed())))
                            .getMethod(StringDecoder.decodeWithKey("",
                            (char) (SeededIntRandom.nextInt() ^ 0x4fb9368e),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad3f)), intType, longType);
                    Object[] finishArgs = {finalState, finalThreadId};
                    Object finishResult;
                    try {
                        finishResult = finishMethod.invoke(null, finishArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    long stateValue = this.aaa0061006100610061 = (Integer) finishResult;
                    Method reportMethod = Class.forName(StringDecoder.decode("",
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7ced),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad29),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd31)))
                            .getMethod(StringDecoder.decode("",
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad82),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd14),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd30)), longType);
                    Object[] reportArgs = {stateValue};
                    try {
                        reportMethod.invoke(null, reportArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                }
                int state = this.aaa0061006100610061;
                long threadId = this.j006Ajjjjj;
                Class<?> mixClass = Class.forName(StringDecoder.decode("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb93626),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad88),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd30)));
                String mixName = StringDecoder.decode("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7ca1),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936f2),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd33));
                Class[] mixTypes = new Class[2];
                mixTypes[0] = int.class;
                Class longType = mixTypes[1] = long.class;
                Method mixMethod = mixClass.getMethod(mixName, mixTypes);
                Object[] mixArgs = {state, threadId};
                Object mixResult;
                try {
                    mixResult = mixMethod.invoke(null, mixArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                long stateValue = this.aaa0061006100610061 = (Integer) mixResult;
                Method reportMethod = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd63),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd37)))
                        .getMethod(StringDecoder.decode("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb93669),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad63),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad3b)), longType);
                Object[] reportArgs = {stateValue};
                try {
                    reportMethod.invoke(null, reportArgs);
                    return;
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
            }
            Throwable targetException;
            try {
                targetException = invocationError.getTargetException();
            } catch (Throwable ex) {
                error = ex;
                break failed;
            }
            Method handlerMethod = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb9364a), (char) (SeedGenerator.getSeed() ^ 0x6a08ad36)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c60),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3a)),
                    Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd47),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c39))));
            Object[] handlerArgs = {targetException};
            try {
                try {
                    handlerMethod.invoke(null, handlerArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
            } catch (Throwable ex) {
                error = ex;
                break failed;
            }
            int state = this.aaa0061006100610061;
            long threadId = this.j006Ajjjjj;
            Class<?> mixClass = Class.forName(StringDecoder.decode("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad6c), (char) (SeededIntRandom.nextInt() ^ 0x4fb93660),
                    (char) (0x6a08ad39 ^ SeedGenerator.getSeed())));
            String mixName = StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ada8),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3b));
            Class[] mixTypes = new Class[2];
            mixTypes[0] = int.class;
            Class longType = mixTypes[1] = long.class;
            Method mixMethod = mixClass.getMethod(mixName, mixTypes);
            Object[] mixArgs = {state, threadId};
            Object mixResult;
            try {
                mixResult = mixMethod.invoke(null, mixArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            this.aaa0061006100610061 = (Integer) mixResult;
            int seed = ppnppnp.bbb0062b00620062;
            // Obfuscation check on the static counters
            if ((bb00620062b00620062 + seed) * seed % b006200620062b00620062
                    != b0062b0062b00620062) {
                Method seedMethod = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad60),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa)))
                        .getMethod(StringDecoder.decode("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd64),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad48),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd32)));
                Object[] noArgs = new Object[0];
                Object seedResult;
                try {
                    seedResult = seedMethod.invoke(null, noArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                ppnppnp.bbb0062b00620062 = (Integer) seedResult;
                b0062b0062b00620062 = 95;
            }
            long stateValue = this.aaa0061006100610061;
            Method reportMethod = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08adf3), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fb)))
                    .getMethod(StringDecoder.decode("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08adb8),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3b),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3f)), longType);
            Object[] reportArgs = {stateValue};
            try {
                reportMethod.invoke(null, reportArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        }
        int state = this.aaa0061006100610061;
        long threadId = this.j006Ajjjjj;
        Class<?> mixClass = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad96), (char) (SeededIntRandom.nextInt() ^ 0x4fb936ff)));
        String mixName = StringDecoder.decode("",
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7cdc),
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7cdd),
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c));
        Class[] mixTypes = new Class[2];
        mixTypes[0] = int.class;
        Class longType = mixTypes[1] = long.class;
        Method mixMethod = mixClass.getMethod(mixName, mixTypes);
        Object[] mixArgs = {state, threadId};
        Object mixResult;
        try {
            mixResult = mixMethod.invoke(null, mixArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        long stateValue = this.aaa0061006100610061 = (Integer) mixResult;
        Method reportMethod = Class.forName(StringDecoder.decode("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08adab),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad7d), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fc)))
                .getMethod(StringDecoder.decodeWithKey("",
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7cd4), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fd)), longType);
        Object[] reportArgs = {stateValue};
        try {
            reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        throw error;
    }

    public ppnppnp(int swapModeState, String className, String methodName) {
        this.aaa0061006100610061 = swapModeState;
        this.a0061a0061006100610061 = className;
        this.aa00610061006100610061 = methodName;
        this.j006A006Ajjjj = "";
    }

    // Calls the static target method with the context, the string argument, or no argument.
    private void ss00730073s0073s() throws Throwable {
        Class<?> clazz = Class.forName(a0061a0061006100610061);

        if (jj006Ajjjj != null) {
            clazz.getMethod(aa00610061006100610061, Context.class).invoke(null, jj006Ajjjj);
        } else if (!j006A006Ajjjj.isEmpty()) {
            clazz.getMethod(aa00610061006100610061, String.class).invoke(null, j006A006Ajjjj);
        } else {
            clazz.getMethod(aa00610061006100610061).invoke(null);

            int seed = ppnppnp.bbb0062b00620062;
            int step = ppnppnp.bb00620062b00620062;
            // Obfuscation check on the static counters
            if ((seed + step) * seed % b006200620062b00620062
                    != b0062b0062b00620062) {
                int product = (step + seed) * seed;
                Method divisorMethod = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd7b),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c33)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ade9),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936f9)));
                Object[] noArgs = new Object[0];
                Object divisor;
                try {
                    divisor = divisorMethod.invoke(null, noArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                if (product % ((Integer) divisor).intValue() != b0062b0062b00620062) {
                    ppnppnp.bbb0062b00620062 = 14;
                    Method targetMethod = Class.forName(StringDecoder.decode("",
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd18),
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7ced),
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3d)))
                            .getMethod(StringDecoder.decodeWithKey("",
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcddf0),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad3d)));
                    Object[] targetArgs = new Object[0];
                    Object targetResult;
                    try {
                        targetResult = targetMethod.invoke(null, targetArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    b0062b0062b00620062 = (Integer) targetResult;
                }
                Method seedMethod = Class.forName(StringDecoder.decode("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd02),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7ccc),
                        (char) (0x6a08ad3d ^ SeedGenerator.getSeed())))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c6b),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa)));
                Object[] seedArgs = new Object[0];
                Object seedResult;
                try {
                    seedResult = seedMethod.invoke(null, seedArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                ppnppnp.bbb0062b00620062 = (Integer) seedResult;
                Method targetMethod = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c0d),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936fc)))
                        .getMethod(StringDecoder.decode("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7cb0),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd30),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936fe)));
                Object[] targetArgs = new Object[0];
                Object targetResult;
                try {
                    targetResult = targetMethod.invoke(null, targetArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                b0062b0062b00620062 = (Integer) targetResult;
            }
        }
    }

    @Override
    public void run() {
        try {
            int seed = ppnppnp.bbb0062b00620062;
            int step = ppnppnp.bb00620062b00620062;
            int modulus = ppnppnp.b006200620062b00620062;
            // Obfuscation check on the static counters
            if ((seed + step) * seed % modulus != b0062b0062b00620062) {
                int expected = (step + seed) * seed % modulus;
                Method checkMethod = Class.forName(StringDecoder.decode("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08adaf),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936ba),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad3c)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936eb),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)));
                Object[] noArgs = new Object[0];
                Object checkResult;
                try {
                    checkResult = checkMethod.invoke(null, noArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                if (expected != ((Integer) checkResult).intValue()) {
                    Method seedMethod = Class.forName(StringDecoder.decodeWithKey("",
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c15),
                            (char) (SeededIntRandom.nextInt() ^ 0x4fb936fb)))
                            .getMethod(StringDecoder.decodeWithKey("",
                            (char) (SeedGenerator.getSeed() ^ 0x6a08adb2),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad3b)));
                    Object[] seedArgs = new Object[0];
                    Object seedResult;
                    try {
                        seedResult = seedMethod.invoke(null, seedArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    ppnppnp.bbb0062b00620062 = (Integer) seedResult;
                    b0062b0062b00620062 = 52;
                }
                ppnppnp.bbb0062b00620062 = 7;
                b0062b0062b00620062 = 80;
            }
            Method taskMethod = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c58),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c38)))
                    .getDeclaredMethod(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936d3), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fd)));
            Object[] taskArgs = new Object[0];
            try {
                taskMethod.invoke(this, taskArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void ssss00730073s(Context context) throws Throwable {
        int seed = ppnppnp.bbb0062b00620062;
        if ((bb00620062b00620062 + seed) * seed % b006200620062b00620062 != b0062b0062b00620062) {
            Method seedMethod = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93616), (char) (SeedGenerator.getSeed() ^ 0x6a08ad3c)))
                    .getMethod(StringDecoder.decode("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb9360a), (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd0d),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3a)));
            Object[] noArgs = new Object[0];
            Object seedResult;
            try {
                seedResult = seedMethod.invoke(null, noArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            ppnppnp.bbb0062b00620062 = (Integer) seedResult;
            b0062b0062b00620062 = 77;
        }
        int currentSeed = ppnppnp.bbb0062b00620062;
        if ((bb00620062b00620062 + currentSeed) * currentSeed % b006200620062b00620062
                != b0062b0062b00620062) {
            Method seedMethod = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7cce), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fc)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad20),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3a)));
            Object[] noArgs = new Object[0];
            Object seedResult;
            try {
                seedResult = seedMethod.invoke(null, noArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            ppnppnp.bbb0062b00620062 = (Integer) seedResult;
            b0062b0062b00620062 = 27;
        }
        this.jj006Ajjjj = context;
    }

    public void s007300730073s0073s(String argument) throws Throwable {
        this.j006A006Ajjjj = argument;
        int seed = ppnppnp.bbb0062b00620062;
        if ((bb00620062b00620062 + seed) * seed % b006200620062b00620062 != b0062b0062b00620062) {
            Method seedMethod = Class.forName(StringDecoder.decode("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad13),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd60), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd69),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3a)));
            Object[] noArgs = new Object[0];
            Object seedResult;
            try {
                seedResult = seedMethod.invoke(null, noArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            int newSeed = (Integer) seedResult;
            ppnppnp.bbb0062b00620062 = newSeed;
            if (newSeed * (bb00620062b00620062 + newSeed) % b006200620062b00620062 != 0) {
                ppnppnp.bbb0062b00620062 = 99;
                b0062b0062b00620062 = 38;
            }
            b0062b0062b00620062 = 88;
        }
    }

    // Rethrows a checked throwable from run() without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
