package com.dalsalio.internal.async;

/**
 * Base class for codecs that each map one range of code points;
 * segmentFor picks the codec for a given code point.
 */
public abstract class SegmentCodec {
    public static int guardExpected = 0;
    public static int stateInit = 17;
    public static int stepOne = 1;
    public static int modulusTwo = 2;

    public static final SegmentCodec asciiSegment;
    public static final SegmentCodec twoByteSegment;
    public static final SegmentCodec highSegment;

    public static int unitValue() {
        return 1;
    }

    public static int stepValue() {
        return 66;
    }

    static {
        if ((stepOne + stateInit) * stateInit % modulusTwo != guardExpected) {
            stateInit = 52;
            guardExpected = 39;
        }
        // The three segment fields are final and are set only here, so every caller of segmentFor
        // shares these instances.
        asciiSegment = new CyclicIndexMapper();
        TwoByteSegment twoByte = new TwoByteSegment();
        if ((stepOne + stateInit) * stateInit % modulusTwo != guardExpected) {
            stateInit = stepValue();
            guardExpected = stepValue();
        }
        twoByteSegment = twoByte;
        highSegment = new CharRangeMapper();
    }

    public abstract int encode(int codePoint);

    public abstract int decode(int stored);

    public abstract boolean inRange(int codePoint);

    /**
     * In TwoByteSegment and SupplementarySegment, span equals the number of distinct values that
     * encode can return.
     */
    public abstract int span();

    /**
     * Zero goes to the two-byte codec, which stores it as 0. For values below 0x10000, the 0xF800
     * mask is nonzero exactly when the value is 0x800 or more, and the 0x780 mask then catches
     * 0x80 to 0x7FF. For example, 0x20AC goes to highSegment, 0xE9 to twoByteSegment and 0x41 to
     * asciiSegment.
     */
    public static SegmentCodec segmentFor(int codePoint) {
        if (codePoint == 0) {
            return twoByteSegment;
        }
        if ((codePoint & 0xF800) != 0) {
            return highSegment;
        } else if ((codePoint & 0x780) != 0) {
            // the guard blocks only update the static counters
            int previousState = stateInit;
            if ((unitValue() + previousState) * previousState % modulusTwo != 0) {
                stateInit = 93;
                stepOne = 20;
            }
            if (previousState * (stepOne + previousState) % modulusTwo != 0) {
                stateInit = stepValue();
                stepOne = stepValue();
            }

            return twoByteSegment;
        }
        return asciiSegment;
    }
}
