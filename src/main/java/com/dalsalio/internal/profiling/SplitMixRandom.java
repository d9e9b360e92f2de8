/*
 * Advances a single static counter x by a fixed step and scrambles it with two xor-shift-multiply
 * rounds and a final xor-shift, using shifts of 30, 27 and 31. nextInt() calls nextLong() ten
 * times once, then keeps returning the low 32 bits of that tenth value.
 */
package com.dalsalio.internal.profiling;

/**
 * SplitMix64 generator.
 */
public class SplitMixRandom {

    public static long x = 4030478103360743637L;

    public static long val = 1L;

    public static boolean init = false;

    public static Object lock = new Object();

    public static long nextLong() {
        SplitMixRandom.x += 0x9e3779b97f4a7c15L;

        long z = SplitMixRandom.x;
        z = (z ^ z >> 0X1E) * 0Xbf58476d1ce4e5b9L;
        z = (z ^ z >> 0X1B) * 0X94d049bb133111ebL;
        return z ^ z >> 0X1F;
    }

    public static int nextInt() {
        if (!SplitMixRandom.init) {
            synchronized (SplitMixRandom.lock) {
                if (!SplitMixRandom.init) {
                    for (int i = 0; i < 10; i++) {
                        SplitMixRandom.val = SplitMixRandom.nextLong();
                    }
                    SplitMixRandom.init = true;
                }
            }
        }
        return (int) SplitMixRandom.val;
    }

}
