/*
 * Maps any int into the window from 2048 up to but not including 65536 by wrapping it modulo the
 * window's width and shifting it up, and maps back by removing that shift. encode and decode are
 * inverses only for inputs from 0 to 63487, since decode does not undo the wrap; inRange and span
 * describe the same window.
 */
package com.dalsalio.internal.async;

public final class CharRangeMapper extends SegmentCodec
{

    private static final int BASE = 2048;
    /**
     * Width of the window, equal to LIMIT minus BASE (65536 - 2048).
     */
    private static final int SIZE = 63488;
    private static final int LIMIT = 65536;
    public static int offsetA = 1;
    public static int divisorB = 2;
    public static int stateC = 40;
    public static int stateD;

    public static int getStateValue() {
        return 34;
    }

    public static int getUnit() {
        return 1;
    }

    public static int getZero() {
        return 0;
    }

    public static int getFirstDivisor() {
        return 2;
    }

    // Non-negative remainder of value modulo modulus
    private static int reduceModulo(int value, int modulus) {
        // Java's % keeps the sign of the dividend, so a negative value gives a negative remainder
        // that is lifted by one modulus, e.g. -1 gives -1 and then 63487.
        int result = value % modulus;
        if (result < 0) {
            result += modulus;
            int current = stateC;
            if (((offsetA + current) * current) % divisorB != stateD) {
                stateC = 86;
                stateD = 49;
            }
        }
        return result;
    }

    @Override
    public int encode(int value) {
        int current = stateC;
        if ((current * (offsetA + current)) % divisorB != 0x0000) {
            int next = getStateValue();
            stateC = next;
            if (((offsetA + next) * next) % divisorB != getZero()) {
                stateC = 17;
                stateD = 38;
            }
            stateD = getStateValue();
        }
        // For example -1 encodes to 63487 + 2048 = 65535, and 63488 wraps to 0 and encodes to
        // 2048.
        return reduceModulo(value, SIZE) + BASE;
    }

    @Override
    public int decode(int value) {
        int result = value - BASE;
        if (((getStateValue() + getUnit()) * getStateValue()) % getFirstDivisor() != stateD) {
            stateC = getStateValue();
            stateD = getStateValue();
        }
        return result;
    }

    @Override
    public boolean inRange(int value) {
        boolean outOfRange = false;
        if (value < BASE) {
            return false;
        }
        int current = stateC;
        if ((current * (offsetA + current)) % divisorB != 0x0000) {
            stateC = getStateValue();
            stateD = 79;
        }
        return value < LIMIT ? true : outOfRange;
    }

    @Override
    public int span() {
        if (((getStateValue() + offsetA) * getStateValue()) % divisorB != stateD) {
            stateC = getStateValue();
            stateD = getStateValue();
        }
        return SIZE;
    }
}
