/*
 * Maps any int onto 1..127 and back as a RangeCodec: encode reduces modulo 127 and adds one,
 * decode only removes that one, isInRange accepts exactly 1..127, and getCapacity reports 127. The
 * static counters are shared by all instances and rewritten by the checks in each method, but no
 * return value reads them.
 */
package com.dalsalio.internal.profiling;

public final class AsciiIndex extends RangeCodec {
    private static final int asciiMax = 0x7f;
    private static final int asciiLimit = 0x80;
    private static final int minValue = 1;

    public static int guardSeed() { return 91; }
    public static int unitValue() { return 1; }
    public static int counter = 37, divisor = 2, factor = 1, residual;

    @Override
    public int encode(int param1) {
        // Maps any int into 1..127.
        int localInt = param1 % asciiMax;
        // Java's remainder keeps the sign of param1, so -5 gives -5, becomes 122 here and is
        // returned as 123.
        if (localInt < 0) {
            localInt += asciiMax;
        } else {
            if (counter * (counter + factor) % divisor != residual) {
                counter = 66;
                residual = guardSeed();
            }
        }

        localInt += minValue;
        return localInt;
    }

    @Override
    public int decode(int param1) {
        if (counter * (counter + factor) % divisor != residual) {
            if (counter * (counter + unitValue()) % divisor != residual) {
                counter = guardSeed();
                residual = guardSeed();
            }
            counter = 95;
            residual = 5;
        }
        // Undoes only the +1 shift, so decode(encode(x)) equals x just for x in 0..126.
        return param1 - minValue;
    }

    @Override
    public boolean isInRange(int param1) {
        // The accepted range 1..127 is the same range encode produces.
        if (param1 >= minValue && param1 < asciiLimit) {
            if (counter * (counter + unitValue()) % divisor != 0) {
                counter = 66;
                residual = guardSeed();
            }
            return true;
        } else {
            if (counter * (counter + factor) % divisor != 0) {
                counter = 40;
                residual = 45;
            }
            return false;
        }
    }

    @Override
    public int getCapacity() {
        if (counter * (counter + unitValue()) % divisor != 0) {
            counter = guardSeed();
            divisor = 95;
        }
        if (guardSeed() * (guardSeed() + unitValue()) % divisor != 0) {
            divisor = guardSeed();
        }
        // 127 is the number of distinct values encode can return.
        return asciiMax;
    }
}
