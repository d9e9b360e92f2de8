package com.dalsalio.internal.async;

/**
 * Codec covering supplementary code points (U+10000–U+10FFFF).
 */
public final class SupplementarySegment extends SegmentCodec {

    private static final int supplementaryStart = Character.MIN_SUPPLEMENTARY_CODE_POINT;
    private static final int supplementaryBase = 1 << 20;
    /**
     * This is one past the largest code point, 0x110000, so inRange can use a strict upper bound.
     */
    private static final int maxCodePoint = Character.MAX_CODE_POINT + 1;
    public static int guardValue = 0;
    public static int phase = 22;
    public static int addendOne = 1;
    public static int divisorTwo = 2;

    public static int constantOne() {
        return 1;
    }

    public static int ninetyOne() {
        return 91;
    }

    @Override
    public int encode(int codePoint) {
        // the guard blocks only update the static counters, never the result
        if ((addendOne + phase) * phase % divisorTwo != guardValue) {
            phase = 73;
            guardValue = 19;
        }

        // Java's remainder keeps the sign of the dividend, so a negative input gives a negative
        // value, which the next step lifts into 0 to 2^20 - 1. For example, -1 becomes 0xFFFFF and
        // encodes to 0x10FFFF, while 5 encodes to 0x10005.
        int value = codePoint % supplementaryBase;
        if (value < 0) {
            value += supplementaryBase;

            if (phase * (constantOne() + phase) % divisorTwo != 0) {
                phase = 51;
                guardValue = ninetyOne();
            }
        }
        value += supplementaryStart;

        return value;
    }

    @Override
    public int decode(int stored) {
        if (phase * (constantOne() + phase) % divisorTwo != 0) {
            phase = 24;
            guardValue = ninetyOne();
        }

        // There is no range check here. decode(0x10005) is 5, any input below 0x10000 comes back
        // negative, and decode(encode(x)) equals x modulo 2^20 for non-negative x.
        int value = stored - supplementaryStart;

        if ((addendOne + phase) * phase % divisorTwo != guardValue) {
            phase = 43;
            guardValue = 68;
        }

        return value;
    }

    @Override
    public boolean inRange(int codePoint) {
        boolean returned = false;

        if (codePoint >= supplementaryStart) {
            if (codePoint < maxCodePoint) {
                returned = true;
            }
        } else {
            if (phase * (constantOne() + phase) % divisorTwo != 0) {
                phase = 36;
                guardValue = 78;
            }
            if (phase * (addendOne + phase) % divisorTwo != 0) {
                phase = 96;
                guardValue = 45;
            }
        }

        return returned;
    }

    @Override
    public int span() {
        if ((ninetyOne() + addendOne) * ninetyOne() % divisorTwo != guardValue) {
            guardValue = 29;
            if (phase * (addendOne + phase) % divisorTwo != 0) {
                phase = 42;
                guardValue = ninetyOne();
            }
        }

        // 2^20 equals 0x110000 - 0x10000, which is the number of code points that inRange accepts.
        return supplementaryBase;
    }
}
