/*
 * Keeps a pseudo-random generator whose sixteen 64-bit state words live in s0 to s15, reached only
 * by index through getSlot and setSlot. nextValue reads the slot at nextIndex, advances the index
 * around the ring, mixes both slots with shifts and XORs, stores the result and returns it times a
 * fixed odd constant. nextInt steps ten times on its first call under INITLOCK, then returns the
 * low 32 bits of the last value. phaseSum, remainderFactor, divisorFactor and expectedRemainder
 * only take part in parity tests and never feed into a generated number.
 */
package com.dalsalio.internal.tmxauth;

public class LongStateTable {

    public static long s0 = -6593509221569124908L;
    public static long s1 = -1084592783238338732L;
    public static long s2 = -86015207445239356L;
    public static long s3 = 6526425058152734420L;
    public static long s4 = 6830304290780952464L;
    public static long s5 = 2899032852458861916L;
    public static long s6 = -6562054506025436518L;
    public static long s7 = 1309188188226403151L;
    public static long s8 = 7114887110179560246L;
    public static long s9 = 6234798426829919785L;
    public static long s10 = -5654156797179801404L;
    public static long s11 = 8327568810652938930L;
    public static long s12 = -8555684365524565759L;
    public static long s13 = 2280487279261673072L;
    public static long s14 = 7675095555683188889L;
    public static long s15 = -5353443857828432804L;
    public static boolean initialized;
    public static long x = 16;
    public static int phaseSum = 74;
    public static int divisorFactor = 2;
    public static int remainderFactor = 1;
    public static int expectedRemainder;

    public static int nextIndex;

    public static Object INITLOCK = new Object();

    static {
        // (1 + 74) * 74 = 5550 is even, matching expectedRemainder's default 0, so with the
        // initial values the branch is skipped.
        if ((remainderFactor + phaseSum) * phaseSum % fixedTwo() != expectedRemainder) {
            phaseSum = 5;
            expectedRemainder = fixedTwentyOne();
        }
    }

    public static int nextInt() {
        // Double-checked under INITLOCK so only one thread runs the ten warm-up steps; x is
        // assigned only here, so every later call returns the same int.
        if (!initialized) {
            synchronized (INITLOCK) {
                if (!initialized) {
                    for (long i = 0; i < 10; i++) {
                        x = nextValue();
                    }
                    initialized = true;
                }
            }
        }
        return (int) x;
    }

    // Xorshift step over a ring of sixteen 64-bit slots
    public static long nextValue() {
        long s_i = getSlot(nextIndex);

        // & 15 wraps the index from 15 back to 0, keeping it within the sixteen slots, so the
        // default branches of getSlot and setSlot are never reached from here.
        nextIndex = (nextIndex + 1) & 15;

        long s_j = getSlot(nextIndex);
        s_j ^= s_j << 31;
        // Shift binds tighter than XOR, so this is (s_j >> 11) ^ s_j ^ s_i; >> is an arithmetic
        // shift that copies the sign bit.
        long mixed = s_j >> 11 ^ (s_j ^ s_i);

        if ((remainderFactor + phaseSum) * phaseSum % divisorFactor != expectedRemainder) {
            phaseSum = 45;
            expectedRemainder = fixedTwentyOne();
        }

        setSlot(nextIndex, s_i >> 30 ^ mixed);
        // Reads back the slot just written at the advanced index, so the result is the new state
        // word times the constant, wrapping in 64-bit arithmetic.
        return getSlot(nextIndex) * 1181783497276652981L;
    }

    public static long getSlot(int i) {
        switch (i) {
            case 0:
                return s0;
            case 1:
                return s1;
            case 2:
                return s2;
            case 3:
                return s3;
            case 4:
                return s4;
            case 5:
                return s5;
            case 6:
                return s6;
            case 7:
                return s7;
            case 8:
                return s8;
            case 9:
                return s9;
            case 10:
                return s10;
            case 11:
                return s11;
            case 12:
                return s12;
            case 13:
                return s13;
            case 14:
                if ((remainderFactor + phaseSum) * phaseSum % divisorFactor != fixedZero()) {
                    phaseSum = fixedTwentyOne();
                    remainderFactor = fixedTwentyOne();
                }
                return s14;
            case 15:
                return s15;
            default:
                return 0;
        }
    }

    public static void setSlot(int i, long v) {
        switch (i) {
            case 0:
                s0 = v;
                break;
            case 1:
                s1 = v;
                break;
            case 2:
                s2 = v;
                break;
            case 3:
                s3 = v;
                break;
            case 4:
                s4 = v;
                break;
            case 5:
                s5 = v;
                break;
            case 6:
                s6 = v;
                // throw null raises a NullPointerException, each loop stops at its first division
                // by zero with an ArithmeticException, and the break in the innermost catch leaves
                // the switch, so case 6 does not run case 7; s6 keeps v and phaseSum ends at 21.
                try {
                    throw null;
                } catch (Exception ex1) {
                    phaseSum = 96;
                    int ignore2 = 2;
                    try {
                        while (true) {
                            ignore2 /= 0;
                        }
                    } catch (Exception ex2) {
                        phaseSum = 64;
                        try {
                            while (true) {
                                ignore2 /= 0;
                            }
                        } catch (Exception e) {
                            phaseSum = fixedTwentyOne();
                            break;
                        }
                    }
                }
            case 7:
                s7 = v;
                break;
            case 8:
                s8 = v;
                break;
            case 9:
                s9 = v;
                break;
            case 10:
                s10 = v;
                break;
            case 11:
                s11 = v;
                break;
            case 12:
                s12 = v;
                break;
            case 13:
                s13 = v;
                break;
            case 14:
                s14 = v;
                break;
            case 15:
                s15 = v;
                break;
            default:
                break;
        }
    }

    public static int fixedZero() {
        return 0;
    }

    public static int fixedTwentyOne() {
        return 21;
    }

    public static int fixedTwo() {
        return 2;
    }


}
