/*
 * Keeps a two-word generator in static fields. next() returns the wrapping sum of the old words,
 * moves state1 into state0 and builds a new state1 from xor-shifts of both, using shifts of 23, 18
 * and 5. nextInt() runs next() ten times once, then keeps returning the low 32 bits of that tenth
 * result.
 */
package com.dalsalio.internal.profiling;

/**
 * Variation of an Xorshift.
 */
public class XorShiftRandom {

    public static long state0 = -8651058254266202457L;

    public static long state1 = 1883864521332808044L;

    public static long val = 2L;

    public static boolean init = false;

    public static Object lock = new Object();

    public static long next() {
        final long s0 = XorShiftRandom.state0;
        final long s1 = XorShiftRandom.state1;

        XorShiftRandom.state0 = s1;
        long s1tmp = s0;
        s1tmp ^= s1tmp << 23;
        XorShiftRandom.state1 = s1tmp ^ s1 ^ s1tmp >> 18 ^ s1 >> 5;

        return s0 + s1;
    }

    public static int nextInt() {
        if (!XorShiftRandom.init) {
            synchronized (XorShiftRandom.lock) {
                if (!XorShiftRandom.init) {
                    for (int i = 0; i < 10; i++) {
                        XorShiftRandom.val = XorShiftRandom.next();
                    }
                    XorShiftRandom.init = true;
                }
            }
        }
        return (int) XorShiftRandom.val;
    }

}
