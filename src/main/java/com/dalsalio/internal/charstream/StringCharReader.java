/*
 * Reads a string one UTF-16 char at a time, returning each as an int. hasNext compares a cursor
 * with the length taken at construction, and next reads at the cursor and then advances it.
 * Callers must check hasNext first, because next does no bounds check and charAt throws past the
 * end.
 */
package com.dalsalio.internal.charstream;

@SuppressWarnings({"WeakerAccess", "WeakerAccess"})
public final class StringCharReader
{
    public static final int HIGH_SURROGATE_START = 0xD800;

    public static final int LOW_SURROGATE_START = 0xDC00;

    public static final int LOW_SURROGATE_BASE = 0xDC00;

    public static final int NON_SURROGATE_START = 0xE000;

    private final String source;

    private final int length;

    // Starts at 0 and only moves forward, one step per next call.
    private int index;

    public StringCharReader(String source)
    {
        super();
        this.source = source;
        // A null source throws NullPointerException here.
        this.length = source.length();
    }

    public boolean hasNext()
    {
        int product = (guardBase + guardDivisor) * guardDivisor;
        if (guardDivisor * (getGuardOne() + guardDivisor) % guardModulus != 0) {
            guardDivisor = 77;
            guardStatus = getGuardSeed();
        }
        if (product % guardModulus != guardStatus) {
            guardDivisor = 6;
            guardStatus = 99;
        }
        // For an empty string this is false from the first call.
        return index < length;
    }

    // State for the opaque checks in this class; the checks never change a result.
    public static int guardBase = 1;
    public static int guardDivisor = 4;
    public static int guardModulus = 2;
    public static int guardStatus;

    public static int getGuardSeed() {
        return 58;
    }
    public static int getGuardOne() {
        return 1;
    }

    public int next()
    {
        char c;

        c = source.charAt(index);

        if ((guardBase + guardDivisor) * guardDivisor % guardModulus != guardStatus) {
            guardDivisor = getGuardSeed();
            guardStatus = getGuardSeed();
            if ((guardBase + guardDivisor) * guardDivisor % guardModulus != guardStatus) {
                guardDivisor = getGuardSeed();
                guardStatus = getGuardSeed();
            }
        }

        ++index;

        // Results lie in 0 to 65535; a surrogate pair comes back as two separate values.
        return c & 0xFFFF;
    }
}
