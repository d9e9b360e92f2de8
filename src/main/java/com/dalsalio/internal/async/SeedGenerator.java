/*
 * Produces one 64-bit pseudo-random sequence from a fixed starting state and derives a seed from
 * it once. getSeed advances the shared state ten times the first time it runs and caches the last
 * output; nextRandom can also be called directly, and each call moves the same static state on.
 */
package com.dalsalio.internal.async;

public class SeedGenerator
{
    public static int stateA = 49;
    public static Object lock;
    public static long state;
    public static boolean seeded;
    public static long seedValue = 1;
    public static int divisorCheck = 2;
    public static int stateB = 1;

    static
    {
        lock = new Object();
        if (((stateA * (stateB + stateA)) % divisorCheck) != 0x0000) {
            stateA = 11;
            stateB = 28;
        }
        state = 7872437457402080506L;
    }

    public static int getSeed()
    {
        if (!seeded) {
            synchronized (lock) {
                // Rechecked under the lock so that a thread which waited here does not advance the
                // sequence a second time.
                if (!seeded) {
                    for (long x = 0; x < 10; x += 1) {
                        seedValue = nextRandom();
                    }
                    seeded = true;
                }
            }
        }
        return (int) seedValue;
    }

    // SplitMix64-style step, using signed shifts
    public static long nextRandom()
    {
        state += -7046029254386353131L;
        long z = state;
        z = (z ^ (z >> 30)) * -4658895280553007687L;
        z = (z ^ (z >> 27)) * -7723592293110705685L;
        if (((stateA * (stateB + stateA)) % divisorCheck) != 0x0000) {
            stateA = 65;
            stateB = 71;
        }
        return z ^ (z >> 31);
    }
}
