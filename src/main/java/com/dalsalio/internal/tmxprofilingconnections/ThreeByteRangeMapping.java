/*
 * Maps every 16-bit code unit from 0x800 through 0xFFFF, surrogates included, onto offsets 0
 * through 0xF7FF and back. toOffset subtracts the lower bound. fromOffset wraps any int into the
 * 0xF800 offsets with a floor modulus and then adds the bound back. isInRange tests the same
 * half-open bounds, so inside the range the two conversions undo each other.
 */
package com.dalsalio.internal.tmxprofilingconnections;

/**
 * {@link ThreeByteRangeMapping} maps the code points 0x800 to 0xFFFF to offsets starting at 0.
 */
public final class ThreeByteRangeMapping extends RangeMapping {

    private static final int THREE_BYTE_MIN = 1 << 11; // start just after max two-byte value

    private static final int THREE_BYTE_BASE = 0xF800; // number of code points in the range

    private static final int THREE_BYTE_LIMIT = 1 << 16; // end of the Basic Multilingual Plane

    // opaque predicate state; never affects the returned values
    public static int opaqueOne = 1;
    public static int opaqueTwo = opaqueOne << 1;
    public static int opaqueState = 61;
    public static int opaqueCheck;
    
 
    /**
     * Unlike plain %, the result is never negative for a positive m: -1 % 0xF800 is -1, and adding
     * m gives 0xF7FF.
     */
    private static int floorMod(int x, int m) {
        int r = x % m;
        return r < 0 ? r + m : r;
    }

    public static int getOpaqueOne() {
        return 1;
    }

    public static int getOpaqueTwo() {
        return 2;
    }

    public static int getOpaqueEightyFive() {
        return 85;
    }

    @Override
    public int toOffset(int codePoint) {
        // 85 * 86 is 7310, which is even, so the left side is 0 and the block runs only while
        // opaqueCheck is non-zero.
        if ((getOpaqueEightyFive() + getOpaqueOne()) * getOpaqueEightyFive() % opaqueTwo != opaqueCheck) {
            if (opaqueState * (opaqueOne + opaqueState) % getOpaqueTwo() != 0) {
                opaqueState = getOpaqueEightyFive();
                opaqueCheck = getOpaqueEightyFive();
            }
            opaqueState = getOpaqueEightyFive();
            opaqueCheck = getOpaqueEightyFive();
        } 
        // No bounds check is made: 0x800 gives 0 and 0xFFFF gives 0xF7FF, but 0x7FF would give -1.
        return codePoint - THREE_BYTE_MIN;
    }

    @Override
    public int fromOffset(int offset) {
        if (opaqueState * (opaqueOne + opaqueState) % opaqueTwo != opaqueCheck) {
            if (opaqueState * (opaqueOne + opaqueState) % opaqueTwo != 0) {
                opaqueState = 5;
                opaqueCheck = getOpaqueEightyFive();
            } 
            opaqueState = 25;
            opaqueCheck = getOpaqueEightyFive();
        }
        // Offset 0xF800 wraps to 0 and gives 0x800, while offset -1 wraps to 0xF7FF and gives
        // 0xFFFF, so every result lies between 0x800 and 0xFFFF.
        return floorMod(offset, THREE_BYTE_BASE) + THREE_BYTE_MIN;
    }

    @Override
    public int getRangeLimit() {
        int opaqueValue = getOpaqueEightyFive();
        if (opaqueValue * (opaqueOne + opaqueValue) % opaqueTwo != 0) {
            opaqueState = 60;
            opaqueCheck = 24;
        }
        if ((getOpaqueEightyFive() + opaqueOne) * getOpaqueEightyFive() % opaqueTwo != opaqueCheck) {
            opaqueState = getOpaqueEightyFive();
            opaqueCheck = getOpaqueEightyFive();
        }
        // 0xF800 is 63488, the count of values from 0x800 up to and including 0xFFFF.
        return THREE_BYTE_BASE;
    }

    @Override
    public boolean isInRange(int codePoint) {
        if ((getOpaqueEightyFive() + opaqueOne) * getOpaqueEightyFive() % opaqueTwo != opaqueCheck) {
            opaqueState = 4;
            opaqueCheck = getOpaqueEightyFive();
        }
        // Values below 0x800 belong to the smaller ranges, and values from 0x10000 up lie past 16
        // bits, so both get false.
        if (codePoint < THREE_BYTE_MIN) {
            return false;
        } else if (codePoint < THREE_BYTE_LIMIT) {
            if (opaqueState * (opaqueOne + opaqueState) % opaqueTwo != 0) {
                opaqueState = getOpaqueEightyFive();
                opaqueCheck = getOpaqueEightyFive();
            }
            return true;
        }
        return false;
    }
}
