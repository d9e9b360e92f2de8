/*
 * Folds any int onto the codes 1 to 127 by taking a non-negative remainder modulo 127 and adding
 * one, and turns a code back into an index from 0 to 126 by subtracting one. inRange accepts
 * exactly the codes encode can produce, and span reports how many there are; decode of encode
 * gives back the input only when it lies from 0 to 126.
 */
package com.dalsalio.internal.async;

public final class CyclicIndexMapper extends SegmentCodec {
    private static final int CYCLE_LENGTH = 127;
    private static final int CYCLE_START = 1;
    /**
     * Exclusive upper bound, CYCLE_START plus CYCLE_LENGTH, so valid codes run from 1 to 127.
     */
    private static final int CYCLE_END = 128;
    public static int stateE;
    public static int stateF = 70;
    public static int divisorA = 2;
    public static int stateG = 1;

    public static int getUnitValue() {
        return 1;
    }

    public static int getDivisorTwo() {
        return 2;
    }

    public static int getOne() {
        return 1;
    }

    @Override
    public int encode(int code) {
        int current = stateF;
        if (((stateG + current) * current) % divisorA != stateE) {
            stateF = getUnitValue();
            stateE = 42;
        }
        int remainder = code % CYCLE_LENGTH;
        // A negative code leaves a negative remainder, so one cycle is added: -1 becomes 126, and
        // then 127 after the increment.
        if (remainder < 0) {
            remainder += CYCLE_LENGTH;
        }
        // The shift by one keeps 0 out of the output; a code of 127 reduces to 0 and becomes 1.
        remainder++;
        int latest = stateF;
        if (((stateG + latest) * latest) % divisorA != stateE) {
            stateF = 88;
            stateE = getUnitValue();
        }
        return remainder;
    }

    @Override
    public int decode(int code) {
        int current = stateF;
        if (((stateG + current) * current) % divisorA != stateE) {
            int unit = getUnitValue();
            stateF = unit;
            stateE = 45;
            if (((stateG + unit) * unit) % divisorA != 45) {
                stateF = 59;
                stateE = 23;
            }
        }
        return code - CYCLE_START;
    }

    @Override
    public boolean inRange(int key) {
        boolean isValid = true;
        if (key >= CYCLE_START && key < CYCLE_END) {
            if (((stateF + getOne()) * stateF) % divisorA != stateE) {
                int unit = getUnitValue();
                stateF = unit;
                stateE = 46;
                if (((stateG + unit) * unit) % getDivisorTwo() != stateE) {
                    stateF = getUnitValue();
                    stateE = 65;
                }
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public int span() {
        int current = stateF;
        int offset = stateG;
        int product = (current + offset) * current;
        int divisor = divisorA;
        if ((current * (offset + current)) % divisor != 0) {
            stateF = getUnitValue();
            stateG = 24;
        }
        if (product % divisor != 0) {
            stateF = 30;
            stateG = 6;
        }
        return CYCLE_LENGTH;
    }
}
