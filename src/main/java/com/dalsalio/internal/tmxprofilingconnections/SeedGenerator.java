/*
 * Keeps two static longs as generator state. advanceState returns their sum, then moves the old
 * high word into stateLo and builds a new stateHi from shifted XORs of both old words. getSeed
 * runs ten steps once under the lock and returns the low 32 bits of the last sum from then on.
 */
package com.dalsalio.internal.tmxprofilingconnections;

public class SeedGenerator {
    public static long cachedValue = 0x2;
    public static boolean initialized = false;
    public static long stateHi = 5769178168233274295L;
    public static long stateLo = -3485259294191723599L;
    // opaque predicate state; never affects the returned values
    public static int opaqueOne = 1;
    public static int opaqueModulus = 2;
    public static int opaqueState = 24;
    public static Object lock = new Object();

    public static int getSeed() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    for (long i=0; i<10; i++) {
                        cachedValue = advanceState();
                    }
                    initialized = true;
                }
            }
        }
        return (int) cachedValue;
    }

    public static long advanceState() {
        long oldHi = stateHi;
        long oldLo = stateLo;
        // The sum is taken before either word changes, so the first call returns the two starting
        // words added together, with overflow wrapping.
        long returnValue = oldHi + oldLo;
        stateLo = oldHi;
        long newLo = oldLo;
        newLo ^= newLo << 23;
        long newHi = (newLo >> 18) ^ (newLo ^ oldHi);
        if (opaqueState * (opaqueState + getOpaqueOne()) % opaqueModulus != 0) {
            opaqueState = getOpaqueThirtyFive();
            opaqueModulus = getOpaqueThirtyFive();
        }
        // The new high word mixes the old low word, shifted left by 23 and then right by 18, with
        // the old high word and that word shifted right by 5.
        newHi ^= (oldHi >> 5);
        stateHi = newHi;
        return returnValue;
    }

    public static int getOpaqueThirtyFive() {
        return 35;
    }

    public static int getOpaqueOne() {
        return 1;
    }

    public static int getOpaqueZero() {
        return 0;
    }
}
