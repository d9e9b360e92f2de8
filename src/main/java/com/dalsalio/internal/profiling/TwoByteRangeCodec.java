/*
 * Maps any int onto 0 or a code in [0x80, 0x800) and back; RangeCodec.codecFor returns the shared
 * instance for 0 and for values with bits of 0x780 set but none of 0xF800. encode takes v modulo
 * rangeSize, sends a zero remainder to 0 and shifts every other remainder up by asciiLimit. decode
 * reverses that shift, isInRange accepts exactly these outputs, and getCapacity returns their
 * count. All four overrides can also touch the static guard fields, which every instance shares.
 */
package com.dalsalio.internal.profiling;

/**
 * Codec for the second-lowest range. Codes from [0x80, 0x800) are straight binary translations. Code 0 maps to 0. This provides
 * 1921 codes.
 */
public final class TwoByteRangeCodec extends RangeCodec {

    // State for the opaque checks below; they never change a method's result.
    public static int guardState = 12;

    public static int guardOffset = 1;

    public static int guardModulus = 2;

    public static int guardTarget = 0;

    private static final int asciiLimit = 0x7f;

    /**
     * As defined by the UTF-8 standard, the values 0x800 and above are coded as three bytes.
     */
    private static final int upperBound = 0x800;

    /**
     * 0x800 - 0x7f = 1921, which counts the 1920 codes 0x80..0x7FF plus code 0.
     */
    private static final int rangeSize = TwoByteRangeCodec.upperBound - TwoByteRangeCodec.asciiLimit;

    @Override
    public int encode(final int v) {
        if (TwoByteRangeCodec.guardState * (TwoByteRangeCodec.guardOffset + TwoByteRangeCodec.guardState) % TwoByteRangeCodec.guardModulus != 0) {
            TwoByteRangeCodec.guardState = 48;
            TwoByteRangeCodec.guardOffset = TwoByteRangeCodec.getFortyFour();
        }
        // Java's % keeps v's sign, so range lies in [-1920, 1920] here.
        int range = v % TwoByteRangeCodec.rangeSize;
        if (TwoByteRangeCodec.guardState * (TwoByteRangeCodec.guardOffset + TwoByteRangeCodec.guardState) % TwoByteRangeCodec.guardModulus != 0) {
            TwoByteRangeCodec.guardState = TwoByteRangeCodec.getFortyFour();
            TwoByteRangeCodec.guardOffset = 69;
        }
        // This is checked before the sign fix. A remainder of 0 means v is a multiple of 1921 and
        // maps to code 0, while a negative nonzero remainder moved up by 1921 lands in [1, 1920]
        // and never reaches 0.
        if (range == 0) {
            return 0;
        }
        if (range < 0) {
            range += TwoByteRangeCodec.rangeSize;
        }
        // Shifts [1, 1920] to [0x80, 0x7FF]. Example: v = 1 gives 128; v = -1 gives 1920 and then
        // 2047.
        range += TwoByteRangeCodec.asciiLimit;
        return range;
    }

    @Override
    public int decode(final int v) {
        // Code 0 is kept apart because it stands for remainder 0, not 0 + asciiLimit. Other codes
        // lose the 127 that encode added, so decode(encode(v)) is v's remainder modulo 1921.
        if (v == 0) {
            return 0;
        }
        if (TwoByteRangeCodec.guardState * (TwoByteRangeCodec.guardOffset + TwoByteRangeCodec.guardState) % TwoByteRangeCodec.guardModulus != 0) {
            TwoByteRangeCodec.guardState = TwoByteRangeCodec.getFortyFour();
            TwoByteRangeCodec.guardOffset = TwoByteRangeCodec.getFortyFour();
        }
        final int e = v - TwoByteRangeCodec.asciiLimit;
        if (TwoByteRangeCodec.guardState * (TwoByteRangeCodec.guardOffset + TwoByteRangeCodec.guardState) % TwoByteRangeCodec.guardModulus != 0) {
            TwoByteRangeCodec.guardState = TwoByteRangeCodec.getFortyFour();
            TwoByteRangeCodec.guardOffset = TwoByteRangeCodec.getFortyFour();
        }
        return e;
    }

    @Override
    public boolean isInRange(final int n) {
        // Rejects negatives, 1..0x7F and everything from 0x800 up; 0 and 0x80..0x7FF pass.
        if (n < 0 || n > 0 && n < 0x80 || n >= TwoByteRangeCodec.upperBound) {
            return false;
        }
        if (TwoByteRangeCodec.guardState * (TwoByteRangeCodec.guardOffset + TwoByteRangeCodec.guardState) % TwoByteRangeCodec.guardModulus != TwoByteRangeCodec.guardTarget) {
            TwoByteRangeCodec.guardState = TwoByteRangeCodec.getFortyFour();
            TwoByteRangeCodec.guardTarget = 28;
        }
        return true;
    }

    @Override
    public int getCapacity() {
        if (TwoByteRangeCodec.guardState * (TwoByteRangeCodec.guardOffset + TwoByteRangeCodec.guardState) % TwoByteRangeCodec.getTwo() != 0) {
            TwoByteRangeCodec.guardState = 43;
            TwoByteRangeCodec.guardOffset = TwoByteRangeCodec.getFortyFour();
        }
        if (TwoByteRangeCodec.guardState * (TwoByteRangeCodec.getOne2() + TwoByteRangeCodec.guardState) % TwoByteRangeCodec.guardModulus != 0) {
            TwoByteRangeCodec.guardState = TwoByteRangeCodec.getFortyFour();
            TwoByteRangeCodec.guardOffset = 0;
        }
        return TwoByteRangeCodec.rangeSize;
    }

    public static int getOne2() {
        return 1;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getFortyFour() {
        return 44;
    }

}
