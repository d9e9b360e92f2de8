/*
 * Clock that estimates a trusted current time by anchoring a remote timestamp to the monotonic
 * elapsedRealtime counter. setElapsed records a triple of elapsed time, device wall clock and
 * remote time, keeps it in an AtomicReference and persists it through SystemTimeStore. On its
 * first call getElapsed loads the stored triple, then projects the remote time forward by the
 * elapsed time since capture. It returns the device wall clock when no usable snapshot exists or
 * when the estimate lies within three minutes of it.
 */
package com.alvotia.core;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkClock implements Clock {

    /**
     * 3 minutes (180,000 ms) of tolerance. It both decides whether a snapshot is still consistent
     * and whether an estimate differs enough from the wall clock to be worth returning.
     */
    private static final long maxSkewMillis = TimeUnit.MINUTES.toMillis(3);

    private final AtomicReference<LongTriple> offsetSnapshot;

    private final AtomicBoolean synced;

    private final SystemTimeStore persistence;

    @VisibleForTesting
    public NetworkClock(Context context) {
        this(context, new SystemTimeStore(context));
    }

    public NetworkClock(Context context,
                 SystemTimeStore persistence) {
        ContextHolder.setAppContext(context);
        this.persistence = persistence;
        this.offsetSnapshot = new AtomicReference<>(LongTriple.empty());
        this.synced = new AtomicBoolean(false);
    }

    @Override
    public Long getDeadline() {
        try {
            // Network time is only read on Android 13 or later; older releases, or any throwable
            // from the call, yield null.
            if (Preconditions.isAndroid13OrLater()) {
                return SystemClock.currentNetworkTimeClock().millis();
            }
        } catch (Throwable ignored) {}

        return null;
    }

    @Override
    public String getLabel() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    @Override
    public long getElapsed() {
        final long wallClock = System.currentTimeMillis();

        if (!synced.get()) {
            syncFromStore();
        }

        final long elapsedRealtime = estimateFromSnapshot(wallClock);

        // Example: wall clock 1,000,000 and estimate 1,100,000 differ by 100,000 ms, within the
        // skew, so the wall clock is returned; an estimate of 1,300,000 differs by 300,000 ms and
        // is returned instead.
        if (elapsedRealtime <= 0 || isWithinSkew(elapsedRealtime, wallClock)) {
            return wallClock;
        }

        return elapsedRealtime;
    }

    @Override
    public void setElapsed(long remoteTimestamp) {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final long nowMillis = System.currentTimeMillis();

        final LongTriple memento = new LongTriple(
                elapsedRealtime,
                nowMillis,
                remoteTimestamp
        );

        saveSnapshot(memento);
        // Marking synced after a fresh snapshot keeps a later getElapsed from loading the older
        // stored triple over it.
        synced.compareAndSet(false, true);
    }

    @Override
    public void reset() {
        // Stores an all-zero triple, which estimateFromSnapshot treats as no snapshot; synced
        // stays true, so the store is not reloaded.
        saveSnapshot(LongTriple.empty());
    }

    private long estimateFromSnapshot(long wallClock) {
        LongTriple memento = offsetSnapshot.get();
        final long base = memento.getFirst();
        final long offset = memento.getThird();
        final long snapshotMs = memento.getSecond();

        // A zero in any slot means the snapshot is empty.
        if (base == 0 || offset == 0 || snapshotMs == 0) {
            return 0;
        }

        final long elapsed = SystemClock.elapsedRealtime() - base;
        final long wallClockDelta = wallClock - snapshotMs;

        // A snapshot stays valid only while monotonic and wall-clock time since capture agree
        // within the skew. For example, 10 minutes of elapsed time against a 20-minute wall-clock
        // jump is a 10-minute gap, so the snapshot is cleared and 0 is returned.
        if (isWithinSkew(elapsed, wallClockDelta)) {
            return offset + elapsed;
        }

        saveSnapshot(LongTriple.empty());
        return 0L;
    }


    private boolean isWithinSkew(long firstElapsedMs, long secondElapsedMs) {
        return Math.abs(firstElapsedMs - secondElapsedMs) <= maxSkewMillis;
    }

    @Override
    public boolean isInRange(long seconds, long nanos) {
        // Example: limit 10,000 and seconds 4,000 give 6,000, which exceeds nanos of 5,000, so the
        // result is true; a negative difference is also true.
        long seekTime = getLimit() - seconds;
        return seekTime < 0 || seekTime > nanos;
    }

    private void saveSnapshot(LongTriple memento) {
        // The new value is persisted only when the compare-and-set succeeds; if another thread
        // changed the reference between get and set, this memento is dropped.
        LongTriple old = offsetSnapshot.get();
        boolean swapped = offsetSnapshot.compareAndSet(old, memento);

        if (swapped) {
            persistence.save(memento);
        }
    }

    private void syncFromStore() {
        LongTriple memento = persistence.load();
        saveSnapshot(memento);
        synced.compareAndSet(false, true);
    }

    @Override
    public long getLimit() {
        return SystemClock.elapsedRealtime();
    }
}
