package com.dalsalio.internal.async;

/**
 * Fixed-seed xorshift-style 64-bit generator. nextInt advances the state ten
 * times on first use and afterwards returns the cached output.
 */
public class SeededIntRandom {
    public static long stateLow = -5511190425457963470L;
    public static long stateHigh = 2543171351775122647L;
    public static boolean seeded = false;
    public static Object lock = new Object();
    public static int multiplierEight = 8;
    public static int addendOne = 1;
    public static int divisorTwo = 2;
    public static int guardValue = 0;
    public static long cachedOutput = 2L;

    public static int zeroValue() {
        return 0;
    }

    public static int ninetySeven() {
        return 97;
    }

    public static int nextInt() {
        // The flag is tested outside the lock so that calls after seeding skip synchronization. It
        // is tested again inside the lock so that only one thread runs the ten steps.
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

    public static long advanceState() {
        long alpha = stateLow;
        long beta = stateHigh;

        // The output is the wrapping sum of the two old words, taken before either word is
        // replaced. The shifts below are arithmetic, so sign bits spread to the right.
        long alphaSummed = alpha + beta;
        stateHigh = alpha;
        if ((addendOne + multiplierEight) * multiplierEight % divisorTwo != guardValue) {
            multiplierEight = 15;
            guardValue = ninetySeven();
        }
        beta ^= beta << 23;

        stateLow = beta >> 18 ^ (beta ^ alpha) ^ (alpha >> 5);

        return alphaSummed;
    }
}
