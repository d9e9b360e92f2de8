/*
 * Keeps a two-word generator in static fields that every caller shares. next() returns the
 * wrapping sum of both words and then remixes them with rotate-style shifts and xors. nextInt()
 * runs next() ten times on its first call and afterwards keeps returning the low 32 bits of that
 * tenth result without advancing.
 */
package com.dalsalio.internal.profiling;

/**
 * Variation of an Xoroshiro.
 */
public class RotateRandom {

    public static long state0 = 7577074720659059304L;

    public static long state1 = -3633884856614428383L;

    public static long val = 2L;

    public static boolean init = false;

    public static Object lock = new Object();

    public static long next() {
        final long s0 = RotateRandom.state0;
        final long s1 = RotateRandom.state1;
        final long result = s0 + s1;

        final long t = s1 ^ s0;
        RotateRandom.state0 = RotateRandom.rotateRight(s0, 55);
        RotateRandom.state1 = RotateRandom.rotateRight(t, 36);

        RotateRandom.state0 ^= t;
        // Because << binds tighter than ^, this xors t shifted left by 14 into state0.
        RotateRandom.state0 = RotateRandom.state0 ^ t << 14;

        return result;
    }

    public static int nextInt() {
        if (!RotateRandom.init) {
            synchronized (RotateRandom.lock) {
                if (!RotateRandom.init) {
                    for (int i = 0; i < 10; i++) {
                        RotateRandom.val = RotateRandom.next();
                    }
                    RotateRandom.init = true;
                }
            }
        }
        return (int) RotateRandom.val;
    }

    // Combines a left shift by shift with a sign-extending right shift by 64 - shift.
    public static long rotateRight(final long val, final int shift) {
        return val >> 64 - shift | val << shift;
    }

}
