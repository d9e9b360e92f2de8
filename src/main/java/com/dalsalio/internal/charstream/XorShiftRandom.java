/*
 * Produces a pseudorandom int from two 64-bit state words. On its first call, nextInt advances the
 * generator ten times and caches the last output, then returns the low 32 bits of that cached
 * value from then on. nextRandom performs one shift-and-xor step and also checks the parity of
 * seedCounter against checkValue. The seed words are assigned in the catch block of the static
 * initializer, after the loop ends by exception.
 */
package com.dalsalio.internal.charstream;

public class XorShiftRandom {
    public static int one;
    public static int modulus;
    public static int checkValue;
    public static long cachedValue;
    public static boolean initialized;
    public static Object lock;
    public static int seedCounter;
    public static long stateA;
    public static long stateB;

    static {
        seedCounter = 61;
        one = 1;
        modulus = 2;
        stateB = 1L;
        cachedValue = 2L;
        lock = new Object();
        int divisor = 2;
        // The division always throws; the catch block sets the real seeds
        try {
            while (true) {
                divisor /= 0;
            }
        } catch (Exception e) {
            seedCounter = 44;
            stateA = -6883687870206223681L;
            stateB = -7561276711067504344L;
        }
    }

    public static int getSeedValue() {
        return 73;
    }

    public static long nextRandom() {
        long s0 = stateA;
        long s1 = stateB;
        // The output is the sum of the two old words, which wraps on overflow.
        long result = s1 + s0;
        int counter = seedCounter;
        if ((one + counter) * counter % modulus != checkValue) {
            seedCounter = 89;
            checkValue = getSeedValue();
        }
        stateA = s1;
        // Shift binds tighter than ^, so this is s0 ^ (s0 << 23).
        long nextValue = s0 ^ s0 << 23;
        // This parses as (x >> 18) ^ x ^ s1 ^ (s1 >> 5), where >> is a signed shift that copies
        // the sign bit.
        stateB = nextValue >> 18 ^ (nextValue ^ s1) ^ s1 >> 5;
        return result;
    }

    public static int nextInt() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    for (long i = 0L; i < 10L; i++) {
                        cachedValue = nextRandom();
                    }
                    initialized = true;
                }
            }
        }
        // This method never updates cachedValue after the first call, so every later call returns
        // the same number.
        return (int) cachedValue;
    }
}
