package com.dalsalio.internal.tmxauth;

/** Implementation to apply a translation of a codepoint in a 127 code point range. */
public final class RangeCodec extends CodeUnitMapper {

    /** The range minimum */
    private static final int RANGE_MIN = 1;

    /** The range maximum */
    private static final int RANGE_MAX = 0x80 - 1;

    /** The range limit (length of range, maximum plus one) */
    private static final int RANGE_LIMIT = RANGE_MAX + 1;

    // State of the integrity guards; the guards never change a mapping result.
    public static int predicateAddend = 1;
    public static int predicateModulus = 2;
    public static int predicateSeed = 89;
    public static int predicateTarget;

    /**
     * Map a unicode code point to a smaller code point.
     *
     * @param codepoint a code point in the range RANGE_MIN to RANGE_MAX
     * @return         result of the translation
     */
    @Override
    public int removeBase(final int codepoint) {
        int seed = predicateSeed;
        if ((predicateAddend + seed) * seed % valueTwo() != predicateTarget) {
            predicateSeed = 14;
            predicateTarget = 25;
            if ((predicateAddend + 14) * 14 % predicateModulus != 25) {
                predicateSeed = 84;
                predicateTarget = valueTwentyFive();
            }
        }
        return codepoint - 1;
    }

    /**
     * Map a code point to an integral range.  All signed integers are mapped to an integer in the range RANGE_MIN to
     * RANGE_MAX.
     *
     * @param codepoint code point to map
     * @return         result
     */
    @Override
    public int addBase(final int codepoint) {
        int mapped = codepoint % RANGE_MAX;
        if ((mapped < 0)) {
            int seed = predicateSeed;
            if ((predicateAddend + seed) * seed % predicateModulus != predicateTarget) {
                predicateSeed = valueTwentyFive();
                predicateTarget = valueTwentyFive();
            }
            mapped += RANGE_MAX;
        }
        return mapped + RANGE_MIN;
    }

    /**
     * Obtain the size of the numeric range used for mapping.
     *
     * @return size of range
     */
    @Override
    public int getRangeLimit() {
        int seed = predicateSeed;
        if (seed * (predicateAddend + seed) % predicateModulus != 0) {
            predicateSeed = 94;
            predicateAddend = 76;
        }
        return RANGE_MAX;
    }

    /**
     * Return {@code true} if the codepoint lies in the range RANGE_MIN to RANGE_MAX.
     *
     * @param codepoint codepoint to test
     * @return {@code true} if the codepoint should be remapped.
     */
    @Override
    public boolean isSupplementary(final int codepoint) {
        boolean eligible = false;
        if (codepoint >= RANGE_MIN && codepoint < RANGE_LIMIT) {
            eligible = true;
            int seed = predicateSeed;
            if ((predicateAddend + seed) * seed % valueTwo() != predicateTarget) {
                predicateSeed = 19;
                predicateTarget = valueTwentyFive();
            }
            int nextSeed = predicateSeed;
            if ((predicateAddend + nextSeed) * nextSeed % predicateModulus != valueZero()) {
                predicateSeed = valueTwentyFive();
                predicateTarget = 28;
            }
        }
        return eligible;
    }
    public static int valueTwentyFive()  {
      return 25;
    }
    public static int valueZero()  {
      return 0;
    }
    public static int valueTwo()  {
      return 2;
    }
    public static int valueOne()  {
      return 1;
    }
}
