package com.alvotia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps a broadcast alive while its work runs in the background, and finishes it exactly once:
 * when the work is done or when the timeout passes, whichever comes first.
 */
public class PendingBroadcastWork {
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(9);

    private final String tag;
    private final BroadcastReceiver.PendingResult pendingResult;
    private final AtomicBoolean finished = new AtomicBoolean(false);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PendingBroadcastWork(Context context, String tag, BroadcastReceiver.PendingResult pendingResult) {
        this.tag = tag;
        this.pendingResult = pendingResult;
    }

    public void scheduleTimeout() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finished.get()) {
                    Logger.logWarning(Logger.tagFor(tag), "Broadcast work timed out");
                }
                finishWork();
            }
        }, TIMEOUT_MILLIS);
    }

    public void finishWork() {
        if (finished.compareAndSet(false, true)) {
            handler.removeCallbacksAndMessages(null);
            if (pendingResult != null) {
                pendingResult.finish();
            }
        }
    }
}
