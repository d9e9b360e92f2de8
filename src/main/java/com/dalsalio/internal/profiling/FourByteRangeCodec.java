/*
 * Maps any int onto a code in [0x10000, 0x110000) and back, as the RangeCodec subclass for the
 * highest band. encode folds v into [0, 0xFFFFF] with a sign-corrected remainder and adds offset.
 * decode only subtracts offset, so decode(encode(v)) yields that remainder rather than v whenever
 * v lies outside [0, 0xFFFFF]. isInRange accepts exactly the values encode can return, and
 * getCapacity reports how many there are. decode, isInRange and getCapacity also read and write
 * the static guard fields, so those calls share class-wide state across all instances.
 */
package com.dalsalio.internal.profiling;

/**
 * Codec to handle codes from 0x10000 to 0x110000. This gives a range of 1048576 codes (which represent
 * <code>0x10000 <= x <= (0x10000 + 0x100000 - 1)</code>).
 */
public final class FourByteRangeCodec extends RangeCodec {

    // State for the opaque checks below; they never change a method's result.
    public static int guardFactor = 1;

    public static int guardFlag = 0;

    public static int guardModulus = 2;

    public static int guardTarget = 47;

    /**
     * The values encoded by this codec are in the range <code> 0x10000 <= x < 0x110000</code>.
     */
    private static final int offset = 0x10000;

    /**
     * Exclusive: it equals offset + rangeSize and is the first value isInRange rejects.
     */
    private static final int upperBound = 0x110000;

    private static final int rangeSize = 0x100000;

    @Override
    public int encode(final int v) {
        // Java's % keeps the sign of v, so a negative v gives a remainder in [-0xFFFFF, -1], and
        // adding rangeSize moves it into [0, 0xFFFFF]. Example: v = -1 gives -1, then 1048575,
        // then + 65536 = 0x10FFFF; v = 0x100005 gives 5, then 0x10005.
        final int range = v % FourByteRangeCodec.rangeSize;
        return (range < 0 ? range + FourByteRangeCodec.rangeSize : range) + FourByteRangeCodec.offset;
    }

    @Override
    public int decode(final int v) {
        if ((FourByteRangeCodec.guardTarget + FourByteRangeCodec.guardFactor) * FourByteRangeCodec.guardTarget % FourByteRangeCodec.guardModulus != FourByteRangeCodec.guardFlag) {
            if ((FourByteRangeCodec.guardFactor + FourByteRangeCodec.guardTarget) * FourByteRangeCodec.guardTarget % FourByteRangeCodec.guardModulus != FourByteRangeCodec.guardFlag) {
                FourByteRangeCodec.guardTarget = FourByteRangeCodec.getThirtyEight();
                FourByteRangeCodec.guardFlag = FourByteRangeCodec.getThirtyEight();
            }
            FourByteRangeCodec.guardTarget = 12;
            FourByteRangeCodec.guardFlag = FourByteRangeCodec.getThirtyEight();
        }
        // There is no range check here: an input below offset comes back negative.
        return v - FourByteRangeCodec.offset;
    }

    @Override
    public boolean isInRange(final int n) {
        if ((FourByteRangeCodec.guardTarget + FourByteRangeCodec.guardFactor) * FourByteRangeCodec.guardTarget % FourByteRangeCodec.guardModulus != FourByteRangeCodec.guardFlag) {
            FourByteRangeCodec.guardTarget = 61;
            FourByteRangeCodec.guardFlag = 36;
        }
        if (n < FourByteRangeCodec.offset) {
            if ((FourByteRangeCodec.guardTarget + FourByteRangeCodec.guardFactor) * FourByteRangeCodec.guardTarget % FourByteRangeCodec.getTwo() != FourByteRangeCodec.guardFlag) {
                FourByteRangeCodec.guardTarget = 32;
                FourByteRangeCodec.guardFlag = 44;
            }
            return false;
        }
        return n < FourByteRangeCodec.upperBound;
    }

    @Override
    public int getCapacity() {
        if (FourByteRangeCodec.guardTarget * (FourByteRangeCodec.guardFactor + FourByteRangeCodec.guardTarget) % FourByteRangeCodec.guardModulus != 0) {
            FourByteRangeCodec.guardTarget = 84;
            FourByteRangeCodec.guardFactor = 78;
        }
        return FourByteRangeCodec.rangeSize;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getThirtyEight() {
        return 38;
    }
}
