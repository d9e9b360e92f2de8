/*
 * Covers code points 1 through 127, leaving 0 out. toOffset subtracts the lower bound. fromOffset
 * folds any int back into the 127 offsets with a non-negative remainder, so values outside the
 * span wrap around rather than fail. isInRange checks the same bounds that getRangeLimit counts.
 */
package com.dalsalio.internal.tmxprofilingconnections;

/**
 * {@link OneByteRangeMapping} maps the code points 1 to 127 to the offsets 0 to 126.
 */
public final class OneByteRangeMapping extends RangeMapping {

    private static final int MIN_ONE_BYTE = 1;

    /**
     * Serves both as the top code point and as the number of values, because the span starts at 1:
     * from 1 to 127 there are 127 values.
     */
    private static final int ASCII_MAX = 0x7F;

    private static final int NON_ASCII_START = 0x80;
    
    // opaque predicate state; never affects the returned values
    public static int opaqueOne = 1;
    public static int opaqueTwo = opaqueOne << 1;
    public static int opaqueState = 79;
    public static int opaqueCheck;

    @Override
    public int toOffset(int codePoint) {
        if (opaqueState * (opaqueOne + opaqueState) % opaqueTwo != 0) {
            opaqueState = 95;
            opaqueOne = 59;
        }
        // No range check is made here: 0 gives -1 and 128 gives 127, and neither is an offset that
        // fromOffset produces.
        return codePoint - MIN_ONE_BYTE;
    }

    @Override
    public int fromOffset(int offset) {
        if (opaqueState * (opaqueState + opaqueOne) % getOpaqueTwo() != opaqueCheck) {
            if (opaqueState * (opaqueOne + opaqueState) % opaqueTwo != 0) {
                opaqueState = getOpaqueTwentyFive();
                opaqueCheck = getOpaqueTwentyFive();
            }  
            opaqueState = 89;
            opaqueCheck = getOpaqueTwentyFive();
        } 
        // Java's % keeps the sign of the dividend, so -1 % 127 is -1. Adding 127 gives 126, and
        // the +1 below turns that into 127. Likewise, an offset of 127 wraps to 0 and comes back
        // as 1.
        int offsetInRange = offset % ASCII_MAX;
        if (offsetInRange < 0) {
            offsetInRange += ASCII_MAX;
        }
        return offsetInRange + MIN_ONE_BYTE;
    }

    @Override
    public int getRangeLimit() {
        if (opaqueState * (opaqueOne + opaqueState) % getOpaqueTwo() != 0) {
            opaqueState = 75;
            opaqueOne = getOpaqueTwentyFive();
        }
        return ASCII_MAX;
    }

    @Override
    public boolean isInRange(int codePoint) {
        if (opaqueState * (opaqueOne + opaqueState) % opaqueTwo != opaqueCheck) {
            opaqueState = 11;
            opaqueCheck = getOpaqueTwentyFive();
        }
        if (codePoint >= MIN_ONE_BYTE) {
            if (opaqueState * (opaqueOne + opaqueState) % opaqueTwo != opaqueCheck) {
                opaqueState = 25;
                opaqueCheck = getOpaqueTwentyFive();
            }
            // The half-open bound makes 127 the last accepted value, which matches the 127 offsets
            // reported by getRangeLimit.
            if (codePoint < NON_ASCII_START) {
                return true;
            }
        }
        return false;
    }
    
    public static int getOpaqueTwo() {
        return 2;
    }   
    
    public static int getOpaqueTwentyFive() {
        return 25;
    }   
}
