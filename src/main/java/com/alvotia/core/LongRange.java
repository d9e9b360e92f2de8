/*
 * Represents an immutable closed interval of long values, with equality and hashing on both
 * bounds.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class LongRange {
    private final long start;
    private final long end;

    public long getEnd() {
        return this.end;
    }

    /**
     * No ordering of the bounds is enforced; if start exceeds end, contains returns false for
     * every value.
     */
    public LongRange(long start2, long end2) {
        this.start = start2;
        this.end = end2;
    }

    public long getStart() {
        return this.start;
    }

    public boolean contains(long elem) {
        // Both bounds are inclusive: for the range 5..10, both 5 and 10 are contained, while 11 is
        // not.
        return elem >= this.start && elem <= this.end;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LongRange longRange = (LongRange) o;
        if (this.start != longRange.start) {
            return false;
        }
        if (this.end != longRange.end) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        long j = this.start;
        int result = (int) (j ^ (j >>> 32));
        long j2 = this.end;
        // Folds each long to an int by XORing its halves, then combines the two with the 31
        // multiplier, so ranges that are equal by start and end hash alike.
        return (result * 31) + ((int) (j2 ^ (j2 >>> 32)));
    }

    @NonNull
    public String toString() {
        return super.toString();
    }
}
