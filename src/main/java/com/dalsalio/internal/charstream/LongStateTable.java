/*
 * Produces 64-bit pseudo-random numbers from sixteen static state words and a rotating index.
 * nextLong mixes the current and next word with shifts and XORs, stores the result in the next
 * slot, advances the index and returns that word times a constant. nextInt runs ten draws once
 * under a lock and then keeps returning the tenth.
 */
package com.dalsalio.internal.charstream;

public class LongStateTable {

    public static long state0 = 3442727005236661584L;
    public static long state1 = 3411788772901664706L;
    public static long state2 = 2683841611841252601L;
    public static long state3 =  5930015502456645178L;
    public static long state4 =  1902528235401024410L;
    public static long state5 =  -6572633697501061924L;
    public static long state6 = -349098502543677370L;
    public static long state7 = 8385414054472929701L;
    public static long state8 = 3836962108150495506L;
    public static long state9 = -2926755471578304455L;
    public static long state10 = -8495482542911988177L;
    public static long state11 =  8846983003402487066L;
    public static long state12 = 8840498833601526331L;
    public static long state13 = -1390861980234012649L;
    public static long state14 = -3368925720057271341L;
    public static long state15 = -2758841160059397631L;

    /**
     * nextLong keeps this in 0..15 through its mask.
     */
    public static int index = 0;

    /**
     * Slots outside 0..15 match no case and the call does nothing.
     */
    public static void setState(int value, long state) {
        switch (value) {
            case 0:
                state0 = state;
                break;
            case 1:
                state1 = state;
                break;
            case 2:
                state2 = state;
                break;
            case 3:
                state3 = state;
                break;
            case 4:
                state4 = state;
                break;
            case 5:
                state5 = state;
                break;
            case 6:
                state6 = state;
                break;
            case 7:
                state7 = state;
                break;
            case 8:
                state8 = state;
                break;
            case 9:
                state9 = state;
                break;
            case 10:
                state10 = state;
                break;
            case 11:
                state11 = state;
                break;
            case 12:
                state12 = state;
                break;
            case 13:
                state13 = state;
                break;
            case 14:
                state14 = state;
                break;
            case 15:
                state15 = state;
                break;
        }
    }

    /**
     * Unknown slots fall through every case and return 0.
     */
    public static long getState(int value) {
        long state = 0;
        switch (value) {
            case 0:
                state = state0;
                break;
            case 1:
                state = state1;
                break;
            case 2:
                state = state2;
                break;
            case 3:
                state = state3;
                break;
            case 4:
                state = state4;
                break;
            case 5:
                state = state5;
                break;
            case 6:
                state = state6;
                break;
            case 7:
                state = state7;
                break;
            case 8:
                state = state8;
                break;
            case 9:
                state = state9;
                break;
            case 10:
                state = state10;
                break;
            case 11:
                state = state11;
                break;
            case 12:
                state = state12;
                break;
            case 13:
                state = state13;
                break;
            case 14:
                state = state14;
                break;
            case 15:
                state = state15;
                break;
        }
        return state;
    }

    public static boolean initialized = false;
    /**
     * Holds the tenth draw once nextInt has warmed up; until then it holds 16.
     */
    public static long cachedValue = 16;

    public static Object lock = new Object();

    public static int nextInt() {
        if (!initialized) {
            // Rechecked inside the lock so that two first callers run the warm-up only once.
            synchronized (lock) {
                if (!initialized) {
                    // Ten successive draws advance the table; only the last one is kept.
                    for (long i = 0; i < 10; ++i) {
                        cachedValue = nextLong();
                    }
                    initialized = true;
                }
            }
        }
        // The cast keeps the low 32 bits, so every call after warm-up returns the same int.
        return (int) cachedValue;
    }

    /* Advances to the next of the 16 state words and returns it scrambled. */
    public static long nextLong() {
        final long s0 = getState(index);
        // Addition binds tighter than &, so this is (index + 1) & 15; index 15 wraps to slot 0.
        int index1 = (index + 1 & 15);

        long s1 = getState(index1);
        // s1 is mixed locally before combining; the stored word for index1 is replaced below.
        s1 ^= s1 << 31;

        // The index moves before the write, so the next call reads this new word as s0.
        index = index1;

        // >> is the signed shift, copying the sign bit into the vacated high bits.
        setState(index1, s0 ^ s1 ^ (s0 >> 30) ^ (s1 >> 11));

        // The product wraps modulo 2^64; only the returned value is scaled, and the stored word is
        // not.
        return getState(index1) * 1181783497276652981L;
    }

}
