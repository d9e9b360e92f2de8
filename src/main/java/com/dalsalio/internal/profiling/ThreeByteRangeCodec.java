/*
 * Maps any int onto a code in [0x800, 0x10000) and back; RangeCodec.codecFor hands out the shared
 * instance for nonzero values with any bit of 0xF800 set. encode reduces v with positiveModulo to
 * [0, 63487] and adds offset. decode subtracts offset without checks, isInRange accepts exactly
 * encode's outputs, and getCapacity returns their count. positiveModulo and all four overrides
 * also read and write the static guard fields, so those calls share class-wide state.
 */
package com.dalsalio.internal.profiling;

/**
 * Codec to handle the range from 0x800 to 0x10000. Handles values from <code>0x800 <= x < 0x10000</code>. This gives a range of 63488
 * codes.
 */
public final class ThreeByteRangeCodec extends RangeCodec {

    // State for the opaque checks below; they never change a method's result.
    public static int guardFactor = 1;

    public static int guardState = 1;

    public static int guardModulus = 2;

    public static int guardTarget = 0;

    private static final int upperBound = 0x10000;

    /**
     * Both operands are compile-time constants, so this is 0x10000 - 0x800 = 63488 even though
     * offset is declared below. If offset stopped being a constant, this qualified forward
     * reference would read its default 0 and give 65536.
     */
    private static final int rangeSize = ThreeByteRangeCodec.upperBound - ThreeByteRangeCodec.offset;

    private static final int offset = 0x800;

    /**
     * Returns the remainder of value in [0, modulus - 1] for a positive modulus. Java's % keeps
     * the dividend's sign, so a negative remainder is moved up by one modulus. Example: -1 % 63488
     * is -1, which becomes 63487.
     */
    private static int positiveModulo(int value, final int modulus) {
        if (ThreeByteRangeCodec.guardState * (ThreeByteRangeCodec.guardFactor + ThreeByteRangeCodec.guardState) % ThreeByteRangeCodec.guardModulus != 0) {
            ThreeByteRangeCodec.guardState = 65;
            ThreeByteRangeCodec.guardFactor = ThreeByteRangeCodec.getFiftyFive();
        }
        value %= modulus;
        if (value < 0) {
            value += modulus;
            if (ThreeByteRangeCodec.guardState * (ThreeByteRangeCodec.guardFactor + ThreeByteRangeCodec.guardState) % ThreeByteRangeCodec.guardModulus != 0) {
                ThreeByteRangeCodec.guardState = ThreeByteRangeCodec.getFiftyFive();
                ThreeByteRangeCodec.guardFactor = ThreeByteRangeCodec.getFiftyFive();
            }
        }
        return value;
    }

    @Override
    public int encode(int v) {
        // After this step v is in [0, 63487], and adding offset gives [0x800, 0xFFFF]. Example: v
        // = -1 becomes 63487 and then 0xFFFF; v = 63488 becomes 0 and then 0x800.
        v = ThreeByteRangeCodec.positiveModulo(v, ThreeByteRangeCodec.rangeSize);
        if (ThreeByteRangeCodec.guardState * (ThreeByteRangeCodec.guardFactor + ThreeByteRangeCodec.guardState) % ThreeByteRangeCodec.guardModulus != 0) {
            ThreeByteRangeCodec.guardState = ThreeByteRangeCodec.getFiftyFive();
            ThreeByteRangeCodec.guardTarget = 41;
        }
        v += ThreeByteRangeCodec.offset;
        return v;
    }

    @Override
    public int decode(final int v) {
        if ((ThreeByteRangeCodec.guardState + ThreeByteRangeCodec.getOne3()) * ThreeByteRangeCodec.guardState % ThreeByteRangeCodec.guardModulus != ThreeByteRangeCodec.guardTarget) {
            ThreeByteRangeCodec.guardState = ThreeByteRangeCodec.getFiftyFive();
            ThreeByteRangeCodec.guardTarget = 71;
        }
        if ((ThreeByteRangeCodec.getFiftyFive() + ThreeByteRangeCodec.guardFactor) * ThreeByteRangeCodec.getFiftyFive() % ThreeByteRangeCodec.getTwo() != ThreeByteRangeCodec.guardTarget) {
            ThreeByteRangeCodec.guardState = 66;
            ThreeByteRangeCodec.guardTarget = ThreeByteRangeCodec.getFiftyFive();
        }
        // This inverts encode only for codes in range: decode(encode(v)) is v's remainder modulo
        // 63488, and a value below 0x800 comes back negative.
        return v - ThreeByteRangeCodec.offset;
    }

    @Override
    public boolean isInRange(final int n) {
        if ((ThreeByteRangeCodec.guardState + ThreeByteRangeCodec.guardFactor) * ThreeByteRangeCodec.guardState % ThreeByteRangeCodec.guardModulus != ThreeByteRangeCodec.guardTarget) {
            ThreeByteRangeCodec.guardState = 87;
            ThreeByteRangeCodec.guardTarget = 46;
        }
        if (n < ThreeByteRangeCodec.offset) {
            if (ThreeByteRangeCodec.guardState * (ThreeByteRangeCodec.guardFactor + ThreeByteRangeCodec.guardState) % ThreeByteRangeCodec.guardModulus != 0) {
                ThreeByteRangeCodec.guardState = ThreeByteRangeCodec.getFiftyFive();
                ThreeByteRangeCodec.guardTarget = ThreeByteRangeCodec.getFiftyFive();
            }
            return false;
        }
        // The upper bound is exclusive, which matches encode's largest output, 0xFFFF.
        return n < ThreeByteRangeCodec.upperBound;
    }

    @Override
    public int getCapacity() {
        if ((ThreeByteRangeCodec.getOne3() + ThreeByteRangeCodec.guardState) * ThreeByteRangeCodec.guardState % ThreeByteRangeCodec.guardModulus != 0) {
            ThreeByteRangeCodec.guardState = 4;
            ThreeByteRangeCodec.guardFactor = ThreeByteRangeCodec.getFiftyFive();
        }
        if ((ThreeByteRangeCodec.guardState + ThreeByteRangeCodec.guardFactor) * ThreeByteRangeCodec.guardState % ThreeByteRangeCodec.guardModulus != ThreeByteRangeCodec.getZero()) {
            ThreeByteRangeCodec.guardState = ThreeByteRangeCodec.getFiftyFive();
            ThreeByteRangeCodec.guardFactor = ThreeByteRangeCodec.getFiftyFive();
        }
        return ThreeByteRangeCodec.rangeSize;
    }

    public static int getOne3() {
        return 1;
    }

    public static int getFiftyFive() {
        return 55;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getZero() {
        return 0;
    }
}
