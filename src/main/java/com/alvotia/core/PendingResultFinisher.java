/*
 * Wraps a broadcast PendingResult so that finish can be called from several places, and the
 * underlying result is finished no more than once.
 */
package com.alvotia.core;

import android.content.BroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

public class PendingResultFinisher {

    private final BroadcastReceiver.PendingResult pendingResult;
    /**
     * Becomes true on the first finish call and never goes back.
     */
    private final AtomicBoolean finished;

    public PendingResultFinisher(BroadcastReceiver.PendingResult pendingResult) {
        this.finished = new AtomicBoolean(false);
        this.pendingResult = pendingResult;
    }

    // Finishes the pending result at most once.
    public void finish() {
        // Only the thread that wins compareAndSet goes on. A null pendingResult still consumes the
        // flag, so later calls do nothing.
        if (finished.compareAndSet(false, true)
                && pendingResult != null) {
            pendingResult.finish();
        }
    }

}
