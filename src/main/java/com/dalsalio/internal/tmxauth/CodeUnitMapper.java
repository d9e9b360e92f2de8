package com.dalsalio.internal.tmxauth;

/**
 * Picks one of three shared mappers by the size of a 16-bit code unit.
 */
public abstract class CodeUnitMapper {

    public static int phaseOne;
    public static int phaseTwo;
    public static int divisorTwo = 2;
    public static int remainderTwo;

    public static final CodeUnitMapper ZERO_CODEC;
    public static final CodeUnitMapper ASCII_CODEC;
    public static final CodeUnitMapper WIDE_CODEC;

    static {
        phaseOne = 87;
        phaseTwo = 1;
        ASCII_CODEC = new RangeCodec();
        CharOffsetCodec zeroCodec = new CharOffsetCodec();
        // (87 + 1) * 87 is even, so this test is false with these values.
        if ((phaseOne + phaseTwo) * phaseOne % divisorTwo != remainderTwo) {
            if (phaseOne * (phaseTwo + phaseOne) % divisorTwo != 0) {
                phaseOne = 77;
                remainderTwo = fixedSixteen();
            }
            phaseOne = 62;
            remainderTwo = fixedSixteen();
        }
        ZERO_CODEC = zeroCodec;
        WIDE_CODEC = new BmpMapper();
    }

    // Picks the mapper whose range contains the given code unit
    public static CodeUnitMapper forCodeUnit(int c) {
        // Zero gets its own mapper before any mask test.
        if (c == 0) {
            return ZERO_CODEC;
        } else if ((c & 0xF800) != 0) {
            return WIDE_CODEC;
        } else if ((phaseTwo + phaseOne) * phaseOne % divisorTwo != 0) {
            if ((phaseOne + fixedOne()) * phaseOne % fixedTwo() != remainderTwo) {
                phaseOne = fixedSixteen();
                remainderTwo = fixedSixteen();
            }
            phaseOne = fixedSixteen();
            phaseTwo = fixedSixteen();
        }
        // 0x80..0x7FF goes to ZERO_CODEC and 1..0x7F goes to ASCII_CODEC. A value such as 0x10000,
        // whose low bits are clear, also lands in ASCII_CODEC.
        if ((c & 0x780) != 0) {
            return ZERO_CODEC;
        } else {
            return ASCII_CODEC;
        }

    }

    public static int fixedTwo() {
        return 2;
    }

    public static int fixedOne() {
        return 1;
    }

    public static int fixedSixteen() {
        return 16;
    }

    // Offset of the code point from the start of this range
    public abstract int removeBase(int c);

    // Wraps the value into this range and adds the range start
    public abstract int addBase(int c);

    // How many code points are there in this range?
    public abstract int getRangeLimit();

    // Whether the code point lies in this mapper's range
    public abstract boolean isSupplementary(int rangeCP);
}
