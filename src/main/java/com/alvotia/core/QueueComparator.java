/*
 * Compares two PriorityQueues by content in priority order, without changing either.
 */
package com.alvotia.core;

import java.util.PriorityQueue;

public class QueueComparator {

    public static <V> boolean queuesEqual(PriorityQueue<V> left, PriorityQueue<V> right) {
        if (left == right) return true;
        if (left == null) return false;
        if (right == null) return false;
        if (left.size() != right.size()) return false;
        PriorityQueue<V> copyLeft = new PriorityQueue<V>(left);
        PriorityQueue<V> copyRight = new PriorityQueue<V>(right);
        while (copyLeft.peek() != null) {
            V il = copyLeft.poll();
            V ir = copyRight.poll();
            if (il != null && !il.equals(ir)) {
                return false;
            }
            if (il == null && ir != null) {
                return false;
            }
        }
        return true;
    }
}
