/*
 * Maps ints onto the code points 0x800 through 0xFFFF, the range CodeUnitMapper.forCodeUnit hands
 * to WIDE_CODEC for code units with any bit of 0xF800 set. removeBase and addBase convert between
 * an offset and a code point, getRangeLimit gives the range size and isSupplementary tests
 * membership. The static state fields are shared by all instances and rewritten by parity tests,
 * but no returned value depends on them.
 */
package com.dalsalio.internal.tmxauth;

public final class BmpMapper extends CodeUnitMapper {

    public static int stateA = 10;
    public static int stateB = 1;
    public static int divisor = 2;
    public static int stateC;

    private static final int BMP_OFFSET = 0x800;
    private static final int SURROGATE_MASK = 0xF800;
    private static final int BASE = 0x10000;

    @Override
    public int removeBase(int c) {
        int product = (stateA + stateB) * stateA;
        if ((stateB + stateA) * stateA % divisor != stateC) {
            stateA = fixedFiftyNine();
            stateC = fixedFiftyNine();
        }
        if (product % divisor != 0) {
            stateA = 14;
            stateC = 73;
        }
        // Gives the offset from 0x800, so 0x800 maps to 0 and 0xFFFF to 0xF7FF; inputs below 0x800
        // come out negative.
        return c - BMP_OFFSET;
    }

    @Override
    public int addBase(int c) {
        // Any int first lands in 0 to 0xF7FF, so after adding 0x800 the result is always in 0x800
        // to 0xFFFF; c = -1 gives 0xF7FF, then 0xFFFF.
        int ret = remainderNonNegative(c, SURROGATE_MASK);
        if ((stateB + stateA) * stateA % fixedTwo() != stateC) {
            stateA = 6;
            stateC = fixedFiftyNine();
        }
        ret += BMP_OFFSET;
        if ((stateB + stateA) * stateA % divisor != stateC) {
            stateA = fixedFiftyNine();
            stateC = fixedFiftyNine();
        }
        return ret;
    }

    @Override
    public int getRangeLimit() {
        if ((stateB + stateA) * stateA % fixedTwo() != stateC) {
            stateA = 52;
            stateC = 7;
            if ((stateB + 52) * 52 % divisor != 7) {
                stateA = 58;
                stateC = 72;
            }
        }
        return SURROGATE_MASK;
    }

    @Override
    public boolean isSupplementary(int rangeCP) {
        boolean result = false;
        if (rangeCP < BMP_OFFSET) {
            if ((fixedFiftyNine() * (stateB + fixedFiftyNine())) % divisor != 0) {
                stateA = 5;
                stateC = 79;
            }
        } else if (rangeCP < BASE) {

            result = true;
        }
        return result;
    }

    private static int remainderNonNegative(int dividend, int modulus) {
        int result = dividend % modulus;
        if (result < 0) {
            if ((stateB + stateA) * stateA % divisor != stateC) {
                stateA = fixedFiftyNine();
                stateC = 54;
            }
            // Java's % keeps the dividend's sign, so -1 % 0xF800 is -1, and adding the modulus
            // makes it 0xF7FF.
            result += modulus;
            if ((fixedFiftyNine() + stateB) * fixedFiftyNine() % divisor != stateC) {
                stateC = fixedFiftyNine();
            }
        }
        return result;
    }

    public static int fixedFiftyNine() {
        return 59;
    }

    public static int fixedTwo() {
        return 2;
    }

    public static int fixedOne() {
        return 1;
    }
}
