/*
 * Produces 64-bit pseudo-random numbers by stepping a static seed by a fixed odd increment and
 * scrambling it with two multiply-xorshift rounds. nextInt caches the tenth draw once under a lock
 * and returns its low 32 bits on every later call.
 */
package com.dalsalio.internal.charstream;

public class SplitMixGenerator {

    private static final long GAMMA = 0x9e3779b97f4a7c15L;
    private static final long SM_MULT1 = 0xbf58476d1ce4e5b9L;
    private static final long SM_MULT2 = 0x94d049bb133111ebL;

    public static long seed = 7489061179332670960L;

    public static boolean initialized = false;
    public static long cachedValue = 1;

    public static Object lock = new Object();

    public static int nextInt() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    for (long i = 0; i < 10; ++i) {
                        cachedValue = nextLong();
                    }
                    initialized = true;
                }
            }
        }
        return (int) cachedValue;
    }

    public static long nextLong() {

        // The seed advance wraps modulo 2^64; the stored seed stays unmixed, and only the returned
        // value is scrambled.
        long newSeed = seed + GAMMA;
        seed = newSeed;

        newSeed = (newSeed ^ (newSeed >> 30)) * SM_MULT1;
        newSeed = (newSeed ^ (newSeed >> 27)) * SM_MULT2;
        return newSeed ^ (newSeed >> 31);
    }

}
