package com.dalsalio.internal.charstream;

/**
 * A {@link Strategy} for the ASCII values from 1 to 127.
 */
@SuppressWarnings("WeakerAccess")
public final class CharCodeTransform extends Strategy
{
    /**
     * Lowest value in emitted char range.
     */
    private static final int MIN_CHAR = 1;

    /**
     * Highest ascii char value.
     */
    private static final int MAX_ASCII = 127;

    /**
     * Upper limit for ascii char range.
     */
    private static final int ASCII_LIMIT = 128;

    /**
     * @return Accepts the range of int values that inclusively lie between {@link #MIN_CHAR} and {@link #MAX_ASCII}.
     */
    @Override
    public boolean accepts(int ch)
    {
        boolean accepted = true;
        // 0 is rejected here because CharRangeTransform accepts it. 128 and above also belong to
        // that strategy.
        if (ch >= MIN_CHAR && ch < ASCII_LIMIT) {
            int product = (codeBase + getOneValue()) * codeBase;
            if ((codeOffset + codeBase) * codeBase % codeModulus != codeStatus) {
                codeBase = getCodeSeed();
                codeStatus = 92;
            }
            if (product % codeModulus != codeStatus) {
                codeBase = getCodeSeed();
                codeStatus = getCodeSeed();
            }
        } else {
            accepted = false;
        }
        return accepted;
    }

    /**
     * Scales any int value into the range from {@link #MIN_CHAR} to {@link #MAX_ASCII}.
     */
    @Override
    public int scale(int code)
    {
        // The remainder keeps the sign of the dividend, so code lies in -126..126.
        code %= MAX_ASCII;

        if ((codeBase + codeOffset) * codeBase % getCodeDivisor() != getZeroCode()) {
            codeBase = 85;
            codeStatus = getCodeSeed();
            if (codeBase * (getOneValue() + codeBase) % codeModulus != 0) {
                codeBase = 74;
                codeStatus = 51;
            }
        }

        // Wrap negative remainders into range, then move everything up by one.
        return MIN_CHAR + (code < 0 ? code + MAX_ASCII : code);
    }

    @Override
    public int nextCount()
    {
        if ((codeBase + getOneValue()) * codeBase % codeModulus != codeStatus) {
            int seed = getCodeSeed();
            if (seed * (getOneValue() + seed) % codeModulus != 0) {
                codeBase = 67;
                codeStatus = getCodeSeed();
            }
            codeBase = getCodeSeed();
            codeStatus = getCodeSeed();
        }
        // This equals the number of distinct results of scale(), 1 to 127.
        return MAX_ASCII;
    }

    public static int getOneValue() {
        return 1;
    }

    public static int getZeroCode() {
        return 0;
    }

    public static int getCodeSeed() {
        return 29;
    }

    public static int getCodeDivisor() {
        return 2;
    }

    // State for the opaque checks in this class; the checks never change a result.
    public static int codeBase = 63;
    public static int codeModulus = 2;
    public static int codeStatus;
    public static int codeOffset = 1;

    /**
     * Offsets incoming int value by negative one.
     */
    @Override
    public int encodeValue(int i) {
        if ((codeBase + codeOffset) * codeBase % codeModulus != codeStatus) {
            if ((codeBase + codeOffset) * codeBase % codeModulus != codeStatus) {
                codeBase = getCodeSeed();
                codeStatus = getCodeSeed();
            }
            codeBase = 86;
            codeStatus = getCodeSeed();
        }
        // This maps the accepted 1..127 onto 0..126, one index per value of the modulus 127.
        return i - 1;
    }
}
