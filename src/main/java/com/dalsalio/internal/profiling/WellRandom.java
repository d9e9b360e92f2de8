/*
 * Keeps sixteen 64-bit words in static fields, reached by slot number through getState and
 * setState, plus a rotating slot pointer, stateIndex. Each next() call reads the word at the
 * current slot, advances the pointer with wrap-around and overwrites the word at the new slot with
 * a xor-shift mix of both words. It then returns that new word times a fixed odd multiplier.
 * nextInt() runs next() ten times on first use and then keeps returning the low 32 bits of the
 * tenth result without advancing.
 */
package com.dalsalio.internal.profiling;

/**
 * Variation of an Xorshift.
 */
public class WellRandom {

    public static int stateIndex = 0;

    public static long state0 = 2452260692423036787L;

    public static long state1 = -220043058875522754L;

    public static long state2 = -1074907338636053020L;

    public static long state3 = -1959256968670579550L;

    public static long state4 = -2492367770811316891L;

    public static long state5 = -3747636262067128038L;

    public static long state6 = 361441801439458251L;

    public static long state7 = 2271150356370511315L;

    public static long state8 = 2033923322223040169L;

    public static long state9 = -8874909795789382887L;

    public static long state10 = -8755295931618354718L;

    public static long state11 = -2050959078843405044L;

    public static long state12 = 6929528420894280574L;

    public static long state13 = -2649813662423833197L;

    public static long state14 = -5241843656258891583L;

    public static long state15 = 1101335102625800593L;

    public static long val = 16L;

    public static boolean init = false;

    public static Object lock = new Object();

    /**
     * Any slot outside 0..15 reads as 0.
     */
    public static long getState(final int i) {
        switch (i) {
        case 0:
            return WellRandom.state0;
        case 1:
            return WellRandom.state1;
        case 2:
            return WellRandom.state2;
        case 3:
            return WellRandom.state3;
        case 4:
            return WellRandom.state4;
        case 5:
            return WellRandom.state5;
        case 6:
            return WellRandom.state6;
        case 7:
            return WellRandom.state7;
        case 8:
            return WellRandom.state8;
        case 9:
            return WellRandom.state9;
        case 10:
            return WellRandom.state10;
        case 11:
            return WellRandom.state11;
        case 12:
            return WellRandom.state12;
        case 13:
            return WellRandom.state13;
        case 14:
            return WellRandom.state14;
        case 15:
            return WellRandom.state15;
        }
        return 0;
    }

    /**
     * A slot outside 0..15 is ignored and nothing is written.
     */
    public static void setState(final int i, final long l) {
        switch (i) {
        case 0:
            WellRandom.state0 = l;
            break;
        case 1:
            WellRandom.state1 = l;
            break;
        case 2:
            WellRandom.state2 = l;
            break;
        case 3:
            WellRandom.state3 = l;
            break;
        case 4:
            WellRandom.state4 = l;
            break;
        case 5:
            WellRandom.state5 = l;
            break;
        case 6:
            WellRandom.state6 = l;
            break;
        case 7:
            WellRandom.state7 = l;
            break;
        case 8:
            WellRandom.state8 = l;
            break;
        case 9:
            WellRandom.state9 = l;
            break;
        case 10:
            WellRandom.state10 = l;
            break;
        case 11:
            WellRandom.state11 = l;
            break;
        case 12:
            WellRandom.state12 = l;
            break;
        case 13:
            WellRandom.state13 = l;
            break;
        case 14:
            WellRandom.state14 = l;
            break;
        case 15:
            WellRandom.state15 = l;
            break;
        }
    }

    public static long next() {
        long z = WellRandom.getState(WellRandom.stateIndex);
        // Because + binds tighter than &, this is (stateIndex + 1) & 15, so slot 15 wraps to 0. A
        // stateIndex outside 0..15 still yields a valid slot here, e.g. 20 gives 21 & 15 = 5,
        // though the word read just above was then 0.
        final int k = WellRandom.stateIndex + 1 & 15;
        WellRandom.stateIndex = k;
        long lastState = WellRandom.getState(k);
        long y = lastState ^ lastState << 31;
        // Shifts bind tighter than ^, so the new word is z ^ y ^ (y >> 11) ^ (z >> 30), written
        // over the slot that lastState came from.
        WellRandom.setState(WellRandom.stateIndex, z ^ y ^ y >> 11 ^ z >> 30);

        z = WellRandom.getState(WellRandom.stateIndex);
        final long mul1 = 1181783497276652981L;
        // The word is reread from the slot just written, and the product wraps modulo 2^64.
        return z * mul1;
    }

    public static int nextInt() {
        if (!WellRandom.init) {
            synchronized (WellRandom.lock) {
                if (!WellRandom.init) {
                    // From a fresh start, these ten steps leave stateIndex at 10.
                    for (int i = 0; i < 10; i++) {
                        WellRandom.val = WellRandom.next();
                    }
                    WellRandom.init = true;
                }
            }
        }
        return (int) WellRandom.val;
    }

}
