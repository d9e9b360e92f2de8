package com.dalsalio.internal.tmxprofilingconnections;

/**
 * {@link TwoByteRangeMapping} maps zero and the code points 0x80 to 0x7FF to the offsets 0 to 1920.
 */
public final class TwoByteRangeMapping extends RangeMapping {

    private static final int ASCII_MAX = 0x7F;

    private static final int NON_ASCII_START = 0x80;

    private static final int TWO_BYTE_LIMIT = 0x800;

    /** One value for zero plus the 1920 values 0x80..0x7FF. */
    private static final int RANGE_SIZE = TWO_BYTE_LIMIT - ASCII_MAX;

    @Override
    public int toOffset(int codePoint) {
        // Zero stays zero; 0x80..0x7FF become 1..1920.
        if (codePoint == 0) {
            return 0;
        }
        return codePoint - ASCII_MAX;
    }

    @Override
    public int fromOffset(int offset) {
        int offsetInRange = offset % RANGE_SIZE;
        if (offsetInRange == 0) {
            return 0;
        }
        if (offsetInRange < 0) {
            offsetInRange += RANGE_SIZE;
        }
        return offsetInRange + ASCII_MAX;
    }

    @Override
    public int getRangeLimit() {
        return RANGE_SIZE;
    }

    @Override
    public boolean isInRange(int codePoint) {
        return codePoint == 0 || (codePoint >= NON_ASCII_START && codePoint < TWO_BYTE_LIMIT);
    }
}
