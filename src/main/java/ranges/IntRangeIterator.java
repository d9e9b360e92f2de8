/*
 * Iterates ints from start toward end in fixed steps, end included. A range that runs against its
 * step, such as start above end with a positive step, is empty from the outset.
 */
package ranges;

import java.util.NoSuchElementException;

import collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private final int end;
    private boolean hasMore;
    private int next;

    public IntRangeIterator(int start, int end, int step) {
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
        // An empty range parks next at end, so the first nextInt finds end with hasMore false and
        // throws.
        this.next = more ? start : end;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    /**
     * The last element is detected only when the value equals end, so end must be reachable from
     * start in whole steps. Example: 1 to 3 with step 1 yields 1, 2, 3, and a further call throws
     * NoSuchElementException.
     */
    @Override
    public int nextInt() {
        int value = this.next;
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
