/*
 * Counts arrive() calls down from the value given to setPendingCount, which must be called first,
 * and calls onComplete when the count reaches exactly zero.
 */
package com.alvotia.core;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CountdownTask {
    private AtomicInteger pending;

    public abstract void onComplete();

    public void arrive() {
        if (this.pending.decrementAndGet() == 0) {
            onComplete();
        }
    }

    public void setPendingCount(int count) {
        this.pending = new AtomicInteger(count);
    }
}
