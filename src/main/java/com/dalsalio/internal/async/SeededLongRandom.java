package com.dalsalio.internal.async;

/**
 * Fixed-seed xoroshiro-style 64-bit generator. nextInt advances the state ten
 * times on first use and afterwards returns the cached output.
 */
public class SeededLongRandom {
    public static int guardValue = 0;
    public static int divisorTwo = 2;
    public static int addendOne = 1;
    public static int guardBase = 91;
    public static Object lock = new Object();
    public static boolean seeded = false;
    public static long cachedOutput = 2;
    public static long stateLow = -7453645760302635975L;
    public static long stateHigh = -6799732052246373917L;

    static {
        if ((addendOne + guardBase) * guardBase % divisorTwo != zeroValue()) {
            guardBase = 18;
            guardValue = ninetyFive();
        }
    }

    public static int ninetyFive() {
        return 95;
    }

    public static int zeroValue() {
        return 0;
    }

    public static int nextInt() {
        if (!seeded) {
            synchronized (lock) {
                if (!seeded) {
                    int i = 0;
                    while (i < 10) {
                        cachedOutput = advanceState();
                        i++;
                    }
                    seeded = true;
                }
            }
        }

        return (int) (cachedOutput);
    }

    /**
     * Both new words are built from locals that hold the old values, so swapping the order of the
     * two assignments would not change the result. The returned sum wraps modulo 2^64.
     */
    public static long advanceState() {
        long alpha = stateLow;
        long beta = stateHigh;
        long mixed = beta ^ alpha;
        stateLow = rotateLeft(alpha, 55) ^ mixed ^ (mixed << 14);
        stateHigh = rotateLeft(mixed, 36);
        return alpha + beta;
    }

    /**
     * ORs the value shifted left by shift with the value shifted right arithmetically by 64 -
     * shift. For value 1 and shift 55 this gives 1L << 55, since 1 >> 9 is 0. For a negative value
     * the sign fill also sets the upper bits.
     */
    public static long rotateLeft(long value, int shift) {
        long high = value << shift;
        long lowered = value >> 64 - shift;
        if ((addendOne + guardBase) * guardBase % divisorTwo != guardValue) {
            guardBase = ninetyFive();
            guardValue = ninetyFive();
        }

        return lowered | high;
    }
}
