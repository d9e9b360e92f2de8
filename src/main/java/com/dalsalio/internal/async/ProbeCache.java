package com.dalsalio.internal.async;

import android.content.Context;

import com.dalsalio.internal.tmxbb.ppnppnp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

public class ProbeCache {
    public static String payloadSeed;
    public static String payloadKey;
    public static int modulus = 2;
    public static int offset = 1;
    public static final Map<ByteBuffer, Object> bufferCache;
    public static int base;
    public static int remainder;

    static {
        try {
            base = 59;
            bufferCache = new HashMap<>();
            int current = base;
            if (current * (offset + current) % modulus != 0) {
                Method baseGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08adaa),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936fb)))
                        .getMethod(StringDecoder.decodeWithKey("", (char) (SeededIntRandom.nextInt() ^ 0x4fb93670),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad38)));
                Object[] baseArgs = new Object[0];
                Object baseValue;
                try {
                    baseValue = baseGetter.invoke(null, baseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                base = (Integer) baseValue;
                Method remainderGetter = Class.forName(StringDecoder.decode("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936c6), (char) (SeededIntRandom.nextInt() ^ 0x4fb93618),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c)))
                        .getMethod(StringDecoder.decode("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c14),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c40),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936fe)));
                Object[] remainderArgs = new Object[0];
                Object remainderValue;
                try {
                    remainderValue = remainderGetter.invoke(null, remainderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                remainder = (Integer) remainderValue;
            }
            int updated = base;
            if ((offset + updated) * updated % modulus != remainder) {
                Method baseGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcddad),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd54),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c32)));
                Object[] baseArgs = new Object[0];
                Object baseValue;
                try {
                    baseValue = baseGetter.invoke(null, baseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                base = (Integer) baseValue;
                Method remainderGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd00),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd33)))
                        .getMethod(StringDecoder.decode("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ada5),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb93698), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fc)));
                Object[] remainderArgs = new Object[0];
                Object remainderValue;
                try {
                    remainderValue = remainderGetter.invoke(null, remainderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                remainder = (Integer) remainderValue;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Collects the due entries and calls each named static method, passing the stored argument if there is one.
    public static void processPending() throws Throwable {
        Map<String, Object> map = new HashMap<>();
        ArrayList<ByteBuffer> list = new ArrayList<>();
        Method collector = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad77),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd32)))
                .getDeclaredMethod(StringDecoder.decode("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb936ba), (char) (SeededIntRandom.nextInt() ^ 0x4fb9363a),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd36)),
                Class.forName(StringDecoder.decode("",
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c44),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad51),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3d))),
                Class.forName(StringDecoder.decode("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcddb9), (char) (SeededIntRandom.nextInt() ^ 0x4fb93630),
                (char) (SeededIntRandom.nextInt() ^ 0x4fb936fc))));
        Object[] collectorArgs = {map, list};
        try {
            collector.invoke(null, collectorArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        for (String entry : map.keySet()) {
            StringTokenizer tokenizer = new StringTokenizer(entry,
                    StringDecoder.decode("", (char) (SixteenWordRandom.nextInt() ^ 0x173c7c53),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08add0),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3a)));
            String className = tokenizer.nextToken();
            String methodName = tokenizer.nextToken();
            Class<?> target = Class.forName(className);
            int current = base;
            if (current * (offset + current) % modulus != 0) {
                base = 26;
                remainder = 77;
            }
            Object argument = map.get(entry);
            if (argument == null) {
                target.getMethod(methodName).invoke(null);
                int updated = base;
                if ((offset + updated) * updated % modulus != remainder) {
                    base = 55;
                    Method remainderGetter = Class.forName(StringDecoder.decode("",
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7ce5),
                            (char) (SeededIntRandom.nextInt() ^ 0x4fb9362b),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad3b)))
                            .getMethod(StringDecoder.decode("",
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad0b),
                            (char) (SeededIntRandom.nextInt() ^ 0x4fb9365b),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad3c)));
                    Object[] remainderArgs = new Object[0];
                    Object remainderValue;
                    try {
                        remainderValue = remainderGetter.invoke(null, remainderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    remainder = (Integer) remainderValue;
                }
                continue;
            }
            if (argument instanceof String) {
                target.getMethod(methodName, String.class).invoke(null, (String) argument);
                continue;
            }
            target.getMethod(methodName, Context.class).invoke(null, (Context) argument);
        }
    }

    private static int getNextThreadId() {
        try {
            Random random = new Random();
            int current = base;
            if ((offset + current) * current % modulus != remainder) {
                Method baseGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb9362b), (char) (SeededIntRandom.nextInt() ^ 0x4fb936f5)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08adf5),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad3c)));
                Object[] baseArgs = new Object[0];
                Object baseValue;
                try {
                    baseValue = baseGetter.invoke(null, baseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                base = (Integer) baseValue;
                remainder = 63;
            }
            int nextInt = random.nextInt(Integer.MAX_VALUE);
            int updated = base;
            if (updated * (offset + updated) % modulus != 0) {
                Method baseGetter = Class.forName(StringDecoder.decode("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcddbf),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ada6),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936f9)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd62),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936f8)));
                Object[] baseArgs = new Object[0];
                Object baseValue;
                try {
                    baseValue = baseGetter.invoke(null, baseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                base = (Integer) baseValue;
                remainder = 17;
            }
            return nextInt;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Moves entries whose record has expired, or whose thread is no longer running, into the given map and list.
    private static void processBuffers(Map<String, Object> threadMap, List<ByteBuffer> deadBuffers) throws Throwable {
        Method clock = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08adb5),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd33)))
                .getMethod(StringDecoder.decodeWithKey("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad9d),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad36)));
        Object[] clockArgs = new Object[0];
        Object clockValue;
        try {
            clockValue = clock.invoke(null, clockArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        long now = (Long) clockValue;
        synchronized (bufferCache) {
            for (ByteBuffer buffer : bufferCache.keySet()) {
                byte[] bytes = buffer.array();
                failed: {
                    Method decoder;
                    Object[] decoderArgs;
                    try {
                        decoder = Class.forName(StringDecoder.decode("",
                                (char) (SeededIntRandom.nextInt() ^ 0x4fb93652),
                                (char) (SixteenWordRandom.nextInt() ^ 0x173c7ce5),
                                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3e)))
                                .getMethod(StringDecoder.decodeWithKey("",
                                (char) (SeededLongRandom.nextInt() ^ 0x3fbcddf8),
                                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3d)),
                                Class.forName(StringDecoder.decodeWithKey("",
                                (char) (SixteenWordRandom.nextInt() ^ 0x173c7ca2),
                                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd31))));
                        decoderArgs = new Object[]{bytes};
                    } catch (Throwable e) {
                        break failed;
                    }
                    Object decoded;
                    try {
                        decoded = decoder.invoke(null, decoderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String record;
                    try {
                        record = (String) decoded;
                    } catch (Throwable e) {
                        break failed;
                    }
                    StringTokenizer tokenizer = new StringTokenizer(record,
                            StringDecoder.decode("", (char) (SixteenWordRandom.nextInt() ^ 0x173c7c2e),
                            (char) (SeededIntRandom.nextInt() ^ 0x4fb9365a),
                            (char) (SeededIntRandom.nextInt() ^ 0x4fb936fc)));
                    tokenizer.nextToken();
                    String threadId = tokenizer.nextToken();
                    String className = tokenizer.nextToken();
                    String methodName = tokenizer.nextToken();
                    String timestamp = tokenizer.nextToken();
                    Method expiryCheck;
                    Object[] expiryArgs;
                    try {
                        Class<?> owner = Class.forName(StringDecoder.decodeWithKey("",
                                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c45),
                                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c39)));
                        String checkName = StringDecoder.decode("",
                                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3f),
                                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd7e),
                                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd32));
                        Class<?>[] parameterTypes = new Class<?>[2];
                        parameterTypes[0] = Class.forName(StringDecoder.decodeWithKey("",
                                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c53),
                                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3e)));
                        parameterTypes[1] = long.class;
                        expiryCheck = owner.getDeclaredMethod(checkName, parameterTypes);
                        expiryArgs = new Object[]{timestamp, now};
                    } catch (Throwable e) {
                        break failed;
                    }
                    Object expired;
                    try {
                        expired = expiryCheck.invoke(null, expiryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Method aliveCheck;
                    Object[] aliveArgs;
                    lookup: {
                        Method collector;
                        Object[] collectorArgs;
                        try {
                            if (!(Boolean) expired) {
                                aliveCheck = Class.forName(StringDecoder.decodeWithKey("",
                                        (char) (SeededIntRandom.nextInt() ^ 0x4fb93627),
                                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3b)))
                                        .getDeclaredMethod(StringDecoder.decodeWithKey("",
                                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c5d),
                                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)),
                                        Class.forName(StringDecoder.decode("",
                                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7ca7),
                                        (char) (SeedGenerator.getSeed() ^ 0x6a08adcb),
                                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd33))));
                                aliveArgs = new Object[]{threadId};
                                break lookup;
                            }
                            collector = Class.forName(StringDecoder.decodeWithKey("",
                                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c26),
                                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c)))
                                    .getDeclaredMethod(StringDecoder.decode("",
                                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936ad),
                                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936d9),
                                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936f8)),
                                    Class.forName(StringDecoder.decodeWithKey("",
                                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936f9),
                                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c33))),
                                    Class.forName(StringDecoder.decodeWithKey("",
                                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad07),
                                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa))),
                                    Class.forName(StringDecoder.decodeWithKey("",
                                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93605),
                                    (char) (0x173c7c3c ^ SixteenWordRandom.nextInt()))),
                                    Class.forName(StringDecoder.decodeWithKey("",
                                    (char) (SeedGenerator.getSeed() ^ 0x6a08adc4),
                                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936f4))),
                                    Class.forName(StringDecoder.decodeWithKey("",
                                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad86),
                                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa))));
                            collectorArgs = new Object[]{buffer, deadBuffers, threadMap, className, methodName};
                        } catch (Throwable e) {
                            break failed;
                        }
                        try {
                            collector.invoke(null, collectorArgs);
                            continue;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    Object alive;
                    try {
                        alive = aliveCheck.invoke(null, aliveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    boolean running;
                    try {
                        running = (Boolean) alive;
                    } catch (Throwable e) {
                        break failed;
                    }
                    if (!running) {
                        deadBuffers.add(buffer);
                        threadMap.put(className + StringDecoder.decode("", (char) (SeededIntRandom.nextInt() ^ 0x4fb9362e),
                                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd6d),
                                (char) (SeedGenerator.getSeed() ^ 0x6a08ad39)) + methodName,
                                bufferCache.get(buffer));
                    }
                    continue;
                }
                throw new IllegalMonitorStateException();
            }
            for (ByteBuffer buffer : deadBuffers) {
                bufferCache.remove(buffer);
            }
        }
    }

    public static byte[] transformToBytes(String s) throws Throwable {
        Method stateGetter = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdded),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd33)))
                .getMethod(StringDecoder.decodeWithKey("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb936ba), (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3f)));
        Object[] stateArgs = new Object[0];
        Object stateValue;
        try {
            stateValue = stateGetter.invoke(null, stateArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int sum = ((Integer) stateValue).intValue() + offset;
        Method factorGetter = Class.forName(StringDecoder.decode("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd83),
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c30),
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3a)))
                .getMethod(StringDecoder.decodeWithKey("", (char) (SixteenWordRandom.nextInt() ^ 0x173c7c86),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3c)));
        Object[] factorArgs = new Object[0];
        Object factorValue;
        try {
            factorValue = factorGetter.invoke(null, factorArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int product = sum * ((Integer) factorValue).intValue();
        int divisor = modulus;
        int rest = product % divisor;
        int current = base;
        if ((offset + current) * current % divisor != remainder) {
            base = 40;
            remainder = 52;
        }
        Method expectedGetter = Class.forName(StringDecoder.decode("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd70),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd53),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd36)))
                .getMethod(StringDecoder.decode("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad42), (char) (SeededIntRandom.nextInt() ^ 0x4fb9362f),
                (char) (0x173c7c3f ^ SixteenWordRandom.nextInt())));
        Object[] expectedArgs = new Object[0];
        Object expectedValue;
        try {
            expectedValue = expectedGetter.invoke(null, expectedArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (rest != ((Integer) expectedValue).intValue()) {
            Method baseGetter = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd26),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3e)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad9b),
                    (char) (0x3fbcdd33 ^ SeededLongRandom.nextInt())));
            Object[] baseArgs = new Object[0];
            Object baseValue;
            try {
                baseValue = baseGetter.invoke(null, baseArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            base = (Integer) baseValue;
            remainder = 87;
        }
        byte[] bytes;
        try {
            bytes = s.getBytes();
        } catch (Exception e) {
            return new byte[0];
        }
        Method keyGetter = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdde1),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad37)))
                .getMethod(StringDecoder.decodeWithKey("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb93658), (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd34)));
        Object[] keyArgs = new Object[0];
        Object keyValue;
        try {
            try {
                keyValue = keyGetter.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Exception e) {
            return new byte[0];
        }
        byte[] keyBytes = (byte[]) keyValue;
        Method seedGetter = Class.forName(StringDecoder.decode("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcddae), (char) (SeededIntRandom.nextInt() ^ 0x4fb93662),
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3a)))
                .getMethod(StringDecoder.decodeWithKey("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd79),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3a)));
        Object[] seedArgs = new Object[0];
        Object seedValue;
        try {
            try {
                seedValue = seedGetter.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Exception e) {
            return new byte[0];
        }
        byte[] seedBytes = (byte[]) seedValue;
        Method transformer = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08adbb), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fe)))
                .getMethod(StringDecoder.decodeWithKey("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb9365d), (char) (0x3fbcdd34 ^ SeededLongRandom.nextInt())),
                Class.forName(StringDecoder.decodeWithKey("", (char) (SixteenWordRandom.nextInt() ^ 0x173c7cb0),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3d))),
                Class.forName(StringDecoder.decodeWithKey("", (char) (SeededLongRandom.nextInt() ^ 0x3fbcdde0),
                (char) (SeededIntRandom.nextInt() ^ 0x4fb936f5))),
                Class.forName(StringDecoder.decode("", (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd90),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcddcb),
                (char) (0x6a08ad3a ^ SeedGenerator.getSeed()))));
        Object[] transformerArgs = {bytes, keyBytes, seedBytes};
        Object transformed;
        try {
            try {
                transformed = transformer.invoke(null, transformerArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Exception e) {
            return new byte[0];
        }
        return (byte[]) transformed;
    }

    public static void recordEvent(int mType, long tId, String key, String sSvc, Object obj) {
        try {
            int current = base;
            Method stateGetter = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c45),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c5f),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd37)));
            Object[] stateArgs = new Object[0];
            Object stateValue;
            try {
                stateValue = stateGetter.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if ((current + ((Integer) stateValue).intValue()) * base % modulus != remainder) {
                base = 93;
                remainder = 58;
            }
            String prefix = mType + StringDecoder.decode("", (char) (SeedGenerator.getSeed() ^ 0x6a08ad4f),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd14), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fe));
            StringBuilder builder = new StringBuilder().append(prefix);
            Method idMapper = Class.forName(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c65),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7ca3),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3f)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdda2),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3f)), int.class);
            Object[] idArgs = {(int) tId};
            Object mappedId;
            try {
                mappedId = idMapper.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String withKey = builder.append(((Integer) mappedId).intValue())
                    .append(StringDecoder.decode("", (char) (SeedGenerator.getSeed() ^ 0x6a08adcf),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93600), (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd30)))
                    .toString() + key + StringDecoder.decode("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd54),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd00),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3b));
            String withService = withKey + sSvc + StringDecoder.decode("", (char) (SeededIntRandom.nextInt() ^ 0x4fb93666),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93643), (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd31));
            StringBuilder recordBuilder = new StringBuilder().append(withService);
            Method clock = Class.forName(StringDecoder.decode("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08adee),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c62),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c)))
                    .getMethod(StringDecoder.decode("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd53), (char) (SeededIntRandom.nextInt() ^ 0x4fb936e7),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936fb)));
            Object[] clockArgs = new Object[0];
            Object clockValue;
            try {
                clockValue = clock.invoke(null, clockArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String record = recordBuilder.append(((Long) clockValue).longValue()).toString();
            Method encoder = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad53),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd32)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936c7), (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd31)),
                    Class.forName(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c83), (char) (SeededIntRandom.nextInt() ^ 0x4fb9368a),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936ff))));
            Object[] encoderArgs = {record};
            Object encoded;
            try {
                encoded = encoder.invoke(null, encoderArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            byte[] bytes = (byte[]) encoded;
            int updated = base;
            Method factorGetter = Class.forName(StringDecoder.decode("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd20),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd4a),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3f)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93655), (char) (0x173c7c3c ^ SixteenWordRandom.nextInt())));
            Object[] factorArgs = new Object[0];
            Object factorValue;
            try {
                factorValue = factorGetter.invoke(null, factorArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (updated * (((Integer) factorValue).intValue() + updated) % modulus != 0) {
                base = 90;
                Method remainderGetter = Class.forName(StringDecoder.decode("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd18),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c8e),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad3d)))
                        .getMethod(StringDecoder.decode("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936d8), (char) (SeededIntRandom.nextInt() ^ 0x4fb93660),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c38)));
                Object[] remainderArgs = new Object[0];
                Object remainderValue;
                try {
                    remainderValue = remainderGetter.invoke(null, remainderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                remainder = (Integer) remainderValue;
            }
            Method store = Class.forName(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c56),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7cc2), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa)))
                    .getMethod(StringDecoder.decode("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93629), (char) (SeedGenerator.getSeed() ^ 0x6a08adf3),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936fd)),
                    Class.forName(StringDecoder.decodeWithKey("", (char) (SeedGenerator.getSeed() ^ 0x6a08adac),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936f8))),
                    Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93670), (char) (0x4fb936fa ^ SeededIntRandom.nextInt()))));
            Object[] storeArgs = {bytes, obj};
            try {
                store.invoke(null, storeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean hasThreadWithId(String threadId) throws Throwable {
        int parsedId = Integer.parseInt(threadId);
        Method idMapper = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd2d),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3b)))
                .getMethod(StringDecoder.decodeWithKey("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd1e),
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c)), int.class);
        Object[] idArgs = {parsedId};
        Object mappedId;
        try {
            mappedId = idMapper.invoke(null, idArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int targetId = (Integer) mappedId;
        for (ThreadGroup threadGroup = Thread.currentThread().getThreadGroup(); threadGroup != null; threadGroup = threadGroup.getParent()) {
            int activeCount = threadGroup.activeCount();
            Thread[] threads = new Thread[activeCount];
            int enumerated = threadGroup.enumerate(threads, true);
            for (int i = 0; i < enumerated; i++) {
                Thread thread = threads[i];
                int current = base;
                Method stateGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08add3),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad3f)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd76),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c33)));
                Object[] stateArgs = new Object[0];
                Object stateValue;
                try {
                    stateValue = stateGetter.invoke(null, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int sum = ((Integer) stateValue).intValue() + offset;
                Method factorGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ada6),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd30)))
                        .getMethod(StringDecoder.decode("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c2d),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb93633), (char) (SeededIntRandom.nextInt() ^ 0x4fb936f8)));
                Object[] factorArgs = new Object[0];
                Object factorValue;
                try {
                    factorValue = factorGetter.invoke(null, factorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (sum * ((Integer) factorValue).intValue() % modulus != remainder) {
                    base = 8;
                    Method remainderGetter = Class.forName(StringDecoder.decodeWithKey("",
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdda4),
                            (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa)))
                            .getMethod(StringDecoder.decode("",
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd2c),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd69),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd37)));
                    Object[] remainderArgs = new Object[0];
                    Object remainderValue;
                    try {
                        remainderValue = remainderGetter.invoke(null, remainderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    remainder = (Integer) remainderValue;
                }
                if (current * (offset + current) % modulus != 0) {
                    base = 65;
                    remainder = 43;
                }
                if (thread.getId() == targetId) {
                    return true;
                }
            }
        }
        return false;
    }

    public static byte[] getPayloadBytes() {
        try {
            int current = base;
            if (current * (offset + current) % modulus != 0) {
                base = 15;
                remainder = 45;
            }
            String key = payloadKey;
            Method encoder = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad81),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7cba),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c38)),
                    Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7cb7),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd31))));
            Object[] encoderArgs = {key};
            Object encoded;
            try {
                encoded = encoder.invoke(null, encoderArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            byte[] bytes = (byte[]) encoded;
            int updated = base;
            Method stateGetter = Class.forName(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c5b), (char) (SeededIntRandom.nextInt() ^ 0x4fb9364c),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936f8)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93639), (char) (SeedGenerator.getSeed() ^ 0x6a08ad36)));
            Object[] stateArgs = new Object[0];
            Object stateValue;
            try {
                stateValue = stateGetter.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if ((updated + ((Integer) stateValue).intValue()) * base % modulus != remainder) {
                Method baseGetter = Class.forName(StringDecoder.decode("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad9a),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ada7),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (0x3fbcdd35 ^ SeededLongRandom.nextInt()),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c39)));
                Object[] baseArgs = new Object[0];
                Object baseValue;
                try {
                    baseValue = baseGetter.invoke(null, baseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                base = (Integer) baseValue;
                remainder = 79;
            }
            return bytes;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // A record counts as expired once it is more than 10000 older than the given time.
    private static boolean isExpired(String timestamp, long currentTime) throws Throwable {
        long elapsed = currentTime - Long.parseLong(timestamp);
        long limit = 10000;
        boolean expired = false;
        if (elapsed > limit) {
            int current = base;
            int step = offset;
            int divisor = modulus;
            if ((current + step) * current % divisor != remainder) {
                if (current * (step + current) % divisor != 0) {
                    base = 39;
                    Method remainderGetter = Class.forName(StringDecoder.decode("",
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad7f),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad31),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad3b)))
                            .getMethod(StringDecoder.decodeWithKey("",
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7cd2),
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3e)));
                    Object[] remainderArgs = new Object[0];
                    Object remainderValue;
                    try {
                        remainderValue = remainderGetter.invoke(null, remainderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    remainder = (Integer) remainderValue;
                }
                Method baseGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcddec),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936fb)))
                        .getMethod(StringDecoder.decodeWithKey("", (char) (SeededIntRandom.nextInt() ^ 0x4fb936c0),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3a)));
                Object[] baseArgs = new Object[0];
                Object baseValue;
                try {
                    baseValue = baseGetter.invoke(null, baseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                base = (Integer) baseValue;
                remainder = 79;
            }
            expired = true;
        }
        return expired;
    }

    public static void registerSession(String svc, String sessionId, String taskId) throws Throwable {
        Method idSource = Class.forName(StringDecoder.decode("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb93690), (char) (SeedGenerator.getSeed() ^ 0x6a08ade5),
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3f)))
                .getDeclaredMethod(StringDecoder.decode("",
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c29),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd1d), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fc)));
        Object[] idArgs = new Object[0];
        Object idValue;
        try {
            idValue = idSource.invoke(null, idArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int threadId = (Integer) idValue;
        ppnppnp sender = new ppnppnp(threadId, svc, sessionId);
        Method setter = Class.forName(StringDecoder.decodeWithKey("",
                (char) (0x173c7c3f ^ SixteenWordRandom.nextInt()),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3a)))
                .getMethod(StringDecoder.decode("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08adf0), (char) (SeededIntRandom.nextInt() ^ 0x4fb93660),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)),
                Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb936f3), (char) (0x4fb936fc ^ SeededIntRandom.nextInt()))));
        Object[] setterArgs = {taskId};
        try {
            setter.invoke(sender, setterArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String argument;
        if (taskId.isEmpty()) {
            int current = base;
            Method stateGetter = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93659), (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c)))
                    .getMethod(StringDecoder.decode("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd7e), (char) (SeededIntRandom.nextInt() ^ 0x4fb93683),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd37)));
            Object[] stateArgs = new Object[0];
            Object stateValue;
            try {
                stateValue = stateGetter.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (current * (((Integer) stateValue).intValue() + current) % modulus != 0) {
                Method baseGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ade1),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c99),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936f4)));
                Object[] baseArgs = new Object[0];
                Object baseValue;
                try {
                    baseValue = baseGetter.invoke(null, baseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                base = (Integer) baseValue;
                Method remainderGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb93679), (char) (SeededIntRandom.nextInt() ^ 0x4fb936f9)))
                        .getMethod(StringDecoder.decodeWithKey("", (char) (0x4fb93690 ^ SeededIntRandom.nextInt()),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad3a)));
                Object[] remainderArgs = new Object[0];
                Object remainderValue;
                try {
                    remainderValue = remainderGetter.invoke(null, remainderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                remainder = (Integer) remainderValue;
            }
            int updated = base;
            if (updated * (offset + updated) % modulus != 0) {
                base = 0;
                remainder = 82;
            }
            argument = null;
        } else {
            argument = taskId;
        }
        Method starter = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb93657), (char) (SeedGenerator.getSeed() ^ 0x6a08ad36)))
                .getDeclaredMethod(StringDecoder.decodeWithKey("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08adaa),
                (char) (0x3fbcdd37 ^ SeededLongRandom.nextInt())),
                Class.forName(StringDecoder.decodeWithKey("",
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c57), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fb))),
                int.class,
                Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad55),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad39))),
                Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08adc9),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd31))),
                Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb93621), (char) (SeededIntRandom.nextInt() ^ 0x4fb936ff))));
        Object[] starterArgs = {sender, threadId, svc, sessionId, argument};
        try {
            starter.invoke(null, starterArgs);
            return;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static void putBuffer(byte[] bytes, Object obj) throws Throwable {
        Map<ByteBuffer, Object> cache = bufferCache;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        int current = base;
        Method stateGetter = Class.forName(StringDecoder.decode("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb93686), (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd1a),
                (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa)))
                .getMethod(StringDecoder.decode("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd2c),
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c65),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd32)));
        Object[] stateArgs = new Object[0];
        Object stateValue;
        try {
            stateValue = stateGetter.invoke(null, stateArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int sum = current + ((Integer) stateValue).intValue();
        int updated = base;
        int divisor = modulus;
        if (sum * updated % divisor != remainder) {
            if (updated * (offset + updated) % divisor != 0) {
                base = 38;
                remainder = 81;
            }
            Method baseGetter = Class.forName(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7cfc), (char) (SeededIntRandom.nextInt() ^ 0x4fb936e9),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936fc)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ada2),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c38)));
            Object[] baseArgs = new Object[0];
            Object baseValue;
            try {
                baseValue = baseGetter.invoke(null, baseArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            base = (Integer) baseValue;
            remainder = 27;
        }
        cache.put(buffer, obj);
    }

    public static int computeOffset(int value) throws Throwable {
        Method stateGetter = Class.forName(StringDecoder.decode("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb9364e), (char) (SeedGenerator.getSeed() ^ 0x6a08ad06),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3b)))
                .getMethod(StringDecoder.decodeWithKey("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb93691), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa)));
        Object[] stateArgs = new Object[0];
        Object stateValue;
        try {
            stateValue = stateGetter.invoke(null, stateArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int sum = ((Integer) stateValue).intValue() + offset;
        Method factorGetter = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c72), (char) (SeededIntRandom.nextInt() ^ 0x4fb936f4)))
                .getMethod(StringDecoder.decode("",
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7cea),
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c7e), (char) (0x4fb936fa ^ SeededIntRandom.nextInt())));
        Object[] factorArgs = new Object[0];
        Object factorValue;
        try {
            factorValue = factorGetter.invoke(null, factorArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int product = sum * ((Integer) factorValue).intValue();
        int divisor = modulus;
        if (product % divisor != remainder) {
            remainder = 96;
            int current = base;
            if ((offset + current) * current % divisor != 96) {
                Method baseGetter = Class.forName(StringDecoder.decode("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb93642),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08adca),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad3c)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7cb8),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad39)));
                Object[] baseArgs = new Object[0];
                Object baseValue;
                try {
                    baseValue = baseGetter.invoke(null, baseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                base = (Integer) baseValue;
                remainder = 9;
            }
        }
        return value;
    }

    public static byte[] getPayloadSeedBytes() throws Throwable {
        String seed = payloadSeed;
        int current = base;
        if (current * (offset + current) % modulus != 0) {
            Method baseGetter = Class.forName(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7cae),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcddea),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd33)))
                    .getMethod(StringDecoder.decode("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad31),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcddde),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3f)));
            Object[] baseArgs = new Object[0];
            Object baseValue;
            try {
                baseValue = baseGetter.invoke(null, baseArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            base = (Integer) baseValue;
            remainder = 14;
        }
        Method encoder = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c33), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa)))
                .getMethod(StringDecoder.decodeWithKey("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad6f),
                (char) (0x6a08ad3f ^ SeedGenerator.getSeed())),
                Class.forName(StringDecoder.decode("",
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c6b),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd93),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad39))));
        Object[] encoderArgs = {seed};
        Object encoded;
        try {
            encoded = encoder.invoke(null, encoderArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        byte[] bytes = (byte[]) encoded;
        int updated = base;
        if (updated * (offset + updated) % modulus != 0) {
            Method baseGetter = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c93), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fb)))
                    .getMethod(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c79), (char) (SeededIntRandom.nextInt() ^ 0x4fb936e5),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3f)));
            Object[] baseArgs = new Object[0];
            Object baseValue;
            try {
                baseValue = baseGetter.invoke(null, baseArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            base = (Integer) baseValue;
            Method remainderGetter = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb9366f), (char) (SixteenWordRandom.nextInt() ^ 0x173c7c39)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936f7), (char) (SeedGenerator.getSeed() ^ 0x6a08ad39)));
            Object[] remainderArgs = new Object[0];
            Object remainderValue;
            try {
                remainderValue = remainderGetter.invoke(null, remainderArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            remainder = (Integer) remainderValue;
        }
        return bytes;
    }

    // Removes the first cached entry whose record starts with the given id.
    public static void removeEntriesFor(long threadId) throws Throwable {
        synchronized (bufferCache) {
            for (ByteBuffer buffer : bufferCache.keySet()) {
                byte[] bytes = buffer.array();
                failed: {
                    Method decoder;
                    Object[] decoderArgs;
                    try {
                        decoder = Class.forName(StringDecoder.decodeWithKey("",
                                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c42),
                                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c)))
                                .getMethod(StringDecoder.decodeWithKey("",
                                (char) (SeedGenerator.getSeed() ^ 0x6a08add1),
                                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3b)),
                                Class.forName(StringDecoder.decodeWithKey("",
                                (char) (SeedGenerator.getSeed() ^ 0x6a08ad61),
                                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3e))));
                        decoderArgs = new Object[]{bytes};
                    } catch (Throwable e) {
                        break failed;
                    }
                    Object decoded;
                    try {
                        decoded = decoder.invoke(null, decoderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String record;
                    try {
                        record = (String) decoded;
                    } catch (Throwable e) {
                        break failed;
                    }
                    if (Long.parseLong(new StringTokenizer(record,
                            StringDecoder.decode("", (char) (SeededIntRandom.nextInt() ^ 0x4fb936bb),
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad0e),
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3e))).nextToken()) == threadId) {
                        bufferCache.remove(buffer);
                        return;
                    }
                    continue;
                }
                throw new IllegalMonitorStateException();
            }
        }
    }

    public static String bytesToString(byte[] bytes) throws Throwable {
        Method keyGetter = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08adbf), (char) (SeededIntRandom.nextInt() ^ 0x4fb936f5)))
                .getMethod(StringDecoder.decode("",
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd17),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad62),
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c38)));
        Object[] keyArgs = new Object[0];
        failed: {
            Object keyValue;
            try {
                try {
                    keyValue = keyGetter.invoke(null, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Exception e) {
                break failed;
            }
            byte[] keyBytes = (byte[]) keyValue;
            Method seedGetter = Class.forName(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c06), (char) (SeededIntRandom.nextInt() ^ 0x4fb936e4),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd33)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93699), (char) (SeedGenerator.getSeed() ^ 0x6a08ad3d)));
            Object[] seedArgs = new Object[0];
            Object seedValue;
            try {
                try {
                    seedValue = seedGetter.invoke(null, seedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Exception e) {
                break failed;
            }
            byte[] seedBytes = (byte[]) seedValue;
            Method transformer = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c36), (char) (SeededIntRandom.nextInt() ^ 0x4fb936f8)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad71), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa)),
                    Class.forName(StringDecoder.decode("", (char) (SeededIntRandom.nextInt() ^ 0x4fb9365e),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08adb9),
                    (char) (0x6a08ad3d ^ SeedGenerator.getSeed()))),
                    Class.forName(StringDecoder.decodeWithKey("", (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd5e),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad39))),
                    Class.forName(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7cb9),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcddbc),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd31))));
            Object[] transformerArgs = {bytes, keyBytes, seedBytes};
            Object transformed;
            try {
                try {
                    transformed = transformer.invoke(null, transformerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Exception e) {
                break failed;
            }
            byte[] result = (byte[]) transformed;
            try {
                return new String(result);
            } catch (Exception e) {
                // falls through to the empty result below
            }
        }
        int current = base;
        if (current * (offset + current) % modulus != 0) {
            base = 22;
            Method remainderGetter = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad03), (char) (SeededIntRandom.nextInt() ^ 0x4fb936f9)))
                    .getMethod(StringDecoder.decodeWithKey("", (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd60),
                    (char) (0x4fb936f8 ^ SeededIntRandom.nextInt())));
            Object[] remainderArgs = new Object[0];
            Object remainderValue;
            try {
                remainderValue = remainderGetter.invoke(null, remainderArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            remainder = (Integer) remainderValue;
        }
        return "";
    }

    private static void startWorker(Thread threadToStart, int threadId, String svc, String sessionId, Object obj)
            throws Throwable {
        long id = threadToStart.getId();
        Class<?> idOwner = Class.forName(StringDecoder.decodeWithKey("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb9365f), (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)));
        String mapperName = StringDecoder.decodeWithKey("", (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd09),
                (char) (SeededIntRandom.nextInt() ^ 0x4fb936f9));
        Class<?>[] parameterTypes = new Class<?>[2];
        Class<?> intType = parameterTypes[0] = int.class;
        Class<?> longType = parameterTypes[1] = long.class;
        Method idMapper = idOwner.getMethod(mapperName, parameterTypes);
        Object[] idArgs = {threadId, id};
        Object mappedId;
        try {
            mappedId = idMapper.invoke(null, idArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int mapped = (Integer) mappedId;
        synchronized (bufferCache) {
            long currentId = threadToStart.getId();
            Method recorder;
            Object[] recorderArgs;
            try {
                recorder = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad78),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad3a)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb93670),
                        (char) (0x6a08ad3a ^ SeedGenerator.getSeed())), intType, longType,
                        Class.forName(StringDecoder.decode("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb9364d),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad9d),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd36))),
                        Class.forName(StringDecoder.decode("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7ca5),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c24),
                        (char) (0x3fbcdd35 ^ SeededLongRandom.nextInt()))),
                        Class.forName(StringDecoder.decode("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c35),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad19),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad3d))));
                recorderArgs = new Object[]{mapped, currentId, svc, sessionId, obj};
            } catch (Throwable e) {
                throw new IllegalMonitorStateException();
            }
            try {
                recorder.invoke(null, recorderArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            threadToStart.start();
        }
    }

    private static void collectEntry(ByteBuffer buffer, List<ByteBuffer> deadBuffers, Map<String, Object> threadMap,
            String className, String methodName) {
        try {
            deadBuffers.add(buffer);
            StringBuilder builder = new StringBuilder().append(className)
                    .append(StringDecoder.decodeWithKey("", (char) (SixteenWordRandom.nextInt() ^ 0x173c7c18),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c39)));
            int current = base;
            if ((offset + current) * current % modulus != remainder) {
                base = 3;
                remainder = 25;
            }
            String entry = builder.append(methodName).toString();
            Object argument = bufferCache.get(buffer);
            int updated = base;
            int state = (offset + updated) * updated % modulus;
            Method expectedGetter = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad9b),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3c)))
                    .getMethod(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c72), (char) (SeededIntRandom.nextInt() ^ 0x4fb93633),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936fd)));
            Object[] expectedArgs = new Object[0];
            Object expectedValue;
            try {
                expectedValue = expectedGetter.invoke(null, expectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (state != ((Integer) expectedValue).intValue()) {
                Method baseGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936ac),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad38)))
                        .getMethod(StringDecoder.decode("",
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcddc3),
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad5d),
                        (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd31)));
                Object[] baseArgs = new Object[0];
                Object baseValue;
                try {
                    baseValue = baseGetter.invoke(null, baseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                base = (Integer) baseValue;
                remainder = 59;
            }
            threadMap.put(entry, argument);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static long currentTimestamp() throws Throwable {
        char first;
        int keyBase;
        try {
            first = (char) (SeedGenerator.getSeed() ^ 0x6a08ad4b);
            keyBase = SeedGenerator.getSeed();
        } catch (Exception e) {
            return 0L;
        }
        Method stateGetter = Class.forName(StringDecoder.decode("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad26),
                (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd31),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad3f)))
                .getMethod(StringDecoder.decode("",
                (char) (SixteenWordRandom.nextInt() ^ 0x173c7c75),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad5e),
                (char) (SeedGenerator.getSeed() ^ 0x6a08ad39)));
        Object[] stateArgs = new Object[0];
        Object stateValue;
        try {
            stateValue = stateGetter.invoke(null, stateArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int sum = ((Integer) stateValue).intValue() + offset;
        Method factorGetter = Class.forName(StringDecoder.decode("",
                (char) (SeedGenerator.getSeed() ^ 0x6a08adc4), (char) (SeededIntRandom.nextInt() ^ 0x4fb93655),
                (char) (0x3fbcdd31 ^ SeededLongRandom.nextInt())))
                .getMethod(StringDecoder.decode("",
                (char) (SeededIntRandom.nextInt() ^ 0x4fb93643), (char) (SixteenWordRandom.nextInt() ^ 0x173c7cb7),
                (char) (SeededIntRandom.nextInt() ^ 0x4fb936ff)));
        Object[] factorArgs = new Object[0];
        Object factorValue;
        try {
            factorValue = factorGetter.invoke(null, factorArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (sum * ((Integer) factorValue).intValue() % modulus != remainder) {
            base = 24;
            remainder = 19;
        }
        char second = (char) (keyBase ^ 0x6a08adf7);
        try {
            return (Long) Class.forName(StringDecoder.decode("",
                    first, second, (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3b)))
                    .getMethod(StringDecoder.decodeWithKey("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93619), (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3d)))
                    .invoke(null);
        } catch (Exception e) {
            // falls back to 0 below
        }
        return 0L;
    }

    public static void initSession(String svc, String sessionId, Context context) {
        try {
            Method idSource = Class.forName(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c7e), (char) (SeededIntRandom.nextInt() ^ 0x4fb9362d),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3a)))
                    .getDeclaredMethod(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c78),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad67),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3d)));
            Object[] idArgs = new Object[0];
            Object idValue;
            try {
                idValue = idSource.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int threadId = (Integer) idValue;
            int current = base;
            int step = offset;
            if ((current + step) * current % modulus != remainder) {
                base = 31;
                remainder = 3;
                int product = 31 * (step + 31);
                Method divisorGetter = Class.forName(StringDecoder.decodeWithKey("",
                        (char) (SeedGenerator.getSeed() ^ 0x6a08ad8b),
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3b)))
                        .getMethod(StringDecoder.decodeWithKey("",
                        (char) (SixteenWordRandom.nextInt() ^ 0x173c7cd8),
                        (char) (SeededIntRandom.nextInt() ^ 0x4fb936fb)));
                Object[] divisorArgs = new Object[0];
                Object divisorValue;
                try {
                    divisorValue = divisorGetter.invoke(null, divisorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (product % ((Integer) divisorValue).intValue() != 0) {
                    Method baseGetter = Class.forName(StringDecoder.decodeWithKey("",
                            (char) (SeedGenerator.getSeed() ^ 0x6a08adba),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd32)))
                            .getMethod(StringDecoder.decode("",
                            (char) (SeedGenerator.getSeed() ^ 0x6a08ad45),
                            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c6c),
                            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd31)));
                    Object[] baseArgs = new Object[0];
                    Object baseValue;
                    try {
                        baseValue = baseGetter.invoke(null, baseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    base = (Integer) baseValue;
                    remainder = 14;
                }
            }
            ppnppnp sender = new ppnppnp(threadId, svc, sessionId);
            Method setter = Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c10),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3a)))
                    .getMethod(StringDecoder.decode("",
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb93628), (char) (SixteenWordRandom.nextInt() ^ 0x173c7ccf),
                    (char) (0x173c7c3d ^ SixteenWordRandom.nextInt())),
                    Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad71),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd34))));
            Object[] setterArgs = {context};
            try {
                setter.invoke(sender, setterArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Method starter = Class.forName(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c28),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08adb8),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3b)))
                    .getDeclaredMethod(StringDecoder.decode("",
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7cdf),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08adeb),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad39)),
                    Class.forName(StringDecoder.decode("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad46), (char) (SeededIntRandom.nextInt() ^ 0x4fb936e8),
                    (char) (SeededIntRandom.nextInt() ^ 0x4fb936ff))), int.class,
                    Class.forName(StringDecoder.decode("",
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad9c),
                    (char) (SixteenWordRandom.nextInt() ^ 0x173c7c9e),
                    (char) (0x3fbcdd32 ^ SeededLongRandom.nextInt()))),
                    Class.forName(StringDecoder.decodeWithKey("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd1a),
                    (char) (0x3fbcdd31 ^ SeededLongRandom.nextInt()))),
                    Class.forName(StringDecoder.decode("",
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd75),
                    (char) (SeededLongRandom.nextInt() ^ 0x3fbcddea),
                    (char) (SeedGenerator.getSeed() ^ 0x6a08ad3f))));
            Object[] starterArgs = {sender, threadId, svc, sessionId, context};
            try {
                starter.invoke(null, starterArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int two() {
        return 2;
    }

    public static int one() {
        return 1;
    }

    public static int zero() {
        return 0;
    }

    public static int sixteen() {
        return 16;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
