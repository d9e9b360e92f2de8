/*
 * Holds three immutable long values, with equality and hashing over all three.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class LongTriple {
    private final long first;
    private final long second;
    private final long third;

    public LongTriple(long first, long second, long third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * All three values are zero, so the result equals any other LongTriple of (0, 0, 0).
     */
    public static LongTriple empty() {
        return new LongTriple(0, 0, 0);
    }

    public long getFirst() {
        return first;
    }

    public long getSecond() {
        return second;
    }

    public long getThird() {
        return third;
    }

    @SuppressWarnings("EqualsExpensive")
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LongTriple longTriple = (LongTriple) o;

        if (first != longTriple.first) return false;
        if (second != longTriple.second) return false;
        return third == longTriple.third;

    }

    @SuppressWarnings("IsoLateVarAssignment") @Override public int hashCode() {
        int result;
        // Each long is folded by XOR-ing its high and low 32 bits, then combined with factor 31.
        // For example, (1, 0, 0) gives 1 * 31 * 31 = 961.
        result = (int) (first ^ (first >>> 32));
        result = 31 * result + (int) (second ^ (second >>> 32));
        result = 31 * result + (int) (third ^ (third >>> 32));
        return result;
    }

    @NonNull @SuppressWarnings("FunctionOnlyReturningConstant")
    @Override public String toString() {
        // Returns Object's default text, which contains no field values.
        return super.toString();
    }
}
