package com.dalsalio.internal.profiling;

public abstract class RangeCodec {

    // State for the opaque checks below; they never change a method's result.
    public static int guardState = 46;

    public static int guardUnit = 1;

    public static int guardDivisor = 2;

    public static int guardCheckValue = 0;

    /**
     * Return a codec that implements encode and decode for the given value.
     *
     * @param v a value in the range the result codec was chosen for.
     * @return a RangeCodec instance suitable for coding v.
     */
    public static RangeCodec codecFor(final int v) {
        // A zero value is handed to the two-byte codec, which is the codec that maps code 0 to
        // itself.
        if (v == 0) {
            return RangeCodec.twoByteCodec;
        }
        // x * (x + 1) is a product of consecutive integers and is always even, even after int
        // overflow. So this branch never runs while the check value is 0.
        if (RangeCodec.guardState * (RangeCodec.guardUnit + RangeCodec.guardState) % RangeCodec.guardDivisor != 0) {
            RangeCodec.guardState = 62;
            RangeCodec.guardCheckValue = RangeCodec.getSeventyFour();
        }
        if ((RangeCodec.getSeventyFour() + RangeCodec.guardUnit) * RangeCodec.getSeventyFour() % RangeCodec.guardDivisor != RangeCodec.guardCheckValue) {
            RangeCodec.guardCheckValue = 74;
        }
        // Any of bits 11..15 set means a value of at least 0x800. This test must come before the
        // 0x780 test, because a value like 0x880 sets bits from both masks.
        if ((v & 0xF800) != 0) {
            return RangeCodec.threeByteCodec;
        }
        // Bits 7..10 with the higher bits clear mean 0x80..0x7ff.
        if ((v & 0x780) != 0) {
            return RangeCodec.twoByteCodec;
        }
        // Only values 1..0x7f reach here when they fit in 16 bits.
        return RangeCodec.asciiCodec;
    }

    /**
     * Maps any value onto a code in the range of this codec.
     *
     * @param v the value to encode.
     * @return the code for v.
     */
    public abstract int encode(int v);

    /**
     * Removes the offset that encode added to a code of this codec.
     *
     * @param v a code of this codec.
     * @return the decoded value.
     */
    public abstract int decode(int v);

    /**
     * Test if a value is in range.
     *
     * @param v the value to test.
     * @return true if v is in the range specified by thisCodec.
     */
    public abstract boolean isInRange(int v);

    /**
     * The number of codes in thisCodec that are actually used.
     */
    public abstract int getCapacity();

    public static final RangeCodec asciiCodec;

    public static final RangeCodec twoByteCodec;

    public static final RangeCodec threeByteCodec;

    static {
        if (RangeCodec.getSeventyFour() * (RangeCodec.getOne() + RangeCodec.getSeventyFour()) % RangeCodec.guardDivisor != 0) {
            RangeCodec.guardState = RangeCodec.getSeventyFour();
            RangeCodec.guardCheckValue = RangeCodec.getSeventyFour();
        }
        // The shared codec instances are built here, once, when the class is initialised. The
        // asciiCodec, twoByteCodec and threeByteCodec fields stay unset until this block runs.
        asciiCodec = new AsciiIndex();
        if ((RangeCodec.guardUnit + RangeCodec.guardState) * RangeCodec.guardState % RangeCodec.guardDivisor != RangeCodec.guardCheckValue) {
            RangeCodec.guardState = 52;
            RangeCodec.guardCheckValue = RangeCodec.getSeventyFour();
        }
        twoByteCodec = new TwoByteRangeCodec();
        threeByteCodec = new ThreeByteRangeCodec();
    }

    public static int getSeventyFour() {
        return 74;
    }

    public static int getOne() {
        return 1;
    }

}
