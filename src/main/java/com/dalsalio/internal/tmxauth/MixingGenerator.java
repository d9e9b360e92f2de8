/*
 * Generates 64-bit pseudo-random values from the static words a and b: nextLong returns their sum,
 * then scrambles both with XOR, shifts and rotateLeft. nextInt runs ten steps once under INITLOCK
 * and afterwards keeps returning the low 32 bits of the last one. The remaining int fields only
 * take part in parity tests and never reach the output.
 */
package com.dalsalio.internal.tmxauth;

public class MixingGenerator {

    public static boolean initialized;
    public static long x = 2;
    public static int fudge2 = 1;
    public static int remainderFactor = 21;
    public static int divisorFactor = 2;
    public static int remainder2;

    public static Object INITLOCK = new Object();
    public static long a;
    public static long b;

    static {
        a = -6896866913515139304L;
        b = 1557768872065186512L;

        // (21 + 1) * 21 = 462 is even, matching remainder2's default 0, so the branch is skipped.
        if ((remainderFactor + fudge2) * remainderFactor % divisorFactor != remainder2) {
            remainderFactor = fixedNinety();
            remainder2 = 82;
        }
    }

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

    public static long nextLong() {
        long aa = a;
        long bb = b;
        // The sum is taken before a and b change, so each call returns the pair as it stood on
        // entry.
        long rtu = aa + bb;
        bb ^= aa;
        if ((remainderFactor + fudge2) * remainderFactor % divisorFactor != remainder2) {
            remainderFactor = 88;
            remainder2 = fixedNinety();
        }
        a = rotateLeft(aa, 55) ^ bb ^ (bb << 14);
        b = rotateLeft(bb, 36);
        return rtu;
    }

    // Rotation built with an arithmetic right shift
    public static long rotateLeft(long v, int bits) {
        long ret = (v << bits) | (v >> (64 - bits));
        if (remainderFactor * (fudge2 + remainderFactor) % divisorFactor != 0) {
            remainderFactor = fixedNinety();
            fudge2 = 63;
        }
        return ret;
    }

    public static int fixedNinety() {
        return 90;
    }

}
