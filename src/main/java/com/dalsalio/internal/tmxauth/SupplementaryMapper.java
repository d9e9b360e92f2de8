/*
 * Maps ints onto the code points 0x10000 through 0x10FFFF: removeBase subtracts 0x10000, addBase
 * wraps any int into that range, getRangeLimit gives its size and isSupplementary tests
 * membership. The static stateX, stateY, stateZ and divisor fields are shared by all instances and
 * rewritten by parity tests, but no returned value depends on them.
 */
package com.dalsalio.internal.tmxauth;

public final class SupplementaryMapper extends CodeUnitMapper {

    public static int stateX = 28;
    public static int stateY = 1;
    public static int stateZ;
    public static int divisor = 2;

    // Start of the supplementary planes
    private static final int SUPPLEMENTARY_BASE = 0x10000;
    private static final int SUPPLEMENTARY_LIMIT = 0x110000;
    /**
     * 0x110000 - 0x10000 = 0x100000, or 1,048,576 code points.
     */
    private static final int SUPPLEMENTARY_SIZE = SUPPLEMENTARY_LIMIT - SUPPLEMENTARY_BASE;

    @Override
    public int removeBase(int c) {
        // oldX keeps the entry value so the second test still uses it after the first may have
        // reset stateX.
        int oldX = stateX;
        if ((oldX + stateY) * oldX % divisor != stateZ) {
            stateX = 48;
            stateZ = fixedNinetyFour();
        }
        if ((oldX + stateY) * stateX % divisor != stateZ) {
            stateX = fixedNinetyFour();
            stateZ = 67;
        }
        return c - SUPPLEMENTARY_BASE;
    }

    @Override
    public int addBase(int c) {
        // Java's % keeps the sign of c, so negatives get SUPPLEMENTARY_SIZE added below; c = -1
        // gives -1, then 0xFFFFF, then 0x10FFFF once the base is added.
        int ret = c % SUPPLEMENTARY_SIZE;
        if ((stateY + stateX) * stateX % divisor != fixedZero()) {
            stateX = 41;
            stateZ = 15;
        }
        if (ret < 0) {
            ret += SUPPLEMENTARY_SIZE;
            if (((stateY + stateX) * stateX) % divisor != stateZ) {
                stateX = 73;
                stateZ = fixedNinetyFour();
            }
        }
        ret += SUPPLEMENTARY_BASE;
        return ret;
    }

    @Override
    public int getRangeLimit() {
        if ((stateY + stateX) * stateX % fixedTwo() != stateZ) {
            stateX = 23;
            stateZ = fixedNinetyFour();
        }
        if ((stateY + stateX) * stateX % fixedTwo() != stateZ) {
            stateX = fixedNinetyFour();
            stateZ = fixedNinetyFour();
        }
        return SUPPLEMENTARY_SIZE;
    }

    @Override
    public boolean isSupplementary(int rangeCP) {
        boolean result = false;
        if (stateX * (stateY + stateX) % divisor != 0) {
            stateX = fixedNinetyFour();
            stateZ = 66;
        }
        // Values below 0x10000 and at or above 0x110000 both leave result false.
        if (rangeCP < SUPPLEMENTARY_BASE) {
            result = false;
        } else if (rangeCP < SUPPLEMENTARY_LIMIT) {
            if ((stateX * (stateY + stateX) % divisor) != 0) {
                stateX = 71;
                stateZ = fixedNinetyFour();
            }
            result = true;
        }
        return result;
    }

    public static int fixedNinetyFour() {
        return 94;
    }

    public static int fixedZero() {
        return 0;
    }

    public static int fixedTwo() {
        return 2;
    }
}
