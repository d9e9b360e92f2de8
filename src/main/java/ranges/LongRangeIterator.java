/*
 * Iterates longs from start toward end in fixed steps, end included. A range that runs against its
 * step, such as start above end with a positive step, is empty from the outset.
 */
package ranges;

import java.util.NoSuchElementException;

import collections.LongIterator;

public final class LongRangeIterator extends LongIterator {
    private final long step;
    private final long end;
    private boolean hasMore;
    private long next;

    public LongRangeIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        boolean more = true;
        if (step > 0) {
            if (start > end) {
                more = false;
            }
        } else if (start < end) {
            more = false;
        }
        this.hasMore = more;
        // An empty range parks next at end, so the first nextLong finds end with hasMore false and
        // throws.
        this.next = more ? start : end;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    /**
     * The last element is detected only when the value equals end, so end must be reachable from
     * start in whole steps. Example: 10 down to 4 with step -3 yields 10, 7, 4, then throws.
     */
    @Override
    public long nextLong() {
        long value = this.next;
        if (value == this.end) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = this.step + value;
        }
        return value;
    }
}
