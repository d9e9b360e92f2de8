/*
 * Generates 64-bit pseudo-random values from state0 and state1: nextLong returns their sum, then
 * shifts the words along and mixes the old state0 into state1. nextInt steps ten times once under
 * INITLOCK and then keeps returning the low 32 bits of x.
 */
package com.dalsalio.internal.tmxauth;

public class XorShiftRandom {
    public static long state1 = -6569355055650808680L;
    public static long x = 2;
    public static long state0 = -3230655035951864704L;
    public static boolean initialized;
    public static int phaseValue = 70;
    public static int remainderFactor = 1;
    public static int divisorFactor = 2;
    public static int expectedRemainder;
    public static Object INITLOCK = new Object();

    public static int nextInt() {
        if (!initialized) {
            synchronized (INITLOCK) {
                if (!initialized) {
                    for (long i = 0; i < 10; i++) {
                        x = nextLong();
                    }
                    initialized = true;
                }
            }
        }
        return (int) x;
    }

    // Xorshift step over two 64-bit words, using arithmetic shifts
    public static long nextLong() {
        long oldS0 = state0;
        long oldS1 = state1;
        long result = oldS1 + oldS0;
        state0 = oldS1;
        long mixed = oldS0 ^ oldS0 << 23;
        // Shift binds tighter than XOR, so this is (mixed >> 18) ^ mixed ^ oldS1, with >> copying
        // the sign bit.
        long mixed2 = mixed >> 18 ^ (mixed ^ oldS1);
        if ((remainderFactor + phaseValue) * phaseValue % divisorFactor != expectedRemainder) {
            phaseValue = 12;
            expectedRemainder = 62;
        }
        state1 = mixed2 ^ oldS1 >> 5;
        return result;
    }

}
