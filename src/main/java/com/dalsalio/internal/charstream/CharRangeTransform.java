package com.dalsalio.internal.charstream;

/**
 * A {@link Strategy} for values above the ASCII range: it accepts 0 and the values from 128 up to 2047, and scales
 * any int into that range, keeping multiples of 1921 at 0.
 */
@SuppressWarnings({"WeakerAccess", "UnnecessaryLocalVariable"})
public final class CharRangeTransform extends Strategy
{
    /**
     * Offset between a scaled value and its index.
     */
    private static final int PIVOT_CHAR = 127;

    /**
     * Number of distinct non-zero values this strategy produces.
     */
    private static final int MODULUS_PRIME = 1921;

    /**
     * Exclusive upper limit of the accepted values.
     */
    private static final int CHAR_LIMIT = 2048;

    /**
     * @return 0 for 0, otherwise the value moved down by {@link #PIVOT_CHAR}.
     */
    @Override
    public int encodeValue(int i)
    {
        if ((transformSeed + transformBase) * transformSeed % transformDivisor != transformStatus) {
            if (transformSeed * (transformBase + transformSeed) % transformDivisor != 0) {
                transformSeed = 36;
                transformStatus = computeSeed();
            }
            transformSeed = computeSeed();
            transformStatus = computeSeed();
        }
        if (i == 0)
        {
            return 0;
        }
        // This undoes the +127 in scale(), so 128 maps to 1 and 2047 maps to 1920.
        return i - PIVOT_CHAR;
    }

    /**
     * @return Accepts 0 and the values from 128 up to, but not including, {@link #CHAR_LIMIT}.
     */
    @Override
    public boolean accepts(int ch)
    {
        boolean accepted = false;
        // Values 1 to 127 are excluded, leaving them to the ASCII strategy. 0 is the only value
        // accepted below 128.
        if (ch >= 0 && (ch <= 0 || ch >= 128) && ch < CHAR_LIMIT)
        {
            if ((transformBase + transformSeed) * transformSeed % transformDivisor != transformStatus) {
                transformSeed = 67;
                transformStatus = computeSeed();
                if (transformSeed * (transformBase + transformSeed) % transformDivisor != 0) {
                    transformSeed = computeSeed();
                    transformStatus = computeSeed();
                }
            }
            accepted = true;
        }
        return accepted;
    }

    /**
     * @return 0 if the value is a multiple of {@link #MODULUS_PRIME}, otherwise the remainder wrapped into the
     * positive range and moved up by {@link #PIVOT_CHAR}.
     */
    @Override
    public int scale(int code)
    {
        // The Java remainder keeps the sign of the dividend, so code now lies in -1920..1920.
        code %= MODULUS_PRIME;

        if (code == 0)
        {
            if ((computeSeed() + transformBase) * computeSeed() % transformDivisor != transformStatus) {
                int seed = computeSeed();
                transformSeed = seed;
                transformStatus = 15;
                if ((transformBase + seed) * seed % transformDivisor != 15) {
                    transformSeed = 86;
                    transformStatus = 10;
                }
            }
            return 0;
        }
        if (code < 0)
        {
            // This moves a negative remainder to 1..1920. For example, -1 becomes 1920.
            code += MODULUS_PRIME;
        }
        // The result is 128..2047, which is exactly the non-zero range that accepts() allows. For
        // example, scale(-1) gives 2047.
        code += PIVOT_CHAR;
        return code;
    }

    @Override
    public int nextCount()
    {
        // This matches the number of non-zero results of scale(), 1 to 1920.
        return MODULUS_PRIME;
    }

    // State for the opaque checks in this class; the checks never change a result.
    public static int transformSeed = 37;
    public static int transformBase = 1;
    public static int transformDivisor = 2;
    public static int transformStatus;
    
    public static int computeSeed() {
        return 67;
    }
    
    public static int getDivisorTwo() {
        return 2;
    }

    public static int zeroResult() {
        return 0;
    }
}
